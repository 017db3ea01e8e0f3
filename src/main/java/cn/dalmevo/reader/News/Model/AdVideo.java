/*
 * Data holder that groups video ads, as AdSimpleVideo rather than AdSimple, with a category id and
 * a position; the fields start null or zero.
 */
package cn.dalmevo.reader.News.Model;

import java.util.ArrayList;

/**
 * Filled from the server's JSON by JsonUtilsAd.getCateAdList.
 */
public class AdVideo {
    private ArrayList<AdSimpleVideo> adList;
    private int catId;
    private int position;

    public ArrayList<AdSimpleVideo> getAdList() {
        return adList;
    }

    public void setAdList(ArrayList<AdSimpleVideo> adList) {
        this.adList = adList;
    }

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
