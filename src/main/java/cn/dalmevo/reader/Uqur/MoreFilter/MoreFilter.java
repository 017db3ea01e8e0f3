/*
 * Describes one group in the extended filter: a name, a checkType, a filterType, the
 * MoreFilterItem options in temList and a paramList of strings. paramList is created empty with
 * the object and has no setter, so callers fill it by adding to the list that getParamList
 * returns. temList, by contrast, is null until setTemList runs.
 */
package cn.dalmevo.reader.Uqur.MoreFilter;

import java.util.ArrayList;

/**
 * Filled from the server's JSON by JsonUtils.getMoreFilter.
 */
public class MoreFilter {
    private String checkType;
    private String filterType;
    private String name;
    private ArrayList<String> paramList = new ArrayList<>();
    private ArrayList<MoreFilterItem> temList;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getParamList() {
        return paramList;
    }

    public ArrayList<MoreFilterItem> getTemList() {
        return temList;
    }

    public void setTemList(ArrayList<MoreFilterItem> temList) {
        this.temList = temList;
    }
}
