/*
 * Holds two OrnamentInfoB lists, a diamond count, a pay URL string and an image URL over
 * BaseListProtocol, each with a plain getter and setter.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.OrnamentInfoB;
import java.util.List;

public class OrnamentInfoP extends BaseListProtocol {
    /**
     * user_ornaments and ornaments share an element type but are separate lists; nothing checks
     * that one is a subset of the other.
     */
    private List<OrnamentInfoB> user_ornaments;
    private List<OrnamentInfoB> ornaments;
    /**
     * A plain int with no bound, so a negative value is stored as given; 0 when never set.
     */
    private int diamond;
    private String pay_url;
    private String ornament_dynamic_image_url;

    public List<OrnamentInfoB> getUser_ornaments() {
        return user_ornaments;
    }

    public void setUser_ornaments(List<OrnamentInfoB> user_ornaments) {
        this.user_ornaments = user_ornaments;
    }

    public List<OrnamentInfoB> getOrnaments() {
        return ornaments;
    }

    public void setOrnaments(List<OrnamentInfoB> ornaments) {
        this.ornaments = ornaments;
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

    public String getOrnament_dynamic_image_url() {
        return ornament_dynamic_image_url;
    }

    public void setOrnament_dynamic_image_url(String ornament_dynamic_image_url) {
        this.ornament_dynamic_image_url = ornament_dynamic_image_url;
    }
}
