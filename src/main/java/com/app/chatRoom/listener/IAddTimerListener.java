/*
 * Single-method callback that passes one GiftB to its implementer.
 */
package com.app.chatRoom.listener;

import com.app.model.protocol.bean.GiftB;

/**礼物累积监听**/
public interface IAddTimerListener {
    void addTimerGifts(GiftB giftsB);
}
