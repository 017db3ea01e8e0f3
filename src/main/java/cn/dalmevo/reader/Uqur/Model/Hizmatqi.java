/*
 * Holds one list entry of this kind: author, education, experience, id, images, isVideo, listType,
 * title, topText, price_txt and time. All scalar values are Strings stored as given. Even isVideo
 * is text rather than a boolean, so callers must compare it as a string. The images list is held
 * by reference and stays null until setImages runs.
 */
package cn.dalmevo.reader.Uqur.Model;

import java.util.ArrayList;

/**
 * Filled from the server's JSON by JsonUtils.getList, JsonUtils.getAwatHizmatList.
 */
public class Hizmatqi {
    private String author;
    private String education;
    private String experience;
    private String id;
    private ArrayList<String> images;
    /**
     * A String, not a boolean: getIsVideo returns whatever flag text was supplied, unchanged.
     */
    private String isVideo;
    private String listType;
    private String title;
    private String topText;
    /**
     * Prices stay in text form, so a value such as 12.50 keeps its exact formatting.
     */
    private String price_txt;
    private String time;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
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

    public void setPrice_txt(String price_txt) {
        this.price_txt = price_txt;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
