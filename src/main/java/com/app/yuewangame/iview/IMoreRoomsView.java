/*
 * Paged room-list view. It gets pages of RoomListB with a refresh flag, a noMore end signal, and
 * room-entry requests by id.
 */
package com.app.yuewangame.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.bean.RoomListB;

import java.util.List;

public interface IMoreRoomsView extends IBaseView {
    void enterRoomView(int roomId, int targetUserId, String entranceType);
    void getMoreList(List<RoomListB> list,boolean isRefresh);
    void noMore();
}
