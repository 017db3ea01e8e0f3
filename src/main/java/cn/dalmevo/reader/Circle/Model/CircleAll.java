/*
 * Serializable data holder for a circle post, with Circle's fields minus bahanum, delete_status,
 * favStatus and status, and getters and setters only. As Serializable, it can travel in an Intent
 * extra.
 */
package cn.dalmevo.reader.Circle.Model;

import cn.dalmevo.reader.User.Model.SimpleUser;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A circle post as copied from a Circle by the list rows, for the full-text screen.
 */
public class CircleAll implements Serializable {
    private String id;
    /**
     * Image entries of the post, as strings.
     */
    private ArrayList<String> images;
    private int like;
    /**
     * Users who liked the post, alongside the count in like.
     */
    private ArrayList<SimpleUser> likeList;
    private String text;
    private String time;
    private SimpleUser user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public ArrayList<SimpleUser> getLikeList() {
        return likeList;
    }

    public void setLikeList(ArrayList<SimpleUser> likeList) {
        this.likeList = likeList;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public SimpleUser getUser() {
        return user;
    }

    public void setUser(SimpleUser user) {
        this.user = user;
    }
}
