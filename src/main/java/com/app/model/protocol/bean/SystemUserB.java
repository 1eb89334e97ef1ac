/*
 * Adds a description, an int creation time and a last-message time to whatever fields Form
 * provides.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;
import java.io.Serializable;

public class SystemUserB extends Form implements Serializable {
    private String description;
    private int created_at;
    /**
     * Kept as a String here, while UserSimpleB stores a field of the same name as a long, so
     * copying between the two needs a conversion.
     */
    private String last_message_time;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCreated_at() {
        return created_at;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public String getLast_message_time() {
        return last_message_time;
    }

    public void setLast_message_time(String last_message_time) {
        this.last_message_time = last_message_time;
    }
}
