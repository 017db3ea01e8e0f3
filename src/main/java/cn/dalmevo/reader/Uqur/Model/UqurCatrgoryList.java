/*
 * Wraps a list of UqurCateGory that starts empty; setList replaces it with the caller's list, and
 * the getter returns that same list.
 */
package cn.dalmevo.reader.Uqur.Model;

import java.util.ArrayList;

public class UqurCatrgoryList {
    private ArrayList<UqurCateGory> list = new ArrayList<>();

    public ArrayList<UqurCateGory> getList() {
        return list;
    }

    public void setList(ArrayList<UqurCateGory> list) {
        this.list = list;
    }
}
