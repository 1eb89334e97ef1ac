/*
 * Holds five strings and an int id, each read and written directly; no string is parsed, so
 * client_url and action are kept exactly as set.
 */
package com.app.model.protocol;

public class MsgP extends BaseProtocol {
    private String client_url;
    /**
     * push_type and push_code are both strings, so any value, including null, is accepted.
     */
    private String push_type;
    private String action;
    private String online_token;
    private String push_code;
    /**
     * The only numeric field; 0 when never set, and nothing links it to push_code or online_token.
     */
    private int id;

    public String getClient_url() {
        return client_url;
    }

    public void setClient_url(String client_url) {
        this.client_url = client_url;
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

    public String getOnline_token() {
        return online_token;
    }

    public void setOnline_token(String online_token) {
        this.online_token = online_token;
    }

    public String getPush_code() {
        return push_code;
    }

    public void setPush_code(String push_code) {
        this.push_code = push_code;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
