/*
 * Adds one int gift_id to BaseProtocol; it reads 0 until the setter runs.
 */
package com.app.model.protocol;

public class CurrentUserCarGiftP extends BaseProtocol {
    private int gift_id;

    public int getGift_id() {
        return gift_id;
    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }
}
