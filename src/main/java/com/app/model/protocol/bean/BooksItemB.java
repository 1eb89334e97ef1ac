/*
 * Serializable holder of five strings and an int id, with accessors that store and return values
 * unchanged. The counts are Strings while id is an int, so ids compare with == and the count
 * strings with equals.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class BooksItemB implements Serializable {
    /**
     * The size appears only in the field name, and nothing here checks the image at that url.
     */
    private String surface_image_100x100_url;
    private String name;
    private String description;
    private String play_num;
    private String chapter_number;
    private int id;

    public String getSurface_image_100x100_url() {
        return surface_image_100x100_url;
    }

    public void setSurface_image_100x100_url(String surface_image_100x100_url) {
        this.surface_image_100x100_url = surface_image_100x100_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPlay_num() {
        return play_num;
    }

    public void setPlay_num(String play_num) {
        this.play_num = play_num;
    }

    public String getChapter_number() {
        return chapter_number;
    }

    public void setChapter_number(String chapter_number) {
        this.chapter_number = chapter_number;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
