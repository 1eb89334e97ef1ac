/*
 * Serializable pairing of two UserSimpleB values, sponsor and pursuer, with a couple_value_text
 * string; the setters keep the given references, so one UserSimpleB shared between instances shows
 * edits made through either.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class CoupleB implements Serializable {
    private UserSimpleB sponsor;
    private UserSimpleB pursuer;
    private String couple_value_text;

    public UserSimpleB getSponsor() {
        return sponsor;
    }

    public void setSponsor(UserSimpleB sponsor) {
        this.sponsor = sponsor;
    }

    public UserSimpleB getPursuer() {
        return pursuer;
    }

    public void setPursuer(UserSimpleB pursuer) {
        this.pursuer = pursuer;
    }

    public String getCouple_value_text() {
        return couple_value_text;
    }

    public void setCouple_value_text(String couple_value_text) {
        this.couple_value_text = couple_value_text;
    }
}
