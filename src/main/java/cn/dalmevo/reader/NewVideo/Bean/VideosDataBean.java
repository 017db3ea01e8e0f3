/*
 * Models a list reply whose data holds a flat list of videos with id, image, score, title and
 * settable-only extras. getInstance builds it from the raw string. Its item type is what the
 * search fragment keeps in its grid list.
 */
package cn.dalmevo.reader.NewVideo.Bean;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Parsed by fastjson from the server's JSON; members are named after its keys.
 */
public class VideosDataBean {
    private DataBean data;

    /**
     * Despite the get prefix, this creates a new object on every call; nothing is cached or shared
     * between calls.
     */
    public static VideosDataBean getInstance(String json) {
        return JSON.parseObject(json, VideosDataBean.class);
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * One reply's videos; null rather than an empty list when the key is absent.
         */
        private List<VideosBean> videos;

        public List<VideosBean> getVideos() {
            return videos;
        }

        public void setVideos(List<VideosBean> videos) {
            this.videos = videos;
        }

        /**
         * One grid item. Its id is what a tap in the search fragment hands on to
         * NewVideoPlayActivity.
         */
        public static class VideosBean {
            private String id;
            private String image;
            private String score;
            private String title;
            private String audience;
            private String des;
            private String mid;
            private String offer_type;
            /**
             * A list of type strings that can be set but has no getter here.
             */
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
    }
}
