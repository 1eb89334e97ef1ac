/*
 * Adds a list of OrderSendListInfoB under play_with_send_orders to BaseListProtocol; it is kept as
 * the caller's instance and reads null until set.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.OrderSendListInfoB;
import java.util.List;

public class OrderSendListInfoP extends BaseListProtocol {
    private List<OrderSendListInfoB> play_with_send_orders;

    public List<OrderSendListInfoB> getPlay_with_send_orders() {
        return play_with_send_orders;
    }

    public void setPlay_with_send_orders(List<OrderSendListInfoB> play_with_send_orders) {
        this.play_with_send_orders = play_with_send_orders;
    }
}
