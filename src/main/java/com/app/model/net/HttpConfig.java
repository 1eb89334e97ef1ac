/*
 * Holds three public, mutable timeouts; setTime replaces all three without checks and returns the
 * same object, so new HttpConfig().setTime(5, 10, 10) can be chained.
 */
package com.app.model.net;

/**
 * Timeouts of an HTTPCaller, in seconds.
 */
public class HttpConfig {

    public int connectTimeout = 15;
    public int readTimeout = 30;
    public int writeTimeout = 30;

    public HttpConfig setTime(int connect, int read, int write) {
        this.connectTimeout = connect;
        this.readTimeout = read;
        this.writeTimeout = write;
        return this;
    }
}
