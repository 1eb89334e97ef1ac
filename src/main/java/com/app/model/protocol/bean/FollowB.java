/*
 * Serializable holder for one user entry: id, avatar_small_url, nickname and description, all
 * strings. Because id is text, ordering by id is lexicographic, so "10" sorts before "9", and any
 * numeric use needs parsing.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class FollowB implements Serializable {
    private String id;
    private String avatar_small_url;
    private String nickname;
    private String description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatar_small_url() {
        return avatar_small_url;
    }

    public void setAvatar_small_url(String avatar_small_url) {
        this.avatar_small_url = avatar_small_url;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
