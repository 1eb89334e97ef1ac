/*
 * Listener called with a GiftNumInfo when a gift quantity is selected.
 */
package com.app.chatRoom.Iview;

import com.app.model.protocol.bean.GiftNumInfo;

public interface IgiftNumSelectListener {
    void selectNum(GiftNumInfo giftNumInfo);
}
