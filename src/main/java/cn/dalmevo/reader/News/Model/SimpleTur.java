/*
 * A named entry with an int id and a shortVideoId string, which stays null until set. It is
 * Serializable so it can be put in an Intent extra or saved state.
 */
package cn.dalmevo.reader.News.Model;

import java.io.Serializable;

/**
 * Filled from the server's JSON by MusicPageActivity.categoryListInfo, JsonUtils.getSimpleTurList,
 * JsonUtils.getShortSimpleTurList.
 */
public class SimpleTur implements Serializable {
    private int id;
    private String name;
    private String shortVideoId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortVideoId() {
        return shortVideoId;
    }

    public void setShortVideoId(String shortVideoId) {
        this.shortVideoId = shortVideoId;
    }
}
