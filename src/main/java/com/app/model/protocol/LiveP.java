/*
 * Holds a banner list and a RoomsTypeB list named product_menus; both are stored and returned by
 * reference, and either reads as null until its setter is called.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.BannerB;
import com.app.model.protocol.bean.RoomsTypeB;
import java.util.List;

public class LiveP extends BaseProtocol {
    private List<BannerB> banners;
    private List<RoomsTypeB> product_menus;

    public List<BannerB> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerB> banners) {
        this.banners = banners;
    }

    public List<RoomsTypeB> getProduct_menus() {
        return product_menus;
    }

    public void setProduct_menus(List<RoomsTypeB> product_menus) {
        this.product_menus = product_menus;
    }
}
