/*
 * Extends BaseProtocol with four String values, an id and need_pay. Each field is public and
 * mirrored by a getter and setter that do nothing else, so direct field access and accessor calls
 * are interchangeable.
 */
package com.app.model.protocol;

public class VoiceCallP extends BaseProtocol {
    public String channel_name;
    public String call_no;
    public String sender_channel_key;
    public String receiver_channel_key;
    public int id;
    /**
     * This is an int rather than a boolean, so any value can be stored and callers decide how to
     * read it.
     */
    public int need_pay;

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getCall_no() {
        return call_no;
    }

    public void setCall_no(String call_no) {
        this.call_no = call_no;
    }

    public String getSender_channel_key() {
        return sender_channel_key;
    }

    public void setSender_channel_key(String sender_channel_key) {
        this.sender_channel_key = sender_channel_key;
    }

    public String getReceiver_channel_key() {
        return receiver_channel_key;
    }

    public void setReceiver_channel_key(String receiver_channel_key) {
        this.receiver_channel_key = receiver_channel_key;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNeed_pay() {
        return need_pay;
    }

    public void setNeed_pay(int need_pay) {
        this.need_pay = need_pay;
    }
}
