/*
 * Models a reply holding a list of videos, each with an id, image, score and title. newInstance
 * parses the raw string in one call.
 */
package cn.dalmevo.reader.NewVideo.Bean;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Parsed by fastjson from the server's JSON; members are named after its keys.
 */
public class SaveVideoBean {
    private List<ListBean> list;

    /**
     * Builds a fresh object on every call. A missing list key makes getList return null, not an
     * empty list.
     */
    public static SaveVideoBean newInstance(String json) {
        return JSON.parseObject(json, SaveVideoBean.class);
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * score is text, so sorting or comparing by it needs parsing first.
     */
    public static class ListBean {
        private String id;
        private String image;
        private String score;
        private String title;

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
    }
}
