/*
 * Mutable two-level data holders for areas. ListBeanX describes an area and carries a list of
 * ListBean children that have the same text fields but no nested list. Both levels expose setters
 * only.
 */
package cn.dalmevo.reader.Model;

import java.util.List;

/**
 * Holds the area list beans that JsonUtils.getAreaList fills.
 */
public class AreaBean {
    /**
     * Outer level; list holds the child entries and is null until setList is called.
     */
    public static class ListBeanX {
        private String area_id;
        private String cn_title;
        private String id;
        /**
         * Stored as passed and not copied, so later changes to the caller's list show here.
         */
        private List<ListBean> list;
        private String location;
        private String min_title;
        private String title;

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public void setCn_title(String cn_title) {
            this.cn_title = cn_title;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setMin_title(String min_title) {
            this.min_title = min_title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Inner level with the same fields as ListBeanX minus list, so nesting stops at two
         * levels.
         */
        public static class ListBean {
            private String area_id;
            private String cn_title;
            private String id;
            private String location;
            private String min_title;
            private String title;

            public void setArea_id(String area_id) {
                this.area_id = area_id;
            }

            public void setCn_title(String cn_title) {
                this.cn_title = cn_title;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public void setMin_title(String min_title) {
                this.min_title = min_title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
