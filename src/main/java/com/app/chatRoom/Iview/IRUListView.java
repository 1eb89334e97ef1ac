/*
 * Room user list contract that both receives results and supplies the query inputs through
 * getkeyWord, getRoom_id and getSeat_id.
 */
package com.app.chatRoom.Iview;

import com.app.iview.IView;
import com.app.model.protocol.KickUserInfoP;
import com.app.model.protocol.LiveUserP;
import com.app.model.protocol.bean.LiveSeatB;

public interface IRUListView extends IView {

    void DataSuccess(LiveUserP liveUserP);

    /**
     * userId and position arrive together with the kick result.
     */
    void kickRoomSuccess(KickUserInfoP kickUserInfoP, int userId, int position);

    /**
     * Takes a LiveSeatB here, unlike the SimpleSeatAgoraInfoB version in IChannleView.
     */
    void seatStatusChange(LiveSeatB liveSeatB);

    String getkeyWord();

    int getRoom_id();

    int getSeat_id();
}
