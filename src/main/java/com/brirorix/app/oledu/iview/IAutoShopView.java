/*
 * Extends IView with four callbacks: one takes a GiftB, one a GiftInfoP, and two take no
 * arguments.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IView;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.GiftB;

public interface IAutoShopView extends IView {
    void showAutoDialog(GiftB giftB);

    void sendAuto();

    void dataChange(GiftInfoP p);

    void showNotEnoughPay();
}
