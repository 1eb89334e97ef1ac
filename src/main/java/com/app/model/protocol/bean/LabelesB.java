/*
 * Holds one selectable label: its name, a String id and an is_selected flag that starts false.
 * Setting the flag changes only this object; nothing here clears the flag on other labels.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class LabelesB implements Serializable {
    private boolean is_selected;
    private String label_name;
    private String id;

    public boolean isIs_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }

    public String getLabel_name() {
        return label_name;
    }

    public void setLabel_name(String label_name) {
        this.label_name = label_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
