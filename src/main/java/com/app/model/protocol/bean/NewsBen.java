/*
 * A serializable news item with a title, content, time text, image url, several string ids,
 * agreement text, a read flag and a Long id. The accessors store and return values unchanged.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A news message kept on the device (table NEWS_BEN, see NewsBenDao), marked read once opened.
 */
public class NewsBen implements Serializable {
    /**
     * Starts false on a new object and is read through getIsRead rather than an is-prefixed
     * getter.
     */
    private boolean isRead;
    private String title;
    private String content;
    private String time;
    private String imageUrl;
    private String uid;
    /**
     * uid, new_id and id are three separate identifiers; setting one leaves the others as they
     * were.
     */
    private String new_id;
    private String agreement;
    /**
     * A boxed Long, so it stays null until set, where a long would read 0. Unboxing a null id
     * throws NullPointerException.
     */
    private Long id;

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNew_id() {
        return new_id;
    }

    public void setNew_id(String new_id) {
        this.new_id = new_id;
    }

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
