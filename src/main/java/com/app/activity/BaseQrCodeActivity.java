/*
 * Scanner screen for logging in on the PC side with a QR code. A scanned http or https result is
 * sent to qrcodelogin; on success the returned auth URL is stored and message 1 shows a
 * confirmation dialog. The Handler's what codes drive the rest: 1 shows the dialog, 2 calls
 * qrcodelogin with the stored URL, and 3 closes the screen. Invalid codes and failed requests show
 * a toast and restart the preview two seconds later.
 */
package com.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IProductsController;
import com.app.controller.RequestDataCallback;
import com.app.dialog.Base_DialogBuilder;
import com.app.model.protocol.bean.QrcodeB;
import com.app.ui.CustomToast;
import com.app.zxing.activity.QrCodeActivity;

public class BaseQrCodeActivity extends QrCodeActivity {
    /**
     * Filled in onCreate if unset; handleResult and login call it without a null check.
     */
    IProductsController iProductsController=null;
    Handler handler=new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what){
                case 1:
                    Base_DialogBuilder.Instance().showRrcede(BaseQrCodeActivity.this,"是否登录pc端","取消","确定");
                    Base_DialogBuilder.Instance().setCustomClick(new Base_DialogBuilder.showCustomClick() {
                        @Override
                        public void setSureClick(Object b) {
                            finish();
                        }

                        @Override
                        public void setCancelClick(Object b) {
                            handler.sendEmptyMessage(2);
                        }
                    });
                    break;
                case 2:
                    login();
                    break;
                case 3:
                    finish();
                    break;
                }
        }
    };

    private void login() {
        iProductsController.qrcodelogin(url, new RequestDataCallback<QrcodeB>() {
            @Override
            public void dataCallback(QrcodeB data) {
                super.dataCallback(data);
                if(null!=data){
                    if(data.isErrorNone()){
                        // The success toast appears at once, and the screen closes 500 ms later
                        // through message 3.
                        handler.sendEmptyMessageDelayed(3,500);
                        CustomToast.Instance().showToastCenter(BaseQrCodeActivity.this,"登录成功");
                    }else {
                        CustomToast.Instance().showToastCenter(BaseQrCodeActivity.this,data.getError_reason());
                    }
                }else {
                    CustomToast.Instance().showToastCenter(BaseQrCodeActivity.this,"请检查网络");
                }
            }
        });
    }

    /**
     * Auth URL from the first qrcodelogin response. It is set before message 1 is sent, and login
     * reads it.
     */
    String url;
    /**
     * Scanning resumes through restartPreview 2000 ms later, posted on a new Handler bound to the
     * calling thread's looper.
     */
    private void sleep() {
    new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
            restartPreview();
        }
    },2000);

    }


    @Override
    public void handleResult(String result) {
        super.handleResult(result);
        // Empty results are ignored, and the preview is not restarted for them.
        if(!TextUtils.isEmpty(result)){
            if(!result.startsWith("http://")&&!result.startsWith("https://")){
                CustomToast.Instance().showToastCenter(this,"二维码不合法");
                sleep();
                return;
            }
            iProductsController.qrcodelogin(result, new RequestDataCallback<QrcodeB>() {
                @Override
                public void dataCallback(QrcodeB data) {
                    super.dataCallback(data);
                    if(null!=data){
                        if(data.isErrorNone()){
                            url=data.getAuth_url();
                            handler.sendEmptyMessage(1);
                        }else {
                            CustomToast.Instance().showToastCenter(BaseQrCodeActivity.this,data.getError_reason());
                            sleep();
                        }
                    }else {
                        CustomToast.Instance().showToastCenter(BaseQrCodeActivity.this,"请检查网络");
                        sleep();
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The products controller is looked up once per instance, after super.onCreate.
        if(null==iProductsController)
            iProductsController= BaseControllerFactory.getProductsController();
    }
}
