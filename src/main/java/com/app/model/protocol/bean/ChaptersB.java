/*
 * Serializable holder of seven strings with plain accessors and no logic. Even view_num, status
 * and price are text, so arithmetic or comparisons on them need parsing first, and a null from an
 * unset field must be handled.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class ChaptersB implements Serializable {
    private String id;
    private String surface_image_url;
    private String view_num;
    private String title;
    private String publish_at;
    private String status;
    /**
     * As a String, the price keeps its exact text. new BigDecimal("9.90") keeps both decimals,
     * while Double.parseDouble gives 9.9.
     */
    private String price;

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

    public String getView_num() {
        return view_num;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublish_at() {
        return publish_at;
    }

    public void setPublish_at(String publish_at) {
        this.publish_at = publish_at;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
