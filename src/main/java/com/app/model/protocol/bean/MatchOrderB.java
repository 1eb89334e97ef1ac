/*
 * Ties an order number string to an int user id and an int room id. Values are stored as given;
 * unset ints read 0 and order_no reads null.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class MatchOrderB implements Serializable {
    private int user_id;
    private String order_no;
    private int room_id;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }
}
