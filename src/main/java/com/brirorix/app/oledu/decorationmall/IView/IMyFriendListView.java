/*
 * Callbacks for a friend-list screen that delivers loaded user data and reports a payment
 * shortfall.
 */
package com.brirorix.app.oledu.decorationmall.IView;

import com.app.iview.IView;
import com.app.model.protocol.UserP;

public interface IMyFriendListView extends IView {
    void sendAuto();
    
    void dataSucess(UserP userP);
    
    void showNotEnoughPay(String pay_type,String msg);
}
