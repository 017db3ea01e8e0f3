/*
 * Models a movie detail reply as an outer object with title and state around a large DataBean.
 * That DataBean nests lists of actors, info rows, episodes, related videos and report entries.
 * Every nested type is a plain holder with no logic, so the tree is exactly as complete as the
 * JSON it was filled from. Most values are strings; payWaitTime is a long and statementStatus and
 * ads are booleans. Missing keys leave references null, the long at 0 and the booleans false.
 */
package cn.dalmevo.reader.NewVideo.Bean;

import java.util.List;

/**
 * A movie's details, filled from the server's JSON by JsonUtils.getVideoDetailBean.
 */
public class VideoDetailBean {
    /**
     * The whole movie payload. It is null when the reply has no data key, so readers of getData
     * must check it before descending.
     */
    private DataBean data;
    /**
     * A top-level title beside data.title. The two are separate keys, and nothing here copies one
     * into the other.
     */
    private String title;
    private String state;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Everything shown about one movie. List fields stay null rather than empty when absent, so
     * each needs a null check before iteration.
     */
    public static class DataBean {
        /**
         * Cast entries, each only a thumb and a title.
         */
        private List<ActorsBean> actors;
        private String audience;
        /**
         * Category names as bare strings, in the order the JSON lists them.
         */
        private List<String> category;
        /**
         * Kept as text with no parsing, so any check against it is a string comparison.
         */
        private String collection_status;
        private String comment;
        /**
         * Description text, null when the key is absent.
         */
        private String desc;
        /**
         * Label/value rows; each DetailInfosBean holds one label and one values string.
         */
        private List<DetailInfosBean> detail_infos;
        /**
         * Episodes, in JSON order.
         */
        private List<EpisodesBean> episodes;
        /**
         * A comment flag kept as text, so any on/off test is a string comparison done by the
         * caller.
         */
        private String is_comment_status;
        /**
         * The only integral field. A missing key leaves it at 0, which callers cannot tell apart
         * from an explicit zero.
         */
        private long payWaitTime;
        /**
         * Related movies, in JSON order.
         */
        private List<RelatedVideosBean> related_videos;
        /**
         * release_year here and year below are different keys, and either may be filled without
         * the other.
         */
        private String release_year;
        /**
         * Report entries; only their titles can be read back.
         */
        private List<ReportDataListBean> report_data_list;
        /**
         * A score string taken as is, with no numeric range enforced.
         */
        private String score;
        /**
         * A link string passed through as received, with no URL checking.
         */
        private String share_url;
        /**
         * Paired with statementUgText and statementStatus. All three are read independently, and
         * no code here keeps them consistent.
         */
        private String statementCnText;
        /**
         * Defaults to false when the key is missing.
         */
        private boolean statementStatus;
        private String statementUgText;
        /**
         * Thumbnail string as received; each actor entry carries its own thumb of the same kind.
         */
        private String thumb;
        private String title;
        /**
         * ads, cast, city, content, favorite_count, id, lang, like_status, mid and year have
         * setters only, so they are stored but cannot be read through this class.
         */
        private boolean ads;
        private String cast;
        private String city;
        private String content;
        /**
         * A count carried as a string, so adding to it needs parsing first.
         */
        private String favorite_count;
        /**
         * id and mid are separate keys with separate values; neither is derived from the other
         * here.
         */
        private String id;
        private String lang;
        private String like_status;
        private String mid;
        private String year;

        public List<ActorsBean> getActors() {
            return actors;
        }

        public void setActors(List<ActorsBean> actors) {
            this.actors = actors;
        }

        public String getAudience() {
            return audience;
        }

        public void setAudience(String audience) {
            this.audience = audience;
        }

        public List<String> getCategory() {
            return category;
        }

        public void setCategory(List<String> category) {
            this.category = category;
        }

        public String getCollection_status() {
            return collection_status;
        }

        public void setCollection_status(String collection_status) {
            this.collection_status = collection_status;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public List<DetailInfosBean> getDetail_infos() {
            return detail_infos;
        }

        public void setDetail_infos(List<DetailInfosBean> detail_infos) {
            this.detail_infos = detail_infos;
        }

        public List<EpisodesBean> getEpisodes() {
            return episodes;
        }

        public void setEpisodes(List<EpisodesBean> episodes) {
            this.episodes = episodes;
        }

        public String getIs_comment_status() {
            return is_comment_status;
        }

        public void setIs_comment_status(String is_comment_status) {
            this.is_comment_status = is_comment_status;
        }

        public long getPayWaitTime() {
            return payWaitTime;
        }

        public void setPayWaitTime(long payWaitTime) {
            this.payWaitTime = payWaitTime;
        }

        public List<RelatedVideosBean> getRelated_videos() {
            return related_videos;
        }

        public void setRelated_videos(List<RelatedVideosBean> related_videos) {
            this.related_videos = related_videos;
        }

        public String getRelease_year() {
            return release_year;
        }

        public void setRelease_year(String release_year) {
            this.release_year = release_year;
        }

        public List<ReportDataListBean> getReport_data_list() {
            return report_data_list;
        }

        public void setReport_data_list(List<ReportDataListBean> report_data_list) {
            this.report_data_list = report_data_list;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getStatementCnText() {
            return statementCnText;
        }

        public void setStatementCnText(String statementCnText) {
            this.statementCnText = statementCnText;
        }

        /**
         * Uses the get prefix even though the value is a boolean. fastjson and bean introspection
         * still treat it as the getter for statementStatus.
         */
        public boolean getStatementStatus() {
            return statementStatus;
        }

        public void setStatementStatus(boolean statementStatus) {
            this.statementStatus = statementStatus;
        }

        public String getStatementUgText() {
            return statementUgText;
        }

        public void setStatementUgText(String statementUgText) {
            this.statementUgText = statementUgText;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setAds(boolean ads) {
            this.ads = ads;
        }

        public void setCast(String cast) {
            this.cast = cast;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setFavorite_count(String favorite_count) {
            this.favorite_count = favorite_count;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        public void setLike_status(String like_status) {
            this.like_status = like_status;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public void setYear(String year) {
            this.year = year;
        }

        /**
         * One actor entry with a title and a thumb string.
         */
        public static class ActorsBean {
            private String thumb;
            private String title;

            public String getThumb() {
                return thumb;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * One info row: a label and a single values string.
         */
        public static class DetailInfosBean {
            private String label;
            private String values;

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getValues() {
                return values;
            }

            public void setValues(String values) {
                this.values = values;
            }
        }

        /**
         * One episode. price, vip_price, offer_type, preview and mid are stored as strings with no
         * getters, so only id and label reach readers.
         */
        public static class EpisodesBean {
            private String id;
            private String label;
            private String mid;
            private String offer_type;
            private String preview;
            private String price;
            private String vip_price;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public void setMid(String mid) {
                this.mid = mid;
            }

            public void setOffer_type(String offer_type) {
                this.offer_type = offer_type;
            }

            public void setPreview(String preview) {
                this.preview = preview;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setVip_price(String vip_price) {
                this.vip_price = vip_price;
            }
        }

        /**
         * Same fields as VideosDataBean.DataBean.VideosBean, types list included. Only id, image,
         * score and title have getters.
         */
        public static class RelatedVideosBean {
            private String id;
            private String image;
            private String score;
            private String title;
            private String audience;
            private String des;
            private String mid;
            private String offer_type;
            private List<String> types;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setAudience(String audience) {
                this.audience = audience;
            }

            public void setDes(String des) {
                this.des = des;
            }

            public void setMid(String mid) {
                this.mid = mid;
            }

            public void setOffer_type(String offer_type) {
                this.offer_type = offer_type;
            }

            public void setTypes(List<String> types) {
                this.types = types;
            }
        }

        /**
         * check and value can be set but not read; only title has a getter.
         */
        public static class ReportDataListBean {
            private String check;
            private String title;
            private String value;

            public void setCheck(String check) {
                this.check = check;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
