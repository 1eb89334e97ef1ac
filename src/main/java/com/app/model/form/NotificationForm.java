/*
 * Holds one notification's click data; as a Form it is Serializable and carries the navigation
 * flags too.
 */
package com.app.model.form;

/**
 * 通知栏消息的参数, 点击通知后由接收者处理
 */
public class NotificationForm extends Form {

    /**
     * 通知的id
     */
    private int id;
    /**
     * 通知的类型
     */
    private int type;
    /**
     * 点击后打开的地址
     */
    private String client_url;
    /**
     * 推送的id, 点击时上报
     */
    private String pushId;
    /**
     * A second push value kept as text beside pushId.
     */
    private String pushCode;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Read-only here, since the class offers no setter for type.
     */
    public int getType() {
        return type;
    }

    public String getClient_url() {
        return client_url;
    }

    public void setClient_url(String client_url) {
        this.client_url = client_url;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getPushCode() {
        return pushCode;
    }

    public void setPushCode(String pushCode) {
        this.pushCode = pushCode;
    }
}
