package com.app.model.form;

/**
 * 支付的参数: 取支付信息的地址、支付方式、订单号和金额
 */
public class PayForm extends Form {

    public String url;
    /**
     * alipay_sdk, alipay_acquire, weixin_sdk, ...balance
     */
    public String type;
    public String order_id;
    public double amount;
    /**
     * 支付结果是否提示
     */
    public boolean showTip = false;

    public PayForm(String url, String type, String order_id, double amount) {
        this.url = url;
        this.type = type;
        this.order_id = order_id;
        this.amount = amount;
    }
}
