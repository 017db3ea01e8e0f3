/*
 * Describes one filter group: a name, a check type, a filter type, a check value and the
 * selectable FilterItem entries. The item list is held by reference, so changes made to it through
 * getItemList, or to the list passed to setItemList, show up in this Filter.
 */
package cn.dalmevo.reader.Uqur.Model;

import java.util.ArrayList;

/**
 * Filled from the server's JSON by JsonUtils.getFilterList.
 */
public class Filter {
    private String checkType;
    private String filterType;
    /**
     * Null until setItemList is called; no empty list is created by default.
     */
    private ArrayList<FilterItem> itemList;
    private String name;
    private String checkValue;

    public String getCheckType() {
        return checkType;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public String getFilterType() {
        return filterType;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public ArrayList<FilterItem> getItemList() {
        return itemList;
    }

    public void setItemList(ArrayList<FilterItem> itemList) {
        this.itemList = itemList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCheckValue(String checkValue) {
        this.checkValue = checkValue;
    }
}
