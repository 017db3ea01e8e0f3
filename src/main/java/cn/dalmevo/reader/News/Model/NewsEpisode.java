/*
 * One episode inside a NewsRelatedEps group, holding id, label, name, title and a free flag.
 */
package cn.dalmevo.reader.News.Model;

/**
 * Filled from the server's JSON by JsonUtils.getNewsShowByNative.
 */
public class NewsEpisode {
    private String id;
    private String label;
    private String name;
    /**
     * A primitive boolean, so it reads false when never set; this class has only a setter for it.
     */
    private boolean free;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
