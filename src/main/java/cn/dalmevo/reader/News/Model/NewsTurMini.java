/*
 * One sub-entry of a NewsTur, with an int id, a name and an image string. It is Serializable so
 * that a NewsTur holding these in its list can be serialized as a whole.
 */
package cn.dalmevo.reader.News.Model;

import java.io.Serializable;

/**
 * Filled from the server's JSON by JsonUtils.getNewsTurList, JsonUtils.getNewsTurListByChoose.
 */
public class NewsTurMini implements Serializable {
    private int id;
    private String image;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
