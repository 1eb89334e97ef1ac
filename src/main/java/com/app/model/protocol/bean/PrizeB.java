/*
 * Describes a prize with a name, a description, both an icon and an icon url, an int value and a
 * url, all passed through unchanged.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class PrizeB implements Serializable {
    /**
     * icon_url and icon are two separate strings; setting one leaves the other untouched.
     */
    private String icon_url;
    private String name;
    private String desc;
    private String icon;
    /**
     * An int defaulting to 0, so an unset value cannot be told apart from a real 0.
     */
    private int value;
    private String url;

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
