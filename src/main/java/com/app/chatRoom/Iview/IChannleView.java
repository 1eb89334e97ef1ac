/*
 * Callbacks through which a view receives seat data as LiveSeatB or SimpleSeatAgoraInfoB updates.
 */
package com.app.chatRoom.Iview;

import com.app.iview.IView;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.SimpleSeatAgoraInfoB;

public interface IChannleView extends IView {

    void seatUpdate(LiveSeatB liveSeatB);

    void seatStatusChange(SimpleSeatAgoraInfoB infoB);

}
