/*
 * Single-method callback. Each call carries one LiveSeatB, so many changes mean many calls.
 */
package com.app.listener;

import com.app.model.protocol.bean.LiveSeatB;

/**
 * 座位状态监听: SeatStatusManager passes each changed seat to the one registered listener.
 */
public interface ISeatStatusListener {

    void seatChange(LiveSeatB seat);
}
