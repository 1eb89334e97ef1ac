/*
 * Holds chat room details as plain mutable state: a list of history items, one separate top item,
 * amount and balance_time counters, and two strings. Every getter returns exactly what its setter
 * last stored, or the Java default (null or 0) when no setter has run.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.ChatRoomItemMsg;
import java.util.List;

public class ChatRoomInfoDetailsP extends BaseProtocol {
    private String amount_unit_text;
    private String rule_url;
    private int amount;
    /**
     * The list reference is stored and returned as is, not copied, so a change a caller makes to
     * it is seen by every holder of this object.
     */
    private List<ChatRoomItemMsg> histories;
    /**
     * Uses the same ChatRoomItemMsg type as the histories entries but is held apart from them, and
     * is null until set.
     */
    private ChatRoomItemMsg top;
    private int balance_time;

    public String getAmount_unit_text() {
        return amount_unit_text;
    }

    public void setAmount_unit_text(String amount_unit_text) {
        this.amount_unit_text = amount_unit_text;
    }

    public String getRule_url() {
        return rule_url;
    }

    public void setRule_url(String rule_url) {
        this.rule_url = rule_url;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public List<ChatRoomItemMsg> getHistories() {
        return histories;
    }

    public void setHistories(List<ChatRoomItemMsg> histories) {
        this.histories = histories;
    }

    public ChatRoomItemMsg getTop() {
        return top;
    }

    public void setTop(ChatRoomItemMsg top) {
        this.top = top;
    }

    public int getBalance_time() {
        return balance_time;
    }

    public void setBalance_time(int balance_time) {
        this.balance_time = balance_time;
    }
}
