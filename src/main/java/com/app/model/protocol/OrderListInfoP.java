/*
 * Adds a list of OrderDetailsinfoB to BaseListProtocol, the same element type GroupChatP uses for
 * its order lists; the list is stored by reference.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.OrderDetailsinfoB;
import java.util.List;

public class OrderListInfoP extends BaseListProtocol {
    private List<OrderDetailsinfoB> play_with_orders;

    public List<OrderDetailsinfoB> getPlay_with_orders() {
        return play_with_orders;
    }

    public void setPlay_with_orders(List<OrderDetailsinfoB> play_with_orders) {
        this.play_with_orders = play_with_orders;
    }
}
