/*
 * List-row record for an article shown with a large image: id, title, source, time, top and
 * comment count, plus the image URLs. It carries News's fields except type and the hand fields,
 * and unlike News it is not Serializable.
 */
package cn.dalmevo.reader.News.Model;

/**
 * Filled from the server's JSON by JsonUtils.getNewsList, JsonUtils.getSpecialNews.
 */
public class NewsBigIMG {
    private int commentCount;
    private String id;
    private String source;
    private String time;
    private String title;
    /**
     * The array is held by reference, not copied, so the caller and this object share its
     * elements.
     */
    private String[] titleImage;
    private String top;

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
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

    public String[] getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String[] titleImage) {
        this.titleImage = titleImage;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }
}
