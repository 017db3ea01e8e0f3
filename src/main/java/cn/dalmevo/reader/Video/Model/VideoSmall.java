/*
 * Data holder for a short related-video entry: id, size, title, cover image, comment count, time,
 * type and uploader. Values are stored without checks. Unset strings and the user stay null, and
 * the comment count stays 0.
 */
package cn.dalmevo.reader.Video.Model;

import cn.dalmevo.reader.User.Model.SimpleUser;

/**
 * Filled from the server's JSON by JsonUtils.getRelatedVideo.
 */
public class VideoSmall {
    private String id;
    private String size;
    private String title;
    private String titleImage;
    /**
     * The comment count is an int here, as in Video, while VideoPlay keeps it as text.
     */
    private int commentCount;
    private String time;
    private String type;
    private SimpleUser user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser(SimpleUser user) {
        this.user = user;
    }
}
