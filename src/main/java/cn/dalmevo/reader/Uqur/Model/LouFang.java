/*
 * Plain data holder for one item: sixteen private fields, each with a getter and setter that read
 * or assign it directly, with no validation, conversion or derived values.
 */
package cn.dalmevo.reader.Uqur.Model;

import java.util.ArrayList;

public class LouFang {
    private String id;
    private String title;
    private String price_txt;
    private String topText;
    /**
     * setImages keeps the caller's list and getImages returns that same list, so a change made
     * through either side is seen by both.
     */
    private ArrayList<String> images;
    /**
     * Stored and returned by reference in the same way as images.
     */
    private ArrayList<String> saramjan;
    private String num_line;
    private String house_line;
    private String ment;
    private String area;
    private String direction;
    private String listType;
    /**
     * Held as a String rather than a boolean; the class does no parsing, so whatever text was set
     * is returned.
     */
    private String isVideo;
    /**
     * minCity and maxCity start as an empty string, so their getters return "" rather than null
     * when never set. Every other String field here is null until its setter runs.
     */
    private String minCity = "";
    private String maxCity = "";
    /**
     * Also kept as raw text, with no conversion to a number or flag.
     */
    private String sold;

    public String getSold() {
        return sold;
    }

    public void setSold(String sold) {
        this.sold = sold;
    }

    public String getMinCity() {
        return minCity;
    }

    public void setMinCity(String minCity) {
        this.minCity = minCity;
    }

    public String getMaxCity() {
        return maxCity;
    }

    public void setMaxCity(String maxCity) {
        this.maxCity = maxCity;
    }

    public String getTopText() {
        return topText;
    }

    public void setTopText(String topText) {
        this.topText = topText;
    }

    public String getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(String isVideo) {
        this.isVideo = isVideo;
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

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public String getListType() {
        return listType;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public String getPrice_txt() {
        return price_txt;
    }

    public void setPrice_txt(String price_txt) {
        this.price_txt = price_txt;
    }

    public ArrayList<String> getSaramjan() {
        return saramjan;
    }

    public void setSaramjan(ArrayList<String> saramjan) {
        this.saramjan = saramjan;
    }

    public String getMent() {
        return ment;
    }

    public void setMent(String ment) {
        this.ment = ment;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getNum_line() {
        return num_line;
    }

    public void setNum_line(String num_line) {
        this.num_line = num_line;
    }

    public String getHouse_line() {
        return house_line;
    }

    public void setHouse_line(String house_line) {
        this.house_line = house_line;
    }
}
