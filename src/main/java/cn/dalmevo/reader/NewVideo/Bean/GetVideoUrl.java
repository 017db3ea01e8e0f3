/*
 * Models a reply whose data part carries a video URL with its id, pay status, price and source
 * name, beside a top-level title. newInstance is the single entry point that turns the raw string
 * into this tree.
 */
package cn.dalmevo.reader.NewVideo.Bean;

import com.alibaba.fastjson.JSON;

/**
 * Parsed by fastjson from the server's JSON; members are named after its keys.
 */
public class GetVideoUrl {
    private DataBean data;
    private String title;

    /**
     * Adds no checks of its own: null, empty or malformed input gets whatever fastjson returns or
     * throws, and the caller must handle that.
     */
    public static GetVideoUrl newInstance(String json) {
        return JSON.parseObject(json, GetVideoUrl.class);
    }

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

    /**
     * Every value stays a string, price and pay_status included, so arithmetic or flag tests need
     * parsing first.
     */
    public static class DataBean {
        private String id;
        private String pay_status;
        private String price;
        private String source_name;
        private String video_url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPay_status() {
            return pay_status;
        }

        public void setPay_status(String pay_status) {
            this.pay_status = pay_status;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSource_name() {
            return source_name;
        }

        public void setSource_name(String source_name) {
            this.source_name = source_name;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }
    }
}
