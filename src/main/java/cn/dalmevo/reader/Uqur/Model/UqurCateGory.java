/*
 * Holds one category entry: id, name, image and actionType, each a String stored exactly as its
 * setter receives it and returned by the matching getter. Unset fields read back as null, so code
 * that builds a category tile must allow for a missing image or name.
 */
package cn.dalmevo.reader.Uqur.Model;

/**
 * Filled from the server's JSON by JsonUtils.getUqurCateList, JsonUtils.getCateActionList.
 */
public class UqurCateGory {
    private String actionType;
    private String id;
    private String image;
    private String name;

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
