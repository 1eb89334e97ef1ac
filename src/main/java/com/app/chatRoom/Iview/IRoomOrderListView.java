/*
 * Order list contract: the list arrives as OrderListInfoP, and agree, refuse, start-service and
 * complete each return one OrderDetailsP, while deletion carries no data.
 */
package com.app.chatRoom.Iview;

import com.app.iview.IView;
import com.app.model.protocol.OrderDetailsP;
import com.app.model.protocol.OrderListInfoP;

public interface IRoomOrderListView extends IView {

    void getOrderList(OrderListInfoP listInfoP);

    void agreeOrder(OrderDetailsP orderDetailsP);

    void refuseOrder(OrderDetailsP orderDetailsP);

    void deleteSuccess();

    void applyStartService(OrderDetailsP orderDetailsP);

    void completeOrder(OrderDetailsP orderDetailsP);
}
