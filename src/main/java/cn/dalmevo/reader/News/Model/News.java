/*
 * Summary of one news article for a list row: id, title, source, time, comment count, cover image
 * URLs and the strings type and top. Because it is Serializable, a whole News can be put in an
 * Intent extra or Bundle. That only keeps working while every field is Serializable, as String,
 * String[] and int are.
 */
package cn.dalmevo.reader.News.Model;

import java.io.Serializable;

/**
 * Filled from the server's JSON by JsonUtils.getNewsList, JsonUtils.getSpecialNews.
 */
public class News implements Serializable {
    private int commentCount;
    private String id;
    private String source;
    private String time;
    private String title;
    /**
     * Image URLs as a plain array held by reference, so the caller and this object share the same
     * elements.
     */
    private String[] titleImage;
    private String top;
    private String type;
    private String hand;
    private String hand_status;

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

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setHand(String hand) {
        this.hand = hand;
    }

    public void setHand_status(String hand_status) {
        this.hand_status = hand_status;
    }
}
