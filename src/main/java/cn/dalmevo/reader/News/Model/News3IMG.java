/*
 * List-row record for an article with several images: id, title, comment count and image URLs,
 * plus source, time, top and hand fields. Unlike News it is not Serializable, so it cannot be
 * passed as a Serializable extra the way News is.
 */
package cn.dalmevo.reader.News.Model;

import java.util.ArrayList;

/**
 * Filled from the server's JSON by JsonUtils.getNewsList, JsonUtils.getSpecialNews.
 */
public class News3IMG {
    private int commentCount;
    private String id;
    private String title;
    /**
     * Stored as the same ArrayList that was set, so changes made through the list returned by
     * getTitleImage show in this object too.
     */
    private ArrayList<String> titleImage;
    private String hand;
    private String hand_status;
    private String source;
    private String time;
    private String top;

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

    public ArrayList<String> getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(ArrayList<String> titleImage) {
        this.titleImage = titleImage;
    }

    public void setHand(String hand) {
        this.hand = hand;
    }

    public void setHand_status(String hand_status) {
        this.hand_status = hand_status;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTop(String top) {
        this.top = top;
    }
}
