/*
 * Serializable holder of three image-related strings, with plain accessors and no derived values.
 * All three are null until set, including id, which is a String rather than a number.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class AlbumB implements Serializable {
    private String image_small_url;
    private String image_url;
    private String id;

    public String getImage_small_url() {
        return image_small_url;
    }

    public void setImage_small_url(String image_small_url) {
        this.image_small_url = image_small_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
