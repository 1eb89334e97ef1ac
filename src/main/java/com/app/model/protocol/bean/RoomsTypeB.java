/*
 * Holds one room type with id, name, small image URL, a type string and an int value, plus a
 * selection flag.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class RoomsTypeB implements Serializable {
    private String name;
    /**
     * Public, unlike the other fields, so code can change it without setIsCheck; it starts false
     * for each new instance and is not tied to any other field.
     */
    public boolean isCheck;
    private int id;
    private String image_small_url;
    private String type;
    private int value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage_small_url() {
        return image_small_url;
    }

    public void setImage_small_url(String image_small_url) {
        this.image_small_url = image_small_url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
