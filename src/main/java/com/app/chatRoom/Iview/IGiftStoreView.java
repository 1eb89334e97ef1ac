/*
 * Gift-store view contract that receives send results as GiftBackP, store and backpack lists as
 * GiftInfoP, a GiftB for the dialog, and a parameterless shortfall signal.
 */
package com.app.chatRoom.Iview;

import com.app.iview.IView;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.GiftB;

public interface IGiftStoreView extends IView {

    void sendSuccess(GiftBackP backP);

    void showGiftDialog(GiftB giftB);

    /**
     * Takes the same GiftInfoP type as backPackSuccess, so the method that is called tells the two
     * lists apart.
     */
    void DataSuccess(GiftInfoP giftInfoP);

    void showNotEnoughPay();

    void backPackSuccess(GiftInfoP giftInfoP);
}
