/*
 * Describes one skill offer: a skill name and type, a receive status, cover and segment images,
 * price fields, an order count, and a nickname with a small avatar link.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;
import java.util.List;

public class UserSkillsInfoB implements Serializable {
    /**
     * The only camelCase field; the rest use underscores. Any copy or mapping that goes by name
     * must spell it exactly this way.
     */
    private String unitPrice;
    private String name;
    private int type;
    private int receive_status;
    private String surface_image_small_url;
    /**
     * All price values are Strings: price holds one value, prices a list and price_unit_text a
     * unit label. None is derived from the others, so changing price leaves prices untouched.
     */
    private String price;
    /**
     * getPrices returns the stored list itself, so adding or removing items through it changes
     * this object. It is null until set.
     */
    private List<String> prices;
    private String price_unit_text;
    /**
     * An int that defaults to 0, so an unset count reads the same as zero.
     */
    private int order_num;
    private String segment_image_url;
    private String nickname;
    private String avatar_small_url;

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getReceive_status() {
        return receive_status;
    }

    public void setReceive_status(int receive_status) {
        this.receive_status = receive_status;
    }

    public String getSurface_image_small_url() {
        return surface_image_small_url;
    }

    public void setSurface_image_small_url(String surface_image_small_url) {
        this.surface_image_small_url = surface_image_small_url;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<String> getPrices() {
        return prices;
    }

    public void setPrices(List<String> prices) {
        this.prices = prices;
    }

    public String getPrice_unit_text() {
        return price_unit_text;
    }

    public void setPrice_unit_text(String price_unit_text) {
        this.price_unit_text = price_unit_text;
    }

    public int getOrder_num() {
        return order_num;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }

    public String getSegment_image_url() {
        return segment_image_url;
    }

    public void setSegment_image_url(String segment_image_url) {
        this.segment_image_url = segment_image_url;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar_small_url() {
        return avatar_small_url;
    }

    public void setAvatar_small_url(String avatar_small_url) {
        this.avatar_small_url = avatar_small_url;
    }
}
