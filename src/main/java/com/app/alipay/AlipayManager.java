/*
 * Runs an Alipay payment for a PayForm. pay() fetches a PaymentsP from the form's url, copies it
 * into the pay field and starts AliPayThread. That thread checks the fields, builds and signs the
 * order parameters and runs PayTask.payV2 on another thread. The result map comes back through
 * mHandler, which maps its status to success, cancel or failure. payConvention instead opens the
 * fetched url in the installed Alipay app.
 */
package com.app.alipay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.app.alipay.util.OrderInfoUtil2_0;
import com.app.base.alipay.R;
import com.app.controller.RequestDataCallback;
import com.app.model.PayManager;
import com.app.model.RuntimeData;
import com.app.model.form.PayForm;
import com.app.model.protocol.PaymentsP;
import com.app.util.MLog;
import com.app.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * 支付宝支付工具类
 */
public class AlipayManager extends PayManager {
    //    安装支付宝的回调事件
    public final static int ALIPAY_INSTALL_SUBMIT = 0;//确定
    public final static int ALIPAY_INSTALL_CANCEL = 1;//取消

    public final static int ALIPAY_ERROR_SIGN = 2;//签名错误
    public final static int ALIPAY_ERROR_GENERAL = 3;//支付错误
    public final static int ALIPAY_SUCCESS = 4;//支付成功

    /**
     * Shared between the fetch callback in pay(), which replaces it on each response, and
     * AliPayThread, which reads it afterwards; null until the first response arrives.
     */
    private Alipay pay = null;

    PayTask payTask = null;

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * new Handler() binds to the Looper of the thread that builds the singleton, so results are
     * handled there and not on the payment threads. Any exception during handling, such as a bad
     * cast of msg.obj, becomes fail(). The negative codes -1 to -3 all mean failure.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case -3:
                    case -2:
                    case -1:
                        fail();
                        break;
                    case SDK_PAY_FLAG: {
                        @SuppressWarnings("unchecked")
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        /**
                         对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                         */
                        String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        MLog.i("mirek", "支付结果状态:" + resultStatus + " 结果信息:" + resultInfo);
                        // 9000 and 8000 both lead to success() and 6001 to cancel(). Any other
                        // status shows the failure toast, refreshes the web view and logs zfb_03,
                        // without calling fail().
                        if (TextUtils.equals(resultStatus, "9000")) {
                            success();
                        } else if (TextUtils.equals(resultStatus, "8000")) {
                            success();
                        } else {
                            // 8000代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                            if (TextUtils.equals(resultStatus, "6001")) {
                                cancel();
                            } else {
                                // 其他值判断为支付失败
                                showFailTip();
                                webViewRefresh();
                                MobclickAgent.onEvent(currentActivity, "zfb_03");
                            }
                        }
                        break;
                    }
                    case SDK_CHECK_FLAG:
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                fail();
                e.printStackTrace();
            }
        }
    };

    private static AlipayManager instance;

    /**
     * Creates the single instance lazily under the class lock, so all callers share one manager
     * and one mHandler.
     */
    public static AlipayManager getInstance() {
        synchronized (AlipayManager.class) {
            synchronized (AlipayManager.class) {
                if (null == instance) {
                    instance = new AlipayManager();
                }
            }
        }
        return instance;
    }

    private AlipayManager() {

    }

    /**
     * False when nothing has been fetched or when partner or seller is empty; app_id and the keys
     * are not checked here.
     */
    private boolean checkInfo() {
        if (pay == null || TextUtils.isEmpty(pay.getPartner()) || TextUtils.isEmpty(pay.getSeller())) {
            return false;
        }
        return true;
    }

    /**
     * Builds a quoted key=value string joined by &. body repeats subject, total_fee is the float
     * as text, and out_trade_no falls back to getOutTradeNo() when the order id is empty.
     */
    private String getOrderInfo(Alipay pa) {
        String subject = pa.getSubject();
        String body = pa.getSubject();
        String feeCount = pa.getFeeCount() + "";

        String orderInfo = "";
        // 签约合作者身份ID
        orderInfo += "partner=" + "\"" + pa.getPartner() + "\"";
        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + pa.getSeller() + "\"";

        // 商户网站唯一订单号
        String orderId = pa.getOrderId();
        if (TextUtils.isEmpty(orderId))
            orderId = getOutTradeNo();
        orderInfo += "&out_trade_no=" + "\"" + orderId + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + feeCount + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + pa.getNotifyUrl() + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=" + "\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=" + "\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=" + "\"utf-8\"";

        // 设置未付款交易的超时时间
        // 默认30分钟，一旦超时，该笔交易就会自动被关闭。
        // 取值范围：1m～15d。
        // m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。
        // 该参数数值不接受小数点，如1.5h，可转换为90m。
        orderInfo += "&it_b_pay=" + "\"30m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径，可空
        orderInfo += "&return_url=\"m.alipay.com\"";

        return orderInfo;
    }

    /**
     * get the out_trade_no for an order.
     */
    private String getOutTradeNo() {
        // A 10-character MMddHHmmss timestamp is followed by Random.nextInt() and cut to 15
        // characters, so only the first five characters of the random number remain, and that
        // includes its minus sign when it is negative.
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        key = key + r.nextInt();
        key = key.substring(0, 15);
        return key;
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param content 待签名订单信息
     */
    private String sign(String content) {
        return SignUtils.sign(content, pay.getRsaPrivate(), true);
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    private String getSignType() {
        // Fixed RSA fragment in the quoted key="value" form, whatever the rsa2 flag is.
        return "sign_type=\"RSA\"";
    }

    /**
     * 提交支付回调
     */
    @Override
    public boolean pay(PayForm form) {
        // Runs first; the rest of the method then reads the inherited payForm, currentActivity and
        // appController.
        super.pay(form);
        payTask = new PayTask(currentActivity);
        MLog.i("mirek", "请求订单地址：" + payForm.url);
        // The request is asynchronous and the method returns true at once; the result is reported
        // later through the callback and mHandler.
        appController.getFunctionRouter().getPayment(payForm.url, new RequestDataCallback<PaymentsP>() {
            @Override
            public void dataCallback(PaymentsP obj) {
                MLog.i("mirek", "obj：" + obj);
                payment = obj;
                if (payment == null) {
                    fail();
                } else {
                    MLog.i("mirek", "请求结果：" + payment.toString());
                    // A fresh Alipay object is filled from this response before the thread starts,
                    // so AliPayThread reads this response's values, keys included.
                    pay = new Alipay();
                    pay.setFeeCount(obj.getAmount());
                    pay.setOrderId(obj.getPayment_no());
                    pay.setSubject(obj.getProduct_name());
                    pay.setNotifyUrl(obj.getNotify_url());
                    pay.setPartner(obj.getPartner());
                    pay.setSeller(obj.getSeller());
                    pay.setRsaPrivate(obj.getSecret_key());
                    pay.setRsaPublic(obj.getPublic_key());
                    pay.setApp_id(obj.getApp_id());
                    pay.setRsa2(obj.isRsa2());
                    new AliPayThread().start();
                    // zfb_02 is logged only when there is an activity; the thread starts either
                    // way.
                    if (currentActivity != null)
                        MobclickAgent.onEvent(currentActivity, "zfb_02");
                }
            }
        });

        return true;
    }

    /**
     * Turns pay into a signed order string. A failed check or any exception while building sends
     * -2 to mHandler, which calls fail().
     */
    class AliPayThread extends Thread {
        public AliPayThread() {
        }

        @Override
        public void run() {
            if (MLog.debug) {
                MLog.d("XX", "根据订单信息开始进行支付");
            }
            try {
                if (!checkInfo()) {
                    mHandler.sendEmptyMessage(-2);
                    return;
                }
                // The same map gives both the unsigned parameter string and the signature, whose
                // algorithm follows isRsa2().
                Map<String, String> aliPayInfoMap = OrderInfoUtil2_0.buildOrderParamMap(pay);
                String orderParam = OrderInfoUtil2_0.buildOrderParam(aliPayInfoMap);

                String sign = OrderInfoUtil2_0.getSign(aliPayInfoMap, pay.getRsaPrivate(), pay.isRsa2());
                final String orderInfo = orderParam + "&" + sign;

                MLog.i("XX", "订单信息: " + orderInfo);

                /**
                 * 完整的符合支付宝参数规范的订单信息
                 */
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        MLog.i("XX", "支付开始");
                        // 调用支付接口，获取支付结果
                        Map<String, String> result = payTask.payV2(orderInfo, pay.isRsa2());

                        MLog.i("XX", "支付结果:" + result.toString());
                        // Sends the result map as SDK_PAY_FLAG so the handler can parse it with
                        // PayResult. Exceptions inside this runnable are not caught by the
                        // surrounding try, because it runs on its own thread.
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };

                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(-2);
            }
        }
    }

    public boolean payConvention(PayForm form) {
        Activity currAcitivity = RuntimeData.getInstance().getCurrentActivity();
        // When an activity is known and Alipay is not installed, only a toast is shown and true is
        // still returned; with no current activity the check is skipped.
        if (currAcitivity != null && !Util.isInstallAliPAy(currAcitivity)) {
            Toast.makeText(currAcitivity, "请先安装支付宝", Toast.LENGTH_LONG).show();
            return true;
        }

        // Called before the request; the callback later starts the intent from currentActivity.
        setCurrentActivity();
        appController.getFunctionRouter().getPayment(form.url, new RequestDataCallback<PaymentsP>() {
            @Override
            public void dataCallback(PaymentsP obj) {
                payment = obj;
                if (payment == null) {
                    fail();
                } else {
                    //调用支付单点
                    Uri uri = Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + payment.getUrl());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    currentActivity.startActivity(it);
                }
            }

        });
        return true;
    }

    @Override
    public void showCancelTip() {
        showToast(R.string.alipay_cancel);
    }

    @Override
    public void showFailTip() {
        showToast(R.string.alipay_fail);
    }

    @Override
    public void showSuccessTip() {
        showToast(R.string.alipay_success);
    }

    @Override
    public void startProcess() {
        startProcess(R.string.alipay_process);
    }

    /**
     * get the characet which parameter encoded.
     */
    private String getCharset() {
        return "charset=\"utf-8\"";
    }
}
