/*
 * Singleton payment manager that runs WeChat payments on top of PayManager's shared state and tip
 * or progress helpers. pay fetches signed payment parameters from the server, builds a PayReq from
 * them, calls init to create and register the SDK with the returned app id, and sends the request.
 * WeChat's answer comes back through WXPayEntryActivity into onResp, which stops the progress
 * display and maps the error code to success, cancel or fail. payRedEnvelope sends the same kind
 * of request from parameters the caller already holds.
 */
package com.app.wxpay;

import android.app.Activity;
import android.text.TextUtils;

import com.app.controller.RequestDataCallback;
import com.app.model.PayManager;
import com.app.model.form.PayForm;
import com.app.model.protocol.PaymentsP;
import com.app.util.MLog;
import com.example.wxpay.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

public class WXPayManager extends PayManager implements IWXAPIEventHandler {

    private static WXPayManager _instance = null;

    /**
     * Creates the single instance lazily on the first call and returns that same object
     * afterwards.
     */
    public static WXPayManager getInstance() {
        if (_instance == null)
            _instance = new WXPayManager();

        return _instance;
    }

    /**
     * Stays null until init runs; pay and payRedEnvelope call init just before sendReq for this
     * reason.
     */
    private IWXAPI api = null;

    private WXPayManager() {

    }

    /**
     * Creates the SDK with no app id, then registers the given one and lets it handle the attached
     * activity's intent. If WeChat is installed and its supported API level reaches the threshold,
     * "wxpay" is added to the comma-separated sdks config list. For example, an empty value
     * becomes "wxpay", and "alipay" becomes "alipay,wxpay", which a second call leaves unchanged.
     */
    public void init(Activity attachContext, String appid) {
        api = WXAPIFactory.createWXAPI(attachContext, null);
        api.registerApp(appid);
        api.handleIntent(attachContext.getIntent(), this);

        if (api.isWXAppInstalled()) {
            if (api.getWXAppSupportAPI() >= 0x22000001) {
                if (TextUtils.isEmpty(appController.getAppConfig().sdks)) {

                    appController.getAppConfig().sdks = "wxpay";
                }
                else if (appController.getAppConfig().sdks.indexOf(",wxpay") == -1)
                    appController.getAppConfig().sdks += ",wxpay";
            }
        }
    }

    @Override
    public void onReq(BaseReq arg0) {
    }

    @Override
    public void onResp(BaseResp resp) {
        MLog.e("wxpay", "onResp");
        // Progress is stopped before the result branches, so every outcome, including a response
        // of another type, clears it.
        stopProcess();
        // 5: WeChat pay response
        if (resp.getType() == 5) {
            // Error code 0 leads to success() and -2 to cancel(); any other code, such as -1,
            // leads to fail().
            switch (resp.errCode) {
                case 0:
                    success();
                    break;
                case -2:
                    //取消支付
                    cancel();
                    break;
                default:
                    fail();
            }
        } else {
            fail();
        }
    }

    @Override
    public boolean pay(PayForm form) {
        super.pay(form);
        // The server answers with the signed fields WeChat needs, which are copied one for one
        // into the PayReq.
        appController.getFunctionRouter().getPayment(form.url, new RequestDataCallback<PaymentsP>() {
            public void dataCallback(PaymentsP paymentsP) {
                payment = paymentsP;
                if (null == paymentsP) {
                    // A missing response sets the form's showTip flag before fail(), so the
                    // failure tip is shown to the user.
                    WXPayManager.this.payForm.showTip = true;
                    fail();
                } else if (paymentsP.isErrorNone()) {
                    PayReq req = new PayReq();
                    req.appId = paymentsP.getAppid();
                    req.nonceStr = paymentsP.getNoncestr();
                    req.packageValue = paymentsP.getPackage_value();
                    req.sign = paymentsP.getSign();
                    req.partnerId = paymentsP.getPartnerid();
                    req.prepayId = paymentsP.getPrepayid();
                    req.timeStamp = paymentsP.getTimestamp();

                    // init runs on every payment with the app id from this response, so api is
                    // created and registered before sendReq uses it.
                    init(currentActivity,paymentsP.getAppid());


                    boolean isArgs = req.checkArgs();
                    boolean ret = api.sendReq(req);
                    MLog.i("paylog", "微信支付:" + paymentsP.toString());
                    MLog.i("paylog", "发起微信支付:" + ret + " isArgs:" + isArgs);
                    // Stored so that WXPayEntryActivity can create its SDK with the same app id
                    // when WeChat opens it.
                    appController.setTempData("wxpay_appid", req.appId);
                    MobclickAgent.onEvent(currentActivity,"wx_02");
                    if ( ret ){
                        MLog.e("mx","send");
                    }
                } else {
                    stopProcess();
                    fail();
                }
            }
        });
        return true;

    }


    /**
     * Builds and sends a PayReq from ready-made parameters without the server request, progress
     * display or result checks that pay uses. init gets currentActivity, while the analytics event
     * uses the activity passed in.
     */
    public void payRedEnvelope(final Activity activity,  PaymentsP paymentsP) {

                    PayReq req = new PayReq();
                    req.appId = paymentsP.getAppid();
                    req.nonceStr = paymentsP.getNoncestr();
                    req.packageValue = paymentsP.getPackage_value();
                    req.sign = paymentsP.getSign();
                    req.partnerId = paymentsP.getPartnerid();
                    req.prepayId = paymentsP.getPrepayid();
                    req.timeStamp = paymentsP.getTimestamp();


                    init(currentActivity, paymentsP.getAppid());


                    req.checkArgs();
                    api.sendReq(req);
                    MobclickAgent.onEvent(activity, "wx_02");

    }


    @Override
    public void showCancelTip() {
        showToast(R.string.wxpay_cancel);
    }

    @Override
    public void showFailTip() {
        showToast(R.string.wxpay_fail);
    }

    @Override
    public void showSuccessTip() {
        showToast(R.string.wxpay_success);
    }

    @Override
    public void startProcess() {
        startProcess(R.string.wxpay_process);
    }
}
