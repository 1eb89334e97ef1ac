/*
 * A class rather than an interface, so each caller overrides dataCallback in an anonymous
 * subclass, as the controllers' callers do.
 */
package com.app.controller;

/**
 * Receives the result of an asynchronous request. HTTPCaller calls dataCallback on the main thread
 * with the parsed response, or with null when the request failed. The default does nothing, so
 * a bare instance can be passed when the caller does not need the result.
 */
public class RequestDataCallback<T> {

    public void dataCallback(T obj) {
    }
}
