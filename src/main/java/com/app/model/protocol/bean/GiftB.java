/*
 * Describes one gift for the gift panel and the backpack: prices, counts, image and animation
 * URLs, expiry flags and selection state, mostly behind plain getters and setters. Two methods
 * hold logic: isGold decides the payment kind from pay_type, and compareTo orders gifts by amount,
 * so sorting a list puts the lowest amount first. It extends Form and is marked Serializable, so
 * it can go wherever either type is expected.
 */
package com.app.model.protocol.bean;

import androidx.annotation.NonNull;

import com.app.model.form.Form;
import com.app.utils.BaseUtils;

import java.io.Serializable;

public class GiftB extends Form implements Comparable<GiftB>, Serializable {

    /**
     * Labels for the two animation formats that render_type can name.
     */
    public static String RENDER_TYPE_GIF = "gif";//gif 动画
    public static String RENDER_TYPE_SVGA = "svga"; // svga 动画

    /**
     * Public display text for the price, kept apart from the numeric amount and never derived from
     * it here.
     */
    public String amount_text;//金额文字展示
    /**
     * The only field compareTo reads, so it alone decides where a gift lands in a sorted list.
     */
    private int amount;
    private int gold;
    private String image_url;
    private int gift_id;
    private int id;
    private String name;
    private String image_small_url;

    /**
     * give_count, num and number are three separate counts; no method here links one to another,
     * so set the one the caller reads.
     */
    private int give_count; //赠送的数量

    private int num; //背包中的数量

    private int diamond;//钻石数量

    private String image_big_url;//背包中礼物的相关属性
    private boolean is_permanent;
    private int expire_day;
    private int gift_price;//背包  相关字段
    private boolean is_expired;
    private String pay_type;


    private String gift_type;
    private String render_type;//"render_type": "gif", 支持gif，svga两种
    private String svga_image_url; // svga格式图片
    private String svga_image_name; // svga格式图片名字
    private boolean buy_status; //buy_status: true

    /**
     * Public isCheck and private select, reached through isSelect and setSelect, are two distinct
     * flags; changing one leaves the other as it was.
     */
    public boolean isCheck;
    private int number;



    private boolean is_new;

    private boolean select;


    public int getAmount() {
        return amount;
    }

    public int getDiamond() {
        return diamond;
    }

    public int getExpire_day() {
        return expire_day;
    }

    public int getGift_id() {
        return gift_id;
    }

    public int getGift_price() {
        return gift_price;
    }

    public String getGift_type() {
        return gift_type;
    }

    public int getGive_count() {
        return give_count;
    }

    public int getGold() {
        return gold;
    }

    public int getId() {
        return id;
    }

    public String getImage_big_url() {
        return image_big_url;
    }

    public String getImage_small_url() {
        return image_small_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public int getNumber() {
        return number;
    }

    public String getPay_type() {
        return pay_type;
    }

    public boolean isBuy_status() {
        return buy_status;
    }

    /**
     * Returns true when pay_type is empty by BaseUtils.isEmptyStr or equals "gold" by
     * BaseUtils.isEquals, and false for any other value; e.g. pay_type "gold" gives true, and an
     * empty pay_type counts as gold too.
     */
    public boolean isGold() {
        if (BaseUtils.isEmptyStr(pay_type)||BaseUtils.isEquals(pay_type, "gold")) {
            return true;
        }
        return false;
    }

    public boolean isIs_expired() {
        return is_expired;
    }

    public boolean isIs_new() {
        return is_new;
    }

    public boolean isIs_permanent() {
        return is_permanent;
    }

    public boolean isSelect() {
        return select;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setBuy_status(boolean buy_status) {
        this.buy_status = buy_status;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public void setExpire_day(int expire_day) {
        this.expire_day = expire_day;
    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }

    public void setGift_price(int gift_price) {
        this.gift_price = gift_price;
    }

    public void setGift_type(String gift_type) {
        this.gift_type = gift_type;
    }

    public void setGive_count(int give_count) {
        this.give_count = give_count;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage_big_url(String image_big_url) {
        this.image_big_url = image_big_url;
    }

    public void setImage_small_url(String image_small_url) {
        this.image_small_url = image_small_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setIs_expired(boolean is_expired) {
        this.is_expired = is_expired;
    }

    public void setIs_new(boolean is_new) {
        this.is_new = is_new;
    }

    public void setIs_permanent(boolean is_permanent) {
        this.is_permanent = is_permanent;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getRender_type() {
        return render_type;
    }

    public String getSvga_image_url() {
        return svga_image_url;
    }

    public void setRender_type(String render_type) {
        this.render_type = render_type;
    }

    public void setSvga_image_url(String svga_image_url) {
        this.svga_image_url = svga_image_url;
    }

    public String getSvga_image_name() {
        return svga_image_name;
    }

    public void setSvga_image_name(String svga_image_name) {
        this.svga_image_name = svga_image_name;
    }

    @Override
    public int compareTo(@NonNull GiftB data) {
        // A null argument yields -1, so this gift sorts ahead of it.
        if (data == null) {
            return -1;
        }
        return getAmount() - data.getAmount();
    }
}
