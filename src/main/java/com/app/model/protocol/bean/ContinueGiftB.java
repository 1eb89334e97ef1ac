/*
 * Serializable holder for a list of uids plus nums, pay_type and gift_id, each read and written
 * directly with no checks; the two int fields read 0 until set.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;
import java.util.List;

public class ContinueGiftB implements Serializable {
    private List<String> uids;
    private int nums;
    private String pay_type;
    private int gift_id;

    public List<String> getUids() {
        return uids;
    }

    /**
     * Stores the caller's list itself, not a copy, so later edits to that list show through
     * getUids.
     */
    public void setUids(List<String> uids) {
        this.uids = uids;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public int getGift_id() {
        return gift_id;
    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }
}
