/*
 * Holds a single title string; it reads null until setTitle is called, and nothing else is stored.
 */
package cn.dalmevo.reader.News.Model;

/**
 * A title row of a special-topic list, filled from the server's JSON by JsonUtils.
 */
public class SpacialTitle {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
