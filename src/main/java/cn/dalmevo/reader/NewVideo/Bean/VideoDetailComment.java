/*
 * Models a comment list reply nested two levels deep. data holds comments, and each comment holds
 * its text, id, like status, support count, update time and an InfoBean with the poster's face and
 * name. newInstance builds the whole tree from the raw string.
 */
package cn.dalmevo.reader.NewVideo.Bean;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Parsed by fastjson from the server's JSON; members are named after its keys.
 */
public class VideoDetailComment {
    private DataBean data;

    /**
     * Callers reach the list through getData().getComments(), and either step can be null when the
     * reply lacks that key.
     */
    public static VideoDetailComment newInstance(String json) {
        return JSON.parseObject(json, VideoDetailComment.class);
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<CommentsBean> comments;

        public List<CommentsBean> getComments() {
            return comments;
        }

        public void setComments(List<CommentsBean> comments) {
            this.comments = comments;
        }

        public static class CommentsBean {
            private String content;
            private String id;
            /**
             * The poster's details sit in this nested object rather than on the comment. A missing
             * info key therefore leaves getInfo null while content and id are still filled.
             */
            private InfoBean info;
            private String like_status;
            /**
             * A support count as text; changing it locally needs parsing and writing back through
             * setSupport.
             */
            private String support;
            /**
             * A time kept as the raw string received; no format is parsed or enforced here.
             */
            private String update_time;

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

            public InfoBean getInfo() {
                return info;
            }

            public void setInfo(InfoBean info) {
                this.info = info;
            }

            public String getLike_status() {
                return like_status;
            }

            public void setLike_status(String like_status) {
                this.like_status = like_status;
            }

            public String getSupport() {
                return support;
            }

            public void setSupport(String support) {
                this.support = support;
            }

            public String getUpdate_time() {
                return update_time;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            /**
             * The commenter's face and name, both plain strings.
             */
            public static class InfoBean {
                private String face;
                private String name;

                public String getFace() {
                    return face;
                }

                public void setFace(String face) {
                    this.face = face;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }
    }
}
