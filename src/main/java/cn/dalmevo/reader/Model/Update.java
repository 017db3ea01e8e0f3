/*
 * Carries one update notice as eight plain string fields that a caller sets one by one and reads
 * back through getters. Nothing here parses, checks or converts a value, so every field stays null
 * until its setter runs.
 */
package cn.dalmevo.reader.Model;

/**
 * Filled from the server's JSON by JsonUtils.getUpdate.
 */
public class Update {
    private String content;
    private String image;
    private String title;
    private String url;
    /**
     * Kept as a String rather than a number, so comparing it with an installed version code needs
     * a conversion by the caller.
     */
    private String verCode;
    private String verName;
    private String info;
    private String size;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    public String getVerCode() {
        return verCode;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }

    public String getVerName() {
        return verName;
    }

    public void setVerName(String verName) {
        this.verName = verName;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
