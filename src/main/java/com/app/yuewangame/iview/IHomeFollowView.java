/*
 * Home follow-tab view. It receives room lists, room state for a container View, end-of-list
 * signals, and room-entry requests.
 */
package com.app.yuewangame.iview;

import android.view.View;

import com.app.iview.IBaseView;
import com.app.model.protocol.bean.RoomListB;

import java.util.List;

public interface IHomeFollowView extends IBaseView {
    void enterRoomView(int roomId, int targetUserId, String entranceType);
    void setRoomState(View container, RoomListB roomListB, boolean isShowDialog);
    /**
     * Two room lists arrive together, with isRefresh telling whether they replace or extend what
     * is shown.
     */
    void searchByRoom(List<RoomListB> jishiList, List<RoomListB> datinglist, boolean isRefresh);
    void noMore();
}
