/*
 * A titled group of related episodes with an id and a limit; episodes are appended one at a time
 * through addEpisode.
 */
package cn.dalmevo.reader.News.Model;

import java.util.ArrayList;

/**
 * Filled from the server's JSON by JsonUtils.getNewsShowByNative.
 */
public class NewsRelatedEps {
    /**
     * Created empty so addEpisode never meets null; getEpisodes hands out this same list, not a
     * copy.
     */
    private ArrayList<NewsEpisode> episodes = new ArrayList<>();
    private String id;
    private int limit;
    private String title;

    public ArrayList<NewsEpisode> getEpisodes() {
        return episodes;
    }

    public void addEpisode(NewsEpisode episode) {
        episodes.add(episode);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
