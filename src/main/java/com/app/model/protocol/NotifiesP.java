/*
 * Holds message_groups as a List<Object>, so elements carry no static type and readers must check
 * and cast each one.
 */
package com.app.model.protocol;

import java.util.List;

public class NotifiesP extends BaseProtocol {
    private List<Object> message_groups;

    public List<Object> getMessage_groups() {
        return message_groups;
    }

    public void setMessage_groups(List<Object> message_groups) {
        this.message_groups = message_groups;
    }
}
