/*
 * Wraps a list of UqurAd; it starts as an empty list, so getAdList returns null only if setAdList
 * was given null.
 */
package cn.dalmevo.reader.Uqur.Model;

import java.util.ArrayList;

public class UqurAdBanner {
    private ArrayList<UqurAd> adList = new ArrayList<>();

    public ArrayList<UqurAd> getAdList() {
        return adList;
    }

    public void setAdList(ArrayList<UqurAd> adList) {
        this.adList = adList;
    }
}
