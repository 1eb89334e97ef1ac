/*
 * Describes one gift item: image links, an SVGA name and URL, a render type, an expiry in days, a
 * status, a gift id, an amount and a pay type. Accessors only copy values in and out.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class UserCarGift implements Serializable {
    private String image_small_url;
    private String name;
    /**
     * An int count of days. 0 is both the default and a possible value, so an unset field can't be
     * told apart from zero days.
     */
    private int expire_day;
    /**
     * A free String. Nothing in this class links it to the image fields, so choosing between
     * svga_image_url and image_url is left to the code that reads it.
     */
    private String render_type;
    private String svga_image_name;
    private String svga_image_url;
    /**
     * status, gift_id and amount are plain ints with no range checks; negative values are stored
     * as given.
     */
    private int status;
    private int gift_id;
    private int amount;
    private String image_url;
    /**
     * A String, not an enum, so any spelling is accepted and stored unchanged.
     */
    private String pay_type;

    public String getImage_small_url() {
        return image_small_url;
    }

    public void setImage_small_url(String image_small_url) {
        this.image_small_url = image_small_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getExpire_day() {
        return expire_day;
    }

    public void setExpire_day(int expire_day) {
        this.expire_day = expire_day;
    }

    public String getRender_type() {
        return render_type;
    }

    public void setRender_type(String render_type) {
        this.render_type = render_type;
    }

    public String getSvga_image_name() {
        return svga_image_name;
    }

    public void setSvga_image_name(String svga_image_name) {
        this.svga_image_name = svga_image_name;
    }

    public String getSvga_image_url() {
        return svga_image_url;
    }

    public void setSvga_image_url(String svga_image_url) {
        this.svga_image_url = svga_image_url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getGift_id() {
        return gift_id;
    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }
}
