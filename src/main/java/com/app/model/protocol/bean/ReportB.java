/*
 * Pairs an int report type with its display text; the two are set separately, so nothing here
 * keeps them matching.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class ReportB implements Serializable {
    private String type_text;
    private int type;

    public String getType_text() {
        return type_text;
    }

    public void setType_text(String type_text) {
        this.type_text = type_text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
