/*
 * Carries one system notification: a content type, an avatar link, an int creation time, text, an
 * image link, a title and a target URL, plus the enum of content-type strings.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class SysnotifyChatB implements Serializable {
    /**
     * Stored as a raw String, not as ContentType, so matching needs
     * ContentType.X.getValue().equals(content_type). A null or unknown value matches neither
     * constant.
     */
    private String content_type;
    private String system_avatar_url;
    private int created_at;
    private String content;
    private String image_url;
    private String title;
    private String url;

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getSystem_avatar_url() {
        return system_avatar_url;
    }

    public void setSystem_avatar_url(String system_avatar_url) {
        this.system_avatar_url = system_avatar_url;
    }

    public int getCreated_at() {
        return created_at;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Maps each constant to its string value, e.g. TYPE_TXT_NEWS.getValue() returns "txt_news".
     * name() would give "TYPE_TXT_NEWS" instead, so comparisons must use getValue().
     */
    public enum ContentType {
        TYPE_TXT_PLAIN("txt_plain"),
        TYPE_TXT_NEWS("txt_news");

        private final String value;

        ContentType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
