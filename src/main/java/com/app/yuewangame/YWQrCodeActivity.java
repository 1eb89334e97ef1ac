/*
 * Handles a scanned QR code login in two steps. handleResult accepts only http or https text and
 * sends it to the user controller. On success it keeps the returned auth URL and asks the user to
 * confirm. Confirming calls login, which sends that auth URL, shows a toast and closes on success.
 * Failures, an invalid code and a cancel all call sleep, which restarts the camera preview after
 * two seconds through the shared handler.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.QrcodeP;
import com.app.ui.CustomToast;
import com.app.util.MLog;
import com.app.widget.YwDialogManager;
import com.app.zxing.activity.QrCodeActivity;

/**
 * 类描述：扫二维码登陆
 *
 */
public class YWQrCodeActivity extends QrCodeActivity implements YwDialogManager.EventListener {

    /**
     * Fetched in onCreate, so handleResult and login rely on onCreate having run.
     */
    private IUserController controller = null;
    /**
     * Auth URL from the first request, kept for the confirm dialog's sure callback.
     */
    private String url;

    Handler handler = new Handler() {

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (controller == null) {
            controller = BaseControllerFactory.getUserController();
        }

    }

    private void login(String url) {
        // The progress is hidden as soon as the callback runs.
        showProgress("");
        controller.qrcodelogin(url, new RequestDataCallback<QrcodeP>() {
            @Override
            public void dataCallback(QrcodeP p) {
                super.dataCallback(p);
                hideProgress();
                // A null response is treated as a network problem. A success carrying an
                // error_reason shows that reason instead of the default toast, yet still closes.
                if (p != null) {
                    if (p.isErrorNone()) {
                        if (TextUtils.isEmpty(p.getError_reason())) {
                            CustomToast.Instance().showToastCenter(getApplicationContext(), "登录成功");
                        } else {
                            CustomToast.Instance().showToastCenter(getApplicationContext(), p.getError_reason());
                        }
                        finish();
                    } else {
                        if (TextUtils.isEmpty(p.getError_reason())) {
                            CustomToast.Instance().showToastCenter(getApplicationContext(), "登录失败...");
                        } else {
                            CustomToast.Instance().showToastCenter(getApplicationContext(), p.getError_reason());
                        }
                        YWQrCodeActivity.this.sleep();
                    }
                } else {
                    CustomToast.Instance().showToastCenter(getApplicationContext(), "请检查网络");
                    YWQrCodeActivity.this.sleep();
                }
            }

        });

    }

    @Override
    public void handleResult(String rawResult) {
        super.handleResult(rawResult);
        // Empty scan text does nothing here, so the preview is not restarted.
        if (!TextUtils.isEmpty(rawResult)) {
            if (!(rawResult.startsWith("http://") || rawResult.startsWith("https://"))) {
                CustomToast.Instance().showToastCenter(this, "二维码不合法");
                sleep();
                return;
            }
            controller.qrcodelogin(rawResult, new RequestDataCallback<QrcodeP>() {
                @Override
                public void dataCallback(QrcodeP p) {
                    super.dataCallback(p);
                    if (p != null) {
                        if (p.isErrorNone()) {
                            url = p.getAuth_url();
                            // The activity itself listens, so sureListener logs in and
                            // cancleListener restarts scanning.
                            YwDialogManager.Instance().showCommonDialog(YWQrCodeActivity.this, "扫码登录", "确认登录吗", "取消", "确认", YWQrCodeActivity.this);
                        } else {
                            CustomToast.Instance().showToastCenter(YWQrCodeActivity.this, p.getError_reason());
                            YWQrCodeActivity.this.sleep();
                        }
                    } else {
                        CustomToast.Instance().showToastCenter(YWQrCodeActivity.this, "请检查网络");
                        YWQrCodeActivity.this.sleep();
                    }
                }

            });
            MLog.d("XX", "扫码:" + rawResult);
        }

    }

    private void sleep() {
        // Restarts scanning 2000 ms later rather than at once, so the toast is seen before the
        // camera resumes.
        handler.postDelayed(restartPreviewRunnable, 2000);
    }

    private Runnable restartPreviewRunnable = new Runnable() {
        @Override
        public void run() {
            restartPreview();
        }
    };

    @Override
    public void sureListener() {
        login(url);
    }

    @Override
    public void cancleListener() {
        sleep();
    }

    @Override
    public void customListener(Object obj) {

    }
}
