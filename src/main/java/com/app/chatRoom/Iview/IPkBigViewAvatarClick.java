/*
 * Listener that takes a clicked PkUserB and a finish string; it does not extend IView.
 */
package com.app.chatRoom.Iview;

import com.app.model.protocol.bean.PkUserB;

public interface IPkBigViewAvatarClick {

    void pkAvatarClick(PkUserB pkUserB);

    void pkFinish(String s);

}
