/*
 * Wraps one OrderDetailsinfoB in play_with_order over BaseProtocol; it stays null until its setter
 * is called.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.OrderDetailsinfoB;

public class OrderDetailsP extends BaseProtocol {
    private OrderDetailsinfoB play_with_order;

    public OrderDetailsinfoB getPlay_with_order() {
        return play_with_order;
    }

    public void setPlay_with_order(OrderDetailsinfoB play_with_order) {
        this.play_with_order = play_with_order;
    }
}
