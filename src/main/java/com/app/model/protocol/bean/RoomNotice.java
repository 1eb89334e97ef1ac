/*
 * Holds a notice's content, an int expire_time and a client URL in public fields that the
 * accessors also expose.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class RoomNotice implements Serializable {
    public String content;
    /**
     * This class fixes no unit for the value; an unset one reads 0.
     */
    public int expire_time;
    public String client_url;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(int expire_time) {
        this.expire_time = expire_time;
    }

    public String getClient_url() {
        return client_url;
    }

    public void setClient_url(String client_url) {
        this.client_url = client_url;
    }
}
