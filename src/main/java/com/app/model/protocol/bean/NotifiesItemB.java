/*
 * Represents one notification: title, body, image and icon urls, message, content and push types,
 * an action string, a client url, a recipient id and an embedded OrderDetailsinfoB order. An int
 * id, an int creation time and an int show_type sit beside a webSocket flag. The accessors store
 * and return values unchanged, so the nested order object is shared with whoever set it, not
 * copied.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class NotifiesItemB implements Serializable {
    private String title;
    /**
     * A String, unlike the int user ids in OrderDetailsinfoB, so matching the two needs a
     * conversion.
     */
    private String toUserId;
    private String image_url;
    private String icon_url;
    private String messageType;
    private String body;
    /**
     * Null until set. Nothing here creates one, so check it before reading its fields.
     */
    private OrderDetailsinfoB play_with_order;
    private String content_type;
    private String client_url;
    /**
     * An int like MoneyHistorie.created_at; it reads 0 when unset.
     */
    private int created_at;
    private int id;
    private String push_type;
    private String action;
    /**
     * Defaults to false, and its getter uses the boolean is-prefix form, isWebSocket.
     */
    private boolean webSocket;
    /**
     * An int code with no named values in this class; any number is accepted.
     */
    private int show_type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public OrderDetailsinfoB getPlay_with_order() {
        return play_with_order;
    }

    public void setPlay_with_order(OrderDetailsinfoB play_with_order) {
        this.play_with_order = play_with_order;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getClient_url() {
        return client_url;
    }

    public void setClient_url(String client_url) {
        this.client_url = client_url;
    }

    public int getCreated_at() {
        return created_at;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPush_type() {
        return push_type;
    }

    public void setPush_type(String push_type) {
        this.push_type = push_type;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public boolean isWebSocket() {
        return webSocket;
    }

    public void setWebSocket(boolean webSocket) {
        this.webSocket = webSocket;
    }

    public int getShow_type() {
        return show_type;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }
}
