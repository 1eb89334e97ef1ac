/*
 * Callbacks a car-shop screen implements to receive loaded gift lists, show a purchase dialog, or
 * report insufficient payment.
 */
package com.brirorix.app.oledu.decorationmall.IView;

import com.app.iview.IView;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.GiftB;

public interface IMallCarView extends IView {
    void sendAuto();
    
    void dataSucess(GiftInfoP p);
    
    void showAutoDialog(GiftB gifts);
    
    void showNotEnoughPay(String pay_type,String msg);
}
