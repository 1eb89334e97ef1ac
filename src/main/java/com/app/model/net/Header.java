/*
 * Immutable pair of header name and value: both final fields are set once by the constructor,
 * which accepts null without checks.
 */
package com.app.model.net;

/**
 * One HTTP header: sent with a request, or read from a response in HttpResponseHandler.onSuccess.
 */
public class Header {

    private final String name;
    private final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
