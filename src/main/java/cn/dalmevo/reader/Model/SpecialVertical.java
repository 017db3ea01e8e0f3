/*
 * Mutable holder for a list of ItemBean entries. Each item carries id, thumb, title, infos and
 * source_txt, but only id, thumb and title can be read back.
 */
package cn.dalmevo.reader.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of special-topic items, filled from the server's JSON by JsonUtils.
 */
public class SpecialVertical {
    private ArrayList<ItemBean> itemBeans;

    /**
     * Returns the stored list itself, or null before setItemBeans.
     */
    public List<ItemBean> getItemBeans() {
        return itemBeans;
    }

    public void setItemBeans(ArrayList<ItemBean> itemBeans) {
        this.itemBeans = itemBeans;
    }

    /**
     * infos and source_txt are write-only here: they are set but never read by any method shown.
     */
    public static class ItemBean {
        private String id;
        private String infos;
        private String source_txt;
        private String thumb;
        private String title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setInfos(String infos) {
            this.infos = infos;
        }

        public void setSource_txt(String source_txt) {
            this.source_txt = source_txt;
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
    }
}
