/*
 * Describes one money history entry: payment channel name, amount, payment number, type text,
 * title and user nickname, plus an int creation time. The accessors only pass values through.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class MoneyHistorie implements Serializable {
    private String payment_channel_name;
    /**
     * An int, so it holds at most Integer.MAX_VALUE (2147483647). It reads 0 when no value was
     * set.
     */
    private int created_at;
    /**
     * Kept as text, not a number, so any arithmetic needs parsing first. The digits and format
     * stay exactly as they were supplied.
     */
    private String amount;
    private String payment_no;
    private String type_text;
    private String title;
    private String user_nickname;

    public String getPayment_channel_name() {
        return payment_channel_name;
    }

    public void setPayment_channel_name(String payment_channel_name) {
        this.payment_channel_name = payment_channel_name;
    }

    public int getCreated_at() {
        return created_at;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPayment_no() {
        return payment_no;
    }

    public void setPayment_no(String payment_no) {
        this.payment_no = payment_no;
    }

    public String getType_text() {
        return type_text;
    }

    public void setType_text(String type_text) {
        this.type_text = type_text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }
}
