/*
 * Holds one message frame as a sequence number, a content string and four independent boolean
 * flags named data, noop, reset and close. The class does not enforce that only one flag is set,
 * so readers decide how to handle combinations.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class ICometB implements Serializable {
    private boolean data;
    /**
     * seq and content are public, so they can be read or written without the accessors.
     */
    public int seq;
    public String content;
    private boolean noop;
    private boolean reset;
    private boolean close;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isNoop() {
        return noop;
    }

    public void setNoop(boolean noop) {
        this.noop = noop;
    }

    public boolean isReset() {
        return reset;
    }

    public void setReset(boolean reset) {
        this.reset = reset;
    }

    public boolean isClose() {
        return close;
    }

    public void setClose(boolean close) {
        this.close = close;
    }
}
