/*
 * Describes a user entry with id, avatar, nickname, a permanence flag and a deadline, on top of
 * BaseProtocol.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class RManagerB extends BaseProtocol {
    private int user_id;
    private boolean is_permanent;
    /**
     * Declared long, so it can hold values beyond int range; nothing here ties it to is_permanent,
     * both are stored as given, and an unset deadline reads 0.
     */
    private long deadline;
    private String avatar_url;
    private String nickname;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public boolean isIs_permanent() {
        return is_permanent;
    }

    public void setIs_permanent(boolean is_permanent) {
        this.is_permanent = is_permanent;
    }

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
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
}
