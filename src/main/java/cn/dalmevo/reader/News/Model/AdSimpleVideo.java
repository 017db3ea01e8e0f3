/*
 * Data holder for one video ad: six strings and an int duration, all plain getters and setters.
 */
package cn.dalmevo.reader.News.Model;

/**
 * Filled from the server's JSON by JsonUtilsAd.getCateAdList, JsonUtilsAd.getPlayerAdList.
 */
public class AdSimpleVideo {
    /**
     * Zero until set; the unit of the value is not fixed by this class.
     */
    private int duration;
    private String openType;
    private String pic;
    private String playUrl;
    private String tel;
    private String title;
    private String url;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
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
}
