/*
 * Holds one listening history entry: a status, chapter and entry ids, a title, a view count, a
 * cover image URL and an int room_type. Apart from room_type every field is a String, including
 * view_num, so numeric use needs parsing by the caller. Accessors store and return values
 * unchanged.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class ListenHistoriesB implements Serializable {
    private String status;
    private String chapter_id;
    private String id;
    private String title;
    /**
     * view_num is kept as text, so sorting entries by it directly orders them as strings, where
     * "9" comes after "10".
     */
    private String view_num;
    private String surface_image_url;
    private int room_type;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getView_num() {
        return view_num;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    public String getSurface_image_url() {
        return surface_image_url;
    }

    public void setSurface_image_url(String surface_image_url) {
        this.surface_image_url = surface_image_url;
    }

    public int getRoom_type() {
        return room_type;
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }
}
