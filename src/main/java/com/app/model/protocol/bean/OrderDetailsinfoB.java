/*
 * Describes one order in full: number, name, pricing, quantity, remarks, status, the ordering and
 * receiving users, start and expiry times, and cancellation and refund details. Values are kept in
 * mixed types, with some amounts as ints and others as strings, so callers must not assume one
 * numeric form. All accessors only pass values through. NotifiesItemB embeds this class as
 * play_with_order.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class OrderDetailsinfoB implements Serializable {
    private String order_no;
    private String name;
    /**
     * Declared as an int despite its name, so it holds a number, not text, and reads 0 when unset.
     */
    private int price_unit_text;
    /**
     * The quantity is kept as a String, so any numeric use needs parsing. The caller must handle a
     * null or non-numeric value.
     */
    private String number;
    private String remark;
    private String sender_nickname;
    /**
     * An int status code; this class defines no named values for it and accepts any number.
     */
    private int order_status;
    private String image_small_url;
    /**
     * receiver_id and user_id are ints defaulting to 0, so an unset id cannot be told apart from
     * an id of 0.
     */
    private int receiver_id;
    private int type;
    /**
     * unitPrice is a String while total_price is an int, so comparing them needs one converted
     * first. Neither is derived from the other in this class.
     */
    private String unitPrice;
    private int total_price;
    private String created_at_text;
    private int user_id;
    private String start_at_text;
    /**
     * Also text, unlike total_price, so summing a refund with a total needs parsing.
     */
    private String refund_amount;
    /**
     * The cancel and refused-cancel fields come in reason and remark pairs. Each is a separate
     * nullable String with its own accessor, so setting a reason leaves its remark untouched.
     */
    private String cancel_reason;
    private String cancel_remark;
    private String refused_cancel_reason;
    private String refused_cancel_remark;
    /**
     * The two second remarks belong to different sides, receiver and user. They are stored
     * independently and never merged.
     */
    private String second_receiver_remark;
    private int receiver_complaint_status;
    private String second_user_remark;
    /**
     * An int count defaulting to 0; this class never increments it.
     */
    private int cancel_num;
    /**
     * receiver_avatar_small_url and receiver_nickname describe the receiver, while sender_nickname
     * describes the other party. Nothing here keeps them consistent with receiver_id.
     */
    private String receiver_avatar_small_url;
    private String receiver_nickname;
    /**
     * start_at and start_at_text are both Strings held independently, so setting one never updates
     * the other.
     */
    private String start_at;
    /**
     * An int while start_at is a String, so comparing expiry with start needs a conversion.
     */
    private int expire_at;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrice_unit_text() {
        return price_unit_text;
    }

    public void setPrice_unit_text(int price_unit_text) {
        this.price_unit_text = price_unit_text;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSender_nickname() {
        return sender_nickname;
    }

    public void setSender_nickname(String sender_nickname) {
        this.sender_nickname = sender_nickname;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public String getImage_small_url() {
        return image_small_url;
    }

    public void setImage_small_url(String image_small_url) {
        this.image_small_url = image_small_url;
    }

    public int getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(int receiver_id) {
        this.receiver_id = receiver_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public int getTotal_price() {
        return total_price;
    }

    public void setTotal_price(int total_price) {
        this.total_price = total_price;
    }

    public String getCreated_at_text() {
        return created_at_text;
    }

    public void setCreated_at_text(String created_at_text) {
        this.created_at_text = created_at_text;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getStart_at_text() {
        return start_at_text;
    }

    public void setStart_at_text(String start_at_text) {
        this.start_at_text = start_at_text;
    }

    public String getRefund_amount() {
        return refund_amount;
    }

    public void setRefund_amount(String refund_amount) {
        this.refund_amount = refund_amount;
    }

    public String getCancel_reason() {
        return cancel_reason;
    }

    public void setCancel_reason(String cancel_reason) {
        this.cancel_reason = cancel_reason;
    }

    public String getCancel_remark() {
        return cancel_remark;
    }

    public void setCancel_remark(String cancel_remark) {
        this.cancel_remark = cancel_remark;
    }

    public String getRefused_cancel_reason() {
        return refused_cancel_reason;
    }

    public void setRefused_cancel_reason(String refused_cancel_reason) {
        this.refused_cancel_reason = refused_cancel_reason;
    }

    public String getRefused_cancel_remark() {
        return refused_cancel_remark;
    }

    public void setRefused_cancel_remark(String refused_cancel_remark) {
        this.refused_cancel_remark = refused_cancel_remark;
    }

    public String getSecond_receiver_remark() {
        return second_receiver_remark;
    }

    public void setSecond_receiver_remark(String second_receiver_remark) {
        this.second_receiver_remark = second_receiver_remark;
    }

    public int getReceiver_complaint_status() {
        return receiver_complaint_status;
    }

    public void setReceiver_complaint_status(int receiver_complaint_status) {
        this.receiver_complaint_status = receiver_complaint_status;
    }

    public String getSecond_user_remark() {
        return second_user_remark;
    }

    public void setSecond_user_remark(String second_user_remark) {
        this.second_user_remark = second_user_remark;
    }

    public int getCancel_num() {
        return cancel_num;
    }

    public void setCancel_num(int cancel_num) {
        this.cancel_num = cancel_num;
    }

    public String getReceiver_avatar_small_url() {
        return receiver_avatar_small_url;
    }

    public void setReceiver_avatar_small_url(String receiver_avatar_small_url) {
        this.receiver_avatar_small_url = receiver_avatar_small_url;
    }

    public String getReceiver_nickname() {
        return receiver_nickname;
    }

    public void setReceiver_nickname(String receiver_nickname) {
        this.receiver_nickname = receiver_nickname;
    }

    public String getStart_at() {
        return start_at;
    }

    public void setStart_at(String start_at) {
        this.start_at = start_at;
    }

    public int getExpire_at() {
        return expire_at;
    }

    public void setExpire_at(int expire_at) {
        this.expire_at = expire_at;
    }
}
