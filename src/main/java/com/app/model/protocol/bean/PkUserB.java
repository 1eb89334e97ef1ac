/*
 * Holds one user on a side of a PK: an id, a nickname, a small avatar url and an int score.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class PkUserB implements Serializable {
    /**
     * Starts at 0. Nothing here compares the two sides of a record, so any comparison is left to
     * the caller.
     */
    private int score;
    private String avatar_small_url;
    private String nickname;
    private int id;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
