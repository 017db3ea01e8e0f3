/*
 * Serializable data holder for one circle post, with getters and setters only. As Serializable, it
 * can be put into a Bundle or Intent extra.
 */
package cn.dalmevo.reader.Circle.Model;

import cn.dalmevo.reader.User.Model.SimpleUser;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Filled from the server's JSON by JsonUtils.getNewsList.
 */
public class Circle implements Serializable {
    private String bahanum;
    private String delete_status;
    /**
     * Held as an int, while delete_status is a String.
     */
    private int favStatus;
    private String id;
    /**
     * Image entries of the post, as strings.
     */
    private ArrayList<String> images;
    private int like;
    /**
     * Users shown as having liked the post, alongside the like count in like.
     */
    private ArrayList<SimpleUser> likeList;
    private int status;
    private String text;
    private String time;
    /**
     * Author of the post.
     */
    private SimpleUser user;

    public String getBahanum() {
        return bahanum;
    }

    public void setBahanum(String bahanum) {
        this.bahanum = bahanum;
    }

    public String getDelete_status() {
        return delete_status;
    }

    public void setDelete_status(String delete_status) {
        this.delete_status = delete_status;
    }

    public int getFavStatus() {
        return favStatus;
    }

    public void setFavStatus(int favStatus) {
        this.favStatus = favStatus;
    }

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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
