/*
 * Holds one list entry of this kind: id, listType, title, topText, info, time, author, sold,
 * isVideo and an images list. Unlike the other list types here it has no price field, and it adds
 * a free-text info string. Each setter stores its argument unchanged, so fields never set read
 * back as null.
 */
package cn.dalmevo.reader.Uqur.Model;

import java.util.ArrayList;

/**
 * Filled from the server's JSON by JsonUtils.getList.
 */
public class ToyTokun {
    private String author;
    private String id;
    /**
     * Held by reference and null until setImages runs, so callers that loop over it need a null
     * check.
     */
    private ArrayList<String> images;
    private String info;
    /**
     * A text flag rather than a boolean, returned exactly as it was set.
     */
    private String isVideo;
    private String listType;
    private String sold;
    private String time;
    private String title;
    private String topText;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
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

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(String isVideo) {
        this.isVideo = isVideo;
    }

    public String getListType() {
        return listType;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public String getSold() {
        return sold;
    }

    public void setSold(String sold) {
        this.sold = sold;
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

    public String getTopText() {
        return topText;
    }

    public void setTopText(String topText) {
        this.topText = topText;
    }
}
