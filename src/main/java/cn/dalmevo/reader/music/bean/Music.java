/*
 * Plain data holder for one song, with a getter and setter per field and identity based only on
 * id. Serializable lets a Music travel in an Intent or Bundle. No serialVersionUID is declared, so
 * Java derives one from the class shape, and adding or removing a field makes earlier serialized
 * songs unreadable.
 */
package cn.dalmevo.reader.music.bean;

import java.io.Serializable;

/**
 * Filled from the server's JSON by JsonUtils.getMusicList, JsonUtilsAd.getCateAdList.
 */
public class Music implements Serializable {
    private String album;
    private String artist;
    private String comment_count;
    private String created_Date;
    /**
     * The only field that equals and hashCode use. Changing it while the song sits in a HashSet,
     * or is a HashMap key, leaves that entry unreachable.
     */
    private int id;
    private String like_status;
    private String likescount;
    private String lrc_url;
    private String share_thumb;
    private String share_url;
    private String title;
    private String catId;
    private String path;

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getCreated_Date() {
        return created_Date;
    }

    public void setCreated_Date(String created_Date) {
        this.created_Date = created_Date;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLike_status() {
        return like_status;
    }

    public void setLike_status(String like_status) {
        this.like_status = like_status;
    }

    public String getLikescount() {
        return likescount;
    }

    public void setLikescount(String likescount) {
        this.likescount = likescount;
    }

    public String getLrc_url() {
        return lrc_url;
    }

    public void setLrc_url(String lrc_url) {
        this.lrc_url = lrc_url;
    }

    public String getShare_thumb() {
        return share_thumb;
    }

    public void setShare_thumb(String share_thumb) {
        this.share_thumb = share_thumb;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The same song when the ids match (MusicPagerFragment drops songs its list already holds).
     */
    @Override
    public boolean equals(Object o) {
        // Titles, paths and all other fields are ignored, so two songs with id 7 are equal even if
        // everything else differs. A null or a non-Music gives false through instanceof.
        return o instanceof Music && ((Music) o).id == id;
    }

    @Override
    public int hashCode() {
        // Returns id itself, so equal songs hash alike, as HashSet and HashMap require.
        return id;
    }
}
