/*
 * Holds one entry of a sent-order list: room id and name, send order number, item name, unit
 * price, quantity, small image url, status, creation text and remark. The accessors are plain
 * pass-throughs with no validation.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class OrderSendListInfoB implements Serializable {
    /**
     * An int room id, so an unset value reads as 0.
     */
    private int room_id;
    private String send_order_no;
    private String room_name;
    private String name;
    /**
     * unitPrice and number are Strings here too, matching OrderDetailsinfoB, so any numeric use
     * needs parsing.
     */
    private String unitPrice;
    private String number;
    private String image_small_url;
    /**
     * An int status code with no named values in this class; any int is accepted.
     */
    private int status;
    private String created_at_text;
    private String remark;

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public String getSend_order_no() {
        return send_order_no;
    }

    public void setSend_order_no(String send_order_no) {
        this.send_order_no = send_order_no;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getImage_small_url() {
        return image_small_url;
    }

    public void setImage_small_url(String image_small_url) {
        this.image_small_url = image_small_url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreated_at_text() {
        return created_at_text;
    }

    public void setCreated_at_text(String created_at_text) {
        this.created_at_text = created_at_text;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
