/*
 * Mutable request field: name is fixed after construction, while value and isFile can be changed
 * through setters, so the same pair can be reused or switched between text and file.
 */
package com.app.model.net;

import java.io.Serializable;

/**
 * One request field. With isFile true the value is a local file path, and HTTPCaller.postFile
 * sends that file's content as a multipart file part named name.
 */
public class NameValuePair implements Serializable {

    private String name;
    private String value;
    /**
     * Defaults to false, so the two-argument constructor always makes a plain text field.
     */
    private boolean isFile = false;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public NameValuePair(String name, String value, boolean isFile) {
        this.name = name;
        this.value = value;
        this.isFile = isFile;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isFile() {
        return isFile;
    }

    public void setFile(boolean isFile) {
        this.isFile = isFile;
    }
}
