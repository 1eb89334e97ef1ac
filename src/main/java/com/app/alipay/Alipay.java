/*
 * Mutable holder for one payment's parameters. AlipayManager.pay fills it from the server's
 * payment response, and it is then read when the order is checked, built and signed. String fields
 * start empty rather than null, except app_id, which stays null until set.
 */
package com.app.alipay;

/**
 * 支付宝支付参数
 */
public class Alipay {

    /**
     * Stored as a float and turned into text by string concatenation, so 12.5f becomes 12.5.
     */
    private float feeCount = 0.0f;//订单价格
    private String orderId = "";//订单编号
    private String subject = "";//商品名字
    private String notifyUrl = "";
    private String partner = "";//合作号
    private String seller = "";//卖家账号（邮箱）
    private String rsaPrivate = "";//私钥（PKCS8格式）
    private String rsaPublic = "";//公钥
    private String app_id;
    /**
     * Chooses the signing algorithm and is also passed to payV2; false unless the response sets
     * it.
     */
    private boolean rsa2=false;

    public boolean isRsa2() {
        return rsa2;
    }

    public void setRsa2(boolean rsa2) {
        this.rsa2 = rsa2;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public float getFeeCount() {
        return feeCount;
    }

    public void setFeeCount(float feeCount) {
        this.feeCount = feeCount;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getRsaPrivate() {
        return rsaPrivate;
    }

    public void setRsaPrivate(String rsaPrivate) {
        this.rsaPrivate = rsaPrivate;
    }

    public String getRsaPublic() {
        return rsaPublic;
    }

    public void setRsaPublic(String rsaPublic) {
        this.rsaPublic = rsaPublic;
    }

    public String getSeller() {
        return seller;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
