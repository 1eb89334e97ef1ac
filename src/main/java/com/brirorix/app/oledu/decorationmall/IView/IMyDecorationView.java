/*
 * Callbacks for a screen of owned ornaments: loaded ornament data, a dialog for one ornament,
 * payment shortfall, and wearing a chosen ornament.
 */
package com.brirorix.app.oledu.decorationmall.IView;

import com.app.iview.IView;
import com.app.model.protocol.OrnamentInfoP;
import com.app.model.protocol.bean.OrnamentInfoB;

public interface IMyDecorationView extends IView {
    void sendDecoration();
    
    void dataSucess(OrnamentInfoP p);
    
    void showDialog(OrnamentInfoB gifts);

    void showNotEnoughPay(String pay_type,String msg);

    void wearDecoration(OrnamentInfoB ornamentInfoB);
}
