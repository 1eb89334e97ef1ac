/*
 * Holds the strings, room id, prize object and rule list for one match room, each behind a plain
 * getter and setter with no checks. order_no is a String while room_id is an int, so the two are
 * never compared or converted here.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.PrizeB;
import java.util.List;

public class MatchRoomDetailsP extends BaseProtocol {
    private String order_no;
    private int room_id;
    private String chat_card_text;
    private String des;
    /**
     * A single PrizeB object, null until set.
     */
    private PrizeB first_recharge;
    /**
     * Rules kept as the caller's list of strings, not a copy; order is whatever that list holds.
     */
    private List<String> rules;
    private String title;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public String getChat_card_text() {
        return chat_card_text;
    }

    public void setChat_card_text(String chat_card_text) {
        this.chat_card_text = chat_card_text;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public PrizeB getFirst_recharge() {
        return first_recharge;
    }

    public void setFirst_recharge(PrizeB first_recharge) {
        this.first_recharge = first_recharge;
    }

    public List<String> getRules() {
        return rules;
    }

    public void setRules(List<String> rules) {
        this.rules = rules;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
