/*
 * Serializable data holder for one ad, with every field a String, so an instance can be written
 * whole with Java serialization, e.g. into an Intent extra. Each field stays null until the parser
 * calls its setter, and the getters return the stored reference unchanged. Nothing here checks or
 * converts the values, so text such as viewType or time is exactly what was set.
 */
package cn.dalmevo.reader.News.Model;

import java.io.Serializable;

/**
 * Filled from the server's JSON by JsonUtilsAd.getCateAdList, JsonUtilsAd.getfooterAdList,
 * JsonUtilsAd.getStartAdList, JsonUtilsAd.getDialogAd.
 */
public class AdSimple implements Serializable {
    private String author;
    private String pic;
    private String playUrl;
    private String tel;
    private String time;
    private String title;
    private String url;
    private String viewType;
    private String openType;
    private String qrcode;
    private String wechat;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }
}
