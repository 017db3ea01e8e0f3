/*
 * One comment record: its text, id, like count and time, plus the News item it was posted under.
 * All are stored exactly as set, with no checks.
 */
package cn.dalmevo.reader.News.Model;

/**
 * Filled from the server's JSON by JsonUtils.getNewsList.
 */
public class CommentMine {
    private String content;
    private String id;
    private String likeCount;
    /**
     * Holds the whole News object for the article, not just its id.
     */
    private News news;
    private String time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public News getNews() {
        return news;
    }

    public void setNews(News news) {
        this.news = news;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
