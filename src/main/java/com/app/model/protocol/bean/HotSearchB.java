/*
 * Holds one hot-search entry with name, type and small image URL; getName and getType hand back ""
 * whenever BaseUtils.isEmptyStr reports the stored value empty, while the image URL is returned as
 * stored.
 */
package com.app.model.protocol.bean;

import com.app.utils.BaseUtils;

/**
 * 发现页-热搜-热门
 */
public class HotSearchB {


    private String image_small_url;
    private String name;
    private String type; // 0 用户， 1房间

    public String getImage_small_url() {
        return image_small_url;
    }

    public String getName() {

        return BaseUtils.isEmptyStr(name)? "" : name;
    }

    public String getType() {
        return BaseUtils.isEmptyStr(type)? "" : type;
    }

    public void setImage_small_url(String image_small_url) {
        this.image_small_url = image_small_url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
