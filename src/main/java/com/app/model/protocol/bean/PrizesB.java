/*
 * Holds one prize's name, description and small image URL as plain strings; it is the element type
 * of SignDayInfoB's prizes list, and every field stays null until its setter runs.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class PrizesB implements Serializable {
    private String image_small_url;
    private String name;
    private String desc;

    public String getImage_small_url() {
        return image_small_url;
    }

    public void setImage_small_url(String image_small_url) {
        this.image_small_url = image_small_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
