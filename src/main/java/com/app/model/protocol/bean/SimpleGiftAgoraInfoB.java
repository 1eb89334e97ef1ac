package com.app.model.protocol.bean;

import java.io.Serializable;

public class SimpleGiftAgoraInfoB implements Serializable {
    private int room_id;
    private int receive_position;
    private int receiver_id;
    private String receiver_nickname;
    private int user_id;
    private String user_nickname;

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public int getReceive_position() {
        return receive_position;
    }

    public void setReceive_position(int receive_position) {
        this.receive_position = receive_position;
    }

    public int getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(int receiver_id) {
        this.receiver_id = receiver_id;
    }

    public String getReceiver_nickname() {
        return receiver_nickname;
    }

    public void setReceiver_nickname(String receiver_nickname) {
        this.receiver_nickname = receiver_nickname;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }
}
