/*
 * Serializable holder for one game: an int id, a name and icon_url and icon_small_url strings.
 * Accessors read and write fields directly; id reads 0 until set, and the two icon fields are
 * independent, so either may be null while the other is set.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class GamesB implements Serializable {
    private String icon_small_url;
    private String name;
    private int id;
    private String icon_url;

    public String getIcon_small_url() {
        return icon_small_url;
    }

    public void setIcon_small_url(String icon_small_url) {
        this.icon_small_url = icon_small_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }
}
