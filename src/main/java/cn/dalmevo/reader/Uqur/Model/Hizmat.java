/*
 * Holds one list entry of this kind: its identity (id, listType), its display strings (title,
 * topText, time, price_txt, people_num, author) and two string lists. Every value is kept as text
 * exactly as supplied, including the count in people_num and the price in price_txt, so no numeric
 * parsing or formatting happens here. Both list fields are stored by reference, so later changes
 * to the passed lists show through.
 */
package cn.dalmevo.reader.Uqur.Model;

import java.util.ArrayList;

/**
 * Filled from the server's JSON by JsonUtils.getList.
 */
public class Hizmat {
    private String author;
    private String id;
    private String listType;
    private String people_num;
    private String price_txt;
    /**
     * Null until setSaramjan runs, so a caller must not assume it is an empty list.
     */
    private ArrayList<String> saramjan;
    private String time;
    private String title;
    private String topText;
    /**
     * Stored by setImages, and isVideo by setIsVideo; both keep exactly the value they are given.
     */
    private ArrayList<String> images;
    private String isVideo;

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

    public String getListType() {
        return listType;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public String getPeople_num() {
        return people_num;
    }

    public void setPeople_num(String people_num) {
        this.people_num = people_num;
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

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public void setIsVideo(String isVideo) {
        this.isVideo = isVideo;
    }
}
