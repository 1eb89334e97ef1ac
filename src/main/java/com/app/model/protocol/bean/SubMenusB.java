/*
 * Pairs a name with a URL string for one submenu entry; both stay null until set.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class SubMenusB implements Serializable {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
