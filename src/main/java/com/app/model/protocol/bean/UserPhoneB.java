/*
 * Keeps a phone number string together with a long date value; both accessors store and return
 * values unchanged.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class UserPhoneB implements Serializable {
    private String user_phone;
    private long date;

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
