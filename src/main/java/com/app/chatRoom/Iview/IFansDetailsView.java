/*
 * Single callback delivering RoomFansDetailsP; unlike its siblings, it does not extend IView.
 */
package com.app.chatRoom.Iview;

import com.app.model.protocol.RoomFansDetailsP;

public interface IFansDetailsView {

    void fansDetails(RoomFansDetailsP fansDetailsP);
}
