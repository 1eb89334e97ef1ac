/*
 * Holds one process-wide listener slot for seat changes: the last registered listener receives
 * every seatStatusChanged call, and changes reported while the slot is empty are dropped.
 */
package com.app.chatRoom.control;

import com.app.listener.ISeatStatusListener;
import com.app.model.protocol.bean.LiveSeatB;

/**
 * 座位状态管理
 */

public class SeatStatusManager {

    private static SeatStatusManager instance;

    public static SeatStatusManager getInstance() {
        if (instance == null)
            instance = new SeatStatusManager();
        return instance;
    }

    private ISeatStatusListener listener;

    public void registListener(ISeatStatusListener l) {
        this.listener = l;
    }

    public void seatStatusChanged(LiveSeatB seat) {
        if (listener != null) {
            listener.seatChange(seat);
        }
    }

    public void unRegistListener() {
        this.listener = null;
    }
}
