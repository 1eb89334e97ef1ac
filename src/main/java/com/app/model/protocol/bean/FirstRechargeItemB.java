/*
 * Carries one first-recharge offer: title image, description, tag text, amount, time limit, a
 * status flag, a payment URL and its prizes. Each accessor reads or writes its field directly,
 * with no defaults or checks, so unset strings and the prize list read null and the numbers read
 * 0.
 */
package com.app.model.protocol.bean;

import java.util.List;

public class FirstRechargeItemB {

    private int limit_time;
    private String title_url;
    private String desc;
    private boolean status;
    private String pay_url;
    private String tag_text;
    private int amount;
    /**
     * setPrize stores the caller's list and getPrize returns that same reference, so edits made
     * through either one show up in the other.
     */
    private List<PrizeB> prize;

    public int getLimit_time() {
        return limit_time;
    }

    public String getTitle_url() {
        return title_url;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isStatus() {
        return status;
    }

    public String getPay_url() {
        return pay_url;
    }

    public String getTag_text() {
        return tag_text;
    }

    public int getAmount() {
        return amount;
    }

    public List<PrizeB> getPrize() {
        return prize;
    }

    public void setLimit_time(int limit_time) {
        this.limit_time = limit_time;
    }

    public void setTitle_url(String title_url) {
        this.title_url = title_url;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public void setTag_text(String tag_text) {
        this.tag_text = tag_text;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setPrize(List<PrizeB> prize) {
        this.prize = prize;
    }
}
