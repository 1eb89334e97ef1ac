/*
 * Holds one chat-room entry, made of sender info, text, content type and a small image URL, behind
 * plain getters and setters, and hands it to the barrage widget through the DataSource interface.
 */
package com.app.model.protocol.bean;

import com.app.widget.barrage.DataSource;

public class ChatRoomItemMsg implements DataSource {
    private ChatUserInfo user_info;
    private String content;
    private String content_type;
    private String image_small_url;

    public String getContent() {
        return content;
    }

    public String getContent_type() {
        return content_type;
    }

    public String getImage_small_url() {
        return image_small_url;
    }

    public ChatUserInfo getUser_info() {
        return user_info;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public void setImage_small_url(String image_small_url) {
        this.image_small_url = image_small_url;
    }

    public void setUser_info(ChatUserInfo user_info) {
        this.user_info = user_info;
    }
    /**
     * Always reports type 0, whatever content_type holds, so every entry shares one type for
     * DataSource consumers.
     */
    @Override
    public int getType() {
        return 0;
    }
}
