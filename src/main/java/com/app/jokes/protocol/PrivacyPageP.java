/*
 * Carries the feed privacy configuration as int flags, a price and a text.
 */
package com.app.jokes.protocol;

import com.app.model.protocol.BaseProtocol;

/**
 * Feed privacy settings (/api/users/privacy_config): privacy_config_status 1 when the service is open, the two shield switches (1 on), the price (amount) and a text.
 */
public class PrivacyPageP extends BaseProtocol {

    private String content;
    /**
     * The status fields are ints rather than booleans, so any value other than 1 counts as off or
     * closed; a fresh instance holds 0 in each.
     */
    private int privacy_config_status;
    private int follow_user_shield_status;
    private int follow_feed_topic_shield_status;
    /**
     * An int amount kept as sent; no conversion happens here.
     */
    private int amount;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPrivacy_config_status() {
        return privacy_config_status;
    }

    public void setPrivacy_config_status(int privacy_config_status) {
        this.privacy_config_status = privacy_config_status;
    }

    public int getFollow_user_shield_status() {
        return follow_user_shield_status;
    }

    public void setFollow_user_shield_status(int follow_user_shield_status) {
        this.follow_user_shield_status = follow_user_shield_status;
    }

    public int getFollow_feed_topic_shield_status() {
        return follow_feed_topic_shield_status;
    }

    public void setFollow_feed_topic_shield_status(int follow_feed_topic_shield_status) {
        this.follow_feed_topic_shield_status = follow_feed_topic_shield_status;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
