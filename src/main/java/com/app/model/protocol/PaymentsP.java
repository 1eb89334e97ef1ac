/*
 * Holds the parameters of one payment order as plain string, float and boolean properties on
 * BaseProtocol, with no logic of its own. Callers read whichever fields their payment path needs.
 * Nothing here checks that a field is set, so an unset string is null, amount is 0.0 and rsa2 is
 * false. Setters overwrite values and getters return them unchanged, so the object reflects the
 * last value written to each field.
 */
package com.app.model.protocol;

public class PaymentsP extends BaseProtocol {
    private String result_url;
    /**
     * appid here and app_id further down are two separate fields with separate accessors. Setting
     * one never fills the other, so read the one the producer actually set.
     */
    private String appid;
    private String noncestr;
    /**
     * package is a reserved word in Java and cannot name a field, so this value's property name is
     * package_value.
     */
    private String package_value;
    private String sign;
    private String partnerid;
    private String prepayid;
    /**
     * timestamp is held as a String, so no numeric conversion, range or unit is applied here.
     */
    private String timestamp;
    /**
     * Stored as a float, so a decimal amount such as 0.1 is held as the nearest binary value.
     * Arithmetic or formatting on it can show that rounding.
     */
    private float amount;
    private String payment_no;
    private String product_name;
    private String notify_url;
    private String partner;
    private String seller;
    private String secret_key;
    private String public_key;
    private String app_id;
    /**
     * isRsa2 follows the boolean getter convention, so the bean property is named rsa2. It reads
     * false when never set.
     */
    private boolean rsa2;
    private String url;

    public String getResult_url() {
        return result_url;
    }

    public void setResult_url(String result_url) {
        this.result_url = result_url;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getPackage_value() {
        return package_value;
    }

    public void setPackage_value(String package_value) {
        this.package_value = package_value;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getPayment_no() {
        return payment_no;
    }

    public void setPayment_no(String payment_no) {
        this.payment_no = payment_no;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getSeller() {
        return seller;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public String getSecret_key() {
        return secret_key;
    }

    public void setSecret_key(String secret_key) {
        this.secret_key = secret_key;
    }

    public String getPublic_key() {
        return public_key;
    }

    public void setPublic_key(String public_key) {
        this.public_key = public_key;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public boolean isRsa2() {
        return rsa2;
    }

    public void setRsa2(boolean rsa2) {
        this.rsa2 = rsa2;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
