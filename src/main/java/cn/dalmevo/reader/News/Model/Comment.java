/*
 * Serializable comment record that can nest: secondList holds reply Comments of the same type, so
 * a thread forms a tree. Most values, counts included, are kept as Strings exactly as set, and top
 * is the one real boolean. isChildComment is public with no accessors, so screens change it
 * directly.
 */
package cn.dalmevo.reader.News.Model;

import cn.dalmevo.reader.User.Model.SimpleUser;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Filled from the server's JSON by JsonUtils.getNewsList, JsonUtils.getSecondCommentList.
 */
public class Comment implements Serializable {
    public boolean isChildComment = true; // reply button shown; SecondCommentListActivity turns it off for replies
    /**
     * A count kept as text; parse it before doing arithmetic.
     */
    private String childTotal;
    private String content;
    private String id;
    private String like_status;
    private String parent;
    private String pid;
    /**
     * Null until set; the nesting depth is whatever the parser builds.
     */
    private ArrayList<Comment> secondList;
    private String support;
    /**
     * Kept as text exactly as received; no date parsing happens here.
     */
    private String time;
    private String type;
    /**
     * SimpleUser must also be Serializable for a Comment to serialize; otherwise writing fails
     * with NotSerializableException.
     */
    private SimpleUser user;
    /**
     * False until set.
     */
    private boolean top;

    public String getChildTotal() {
        return childTotal;
    }

    public void setChildTotal(String childTotal) {
        this.childTotal = childTotal;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLike_status() {
        return like_status;
    }

    public void setLike_status(String like_status) {
        this.like_status = like_status;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public ArrayList<Comment> getSecondList() {
        return secondList;
    }

    public void setSecondList(ArrayList<Comment> secondList) {
        this.secondList = secondList;
    }

    public String getSupport() {
        return support;
    }

    public void setSupport(String support) {
        this.support = support;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public SimpleUser getUser() {
        return user;
    }

    public void setUser(SimpleUser user) {
        this.user = user;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }
}
