/*
 * Builds the parameters of an app-pay order and serializes them two ways. buildOrderParam
 * URL-encodes the values in insertion order. getSign signs the pairs sorted by key with raw values
 * through SignUtils and returns an encoded sign parameter. The signature covers exactly the map
 * passed to getSign.
 */
package com.app.alipay.util;

import com.app.alipay.Alipay;
import com.app.alipay.SignUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 支付宝App支付(alipay.trade.app.pay)的订单参数: 参数表、URL编码后的订单串和签名
 */
public class OrderInfoUtil2_0 {

    /**
     * 订单的公共参数和业务参数(biz_content)
     */
    public static Map<String, String> buildOrderParamMap(Alipay pay) {
        // LinkedHashMap keeps insertion order, which is the order buildOrderParam writes the pairs
        // in.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("app_id", pay.getApp_id());
        params.put("biz_content", "{\"timeout_express\":\"30m\",\"product_code\":\"QUICK_MSECURITY_PAY\","
                + "\"total_amount\":\"" + pay.getFeeCount() + "\",\"subject\":\"" + pay.getSubject()
                + "\",\"body\":\"" + pay.getSubject() + "\",\"out_trade_no\":\"" + pay.getOrderId() + "\"}");
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("sign_type", pay.isRsa2() ? "RSA2" : "RSA");
        // Formatted in the device's default time zone at the moment of the call.
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        params.put("version", "1.0");
        // An absent or empty notify URL leaves the key out entirely instead of sending an empty
        // value.
        if (pay.getNotifyUrl() != null && pay.getNotifyUrl().length() > 0) {
            params.put("notify_url", pay.getNotifyUrl());
        }
        return params;
    }

    /**
     * key=URL编码的value, 用&连接
     */
    public static String buildOrderParam(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // A null value becomes an empty string; spaces become '+', so "a b" gives "a+b".
            sb.append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    /**
     * 对按key排序后的 key=value&... 签名, 返回 "sign=URL编码的签名"
     */
    public static String getSign(Map<String, String> map, String rsaKey, boolean rsa2) {
        List<String> keys = new ArrayList<String>(map.keySet());
        // Keys sort by String.compareTo, so "app_id" comes before "biz_content" and "version"
        // comes last; the signed content uses raw values, not the URL-encoded ones.
        Collections.sort(keys);
        StringBuilder content = new StringBuilder();
        for (String key : keys) {
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(key).append('=').append(map.get(key));
        }
        String sign = SignUtils.sign(content.toString(), rsaKey, rsa2);
        // If signing fails, SignUtils.sign returns null and encode turns it into "", giving just
        // "sign=".
        return "sign=" + encode(sign);
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch does not run in practice.
            return value;
        }
    }
}
