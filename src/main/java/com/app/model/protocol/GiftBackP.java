/*
 * Gathers gift-related values: a GiftNotifyB in data, pay type and pay URL strings, an effect
 * image URL, gold and diamond ints, total_amount and continue_num counts, a send_src string, a
 * long service_time, a not_signalling_notify int, and lists of RankUserB and LoveValueB. It is
 * plain storage, and no method combines or checks these values.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LoveValueB;
import com.app.model.protocol.bean.RankUserB;
import java.util.List;

public class GiftBackP extends BaseProtocol {
    private GiftNotifyB data;
    private String pay_type;
    private String gift_effect_image_url;
    private int gold;
    private int diamond;
    private String pay_url;
    /**
     * total_amount and continue_num are independent ints; nothing here multiplies one by the other
     * or keeps them in step.
     */
    private int total_amount;
    private int continue_num;
    private String send_src;
    /**
     * A long, like service_time in CommomsResultP, so a value such as 3,000,000,000 fits where an
     * int would overflow.
     */
    private long service_time;
    /**
     * An int rather than a boolean, so any value can be stored; it is 0 by default.
     */
    private int not_signalling_notify;
    /**
     * Both lists are stored and returned by reference and are null until set, so an empty list and
     * null stay distinct.
     */
    private List<RankUserB> rank_users;
    private List<LoveValueB> love_value_data;

    public GiftNotifyB getData() {
        return data;
    }

    public void setData(GiftNotifyB data) {
        this.data = data;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getGift_effect_image_url() {
        return gift_effect_image_url;
    }

    public void setGift_effect_image_url(String gift_effect_image_url) {
        this.gift_effect_image_url = gift_effect_image_url;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public String getPay_url() {
        return pay_url;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public int getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(int total_amount) {
        this.total_amount = total_amount;
    }

    public int getContinue_num() {
        return continue_num;
    }

    public void setContinue_num(int continue_num) {
        this.continue_num = continue_num;
    }

    public String getSend_src() {
        return send_src;
    }

    public void setSend_src(String send_src) {
        this.send_src = send_src;
    }

    public long getService_time() {
        return service_time;
    }

    public void setService_time(long service_time) {
        this.service_time = service_time;
    }

    public int getNot_signalling_notify() {
        return not_signalling_notify;
    }

    public void setNot_signalling_notify(int not_signalling_notify) {
        this.not_signalling_notify = not_signalling_notify;
    }

    public List<RankUserB> getRank_users() {
        return rank_users;
    }

    public void setRank_users(List<RankUserB> rank_users) {
        this.rank_users = rank_users;
    }

    public List<LoveValueB> getLove_value_data() {
        return love_value_data;
    }

    public void setLove_value_data(List<LoveValueB> love_value_data) {
        this.love_value_data = love_value_data;
    }
}
