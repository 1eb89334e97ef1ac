/*
 * Records one prize history row as three strings: a small image link, a name and a creation time
 * that is already text.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class TreasureBoxPrizeHistoriesB implements Serializable {
    private String image_small_url;
    private String name;
    /**
     * Stored as ready-made text rather than a number. It can be shown as is but can't be sorted or
     * compared as a time without parsing.
     */
    private String created_at_text;

    public String getImage_small_url() {
        return image_small_url;
    }

    public void setImage_small_url(String image_small_url) {
        this.image_small_url = image_small_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreated_at_text() {
        return created_at_text;
    }

    public void setCreated_at_text(String created_at_text) {
        this.created_at_text = created_at_text;
    }
}
