/*
 * Holds just an int id and a channel name string, both set and read directly; the id reads 0 until
 * set.
 */
package com.app.model.protocol;

public class LiveSimpleP extends BaseProtocol {
    private int id;
    private String channel_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }
}
