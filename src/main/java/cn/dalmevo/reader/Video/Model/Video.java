/*
 * Plain data holder for one video entry: identifiers, media and share addresses, counters, the
 * uploader as a SimpleUser and an optional AdDouyin. Each field has a getter and setter with no
 * checks or conversion. Fields that are never set keep Java defaults, null for objects and strings
 * and 0 for ints, so readers must handle both.
 */
package cn.dalmevo.reader.Video.Model;

import cn.dalmevo.reader.News.Model.AdDouyin;
import cn.dalmevo.reader.User.Model.SimpleUser;

/**
 * Filled from the server's JSON by JsonUtils.getNewsList, JsonUtils.getSimpleVideo,
 * JsonUtils.getUploadVideoParam.
 */
public class Video {
    /**
     * Holds the AdDouyin object that an entry may carry; it is null when none was set.
     */
    private AdDouyin adDouyin;
    /**
     * Counters use mixed types: commentCount is an int, while likeCount, views and collectionCount
     * are kept as text and need parsing before any arithmetic.
     */
    private int commentCount;
    /**
     * Status flags are stored as the ints given. No range is enforced, so any value set is
     * returned unchanged.
     */
    private int followStatus;
    /**
     * height and width are stored as given, and nothing here ties them to vertical or to the media
     * itself.
     */
    private int height;
    private String id;
    private String isDown;
    private String likeCount;
    private int likeStatus;
    private String mp4;
    private int secount;
    private String shareImg;
    private String shareUrl;
    private String size;
    private int status;
    private String statusTxt;
    /**
     * Both time and unixTime are plain strings, and no parsing or timezone handling happens in
     * this class.
     */
    private String time;
    private String title;
    private String titleImage;
    private String unixTime;
    private String url;
    /**
     * setUser stores the given instance, so later changes to that SimpleUser show through this
     * Video.
     */
    private SimpleUser user;
    private int vertical;
    private String views;
    private int width;
    private String vIndex;
    private String vInfo;
    private String collectionCount;
    private int collectionStatus;
    private String type;

    public AdDouyin getAdDouyin() {
        return adDouyin;
    }

    public void setAdDouyin(AdDouyin adDouyin) {
        this.adDouyin = adDouyin;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsDown() {
        return isDown;
    }

    public void setIsDown(String isDown) {
        this.isDown = isDown;
    }

    public String getLikeCount() {
        return likeCount;
    }

    /**
     * A new like count has to be passed as text, matching the field's type.
     */
    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
    }

    public String getMp4() {
        return mp4;
    }

    public void setMp4(String mp4) {
        this.mp4 = mp4;
    }

    public int getSecount() {
        return secount;
    }

    public void setSecount(int secount) {
        this.secount = secount;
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

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusTxt() {
        return statusTxt;
    }

    public void setStatusTxt(String statusTxt) {
        this.statusTxt = statusTxt;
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

    public String getUnixTime() {
        return unixTime;
    }

    public void setUnixTime(String unixTime) {
        this.unixTime = unixTime;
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

    public int getVertical() {
        return vertical;
    }

    public void setVertical(int vertical) {
        this.vertical = vertical;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Named by the JavaBeans rule for a property whose second letter is upper case, so the
     * property vIndex maps to getvIndex rather than getVIndex.
     */
    public String getvIndex() {
        return vIndex;
    }

    public void setvIndex(String vIndex) {
        this.vIndex = vIndex;
    }

    public String getvInfo() {
        return vInfo;
    }

    public void setvInfo(String vInfo) {
        this.vInfo = vInfo;
    }

    public void setCollectionCount(String collectionCount) {
        this.collectionCount = collectionCount;
    }

    public void setCollectionStatus(int collectionStatus) {
        this.collectionStatus = collectionStatus;
    }

    public void setType(String type) {
        this.type = type;
    }
}
