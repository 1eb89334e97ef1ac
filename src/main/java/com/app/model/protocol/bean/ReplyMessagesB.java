/*
 * Holds one reply as three strings: the sender's nickname, the content and the creation date text.
 * Because the date is text, ordering replies by it compares strings, not times, unless it is
 * parsed first.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class ReplyMessagesB implements Serializable {
    private String sender_nickname;
    private String content;
    private String created_at_date;

    public String getSender_nickname() {
        return sender_nickname;
    }

    public void setSender_nickname(String sender_nickname) {
        this.sender_nickname = sender_nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_at_date() {
        return created_at_date;
    }

    public void setCreated_at_date(String created_at_date) {
        this.created_at_date = created_at_date;
    }
}
