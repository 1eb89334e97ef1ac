/*
 * Holds a channel name, a time value, a nickname and a message, each read and written directly
 * with no checks.
 */
package com.app.model.protocol;

public class KickUserInfoP extends BaseProtocol {
    private String channel_name;
    /**
     * A long, so values beyond the int limit of 2147483647 are stored without overflow; 0 when
     * never set.
     */
    private long service_time;
    private String user_nickname;
    private String kick_user_message;

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public long getService_time() {
        return service_time;
    }

    public void setService_time(long service_time) {
        this.service_time = service_time;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getKick_user_message() {
        return kick_user_message;
    }

    public void setKick_user_message(String kick_user_message) {
        this.kick_user_message = kick_user_message;
    }
}
