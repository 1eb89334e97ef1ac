/*
 * Copies three entries from the map given to the constructor into fields that are never changed
 * afterwards. A null map or a missing key leaves that field null, which toString prints as "null".
 */
package com.app.alipay;

import java.util.Map;

/**
 * 支付宝支付结果: PayTask.payV2返回的Map中的resultStatus(9000成功, 8000处理中, 6001取消)、result和memo
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
