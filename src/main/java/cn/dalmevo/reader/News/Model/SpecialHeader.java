/*
 * Header data of a special-topic page: a description text and a thumb image string, both null
 * until set and returned unchanged.
 */
package cn.dalmevo.reader.News.Model;

/**
 * Filled from the server's JSON by JsonUtils.getSpecialNews.
 */
public class SpecialHeader {
    private String description;
    private String thumb;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
