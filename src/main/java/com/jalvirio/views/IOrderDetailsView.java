/*
 * Declares the callbacks an order-details view must implement. Each one receives the whole
 * OrderDetailsP, so any action can redraw the order from the object it is given. Besides the
 * details result, there is one callback for each order action: cancelling, agreeing, refusing,
 * completing and starting service.
 */
package com.jalvirio.views;

import com.app.iview.IView;
import com.app.model.protocol.OrderDetailsP;

public interface IOrderDetailsView extends IView {

    public void detailsSuccess(OrderDetailsP orderDetailsP);
    public void agreeCancleOrder(final OrderDetailsP orderDetailsP);
    public void refuseCancleOrder(final OrderDetailsP orderDetailsP);
    public void refuseOrder(final OrderDetailsP orderDetailsP);
    public void agreeOrder(final OrderDetailsP orderDetailsP);
    public void completeOrder(final OrderDetailsP orderDetailsP);
    public void applyStartService(OrderDetailsP orderDetailsP);
    /**
     * The agree and refuse pairs cover both answers to a start-service request, as the pair above
     * does for a cancel request.
     */
    public void agreeStartService(OrderDetailsP orderDetailsP);
    public void refuseStartService(OrderDetailsP orderDetailsP);
    public void applycanCleOrder(OrderDetailsP orderDetailsP);

}
