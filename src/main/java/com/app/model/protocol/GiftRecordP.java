/*
 * Holds gift_orders, a list of GiftNotifyB, the same type that GiftBackP carries as its single
 * data object.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.GiftNotifyB;
import java.util.List;

public class GiftRecordP extends BaseListProtocol {
    private List<GiftNotifyB> gift_orders;

    public List<GiftNotifyB> getGift_orders() {
        return gift_orders;
    }

    public void setGift_orders(List<GiftNotifyB> gift_orders) {
        this.gift_orders = gift_orders;
    }
}
