/*
 * Serializable record of one draw-history row: a user_masked_uid string, the gift name and small
 * image URL, gift_num and total_gift_num counts and a freeGift flag. Accessors store and return
 * values exactly as given.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class DrawV3HistoriesB implements Serializable {
    private String user_masked_uid;
    private String gift_name;
    /**
     * total_gift_num and gift_num are separate ints; nothing here checks that gift_num stays
     * within total_gift_num or that either one is positive.
     */
    private int total_gift_num;
    private String gift_image_small_url;
    /**
     * freeGift reads false until set.
     */
    private boolean freeGift;
    private int gift_num;

    public String getUser_masked_uid() {
        return user_masked_uid;
    }

    public void setUser_masked_uid(String user_masked_uid) {
        this.user_masked_uid = user_masked_uid;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public int getTotal_gift_num() {
        return total_gift_num;
    }

    public void setTotal_gift_num(int total_gift_num) {
        this.total_gift_num = total_gift_num;
    }

    public String getGift_image_small_url() {
        return gift_image_small_url;
    }

    public void setGift_image_small_url(String gift_image_small_url) {
        this.gift_image_small_url = gift_image_small_url;
    }

    public boolean isFreeGift() {
        return freeGift;
    }

    public void setFreeGift(boolean freeGift) {
        this.freeGift = freeGift;
    }

    public int getGift_num() {
        return gift_num;
    }

    public void setGift_num(int gift_num) {
        this.gift_num = gift_num;
    }
}
