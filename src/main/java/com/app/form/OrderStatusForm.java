/*
 * Public-field parameter object for an order. It holds the order id and type, the receiving user's
 * id, name and avatar, where the order was opened from, and the receiving time window, cycle and
 * send status.
 */
package com.app.form;

import com.app.model.form.Form;

/**
 * 陪玩订单的参数: 订单、接单人和接单设置
 */
public class OrderStatusForm extends Form {

    public String orderId;
    public int type;
    /**
     * 接单人
     */
    public int order_receive_UserId;
    public String receive_order_userName;
    public String receive_user_avatar;
    /**
     * 从哪里打开
     */
    public String click_from;
    /**
     * 接单时间段和周期
     */
    public String receive_start_time;
    public String receive_end_time;
    public String cycle;
    public int send_status;
}
