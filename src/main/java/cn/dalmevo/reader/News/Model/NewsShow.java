/*
 * Full detail of one article for the reader screen: text in content and, separately, a list of
 * NativeContentItem blocks. It also holds source and share data, price and pay state, comment and
 * fav status, a SimpleUser, an advertising block and groups of related episodes. Most fields are
 * plain values kept as set. relatedEps is the one collection created up front and grown with
 * addRelatedEps, while nativeContent is replaced whole through its setter.
 */
package cn.dalmevo.reader.News.Model;

import cn.dalmevo.reader.User.Model.SimpleUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Filled from the server's JSON by JsonUtils.getNewsShowByNative, JsonUtils.getNewsShow.
 */
public class NewsShow {
    private NewsIsShowAdvertising advertisings;
    private String buyAllMsg;
    /**
     * buyAllPrice is a double but price is a String, so any arithmetic on price needs it parsed
     * first.
     */
    private double buyAllPrice;
    private String comment;
    /**
     * comment_status, isLink, is_free_status, payStatus and pay_wait_time are ints with no range
     * check here; one that is never set reads 0.
     */
    private int comment_status;
    private String content;
    /**
     * favstatus and hand_status are Strings, unlike the int status fields, so they must be
     * compared as text.
     */
    private String favstatus;
    /**
     * A primitive boolean read through getFooterElanStatus but written only through
     * setFooterElanEtatus; the two names differ, so search for both when tracing it.
     */
    private boolean footerElanStatus;
    private String hand;
    private String hand_status;
    private String id;
    private int isLink;
    private int is_free_status;
    /**
     * Unlike relatedEps this list has no initializer, so getNativeContent returns null until
     * setNativeContent is called, and callers must check before iterating.
     */
    private ArrayList<NativeContentItem> nativeContent;
    private int payStatus;
    private int pay_wait_time;
    private String price;
    /**
     * Created empty so getRelatedEpsCount is 0 and addRelatedEps works before any filling; no
     * setter replaces the list object itself.
     */
    private List<NewsRelatedEps> relatedEps = new ArrayList<>();
    private String shareImage;
    private String shareUrl;
    private String source;
    private String sourceImage;
    private String sourceUrl;
    private String time;
    private String title;
    private SimpleUser user;

    public NewsIsShowAdvertising getAdvertisings() {
        return advertisings;
    }

    public void setAdvertisings(NewsIsShowAdvertising advertisings) {
        this.advertisings = advertisings;
    }

    public String getBuyAllMsg() {
        return buyAllMsg;
    }

    public void setBuyAllMsg(String buyAllMsg) {
        this.buyAllMsg = buyAllMsg;
    }

    public double getBuyAllPrice() {
        return buyAllPrice;
    }

    public void setBuyAllPrice(double buyAllPrice) {
        this.buyAllPrice = buyAllPrice;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getComment_status() {
        return comment_status;
    }

    public void setComment_status(int comment_status) {
        this.comment_status = comment_status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFavstatus() {
        return favstatus;
    }

    public void setFavstatus(String favstatus) {
        this.favstatus = favstatus;
    }

    public boolean getFooterElanStatus() {
        return footerElanStatus;
    }

    public String getHand() {
        return hand;
    }

    public void setHand(String hand) {
        this.hand = hand;
    }

    public String getHand_status() {
        return hand_status;
    }

    public void setHand_status(String hand_status) {
        this.hand_status = hand_status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsLink() {
        return isLink;
    }

    public void setIsLink(int isLink) {
        this.isLink = isLink;
    }

    public int getIs_free_status() {
        return is_free_status;
    }

    public void setIs_free_status(int is_free_status) {
        this.is_free_status = is_free_status;
    }

    public ArrayList<NativeContentItem> getNativeContent() {
        return nativeContent;
    }

    public void setNativeContent(ArrayList<NativeContentItem> nativeContent) {
        this.nativeContent = nativeContent;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getPay_wait_time() {
        return pay_wait_time;
    }

    public void setPay_wait_time(int pay_wait_time) {
        this.pay_wait_time = pay_wait_time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Returns the live list, so adding through it also changes getRelatedEpsCount.
     */
    public List<NewsRelatedEps> getRelatedEps() {
        return relatedEps;
    }

    /**
     * The size of relatedEps; for example, after two addRelatedEps calls it returns 2.
     */
    public int getRelatedEpsCount() {
        return relatedEps.size();
    }

    /**
     * Appends without checking for null or duplicates, so adding the same group twice counts it
     * twice.
     */
    public void addRelatedEps(NewsRelatedEps relatedEps) {
        this.relatedEps.add(relatedEps);
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceImage() {
        return sourceImage;
    }

    public void setSourceImage(String sourceImage) {
        this.sourceImage = sourceImage;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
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

    public SimpleUser getUser() {
        return user;
    }

    public void setUser(SimpleUser user) {
        this.user = user;
    }

    public void setFooterElanEtatus(boolean footerElanStatus) {
        this.footerElanStatus = footerElanStatus;
    }
}
