/*
 * Holds share content on top of BaseProtocol: title, description, URL, image URL, an int id, a
 * type, a commission and a qrcode, the last two as strings.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class ShareInfoB extends BaseProtocol {
    private String description;
    private String title;
    private String url;
    private String image_url;
    private int id;
    private String type;
    /**
     * Kept as a String, so any amount it carries must be parsed before arithmetic; an unset value
     * is null.
     */
    private String commission;
    /**
     * A plain string; this class neither builds nor checks it, and it is independent of url.
     */
    private String qrcode;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }
}
