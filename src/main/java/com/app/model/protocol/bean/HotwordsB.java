/*
 * Holds a single hot word: its text in content and an int id, exposed through plain accessors with
 * no checks.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class HotwordsB implements Serializable {
    private String content;
    private int id;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
