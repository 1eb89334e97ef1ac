/*
 * Carries a small reply on top of BaseProtocol: a text content value, a long service_time and two
 * int flags, each with a plain getter and setter that do no checks or conversion.
 */
package com.app.model.protocol;

public class SimpleResultP extends BaseProtocol {
    /**
     * content, not_signalling_notify and love_value_status are public, so code can write them
     * directly and skip the setters, while service_time is private and reachable only through its
     * accessors.
     */
    public String content;
    private long service_time;
    public int not_signalling_notify;
    public int love_value_status;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getService_time() {
        return service_time;
    }

    public void setService_time(long service_time) {
        this.service_time = service_time;
    }

    public int getNot_signalling_notify() {
        return not_signalling_notify;
    }

    public void setNot_signalling_notify(int not_signalling_notify) {
        this.not_signalling_notify = not_signalling_notify;
    }

    public int getLove_value_status() {
        return love_value_status;
    }

    public void setLove_value_status(int love_value_status) {
        this.love_value_status = love_value_status;
    }
}
