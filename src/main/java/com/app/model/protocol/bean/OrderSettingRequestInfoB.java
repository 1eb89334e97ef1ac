/*
 * Holds order-taking settings: a cycle string, receive start and end times as strings, and int
 * send and receive status values.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class OrderSettingRequestInfoB implements Serializable {
    private String cycle;
    /**
     * The two receive times are independent strings. Nothing here checks that either parses or
     * that the start comes before the end.
     */
    private String receive_start_time;
    private String receive_end_time;
    /**
     * Both statuses default to 0 on a new object, so an unset setting reads the same as an
     * explicit 0.
     */
    private int send_status;
    private int receive_status;

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getReceive_start_time() {
        return receive_start_time;
    }

    public void setReceive_start_time(String receive_start_time) {
        this.receive_start_time = receive_start_time;
    }

    public String getReceive_end_time() {
        return receive_end_time;
    }

    public void setReceive_end_time(String receive_end_time) {
        this.receive_end_time = receive_end_time;
    }

    public int getSend_status() {
        return send_status;
    }

    public void setSend_status(int send_status) {
        this.send_status = send_status;
    }

    public int getReceive_status() {
        return receive_status;
    }

    public void setReceive_status(int receive_status) {
        this.receive_status = receive_status;
    }
}
