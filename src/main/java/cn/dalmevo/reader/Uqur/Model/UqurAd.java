/*
 * Holds one banner ad: actionType, image, tel, title, url, id and an int time. The strings are
 * kept as given. Because time is a primitive int, it reads 0 until setTime is called.
 */
package cn.dalmevo.reader.Uqur.Model;

/**
 * Filled from the server's JSON by JsonUtils.getUqurAdBanner.
 */
public class UqurAd {
    private String actionType;
    private String image;
    private String tel;
    private String title;
    /**
     * Stored as given, with no format check.
     */
    private String url;
    private String id;
    /**
     * A primitive int, so a missing value cannot be told apart from an explicit 0.
     */
    private int time;

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
