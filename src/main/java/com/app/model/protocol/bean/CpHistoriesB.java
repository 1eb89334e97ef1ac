/*
 * Serializable holder describing two users and a room: each side has a nickname, an avatar URL and
 * an int id, alongside a cp_time_text string and a room_id. Accessors read and write fields
 * directly with no checks.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class CpHistoriesB implements Serializable {
    private String user_nickname;
    private String other_user_nickname;
    private String user_avatar_url;
    private String other_user_avatar_url;
    /**
     * The ids are ints that read 0 until set, so an absent id and id 0 look alike; the user and
     * other_user fields are independent, and nothing keeps them different.
     */
    private int other_user_id;
    private int user_id;
    /**
     * cp_time_text is display text, not a time value, so it cannot be ordered chronologically
     * without parsing.
     */
    private String cp_time_text;
    private int room_id;

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getOther_user_nickname() {
        return other_user_nickname;
    }

    public void setOther_user_nickname(String other_user_nickname) {
        this.other_user_nickname = other_user_nickname;
    }

    public String getUser_avatar_url() {
        return user_avatar_url;
    }

    public void setUser_avatar_url(String user_avatar_url) {
        this.user_avatar_url = user_avatar_url;
    }

    public String getOther_user_avatar_url() {
        return other_user_avatar_url;
    }

    public void setOther_user_avatar_url(String other_user_avatar_url) {
        this.other_user_avatar_url = other_user_avatar_url;
    }

    public int getOther_user_id() {
        return other_user_id;
    }

    public void setOther_user_id(int other_user_id) {
        this.other_user_id = other_user_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getCp_time_text() {
        return cp_time_text;
    }

    public void setCp_time_text(String cp_time_text) {
        this.cp_time_text = cp_time_text;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }
}
