// Stand-in for the WeChat SDK (payment through the WeChat app, which is not on this host): a plain
// stand-in. WeChat is reported as not installed. sendReq accepts a payment request and answers it
// as WeChat would, by starting the app's WXPayEntryActivity with the answer, which handleIntent
// then hands to the handler: the answer is "not paid" (errCode -2, cancelled) unless a test has
// called WXAPIFactory.setNextPayPaid(true) first; that call holds for one payment.
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
    private static final String EXTRA_TYPE = "stand_in_wx_resp_type";
    private static final String EXTRA_ERR_CODE = "stand_in_wx_resp_err_code";
    private static volatile boolean nextPayPaid;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context);
    }

    /** For tests only: the next payment is answered as paid (errCode 0). */
    public static void setNextPayPaid(boolean paid) {
        nextPayPaid = paid;
    }

    private static class StandInApi implements IWXAPI {
        private final Context context;
        private String appId;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            // Always false here, whatever is installed; the SDK reports whether the WeChat app is
            // on the device.
            return false;
        }

        @Override
        public int getWXAppSupportAPI() {
            return 0;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // req.checkArgs() is never called here, so an incomplete PayReq is still answered; the
            // SDK's sendReq checks it and returns false.
            if (req == null || context == null) {
                return false;
            }
            final ComponentName entry = findEntryActivity(context);
            if (entry == null) {
                return false;
            }
            int errCode = -2;
            if (nextPayPaid) {
                nextPayPaid = false;
                errCode = 0;
            }
            final Intent answer = new Intent();
            answer.setComponent(entry);
            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            answer.putExtra(EXTRA_TYPE, req.getType());
            answer.putExtra(EXTRA_ERR_CODE, errCode);
            // WeChat answers after the caller has returned.
            new Handler(Looper.getMainLooper()).post(() -> context.startActivity(answer));
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            handler.onResp(new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0), intent.getIntExtra(EXTRA_ERR_CODE, -2)));
            return true;
        }
    }

    /** The app's activity named WXPayEntryActivity, which WeChat answers to. */
    private static ComponentName findEntryActivity(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities != null) {
                for (ActivityInfo activity : info.activities) {
                    // Any activity whose name ends in .WXPayEntryActivity is taken; WeChat answers
                    // only to the one in the app's wxapi package.
                    if (activity.name.endsWith(".WXPayEntryActivity")) {
                        return new ComponentName(context.getPackageName(), activity.name);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
