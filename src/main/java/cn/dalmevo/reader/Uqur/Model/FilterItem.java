/*
 * One selectable option inside a Filter: the check, key, parenttype, title, type and value
 * strings, plus a local boolean flag. The strings are stored as given. The boolean is separate
 * from the check string and is never derived from it here.
 */
package cn.dalmevo.reader.Uqur.Model;

/**
 * Filled from the server's JSON by JsonUtils.getFilterList, JsonUtils.getUserLocation.
 */
public class FilterItem {
    private String check;
    private String key;
    private String parenttype;
    private String title;
    private String type;
    private String value;
    /**
     * A primitive flag, so it is false on every new item until setCheked(true) is called.
     */
    private boolean cheked;

    public String getCheck() {
        return check;
    }

    public void setCheck(String check) {
        this.check = check;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getParenttype() {
        return parenttype;
    }

    public void setParenttype(String parenttype) {
        this.parenttype = parenttype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isCheked() {
        return cheked;
    }

    public void setCheked(boolean cheked) {
        this.cheked = cheked;
    }
}
