/*
 * Carries an action string and, alongside it, a MatchOrderB with its own match_chat_action string.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class RtmPointMessage implements Serializable {
    private String action;
    /**
     * Serializing this object also serializes the MatchOrderB it holds, which must then be
     * serializable itself; a null value is written as null.
     */
    private MatchOrderB match_chat_order;
    private String match_chat_action;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public MatchOrderB getMatch_chat_order() {
        return match_chat_order;
    }

    public void setMatch_chat_order(MatchOrderB match_chat_order) {
        this.match_chat_order = match_chat_order;
    }

    public String getMatch_chat_action() {
        return match_chat_action;
    }

    public void setMatch_chat_action(String match_chat_action) {
        this.match_chat_action = match_chat_action;
    }
}
