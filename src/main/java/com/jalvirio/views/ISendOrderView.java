/*
 * Declares view callbacks for sent orders: one gets the whole OrderSendListInfoP list, one gets a
 * deletion by ID string, and one gets agreement on a single OrderSendListInfoB entry.
 */
package com.jalvirio.views;

import com.app.iview.IView;
import com.app.model.protocol.OrderSendListInfoP;
import com.app.model.protocol.bean.OrderSendListInfoB;

public interface ISendOrderView extends IView {
    public void dataSuccess(OrderSendListInfoP orderSendListInfoP);
    public void deleteSucess(String ID);
    public void agree(OrderSendListInfoB orderSendInfo);
}
