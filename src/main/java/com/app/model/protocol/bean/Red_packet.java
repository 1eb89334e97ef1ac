/*
 * Holds a count and a client URL in public fields, so callers may read or write them directly as
 * well as through the accessors.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class Red_packet implements Serializable {
    public int num;
    public String client_url;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getClient_url() {
        return client_url;
    }

    public void setClient_url(String client_url) {
        this.client_url = client_url;
    }
}
