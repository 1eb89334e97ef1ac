/*
 * View contract with one callback that receives PK history as PkHistoryP.
 */
package com.app.chatRoom.Iview;

import com.app.iview.IView;
import com.app.model.protocol.PkHistoryP;

public interface IPKHistoryView extends IView {

    void successData(PkHistoryP historyP);
}
