/*
 * Data holder that groups a list of AdSimple ads with a category id and a position; the list is
 * null and both ints are zero until set.
 */
package cn.dalmevo.reader.News.Model;

import java.util.ArrayList;

/**
 * Filled from the server's JSON by JsonUtilsAd.getCateAdList, JsonUtilsAd.getfooterAdList.
 */
public class AdNormalImg {
    private ArrayList<AdSimple> adList;
    private int catId;
    private int position;

    public ArrayList<AdSimple> getAdList() {
        return adList;
    }

    public void setAdList(ArrayList<AdSimple> adList) {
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
