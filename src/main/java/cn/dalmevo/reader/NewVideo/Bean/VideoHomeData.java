/*
 * Models the movie home page reply. data holds a list of adverts and a list of titled sections,
 * and each section holds its own list of items with id, image, score and title. A reader walks
 * data, then videos, then items, and any level may be null when its key is absent.
 */
package cn.dalmevo.reader.NewVideo.Bean;

import java.util.List;

/**
 * The movie home page, filled from the server's JSON by JsonUtils.getVideoHomeData.
 */
public class VideoHomeData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Advert entries, in JSON order.
         */
        private List<AdvertBean> advert;
        /**
         * Sections in the order the reply lists them; each VideosBean is one titled row of items.
         */
        private List<VideosBean> videos;

        public List<AdvertBean> getAdvert() {
            return advert;
        }

        public void setAdvert(List<AdvertBean> advert) {
            this.advert = advert;
        }

        public List<VideosBean> getVideos() {
            return videos;
        }

        public void setVideos(List<VideosBean> videos) {
            this.videos = videos;
        }

        /**
         * One advert. Only image and souce_id can be read; cat_id, souce_url, title and type can
         * only be set.
         */
        public static class AdvertBean {
            private String image;
            /**
             * souce_id and souce_url are spelled as their keys, and renaming them would stop the
             * values from being filled.
             */
            private String souce_id;
            private String cat_id;
            private String souce_url;
            private String title;
            /**
             * The advert type arrives as text, and nothing here interprets it.
             */
            private String type;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getSouce_id() {
                return souce_id;
            }

            public void setSouce_id(String souce_id) {
                this.souce_id = souce_id;
            }

            public void setCat_id(String cat_id) {
                this.cat_id = cat_id;
            }

            public void setSouce_url(String souce_url) {
                this.souce_url = souce_url;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * One section: a title plus its items.
         */
        public static class VideosBean {
            /**
             * Items of this section in JSON order. The list is null when the key is absent, so
             * iterate only after a check.
             */
            private List<ItemsBean> items;
            private String title;

            public List<ItemsBean> getItems() {
                return items;
            }

            public void setItems(List<ItemsBean> items) {
                this.items = items;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * One movie tile. audience, des, mid and offer_type are stored without getters, and
             * score stays a string.
             */
            public static class ItemsBean {
                private String id;
                private String image;
                private String score;
                private String title;
                private String audience;
                private String des;
                private String mid;
                private String offer_type;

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
            }
        }
    }
}
