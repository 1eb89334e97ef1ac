/*
 * Describes one user shown in a live context: an int id and role, a String uid, avatar and
 * nickname, two image URLs and the int id of the room the user is currently in. Values are stored
 * and returned unchanged, so an unset current_room_id reads 0 and unset strings read null.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class LiveUserB implements Serializable {
    /**
     * id is an int while uid is a String; they are separate fields and nothing here keeps them in
     * step.
     */
    private int id;
    private int user_role;
    private String uid;
    private String avatar_url;
    private String nickname;
    private String segment_image_small_url;
    private String medal_image_url;
    private int current_room_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_role() {
        return user_role;
    }

    public void setUser_role(int user_role) {
        this.user_role = user_role;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getSegment_image_small_url() {
        return segment_image_small_url;
    }

    public void setSegment_image_small_url(String segment_image_small_url) {
        this.segment_image_small_url = segment_image_small_url;
    }

    public String getMedal_image_url() {
        return medal_image_url;
    }

    public void setMedal_image_url(String medal_image_url) {
        this.medal_image_url = medal_image_url;
    }

    public int getCurrent_room_id() {
        return current_room_id;
    }

    public void setCurrent_room_id(int current_room_id) {
        this.current_room_id = current_room_id;
    }
}
