/*
 * Builds the JSON text frames sent over the websocket and signs each with an MD5 hash. Callers set
 * the public fields after construction, then call getReportValue for room reports or getValue for
 * heartbeats. Both join the fields in a fixed order, hash that object and append the hash as a
 * final "sign" field.
 */
package com.app.websocket;

import android.text.TextUtils;

import com.app.model.form.Form;
import com.app.util.MLog;
import com.app.utils.BaseUtils;

public class SendMsgB extends Form {

    public String action = "ping";

    public String online_token = "";

    public String sid = "";

    public String timestamp = "";

    public int user_id;

    public int status = 0;

    public SendMsgB(String online_token, String timestamp) {
        super();
        if (TextUtils.isEmpty(timestamp)) {
            // A null or empty timestamp becomes the current epoch milliseconds as a decimal
            // string, so heartbeats built with null still carry a time.
            timestamp = System.currentTimeMillis() + "";
        }
        this.timestamp = timestamp;
        this.online_token = online_token;
    }

    public String getReportValue() {
        String value = "";
        value += "\"action\"" + ":" + "\"" + action + "\"";
        value += ",\"online_token\"" + ":" + "\"" + online_token + "\"";
        value += ",\"sid\"" + ":" + "\"" + sid + "\"";
        value += ",\"timestamp\"" + ":" + "\"" + timestamp + "\"";
        value += ",\"user_id\"" + ":" + "\"" + user_id + "\"";
        // With the default status of 0 the field is left out of both the hashed body and the
        // output.
        if (status > 0) {
            value += ",\"status\"" + ":" + "\"" + status + "\"";
        }
        // The hash covers exactly this text, so changing field order, quoting or spacing above
        // changes the sign value.
        String sign_body = "{" + value + "}";


        MLog.v("XX", "上报包加密部分:" + sign_body);
        value += ",\"sign\"" + ":" + "\"" + BaseUtils.md5(sign_body) + "\"";
        value = "{" + value + "}";

        return value;
    }

    public String getValue() {
        String value = "";
        value += "\"action\"" + ":" + "\"" + action + "\"";
        value += ",\"online_token\"" + ":" + "\"" + online_token + "\"";
        value += ",\"sid\"" + ":" + "\"" + sid + "\"";
        value += ",\"timestamp\"" + ":" + "\"" + timestamp + "\"";
        String sign_body = "{" + value + "}";
        MLog.v("XX", "心跳包加密部分:" + sign_body);
        value += ",\"sign\"" + ":" + "\"" + BaseUtils.md5(sign_body) + "\"";
        value = "{" + value + "}";
        return value;
    }
}
