/*
 * Describes one menu entry with a type, URL, title, icon, action, int menuType and a select flag.
 * type, action, menuType and select are public and can be changed without the accessors, while
 * url, title and icon go only through them.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class MenuActionItemB implements Serializable {
    public String type;
    private String url;
    private String title;
    private String icon;
    public String action;
    public int menuType;
    public boolean select;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getMenuType() {
        return menuType;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    /**
     * The boolean accessor is named getSelect rather than isSelect, so callers must use that name.
     */
    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
