/*
 * Links a user id and a room seat id, both ints, to a love_value held as a String. Any numeric
 * comparison of love_value needs parsing, and its getter returns null until it is set.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class LoveValueB implements Serializable {
    private int user_id;
    private int room_seat_id;
    private String love_value;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getRoom_seat_id() {
        return room_seat_id;
    }

    public void setRoom_seat_id(int room_seat_id) {
        this.room_seat_id = room_seat_id;
    }

    public String getLove_value() {
        return love_value;
    }

    public void setLove_value(String love_value) {
        this.love_value = love_value;
    }
}
