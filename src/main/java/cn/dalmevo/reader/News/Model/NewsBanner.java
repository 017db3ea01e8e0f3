/*
 * Wraps the News items of the banner row in one object; the list is held by reference and reads
 * null until set.
 */
package cn.dalmevo.reader.News.Model;

import java.util.ArrayList;

/**
 * The banner row of a news list, filled from the server's JSON by JsonUtils.
 */
public class NewsBanner {
    private ArrayList<News> newsList;

    public ArrayList<News> getNewsList() {
        return newsList;
    }

    public void setNewsList(ArrayList<News> newsList) {
        this.newsList = newsList;
    }
}
