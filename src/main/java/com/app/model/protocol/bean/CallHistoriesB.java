/*
 * Serializable holder of four strings and four ints, all behind plain accessors. The ints default
 * to 0 when never set, so a record with user_id 0 cannot be told apart from one whose id was never
 * assigned.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class CallHistoriesB implements Serializable {
    private String avatar_url;
    private String nickname;
    private String created_at;
    /**
     * call_type and status are raw ints, while status_text is a separate String, and nothing here
     * keeps the two status values in step.
     */
    private int call_type;
    private int status;
    private int duration;
    private String status_text;
    private int user_id;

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

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getCall_type() {
        return call_type;
    }

    public void setCall_type(int call_type) {
        this.call_type = call_type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
