/*
 * One option of the two-list filter, holding id, key, parentType and title strings exactly as set.
 * Nothing is checked or derived, so any field never set returns null.
 */
package cn.dalmevo.reader.Uqur.FilterView.TwoListFilter;

/**
 * Filled from the server's JSON by JsonUtils.getMiniCityList.
 */
public class MiniCity {
    private String id;
    private String key;
    private String parentType;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getParentType() {
        return parentType;
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
