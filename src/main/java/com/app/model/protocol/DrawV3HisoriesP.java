/*
 * Gathers values for draws: gold and diamond ints, a free draw count, a prize list, two lists of
 * DrawV3HistoriesB, rule lines, one GiftB, two text strings, and a kettle status and count. Values
 * pass only through setters and getters, and no field is derived from another.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.DrawV3HistoriesB;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.PrizeB;
import java.util.List;

public class DrawV3HisoriesP extends BaseProtocol {
    /**
     * gold, diamond and free_draw_num are ints with no lower bound, so nothing prevents a negative
     * value.
     */
    private int gold;
    private int diamond;
    private int free_draw_num;
    private List<PrizeB> prize_list;
    /**
     * draw_v5_histories and free_send_prize_list share the DrawV3HistoriesB element type but are
     * separate lists, and nothing stops one entry from appearing in both.
     */
    private List<DrawV3HistoriesB> draw_v5_histories;
    /**
     * A raw String array returned without copying. It is null until set, and an empty array is
     * stored as given.
     */
    private String[] rules;
    private GiftB gift;
    /**
     * draw_num10_text and draw_num100_text are ready-made strings; nothing here builds them from
     * counts.
     */
    private String draw_num10_text;
    private String draw_num100_text;
    /**
     * buy_kettle_status is an unchecked int that defaults to 0, like kettle_num. No code here
     * links the status to the count.
     */
    private int buy_kettle_status;
    private int kettle_num;
    private List<DrawV3HistoriesB> free_send_prize_list;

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

    public int getFree_draw_num() {
        return free_draw_num;
    }

    public void setFree_draw_num(int free_draw_num) {
        this.free_draw_num = free_draw_num;
    }

    public List<PrizeB> getPrize_list() {
        return prize_list;
    }

    public void setPrize_list(List<PrizeB> prize_list) {
        this.prize_list = prize_list;
    }

    public List<DrawV3HistoriesB> getDraw_v5_histories() {
        return draw_v5_histories;
    }

    public void setDraw_v5_histories(List<DrawV3HistoriesB> draw_v5_histories) {
        this.draw_v5_histories = draw_v5_histories;
    }

    public String[] getRules() {
        return rules;
    }

    public void setRules(String[] rules) {
        this.rules = rules;
    }

    public GiftB getGift() {
        return gift;
    }

    public void setGift(GiftB gift) {
        this.gift = gift;
    }

    public String getDraw_num10_text() {
        return draw_num10_text;
    }

    public void setDraw_num10_text(String draw_num10_text) {
        this.draw_num10_text = draw_num10_text;
    }

    public String getDraw_num100_text() {
        return draw_num100_text;
    }

    public void setDraw_num100_text(String draw_num100_text) {
        this.draw_num100_text = draw_num100_text;
    }

    public int getBuy_kettle_status() {
        return buy_kettle_status;
    }

    public void setBuy_kettle_status(int buy_kettle_status) {
        this.buy_kettle_status = buy_kettle_status;
    }

    public int getKettle_num() {
        return kettle_num;
    }

    public void setKettle_num(int kettle_num) {
        this.kettle_num = kettle_num;
    }

    public List<DrawV3HistoriesB> getFree_send_prize_list() {
        return free_send_prize_list;
    }

    public void setFree_send_prize_list(List<DrawV3HistoriesB> free_send_prize_list) {
        this.free_send_prize_list = free_send_prize_list;
    }
}
