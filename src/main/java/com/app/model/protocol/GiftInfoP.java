/*
 * Holds gifts from several sources at once: gifts, backpacks and user_gifts all hold GiftB, and
 * user_car_gifts holds UserCarGift. Alongside them sit gold and diamond ints, a gift_source_type
 * string, a pay URL and total_gift_num. It extends BaseListProtocol and only stores these values.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.UserCarGift;
import java.util.List;

public class GiftInfoP extends BaseListProtocol {
    private int gold;
    private int diamond;
    /**
     * The three GiftB lists are kept apart. The same gift may appear in more than one of them, and
     * nothing here merges or deduplicates them.
     */
    private List<GiftB> gifts;
    private String gift_source_type;
    private List<GiftB> backpacks;
    private String pay_url;
    /**
     * total_gift_num is set directly and is not the sum of the list sizes; a caller who wants the
     * number of gifts held must add the sizes itself.
     */
    private int total_gift_num;
    private List<UserCarGift> user_car_gifts;
    private List<GiftB> user_gifts;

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

    public List<GiftB> getGifts() {
        return gifts;
    }

    public void setGifts(List<GiftB> gifts) {
        this.gifts = gifts;
    }

    public String getGift_source_type() {
        return gift_source_type;
    }

    public void setGift_source_type(String gift_source_type) {
        this.gift_source_type = gift_source_type;
    }

    public List<GiftB> getBackpacks() {
        return backpacks;
    }

    public void setBackpacks(List<GiftB> backpacks) {
        this.backpacks = backpacks;
    }

    public String getPay_url() {
        return pay_url;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public int getTotal_gift_num() {
        return total_gift_num;
    }

    public void setTotal_gift_num(int total_gift_num) {
        this.total_gift_num = total_gift_num;
    }

    public List<UserCarGift> getUser_car_gifts() {
        return user_car_gifts;
    }

    public void setUser_car_gifts(List<UserCarGift> user_car_gifts) {
        this.user_car_gifts = user_car_gifts;
    }

    public List<GiftB> getUser_gifts() {
        return user_gifts;
    }

    public void setUser_gifts(List<GiftB> user_gifts) {
        this.user_gifts = user_gifts;
    }
}
