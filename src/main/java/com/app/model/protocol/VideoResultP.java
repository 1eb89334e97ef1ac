/*
 * Extends BaseProtocol with three int values and a String, stored and returned unchanged with no
 * validation. The ints default to 0 and gift_url to null when never set.
 */
package com.app.model.protocol;

public class VideoResultP extends BaseProtocol {
    /**
     * No unit is fixed here for duration or remain_time, so callers must agree on one.
     */
    private int duration;
    private int gift_num;
    private int remain_time;
    private String gift_url;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getGift_num() {
        return gift_num;
    }

    public void setGift_num(int gift_num) {
        this.gift_num = gift_num;
    }

    public int getRemain_time() {
        return remain_time;
    }

    public void setRemain_time(int remain_time) {
        this.remain_time = remain_time;
    }

    public String getGift_url() {
        return gift_url;
    }

    public void setGift_url(String gift_url) {
        this.gift_url = gift_url;
    }
}
