/*
 * Callbacks for a screen of owned cars: loaded gift data, a dialog for one owned car, adapter
 * refresh, payment shortfall, and marking a chosen car.
 */
package com.brirorix.app.oledu.decorationmall.IView;

import com.app.iview.IView;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.UserCarGift;

public interface IMyCarView extends IView {
    void sendAuto();
    
    void dataSucess(GiftInfoP p);
    
    void showAutoDialog(UserCarGift gifts);
    
    void notifyAdapter();
    
    void showNotEnoughPay(String pay_type,String msg);

    void setChoiceCar(UserCarGift providerInfoP);
}
