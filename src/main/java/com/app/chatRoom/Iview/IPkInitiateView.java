/*
 * PK setup view contract that receives the initiate result as PkActionInfoP and seat choices as
 * LiveSeatB.
 */
package com.app.chatRoom.Iview;

import com.app.iview.IView;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.bean.LiveSeatB;

public interface IPkInitiateView extends IView {

    void pkInitiateSuccess(PkActionInfoP pkActionInfoP);

    void pkSeatSelect(LiveSeatB liveSeatB);
}
