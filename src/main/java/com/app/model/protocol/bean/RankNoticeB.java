/*
 * Wraps a ContentInfo with a URL; ContentInfo holds current and last rank and ticket figures as
 * display texts, the current rank as an int, a name and a list type. Because ContentInfo is a
 * field of the outer class, it also implements Serializable; without that, serializing a
 * RankNoticeB whose rank_info is set would throw NotSerializableException.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class RankNoticeB implements Serializable {
    private ContentInfo rank_info;
    private String url;

    public ContentInfo getRank_info() {
        return rank_info;
    }

    public void setRank_info(ContentInfo rank_info) {
        this.rank_info = rank_info;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Declared static, so it holds no reference to a RankNoticeB and can be built on its own with
     * new RankNoticeB.ContentInfo().
     */
    public static class ContentInfo implements Serializable {
        private String current_ticket_num_text;
        private String list_type;
        /**
         * The only numeric field; current_rank_text is a separate string, so changing one does not
         * change the other, and an unset rank reads 0.
         */
        private int current_rank_num;
        private String name;
        private String current_rank_text;
        private String last_rank_text;
        private String last_ticket_num_text;

        public String getCurrent_ticket_num_text() {
            return current_ticket_num_text;
        }

        public void setCurrent_ticket_num_text(String current_ticket_num_text) {
            this.current_ticket_num_text = current_ticket_num_text;
        }

        public String getList_type() {
            return list_type;
        }

        public void setList_type(String list_type) {
            this.list_type = list_type;
        }

        public int getCurrent_rank_num() {
            return current_rank_num;
        }

        public void setCurrent_rank_num(int current_rank_num) {
            this.current_rank_num = current_rank_num;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCurrent_rank_text() {
            return current_rank_text;
        }

        public void setCurrent_rank_text(String current_rank_text) {
            this.current_rank_text = current_rank_text;
        }

        public String getLast_rank_text() {
            return last_rank_text;
        }

        public void setLast_rank_text(String last_rank_text) {
            this.last_rank_text = last_rank_text;
        }

        public String getLast_ticket_num_text() {
            return last_ticket_num_text;
        }

        public void setLast_ticket_num_text(String last_ticket_num_text) {
            this.last_ticket_num_text = last_ticket_num_text;
        }
    }
}
