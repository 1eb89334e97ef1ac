/*
 * Callback base whose three methods are empty, so a subclass overrides only the outcomes it
 * handles; the stream flag picks whether onSuccess or onStream is meant to receive the body.
 */
package com.app.model.net;

import java.io.InputStream;

/**
 * Raw response handler for HTTPCaller.get(url, headers, handler). These methods run on the
 * request's background thread. A handler made with stream true gets the open body in onStream
 * (for a long-lived connection, read until it closes); otherwise the whole body is read and
 * passed to onSuccess. Any status other than 2xx, or an I/O error, goes to onFailure.
 */
public class HttpResponseHandler {

    /**
     * Final, so a handler cannot switch between streamed and buffered delivery after construction.
     */
    private final boolean stream;

    public HttpResponseHandler() {
        this(false);
    }

    public HttpResponseHandler(boolean stream) {
        this.stream = stream;
    }

    public boolean isStream() {
        return stream;
    }

    public void onSuccess(int statusCode, Header[] headers, byte[] content) {
    }

    public void onFailure(int statusCode, byte[] errorResponse) {
    }

    public void onStream(int statusCode, InputStream is) {
    }
}
