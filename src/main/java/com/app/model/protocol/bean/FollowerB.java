/*
 * Serializable holder for one user entry with an int id, avatar_url and avatar_small_url,
 * nickname, friend_note, monologue and current_room_id. Accessors pass values through unchanged.
 * Unlike FollowB, id here is an int, so the two cannot be matched by id without conversion.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class FollowerB implements Serializable {
    private int id;
    private String avatar_url;
    private String nickname;
    private String friend_note;
    private String avatar_small_url;
    private String monologue;
    /**
     * current_room_id reads 0 until set, so a user with no value set cannot be told from one whose
     * value is 0.
     */
    private int current_room_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFriend_note() {
        return friend_note;
    }

    public void setFriend_note(String friend_note) {
        this.friend_note = friend_note;
    }

    public String getAvatar_small_url() {
        return avatar_small_url;
    }

    public void setAvatar_small_url(String avatar_small_url) {
        this.avatar_small_url = avatar_small_url;
    }

    public String getMonologue() {
        return monologue;
    }

    public void setMonologue(String monologue) {
        this.monologue = monologue;
    }

    public int getCurrent_room_id() {
        return current_room_id;
    }

    public void setCurrent_room_id(int current_room_id) {
        this.current_room_id = current_room_id;
    }
}
