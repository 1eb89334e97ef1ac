/*
 * Extends BaseProtocol with a list of UserSkillsInfoB entries and four scalar values, each behind
 * a plain getter and setter with no checks. The getter returns the stored list itself, not a copy,
 * so changes a caller makes to it show up in this object.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.UserSkillsInfoB;
import java.util.List;

public class UserSkillP extends BaseProtocol {
    private List<UserSkillsInfoB> play_with_users;
    /**
     * Both receive times are kept as raw strings, and nothing here parses, orders or compares
     * them.
     */
    private String receive_end_time;
    private String receive_start_time;
    private String cycle;
    private int send_status;

    public List<UserSkillsInfoB> getPlay_with_users() {
        return play_with_users;
    }

    public void setPlay_with_users(List<UserSkillsInfoB> play_with_users) {
        this.play_with_users = play_with_users;
    }

    public String getReceive_end_time() {
        return receive_end_time;
    }

    public void setReceive_end_time(String receive_end_time) {
        this.receive_end_time = receive_end_time;
    }

    public String getReceive_start_time() {
        return receive_start_time;
    }

    public void setReceive_start_time(String receive_start_time) {
        this.receive_start_time = receive_start_time;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public int getSend_status() {
        return send_status;
    }

    public void setSend_status(int send_status) {
        this.send_status = send_status;
    }
}
