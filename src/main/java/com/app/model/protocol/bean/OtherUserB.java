/*
 * Pairs another user's int id with an avatar url; both can be set without checks.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class OtherUserB implements Serializable {
    /**
     * Defaults to 0 on a new object, so an unset id reads as 0.
     */
    private int other_user_id;
    private String avatar_100x100_url;

    public int getOther_user_id() {
        return other_user_id;
    }

    public void setOther_user_id(int other_user_id) {
        this.other_user_id = other_user_id;
    }

    public String getAvatar_100x100_url() {
        return avatar_100x100_url;
    }

    public void setAvatar_100x100_url(String avatar_100x100_url) {
        this.avatar_100x100_url = avatar_100x100_url;
    }
}
