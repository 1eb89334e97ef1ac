/*
 * Serializable holder for one evaluation: content, nickname, name, an int score and a
 * created_at_text string. score is not range-checked and reads 0 until set, so a missing score
 * looks like a zero; created_at_text is display text and must be parsed before any date ordering.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class EvaluationInfoB implements Serializable {
    private String content;
    private String nickname;
    private int score;
    private String created_at_text;
    private String name;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getCreated_at_text() {
        return created_at_text;
    }

    public void setCreated_at_text(String created_at_text) {
        this.created_at_text = created_at_text;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
