/*
 * Models one push message, with plain accessors that store and return each value. Display fields
 * include title, body and icon_url; routing fields include client_url, action and push_type; and a
 * JSON payload sits in body_json. getBody(Class) turns body_json into a typed object on demand
 * using fastjson. It parses again on every call and caches nothing.
 */
package com.app.model.protocol;

import com.alibaba.fastjson.JSON;

public class PushP extends BaseProtocol {
    private int created_at;
    private String client_url;
    private String id;
    private String title;
    private String body;
    private String icon_url;
    private String push_code;
    /**
     * Kept as raw JSON text and separate from body. getBody() returns the plain body string, while
     * getBody(Class) reads this field instead.
     */
    private String body_json;
    private String model;
    private String push_type;
    /**
     * user_id is a String here, unlike the int user_id in PkActionInfoP, so compare it as text.
     */
    private String user_id;
    private String action;

    public int getCreated_at() {
        return created_at;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public String getClient_url() {
        return client_url;
    }

    public void setClient_url(String client_url) {
        this.client_url = client_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getPush_code() {
        return push_code;
    }

    public void setPush_code(String push_code) {
        this.push_code = push_code;
    }

    public String getBody_json() {
        return body_json;
    }

    public void setBody_json(String body_json) {
        this.body_json = body_json;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getPush_type() {
        return push_type;
    }

    public void setPush_type(String push_type) {
        this.push_type = push_type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /** Parses body_json, the push's JSON payload, into the given type (null when there is none). */
    public <T> T getBody(Class<T> type) {
        // Both null and the empty string return null without calling the parser, so callers must
        // null-check the result. A malformed payload still reaches JSON.parseObject, and nothing
        // here catches its exception.
        if (body_json == null || body_json.isEmpty()) {
            return null;
        }
        return JSON.parseObject(body_json, type);
    }
}
