/*
 * A serializable menu entry holding a name, a url and a nested list of SubMenusB, all read and
 * written through plain accessors with no checks.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;
import java.util.List;

public class MenusB implements Serializable {
    private String name;
    /**
     * Null until set. The class never creates an empty list, so callers that iterate it must check
     * for null first.
     */
    private List<SubMenusB> sub_menus;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SubMenusB> getSub_menus() {
        return sub_menus;
    }

    public void setSub_menus(List<SubMenusB> sub_menus) {
        this.sub_menus = sub_menus;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
