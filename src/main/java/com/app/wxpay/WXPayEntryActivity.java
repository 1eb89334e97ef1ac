/*
 * Receives the result intent that WeChat sends back after a payment, has the WeChat SDK parse it,
 * and forwards each request or response to the WXPayManager singleton. The SDK is created with the
 * app id that WXPayManager.pay stored as temp data under "wxpay_appid" before sending the payment.
 * The activity closes itself once a response arrives.
 */
package com.app.wxpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.controller.ControllerFactory;
import com.example.wxpay.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        api = WXAPIFactory.createWXAPI(this, (String)ControllerFactory.getAppController().getTempData("wxpay_appid",true));
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the held intent keeps getIntent() on the newest result when this activity is
        // reused instead of recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        WXPayManager.getInstance().onReq(req);
    }

    @Override
    public void onResp(BaseResp resp) {
        WXPayManager.getInstance().onResp(resp);
        // The manager has already turned the response into success, cancel or fail, so this screen
        // has nothing left to show.
        finish();
    }
}
