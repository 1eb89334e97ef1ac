// Stand-in for the Alipay SDK (payment through the Alipay app or its servers, not reachable here):
// a plain stand-in. payV2 answers at once with the result map the app reads: resultStatus "6001"
// (cancelled, not paid) unless a test has called PayTask.setNextPayPaid(true) first, which holds
// for one payment and answers "9000" (paid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean nextPayPaid;

    public PayTask(Activity activity) {
    }

    /** For tests only: the next payment is answered as paid. */
    public static void setNextPayPaid(boolean paid) {
        nextPayPaid = paid;
    }

    /** Called off the main thread by the app; orderInfo is the signed order string. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (nextPayPaid) {
            nextPayPaid = false;
            result.put("resultStatus", "9000");
            result.put("result", orderInfo == null ? "" : orderInfo);
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户中途取消");
        }
        return result;
    }
}
