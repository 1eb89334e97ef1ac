/*
 * Serializable holder of four strings with plain accessors and no checks. Every field, id
 * included, is a String that stays null until set, so compare values with equals.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class CategoriesB implements Serializable {
    private String name;
    private String id;
    private String type;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
