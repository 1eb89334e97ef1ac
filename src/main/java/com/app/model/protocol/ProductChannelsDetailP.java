/*
 * Carries a single official_website string on BaseProtocol, null until it is set.
 */
package com.app.model.protocol;

public class ProductChannelsDetailP extends BaseProtocol {
    private String official_website;

    public String getOfficial_website() {
        return official_website;
    }

    public void setOfficial_website(String official_website) {
        this.official_website = official_website;
    }
}
