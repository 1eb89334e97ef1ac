/*
 * Holds a paged list of RoomListB rooms on BaseListProtocol, null until set and returned by
 * reference.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.RoomListB;
import java.util.List;

public class RoomListP extends BaseListProtocol {
    private List<RoomListB> rooms;

    public List<RoomListB> getRooms() {
        return rooms;
    }

    public void setRooms(List<RoomListB> rooms) {
        this.rooms = rooms;
    }
}
