/*
 * Declares the callbacks for an order-list view: one receiving an OrderListInfoP list and several
 * per-order actions, each taking one OrderDetailsP.
 */
package com.jalvirio.views;

import com.app.iview.IView;
import com.app.model.protocol.OrderDetailsP;
import com.app.model.protocol.OrderListInfoP;

public interface IOrderListView extends IView {

    public void getOrderList(OrderListInfoP orderListInfoP);
    public void completeOrder(final OrderDetailsP orderDetailsP);
    public void refuseOrder(final OrderDetailsP orderDetailsP);
    public void agreeOrder(final OrderDetailsP orderDetailsP);
    public void applyStartService(OrderDetailsP orderDetailsP);
    /**
     * Takes no argument, so the view is not told which order was deleted.
     */
    public void deleteSuccess();
}
