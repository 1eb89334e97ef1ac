/*
 * Serializable holder for one comment's score, nickname, content and avatar_small_url, all kept as
 * strings. Because score is text rather than a number, any sorting or averaging must parse it
 * first and deal with a null or non-numeric score there.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class CourseCommentsB implements Serializable {
    private String score;
    private String nickname;
    private String content;
    private String avatar_small_url;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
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

    public String getAvatar_small_url() {
        return avatar_small_url;
    }

    public void setAvatar_small_url(String avatar_small_url) {
        this.avatar_small_url = avatar_small_url;
    }
}
