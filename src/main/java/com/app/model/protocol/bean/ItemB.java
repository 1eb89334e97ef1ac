/*
 * Holds one item with a path string, an image URL string and an int id, exposed through plain
 * accessors that store values unchanged.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class ItemB implements Serializable {
    private String path;
    private String image_url;
    private int id;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
