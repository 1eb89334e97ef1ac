package com.app.model.protocol;

import java.util.List;

public class RoomPlayerListDetailsP extends BaseProtocol {
    private String play_with_user_list;
    private List<String> rules;

    public String getPlay_with_user_list() {
        return play_with_user_list;
    }

    public void setPlay_with_user_list(String play_with_user_list) {
        this.play_with_user_list = play_with_user_list;
    }

    public List<String> getRules() {
        return rules;
    }

    public void setRules(List<String> rules) {
        this.rules = rules;
    }
}
