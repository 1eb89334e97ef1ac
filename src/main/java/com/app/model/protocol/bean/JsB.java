/*
 * Pairs a file_type string with a data string; the class keeps both as given and does not check
 * that they match.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class JsB implements Serializable {
    private String file_type;
    private String data;

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
