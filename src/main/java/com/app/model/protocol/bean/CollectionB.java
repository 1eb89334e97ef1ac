/*
 * Serializable holder of eleven strings with plain accessors and no logic. Ids, counts and price
 * are all text: chapter_id and course_id sit beside id with no link enforced here, and
 * numeric-looking values such as view_num need parsing before arithmetic.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class CollectionB implements Serializable {
    /**
     * status is a String here, so it compares with equals, not ==.
     */
    private String status;
    private String chapter_id;
    private String course_id;
    private String id;
    private String surface_image_url;
    private String type;
    private String title;
    private String view_num;
    private String price;
    /**
     * has_chapter_num and chapter_num are separate Strings. Compared as text, "12" sorts before
     * "3", so parse both to int before comparing them.
     */
    private String has_chapter_num;
    private String chapter_num;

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

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSurface_image_url() {
        return surface_image_url;
    }

    public void setSurface_image_url(String surface_image_url) {
        this.surface_image_url = surface_image_url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getHas_chapter_num() {
        return has_chapter_num;
    }

    public void setHas_chapter_num(String has_chapter_num) {
        this.has_chapter_num = has_chapter_num;
    }

    public String getChapter_num() {
        return chapter_num;
    }

    public void setChapter_num(String chapter_num) {
        this.chapter_num = chapter_num;
    }
}
