/*
 * Holds the three text parts of one marquee line, filled either through the three-argument
 * constructor or through the setters after the no-argument constructor.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * One line of a winner marquee: who (user_text), what happened (action_text) and the prize (gift_text).
 */
public class MarqueeB implements Serializable {
    private String user_text;
    private String action_text;
    private String gift_text;

    public MarqueeB(String user_text, String action_text, String gift_text) {
        this.user_text = user_text;
        this.action_text = action_text;
        this.gift_text = gift_text;
    }

    /**
     * The no-argument constructor leaves all three texts null, so each must be set before use, or
     * a reader must tolerate null.
     */
    public MarqueeB() {
    }

    public String getUser_text() {
        return user_text;
    }

    public void setUser_text(String user_text) {
        this.user_text = user_text;
    }

    public String getAction_text() {
        return action_text;
    }

    public void setAction_text(String action_text) {
        this.action_text = action_text;
    }

    public String getGift_text() {
        return gift_text;
    }

    public void setGift_text(String gift_text) {
        this.gift_text = gift_text;
    }
}
