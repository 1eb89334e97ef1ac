/*
 * Receives recommended and hot room lists from the presenter once each request succeeds.
 */
package com.app.mainTab;

import com.app.iview.IView;
import com.app.model.protocol.bean.RoomListB;

import java.util.List;

public interface IMainTabView extends IView {

    void recommendSuccess(List<RoomListB> data);

    void hotRoomDataSuccess(List<RoomListB> hotRooms);
}
