/*
 * Serializable holder for four text values (des, title, content and icon_url), each with a plain
 * getter and setter; no setter checks or trims its input, so any of them may be null or empty.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class CommonContentB implements Serializable {
    private String des;
    private String title;
    private String content;
    private String icon_url;

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }
}
