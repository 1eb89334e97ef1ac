/*
 * Pairs a MatchOrderB with an int wait_time; the order is null and the wait time 0 until set, and
 * no unit or range is enforced for wait_time.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.MatchOrderB;

public class MatchRoomOrderP extends BaseProtocol {
    private MatchOrderB match_chat_order;
    private int wait_time;

    public MatchOrderB getMatch_chat_order() {
        return match_chat_order;
    }

    public void setMatch_chat_order(MatchOrderB match_chat_order) {
        this.match_chat_order = match_chat_order;
    }

    public int getWait_time() {
        return wait_time;
    }

    public void setWait_time(int wait_time) {
        this.wait_time = wait_time;
    }
}
