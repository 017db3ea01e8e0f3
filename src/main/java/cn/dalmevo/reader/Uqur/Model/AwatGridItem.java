/*
 * One grid cell holding title and image strings plus actionType, key, value, catId and catName,
 * all stored as set with no checks. Every field is a String, catId included, so ids compare as
 * text: "07" and "7" differ. A field the filling code never sets stays null.
 */
package cn.dalmevo.reader.Uqur.Model;

/**
 * Filled from the server's JSON by JsonUtils.getAwatGridItemList.
 */
public class AwatGridItem {
    private String actionType;
    private String catId;
    private String catName;
    private String image;
    private String key;
    private String title;
    private String value;

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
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
}
