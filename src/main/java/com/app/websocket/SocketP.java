/*
 * Protocol data carrying a socket end point string and an integer ping interval, read and written
 * through plain getters and setters.
 */
package com.app.websocket;

import com.app.model.protocol.BaseProtocol;

public class SocketP extends BaseProtocol {
    private String end_point;
    private int ping_interval;

    public String getEnd_point() {
        return end_point;
    }

    public void setEnd_point(String end_point) {
        this.end_point = end_point;
    }

    public int getPing_interval() {
        return ping_interval;
    }

    public void setPing_interval(int ping_interval) {
        this.ping_interval = ping_interval;
    }
}
