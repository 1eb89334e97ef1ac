/*
 * Holds one user search hit: a nickname, a small avatar link, a String uid and an int id, each
 * with a plain getter and setter.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class UserSearchB implements Serializable {
    private String nickname;
    private String avatar_small_url;
    /**
     * uid is a String and id is an int. They are separate fields, and setting one never updates
     * the other.
     */
    private String uid;
    private int id;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar_small_url() {
        return avatar_small_url;
    }

    public void setAvatar_small_url(String avatar_small_url) {
        this.avatar_small_url = avatar_small_url;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
