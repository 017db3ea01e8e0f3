/*
 * Plain data holder for one message item, with one private field per JSON value, each read and
 * written only through its own getter and setter, and no checks or defaults beyond Java's, so
 * unset strings stay null and icon stays 0.
 */
package cn.dalmevo.reader.User.Model;

/**
 * Filled from the server's JSON by JsonUtils.getNewsList.
 */
public class TextMessage {
    private String content;
    /**
     * The only number here; every other field keeps the server's text as it came.
     */
    private int icon;
    private String id;
    private String status;
    private String time;
    private String title;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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
}
