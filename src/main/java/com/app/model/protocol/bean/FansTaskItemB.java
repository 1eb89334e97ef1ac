/*
 * Serializable holder for one task entry: an image URL, title, info and button_info text, a url, a
 * type string and an int finished value. Each accessor passes values through unchanged.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class FansTaskItemB implements Serializable {
    private String img_url;
    private String title;
    private String info;
    private String button_info;
    /**
     * finished is an int, not a boolean, so any value is accepted; it reads 0 until set, and
     * callers testing it must decide themselves how nonzero values are read.
     */
    private int finished;
    private String url;
    private String type;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getButton_info() {
        return button_info;
    }

    public void setButton_info(String button_info) {
        this.button_info = button_info;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
