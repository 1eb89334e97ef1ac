/*
 * Carries a flat set of values: counters for follows, friends, group chat applications, unread and
 * feed messages, a clear flag, agreement title and text, several image URLs, a product menu list
 * and a long service time. It only stores and returns these values. No method derives one from
 * another, so keeping the counts consistent is up to whoever fills the object.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.RoomsTypeB;
import java.util.List;

public class CommomsResultP extends BaseProtocol {
    private int id;
    private String theme_image_url;
    /**
     * Stored by reference; the getter hands back the same list the setter received, and it is null
     * until set.
     */
    private List<RoomsTypeB> product_menus;
    /**
     * These counters are plain ints with no bounds check, so a negative value passes through the
     * setter unchanged.
     */
    private int apply_add_group_chat_user_num;
    private int new_followed_num;
    private int new_friend_num;
    /**
     * This is the only boolean here and the only field named in camelCase. Its getter uses the is
     * prefix (isClearMsg), and it defaults to false.
     */
    private boolean clearMsg;
    private int unread_num;
    private int feed_message_num;
    /**
     * agreement_content and agreement_title are independent strings; setting one does not require
     * or affect the other.
     */
    private String agreement_content;
    private String agreement_title;
    private String avatar_background_image_url;
    private String title_background_image_url;
    private String seat_background_image_small_url;
    /**
     * Held as a long rather than an int, so a value such as 3,000,000,000, which would overflow an
     * int, fits here.
     */
    private long service_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTheme_image_url() {
        return theme_image_url;
    }

    public void setTheme_image_url(String theme_image_url) {
        this.theme_image_url = theme_image_url;
    }

    public List<RoomsTypeB> getProduct_menus() {
        return product_menus;
    }

    public void setProduct_menus(List<RoomsTypeB> product_menus) {
        this.product_menus = product_menus;
    }

    public int getApply_add_group_chat_user_num() {
        return apply_add_group_chat_user_num;
    }

    public void setApply_add_group_chat_user_num(int apply_add_group_chat_user_num) {
        this.apply_add_group_chat_user_num = apply_add_group_chat_user_num;
    }

    public int getNew_followed_num() {
        return new_followed_num;
    }

    public void setNew_followed_num(int new_followed_num) {
        this.new_followed_num = new_followed_num;
    }

    public int getNew_friend_num() {
        return new_friend_num;
    }

    public void setNew_friend_num(int new_friend_num) {
        this.new_friend_num = new_friend_num;
    }

    public boolean isClearMsg() {
        return clearMsg;
    }

    public void setClearMsg(boolean clearMsg) {
        this.clearMsg = clearMsg;
    }

    public int getUnread_num() {
        return unread_num;
    }

    public void setUnread_num(int unread_num) {
        this.unread_num = unread_num;
    }

    public int getFeed_message_num() {
        return feed_message_num;
    }

    public void setFeed_message_num(int feed_message_num) {
        this.feed_message_num = feed_message_num;
    }

    public String getAgreement_content() {
        return agreement_content;
    }

    public void setAgreement_content(String agreement_content) {
        this.agreement_content = agreement_content;
    }

    public String getAgreement_title() {
        return agreement_title;
    }

    public void setAgreement_title(String agreement_title) {
        this.agreement_title = agreement_title;
    }

    public String getAvatar_background_image_url() {
        return avatar_background_image_url;
    }

    public void setAvatar_background_image_url(String avatar_background_image_url) {
        this.avatar_background_image_url = avatar_background_image_url;
    }

    public String getTitle_background_image_url() {
        return title_background_image_url;
    }

    public void setTitle_background_image_url(String title_background_image_url) {
        this.title_background_image_url = title_background_image_url;
    }

    public String getSeat_background_image_small_url() {
        return seat_background_image_small_url;
    }

    public void setSeat_background_image_small_url(String seat_background_image_small_url) {
        this.seat_background_image_small_url = seat_background_image_small_url;
    }

    public long getService_time() {
        return service_time;
    }

    public void setService_time(long service_time) {
        this.service_time = service_time;
    }
}
