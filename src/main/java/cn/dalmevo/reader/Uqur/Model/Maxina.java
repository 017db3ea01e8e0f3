/*
 * Plain data holder with fourteen private fields, each read and written directly by its own getter
 * and setter. The prices, year, distance and flags are all kept as Strings, so the class itself
 * does no formatting or parsing.
 */
package cn.dalmevo.reader.Uqur.Model;

import java.util.ArrayList;

public class Maxina {
    private String id;
    private String listType;
    /**
     * The list is kept by reference: the setter stores the caller's list and the getter returns
     * that same instance.
     */
    private ArrayList<String> images;
    private String title;
    private String price_txt;
    /**
     * Stored alongside price_txt as separate text; nothing here relates or compares the two.
     */
    private String old_price_txt;
    private String car_year;
    private String car_km;
    private String car_dis;
    private String topText;
    /**
     * A String, not a boolean; whatever text was set is returned unchanged.
     */
    private String isVideo;
    /**
     * minCity and maxCity default to an empty string, so they read as "" rather than null until
     * set, unlike the other String fields.
     */
    private String minCity="";
    private String maxCity="";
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

    public String getOld_price_txt() {
        return old_price_txt;
    }

    public void setOld_price_txt(String old_price_txt) {
        this.old_price_txt = old_price_txt;
    }

    public String getCar_year() {
        return car_year;
    }

    public void setCar_year(String car_year) {
        this.car_year = car_year;
    }

    public String getCar_km() {
        return car_km;
    }

    public void setCar_km(String car_km) {
        this.car_km = car_km;
    }

    public String getCar_dis() {
        return car_dis;
    }

    public void setCar_dis(String car_dis) {
        this.car_dis = car_dis;
    }
}
