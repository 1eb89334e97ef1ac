/*
 * Extends BaseProtocol with two VideoUserInfoB objects, an int and a String. The fields are public
 * and also have getters and setters, so code may read or write them either way with the same
 * effect.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.VideoUserInfoB;

public class VideoUserInfoP extends BaseProtocol {
    /**
     * Both info fields are null until assigned, and their getters supply no default.
     */
    public VideoUserInfoB sender_info;
    public VideoUserInfoB receiver_info;
    public int remain_time;
    public String description;

    public VideoUserInfoB getSender_info() {
        return sender_info;
    }

    public void setSender_info(VideoUserInfoB sender_info) {
        this.sender_info = sender_info;
    }

    public VideoUserInfoB getReceiver_info() {
        return receiver_info;
    }

    public void setReceiver_info(VideoUserInfoB receiver_info) {
        this.receiver_info = receiver_info;
    }

    public int getRemain_time() {
        return remain_time;
    }

    public void setRemain_time(int remain_time) {
        this.remain_time = remain_time;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
