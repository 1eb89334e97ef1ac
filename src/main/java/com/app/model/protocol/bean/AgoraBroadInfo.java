package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * Values sent with the in-app broadcast "action.user.role.change".
 */
public class AgoraBroadInfo implements Serializable {
    /** The user is leaving the room, so the music player stops. */
    public static final int STATE_LEAVE_ROOM = 3;
}
