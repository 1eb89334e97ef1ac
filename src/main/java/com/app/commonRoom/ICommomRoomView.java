/*
 * Adds a room-list delivery callback to the base view contract.
 */
package com.app.commonRoom;

import com.app.iview.IView;
import com.app.model.protocol.bean.RoomListB;

import java.util.List;

interface ICommomRoomView extends IView{
            void dataSuccess(List<RoomListB> objects);
}
