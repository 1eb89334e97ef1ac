/*
 * Describes one configurable menu entry: a show flag plus title, icon, description and URL
 * strings. show starts false, so an entry whose flag is never set reads false through isShow, and
 * unset strings read null.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class MenuConfigB implements Serializable {
    private boolean show;
    private String title;
    private String icon;
    private String description;
    private String url;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
