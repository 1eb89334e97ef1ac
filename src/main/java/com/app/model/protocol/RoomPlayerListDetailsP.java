/*
 * Carries a list of RoomPlayerItemInfoB entries and a list of rule strings. The two lists are set
 * and read independently, and either may be null.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.RoomPlayerItemInfoB;
import java.util.List;

public class RoomPlayerListDetailsP extends BaseProtocol {
    private List<RoomPlayerItemInfoB> play_with_user_list;
    private List<String> rules;

    public List<RoomPlayerItemInfoB> getPlay_with_user_list() {
        return play_with_user_list;
    }

    public void setPlay_with_user_list(List<RoomPlayerItemInfoB> play_with_user_list) {
        this.play_with_user_list = play_with_user_list;
    }

    public List<String> getRules() {
        return rules;
    }

    public void setRules(List<String> rules) {
        this.rules = rules;
    }
}
