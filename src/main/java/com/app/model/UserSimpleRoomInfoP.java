/*
 * Response that adds the current room id to BaseProtocol's fields; the id stays 0 when none is
 * given.
 */
package com.app.model;

import com.app.model.protocol.BaseProtocol;

public class UserSimpleRoomInfoP extends BaseProtocol {
    public int current_room_id;

    public int getCurrent_room_id() {
        return current_room_id;
    }

    public void setCurrent_room_id(int current_room_id) {
        this.current_room_id = current_room_id;
    }
}
