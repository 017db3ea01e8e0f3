/*
 * Holds a compact user record: id, name, avatar, levelImage, followStatus and time. It implements
 * Serializable, so it can be put into an Intent extra or a Bundle, and every field travels with it
 * as a String. All fields are kept exactly as set and read null until then.
 */
package cn.dalmevo.reader.User.Model;

import java.io.Serializable;

/**
 * Filled from the server's JSON by JsonUtils.getNewsList, JsonUtils.getSimpleVideo,
 * JsonUtils.getRelatedVideo, JsonUtils.getPay.
 */
public class SimpleUser implements Serializable {
    private String avatar;
    /**
     * Text rather than a boolean, so callers compare its string value.
     */
    private String followStatus;
    private String id;
    private String levelImage;
    private String name;
    private String time;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(String followStatus) {
        this.followStatus = followStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLevelImage() {
        return levelImage;
    }

    public void setLevelImage(String levelImage) {
        this.levelImage = levelImage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
