/*
 * Serializable holder of four route values, set and read through plain accessors. msgNumber starts
 * at 0 and the strings at null until they are set, and no value is checked.
 */
package com.app.model;

import java.io.Serializable;

/**
 * A message route ("yf://..." URL) passed on as the "messageRouter" page event: whose (uid), what
 * kind (type), the URL, and the unread count.
 */
public class RouterForm implements Serializable {

    private String uid;
    private String type;
    private String url;
    private int msgNumber;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getMsgNumber() {
        return msgNumber;
    }

    public void setMsgNumber(int msgNumber) {
        this.msgNumber = msgNumber;
    }
}
