/*
 * One block of an article body, as listed by NewsShow.getNativeContent: a type string plus the
 * value, link, thumb and grid fields that go with it, all returned as stored.
 */
package cn.dalmevo.reader.News.Model;

import java.util.List;

/**
 * Filled from the server's JSON by JsonUtils.getNewsShowByNative.
 */
public class NativeContentItem {
    /**
     * Has no initializer and no setter in this class, so it reads null until something outside
     * fills it.
     */
    private List<GridMode> gridModes;
    private String link;
    private String thumb;
    private String type;
    private String value;

    public List<GridMode> getGridModes() {
        return gridModes;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
