/*
 * Serializable holder of an id, a like flag and five strings, each behind a plain accessor with no
 * checks.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class AnswerB implements Serializable {
    private String id;
    /**
     * Its getter is isIs_like, the boolean is-prefix form applied to the field name.
     */
    private boolean is_like;
    private String title;
    private String nickname;
    private String content;
    /**
     * This is a String, not a number, so counting another like needs parsing first:
     * Integer.parseInt("12") + 1 gives 13. It may also be null.
     */
    private String like_num;
    private String avatar_small_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isIs_like() {
        return is_like;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public String getAvatar_small_url() {
        return avatar_small_url;
    }

    public void setAvatar_small_url(String avatar_small_url) {
        this.avatar_small_url = avatar_small_url;
    }
}
