/*
 * Match-room contract: the same MatchRoomDetailsP type arrives at start and end, and agree pairs
 * an RtmPointMessage with a string.
 */
package com.app.chatRoom.Iview;

import com.app.iview.IView;
import com.app.model.protocol.MatchRoomDetailsP;
import com.app.model.protocol.bean.RtmPointMessage;

public interface IPayLiveView extends IView {

    void matchStartDetailsInfo(MatchRoomDetailsP detailsP);

    void matchChatEnd(MatchRoomDetailsP detailsP);

    void agree(RtmPointMessage rtmPointMessage, String s);
}
