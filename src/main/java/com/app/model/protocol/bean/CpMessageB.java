/*
 * Serializable holder of a room_id, an is_show_cp_notice flag and a url string; the flag reads
 * false and room_id 0 until set, and the getter keeps the field spelling, as in
 * isIs_show_cp_notice.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class CpMessageB implements Serializable {
    private int room_id;
    private boolean is_show_cp_notice;
    private String url;

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public boolean isIs_show_cp_notice() {
        return is_show_cp_notice;
    }

    public void setIs_show_cp_notice(boolean is_show_cp_notice) {
        this.is_show_cp_notice = is_show_cp_notice;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
