/*
 * Carries only a type string, null until setType is called. Subscribers tell events apart by
 * comparing it.
 */
package com.app.model;

/**
 * EventBus event the room posts when it goes to the background (type "type_bind_public").
 */
public class BindEventModel {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
