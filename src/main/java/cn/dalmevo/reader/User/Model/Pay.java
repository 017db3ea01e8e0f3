/*
 * Groups a count, a list of PayUser entries and a priceMap from string keys to price strings. The
 * list and map are held by reference and start null. count is an int, so it reads 0 until set.
 */
package cn.dalmevo.reader.User.Model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Filled from the server's JSON by JsonUtils.getPay.
 */
public class Pay {
    private int count;
    private ArrayList<PayUser> payUsers;
    private HashMap<String, String> priceMap;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<PayUser> getPayUsers() {
        return payUsers;
    }

    public void setPayUsers(ArrayList<PayUser> payUsers) {
        this.payUsers = payUsers;
    }

    public HashMap<String, String> getPriceMap() {
        return priceMap;
    }

    public void setPriceMap(HashMap<String, String> priceMap) {
        this.priceMap = priceMap;
    }
}
