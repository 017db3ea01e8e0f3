/*
 * List-row record for a special-topic entry: id, title, image URLs, comment count and time, each
 * stored as set. Unlike News it is not Serializable.
 */
package cn.dalmevo.reader.News.Model;

/**
 * Filled from the server's JSON by JsonUtils.getNewsList.
 */
public class NewsSpacial {
    private int commentCount;
    private String id;
    private String title;
    /**
     * The array is held by reference, so the caller and this object share it.
     */
    private String[] titleImage;
    private String time;

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String[] getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String[] titleImage) {
        this.titleImage = titleImage;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
