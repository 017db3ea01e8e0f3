/*
 * Data holder for a played video's details: counts, like and favourite flags, share and media
 * addresses, title, cover and uploader, with plain getters and setters and no validation. Unlike
 * Video, commentCount is a string here, so code that moves values between the two must convert it.
 */
package cn.dalmevo.reader.Video.Model;

import cn.dalmevo.reader.User.Model.SimpleUser;

/**
 * Filled from the server's JSON by JsonUtils.getVideoPlay.
 */
public class VideoPlay {
    private String commentCount;
    /**
     * favStatus and likeStatus are stored as the ints given, and nothing restricts them to
     * particular values.
     */
    private int favStatus;
    /**
     * likeCount, commentCount and views are text, so counting up or down needs a parse and then a
     * format back.
     */
    private String likeCount;
    private int likeStatus;
    private String shareImg;
    private String shareUrl;
    private String time;
    private String title;
    private String titleImage;
    private String url;
    /**
     * setUser keeps the given SimpleUser instance itself.
     */
    private SimpleUser user;
    private String views;

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public int getFavStatus() {
        return favStatus;
    }

    public void setFavStatus(int favStatus) {
        this.favStatus = favStatus;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public SimpleUser getUser() {
        return user;
    }

    public void setUser(SimpleUser user) {
        this.user = user;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }
}
