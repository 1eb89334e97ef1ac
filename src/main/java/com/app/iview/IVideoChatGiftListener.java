package com.app.iview;

import com.app.model.protocol.GiftBackP;

/**
 * Sends a gift. numInt is the gift count and boxType is the gift category.
 */
public interface IVideoChatGiftListener {


    /**
     * @param giftB   gift
     * @param numInt  giftnum
     * @param boxType 礼物类型
     */
    void sendGift(GiftBackP giftB, final int numInt, int boxType);

}
