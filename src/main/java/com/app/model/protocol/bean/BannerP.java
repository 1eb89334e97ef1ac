/*
 * Extends BaseProtocol with three separate lists of BannerB, each with its own getter and setter.
 * The getters return the stored lists directly, and any of them may be null if never set, so
 * callers check before iterating.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;
import java.util.List;

public class BannerP extends BaseProtocol {
    private List<BannerB> near_banners;
    private List<BannerB> hot_banners;
    private List<BannerB> latest_banners;

    public List<BannerB> getNear_banners() {
        return near_banners;
    }

    public void setNear_banners(List<BannerB> near_banners) {
        this.near_banners = near_banners;
    }

    public List<BannerB> getHot_banners() {
        return hot_banners;
    }

    public void setHot_banners(List<BannerB> hot_banners) {
        this.hot_banners = hot_banners;
    }

    public List<BannerB> getLatest_banners() {
        return latest_banners;
    }

    public void setLatest_banners(List<BannerB> latest_banners) {
        this.latest_banners = latest_banners;
    }
}
