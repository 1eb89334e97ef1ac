/*
 * A parameter bean passed to a screen: plain getters and setters over five fields, with no checks.
 */
package com.app.jokes.Form;

import com.app.model.form.Form;

/**
 * Parameter of the simple feed screens: an id and a type (a follow activity: type 0 topics, 1
 * users), or a video to play (url, width, height).
 */
public class SimpleForm extends Form {

    private String id;
    /**
     * A screen fills only the fields it needs; unset strings read null and unset numbers 0, so an
     * unset type cannot be told from type 0.
     */
    private int type;
    private String url;
    private int width;
    private int height;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
