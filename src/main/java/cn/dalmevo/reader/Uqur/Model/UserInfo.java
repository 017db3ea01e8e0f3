/*
 * Holds one user's profile strings: id, name, avatar, levelName, levelImage and vip. vip is text
 * rather than a boolean, so callers compare its string value. Every field is stored as given and
 * reads null until set.
 */
package cn.dalmevo.reader.Uqur.Model;

/**
 * Filled from the server's JSON by JsonUtils.getVIPUserInfoList, JsonUtils.getUqurUserInfo.
 */
public class UserInfo {
    private String avatar;
    private String id;
    private String levelName;
    private String name;
    /**
     * getVip returns this exactly as set, so an empty string and null are different results.
     */
    private String vip;
    private String levelImage;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setLevelImage(String levelImage) {
        this.levelImage = levelImage;
    }
}
