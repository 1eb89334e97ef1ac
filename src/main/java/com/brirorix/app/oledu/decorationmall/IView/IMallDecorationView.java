/*
 * The same callback set as the car shop, but carrying ornament data: loaded lists, one ornament's
 * dialog, payment shortfall.
 */
package com.brirorix.app.oledu.decorationmall.IView;

import com.app.iview.IView;
import com.app.model.protocol.OrnamentInfoP;
import com.app.model.protocol.bean.OrnamentInfoB;

public interface IMallDecorationView extends IView {
    void sendAuto();
    
    void dataSucess(OrnamentInfoP p);

    void showAutoDialog(OrnamentInfoB ornamentInfoB);

    void showNotEnoughPay(String pay_type,String msg);
}
