/*
 * Carries a list reply for room themes: the full list of ThemeB entries, a separately held single
 * ThemeB, and diamond and pay_url as Strings, all through plain accessors.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.ThemeB;
import java.util.List;

public class ThemeP extends BaseListProtocol {
    private List<ThemeB> room_themes;
    private String diamond;
    private String pay_url;
    /**
     * room_theme is its own field and is not linked to any entry of room_themes, so setting one
     * never updates the other.
     */
    private ThemeB room_theme;

    public List<ThemeB> getRoom_themes() {
        return room_themes;
    }

    public void setRoom_themes(List<ThemeB> room_themes) {
        this.room_themes = room_themes;
    }

    public String getDiamond() {
        return diamond;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public String getPay_url() {
        return pay_url;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public ThemeB getRoom_theme() {
        return room_theme;
    }

    public void setRoom_theme(ThemeB room_theme) {
        this.room_theme = room_theme;
    }
}
