/*
 * View contract with one callback that receives gift records as GiftRecordP.
 */
package com.app.chatRoom.Iview;

import com.app.iview.IView;
import com.app.model.protocol.GiftRecordP;

public interface IRoomGiftView extends IView {

    void getGiftRecordsSuccess(GiftRecordP giftRecordP);
}
