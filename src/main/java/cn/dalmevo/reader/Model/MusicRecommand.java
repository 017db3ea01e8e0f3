/*
 * Mutable holder for one music category: its catid, catname, type, indeix and its list of Music
 * items. Only ads, catid and indeix have getters.
 */
package cn.dalmevo.reader.Model;

import cn.dalmevo.reader.music.bean.Music;

import java.util.ArrayList;
import java.util.List;

/**
 * Filled from the server's JSON by JsonUtilsAd.getCateAdList.
 */
public class MusicRecommand {
    private ArrayList<Music> ads;
    private int catid;
    private int indeix;
    private String catname;
    private String type;

    /**
     * Returns the stored list itself under the List type, so callers can change it; null until
     * setAds is called.
     */
    public List<Music> getAds() {
        return ads;
    }

    public void setAds(ArrayList<Music> ads) {
        this.ads = ads;
    }

    public int getCatid() {
        return catid;
    }

    public void setCatid(int catid) {
        this.catid = catid;
    }

    public int getIndeix() {
        return indeix;
    }

    public void setIndeix(int indeix) {
        this.indeix = indeix;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public void setType(String type) {
        this.type = type;
    }
}
