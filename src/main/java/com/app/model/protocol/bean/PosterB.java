/*
 * Holds a poster's url, image url and icon as three strings.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class PosterB implements Serializable {
    /**
     * The fields are public as well as having accessors, so direct writes bypass the setters. Both
     * routes see the same values.
     */
    public String url;
    public String image_url;
    public String icon;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
