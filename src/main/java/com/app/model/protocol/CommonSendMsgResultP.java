/*
 * Holds one send result: a ChatUserInfo, message content with a content type string, a small image
 * URL, and amount and balance_time integers.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.ChatUserInfo;

public class CommonSendMsgResultP extends BaseProtocol {
    private ChatUserInfo user_info;
    private String content;
    private String image_small_url;
    /**
     * amount and balance_time are the same pair of int fields that ChatRoomInfoDetailsP carries;
     * nothing converts between the two classes.
     */
    private int amount;
    private int balance_time;
    /**
     * content_type is free-form text, and nothing here checks that it agrees with content or
     * image_small_url.
     */
    private String content_type;

    public ChatUserInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(ChatUserInfo user_info) {
        this.user_info = user_info;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage_small_url() {
        return image_small_url;
    }

    public void setImage_small_url(String image_small_url) {
        this.image_small_url = image_small_url;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getBalance_time() {
        return balance_time;
    }

    public void setBalance_time(int balance_time) {
        this.balance_time = balance_time;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }
}
