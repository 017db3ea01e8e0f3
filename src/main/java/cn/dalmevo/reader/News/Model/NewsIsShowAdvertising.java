/*
 * Extra contact and link data attached to an article through NewsShow.getAdvertisings: QR code,
 * phone, WeChat id, two URL strings and the advertising flag.
 */
package cn.dalmevo.reader.News.Model;

/**
 * Filled from the server's JSON by JsonUtils.getNewsShowByNative.
 */
public class NewsIsShowAdvertising {
    private String qrcode;
    private String tel;
    private String wechat;
    /**
     * A primitive boolean, so a record on which setAdvertising was never called returns false from
     * isAdvertising.
     */
    private boolean advertising;
    private String downUrl;
    private String url;

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public boolean isAdvertising() {
        return advertising;
    }

    public void setAdvertising(boolean advertising) {
        this.advertising = advertising;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
