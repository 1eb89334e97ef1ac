/*
 * Holds what a share needs on top of BaseProtocol: title, description, image URL, link URL, a
 * platform string, a share history id, a type and xcx_id. share_platform is a plain String, so
 * nothing here forces it to match one of the Platform strings below.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class ShareDetailsP extends BaseProtocol {
    private String title;
    private String description;
    private String image_url;
    private String url;
    private String share_platform;
    private int share_history_id;
    private String type;
    private String xcx_id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShare_platform() {
        return share_platform;
    }

    public void setShare_platform(String share_platform) {
        this.share_platform = share_platform;
    }

    public int getShare_history_id() {
        return share_history_id;
    }

    public void setShare_history_id(int share_history_id) {
        this.share_history_id = share_history_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getXcx_id() {
        return xcx_id;
    }

    public void setXcx_id(String xcx_id) {
        this.xcx_id = xcx_id;
    }

    /**
     * Each constant carries its own string, which differs from name(): SINAWEIBO.getVelue()
     * returns "sina_weibo" and ROOMSHARECONTENT.getVelue() returns "room_share_content", while
     * name() returns the constant's spelling. Finding a constant from such a string therefore
     * needs a loop over values() comparing getVelue(), since valueOf expects the constant name.
     */
    public enum Platform {
        WX_FRIEND("wx_friend"),
        WX_MOMENTS("wx_moments"),
        SINAWEIBO("sina_weibo"),
        QQ_FRIEND("qq_friend"),
        QQ_ZONE("qq_zone"),
        ROOMSHARECONTENT("room_share_content");

        private final String value;

        Platform(String value) {
            this.value = value;
        }

        public String getVelue() {
            return value;
        }
    }
}
