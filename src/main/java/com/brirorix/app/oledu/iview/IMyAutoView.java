/*
 * Extends IView with six callbacks. Only three carry data (a UserCarGift, a GiftInfoP and a String
 * message); the rest take nothing.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IView;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.UserCarGift;

public interface IMyAutoView extends IView {
    void showAutoDialog(UserCarGift userCarGift);

    void sendAuto();

    void dataSucess(GiftInfoP p);

    /**
     * This takes a String message, whereas the showNotEnoughPay in IAutoShopView takes no
     * arguments, so one method cannot satisfy both.
     */
    void showNotEnoughPay(String msg);

    void setChoiceCar();

    void notifyAdapter();
}
