/*
 * Describes an ornament item: its name, static, small and dynamic image urls, an activity text and
 * url, a price amount and pay type, expiry and day counts, purchase and wear states, and two ids.
 * A boolean is_new sits beside the int is_wear, so the two flags are tested differently. The
 * accessors only pass values through.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class OrnamentInfoB implements Serializable {
    private String image_small_url;
    private String name;
    /**
     * expire_day and day_num are separate ints; neither is computed from the other here.
     */
    private int expire_day;
    private String dynamic_image_url;
    private String activity_text;
    private String activity_url;
    /**
     * An int code; any value is accepted.
     */
    private int buy_status;
    private String pay_type;
    private String image_url;
    /**
     * An int, unlike the String amounts in MoneyHistorie and OrderDetailsinfoB.
     */
    private int amount;
    /**
     * id and ornament_id are distinct ints, both 0 until set, so keep them apart when matching
     * items.
     */
    private int id;
    /**
     * A boolean read through isIs_new; the doubled prefix comes from the field name as it stands.
     */
    private boolean is_new;
    /**
     * Despite the is_ prefix this is an int, so test it against a number, not as a boolean. It
     * starts at 0.
     */
    private int is_wear;
    private int ornament_id;
    private int day_num;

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

    public String getDynamic_image_url() {
        return dynamic_image_url;
    }

    public void setDynamic_image_url(String dynamic_image_url) {
        this.dynamic_image_url = dynamic_image_url;
    }

    public String getActivity_text() {
        return activity_text;
    }

    public void setActivity_text(String activity_text) {
        this.activity_text = activity_text;
    }

    public String getActivity_url() {
        return activity_url;
    }

    public void setActivity_url(String activity_url) {
        this.activity_url = activity_url;
    }

    public int getBuy_status() {
        return buy_status;
    }

    public void setBuy_status(int buy_status) {
        this.buy_status = buy_status;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isIs_new() {
        return is_new;
    }

    public void setIs_new(boolean is_new) {
        this.is_new = is_new;
    }

    public int getIs_wear() {
        return is_wear;
    }

    public void setIs_wear(int is_wear) {
        this.is_wear = is_wear;
    }

    public int getOrnament_id() {
        return ornament_id;
    }

    public void setOrnament_id(int ornament_id) {
        this.ornament_id = ornament_id;
    }

    public int getDay_num() {
        return day_num;
    }

    public void setDay_num(int day_num) {
        this.day_num = day_num;
    }
}
