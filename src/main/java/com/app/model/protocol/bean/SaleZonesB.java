/*
 * Holds one sale zone: a name, a sale_zone_code, an icon URL and a URL, all as strings.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class SaleZonesB implements Serializable {
    private String url;
    private String name;
    /**
     * The only code-like field; two instances with the same code are still unequal objects, since
     * equals is not overridden.
     */
    private String sale_zone_code;
    private String icon_url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSale_zone_code() {
        return sale_zone_code;
    }

    public void setSale_zone_code(String sale_zone_code) {
        this.sale_zone_code = sale_zone_code;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }
}
