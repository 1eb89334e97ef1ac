/*
 * Wraps a MessageForm for EventBus and keeps the same form for the event's lifetime; receivers
 * must null-check getForm.
 */
package com.app.jokes.protocol;

/**
 * An EventBus event of the feed screens, carrying a MessageForm whose message says what happened
 * (StaticFields.Event_Refresh after a feed was published or deleted).
 */
public class MessageEvent {

    private final MessageForm form;

    public MessageEvent(MessageForm form) {
        this.form = form;
    }

    public MessageForm getForm() {
        return form;
    }
}
