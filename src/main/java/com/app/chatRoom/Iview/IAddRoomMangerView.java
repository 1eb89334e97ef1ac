/*
 * Callbacks handing an implementer an RManagerB record and a nickname string.
 */
package com.app.chatRoom.Iview;

import com.app.iview.IView;
import com.app.model.protocol.bean.RManagerB;

public interface IAddRoomMangerView extends IView {

    void dataFinish(RManagerB rManagerB);

    void getNickName(String nickname);
}
