/*
 * One option inside a MoreFilter. check, title and value can be read back through getters, while
 * key and parenttype are only stored by their setters. Every value is kept exactly as received and
 * is null until set.
 */
package cn.dalmevo.reader.Uqur.MoreFilter;

/**
 * Filled from the server's JSON by JsonUtils.getMoreFilter.
 */
public class MoreFilterItem {
    private String check;
    private String title;
    private String value;
    private String key;
    private String parenttype;

    public String getCheck() {
        return check;
    }

    public void setCheck(String check) {
        this.check = check;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setParenttype(String parenttype) {
        this.parenttype = parenttype;
    }
}
