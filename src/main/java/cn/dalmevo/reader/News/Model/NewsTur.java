/*
 * A named group with an int id and its list of NewsTurMini sub-entries. It is Serializable so it
 * can travel in an Intent extra or Bundle, which works because ArrayList and NewsTurMini are
 * Serializable too.
 */
package cn.dalmevo.reader.News.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Filled from the server's JSON by JsonUtils.getNewsTurList, JsonUtils.getNewsTurListByChoose.
 */
public class NewsTur implements Serializable {
    private int id;
    /**
     * Null until setMiniTurList is called, then held by reference.
     */
    private ArrayList<NewsTurMini> miniTurList;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ArrayList<NewsTurMini> getMiniTurList() {
        return miniTurList;
    }

    public void setMiniTurList(ArrayList<NewsTurMini> miniTurList) {
        this.miniTurList = miniTurList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
