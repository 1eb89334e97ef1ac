/*
 * View contract with one callback that receives a GiftInfoP result.
 */
package com.app.chatRoom.Iview;

import com.app.iview.IView;
import com.app.model.protocol.GiftInfoP;

public interface IGiftDataView extends IView {

    void giftDataSuccess(GiftInfoP giftInfoP);
}
