/*
 * Holds one comments reply: a state string and a list of ListBean entries, each a comment with its
 * text, creation date, face and user name. Fields whose keys are absent from the JSON stay null,
 * so the list can be null rather than empty.
 */
package cn.dalmevo.reader.MusicPagerList.Music;

import java.util.List;

/**
 * Parsed by fastjson from the server's JSON; members are named after its keys.
 */
public class CommentBean {
    private List<ListBean> list;
    private String state;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * One comment. The underscored property names come from the setters, so renaming
     * setCreated_Date or setUser_name can stop the matching key from being filled.
     */
    public static class ListBean {
        private String content;
        private String created_Date;
        private String face;
        private String user_name;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreated_Date() {
            return created_Date;
        }

        public void setCreated_Date(String created_Date) {
            this.created_Date = created_Date;
        }

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }
    }
}
