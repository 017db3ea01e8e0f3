/*
 * Data holder of three strings for one ad: a download URL, a phone number and a link; each stays
 * null until its setter is called.
 */
package cn.dalmevo.reader.News.Model;

/**
 * Filled from the server's JSON by JsonUtils.getNewsList, JsonUtils.getSimpleVideo.
 */
public class AdDouyin {
    private String downUrl;
    private String tel;
    private String url;

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
