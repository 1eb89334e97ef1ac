/*
 * Describes a treasure box reply: two int counts, two boolean flags, a list of PrizesB, a list of
 * introduce strings and an image URL, each with a plain getter and setter. Primitive fields start
 * at 0 or false, so an unset count cannot be told apart from a real zero.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.PrizesB;
import java.util.List;

public class TreasureDetailP extends BaseProtocol {
    private int diamond;
    private int treasure_box_key_num;
    private boolean notice;
    /**
     * autoOpen is the only camelCase field here, and its accessors are isAutoOpen and setAutoOpen,
     * so JavaBeans introspection names the property autoOpen, not auto_open.
     */
    private boolean autoOpen;
    private List<PrizesB> prizes;
    private List<String> introduce;
    private String image_url;

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public int getTreasure_box_key_num() {
        return treasure_box_key_num;
    }

    public void setTreasure_box_key_num(int treasure_box_key_num) {
        this.treasure_box_key_num = treasure_box_key_num;
    }

    public boolean isNotice() {
        return notice;
    }

    public void setNotice(boolean notice) {
        this.notice = notice;
    }

    public boolean isAutoOpen() {
        return autoOpen;
    }

    public void setAutoOpen(boolean autoOpen) {
        this.autoOpen = autoOpen;
    }

    public List<PrizesB> getPrizes() {
        return prizes;
    }

    public void setPrizes(List<PrizesB> prizes) {
        this.prizes = prizes;
    }

    public List<String> getIntroduce() {
        return introduce;
    }

    public void setIntroduce(List<String> introduce) {
        this.introduce = introduce;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
