/*
 * Declares, without implementing, the calls the rest of the app makes into the function router.
 * Results that need the network come back through a RequestDataCallback or a WeexCallback rather
 * than as return values. The URL checks and payment starts answer at once with a boolean.
 * getWeexAdapter and setWeexAdapter hold the IWeexAdapter the router keeps, so it can be swapped
 * at run time.
 */
package com.app.controller;

import android.content.Context;

import com.app.model.ShareB;
import com.app.model.form.Form;
import com.app.model.form.PayForm;
import com.app.model.protocol.ClientThemesP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.ThirdLogin;
import com.app.weex.WeexCallback;
import com.app.widget.WebViewCallback;

import java.util.HashMap;

/**
 * The app's function router: app start and exit, session events, pages by URI (openWeex,
 * openWebView), payments, sharing and downloads. FunctionRouterImpl and BaseFunctionRouterImpl
 * implement it; the app's own FunctionRouter is set as AppConfig.appFunctionRouter.
 */
public interface IFunctionRouter {

    void beforeAppStart();

    void afterAppStart();

    void appExit();

    void initThirdSDK();

    /**
     * Of the start-up calls, ACT alone takes a callback, which receives a GeneralResultP.
     */
    void ACT(RequestDataCallback<GeneralResultP> callback);

    void accountLock();

    void accountOffline(String sid);

    void deviceLock();

    void bindPhone(String message);

    void needLogin(String sid, String message);

    void setLoginState(boolean isLogin);

    void updateSid(String sid, WeexCallback callback);

    void bindCid();

    void bindCidToServer();

    void openDb(String userId);

    void checkUpdate(boolean needLogin, RequestDataCallback<UpdateP> callback);

    void judgingSoftwareVersion(int version_code);

    /**
     * The location comes back as a double array through the callback.
     */
    void getLocation(RequestDataCallback<double[]> callback);

    void getPayment(String type, RequestDataCallback<PaymentsP> callback);

    void getProtocolUrls(RequestDataCallback<ProtocolUrlListP> callback);

    void getTheme(boolean refreshAfter, RequestDataCallback<Boolean> callback);

    void getThemeFromServer(RequestDataCallback<ClientThemesP> callback);

    void getConfigByKey(String callbackId, WeexCallback callback);

    void pushStats(String id, String channel, String action, RequestDataCallback<GeneralResultP> callback);

    IWeexAdapter getWeexAdapter();

    void setWeexAdapter(IWeexAdapter adapter);

    /**
     * The openWeex overloads add arguments in steps: data, then params, a WeexCallback and
     * useCache, then needCommon.
     */
    void openWeex(String scripturl);

    void openWeex(String uri, String data);

    void openWeex(String uri, String data, String params, WeexCallback callback, boolean useCache);

    void openWeex(String uri, String data, String params, WeexCallback callback, boolean useCache,
                  boolean needCommon);

    void openWeexActivity(Form form);

    void refreshWeex(Form form);

    void weexBack();

    void weexGlobalEvent(String eventName, HashMap<String, Object> params);

    void openAppFunction(String action, String param, WeexCallback callback);

    void openJsByClickPush(String id);

    void openWebView(String url, boolean isAgent);

    void openBrowser(String url);

    void webviewRedirect(String url);

    void webViewContent(String weexContent);

    void onWebViewStaus(int status, WebViewCallback callback);

    /**
     * These four URL checks answer at once with a boolean instead of a callback.
     */
    boolean handleUrl(String url);

    boolean interceptAccordUrl(String url);

    boolean interceptClickWeb(String goals, String select);

    boolean shouldOverrideUrlLoading(String url);

    String obtainKeyWords();

    /**
     * Each payment start takes a PayForm and returns a boolean straight away; none of these
     * signatures carries the payment's later outcome.
     */
    boolean startAlipay(PayForm form);

    boolean startAlipaySignPay(PayForm form);

    boolean startBalancePay(PayForm form);

    boolean startWXPay(PayForm form);

    void share(ShareB share);

    void thirdLogin(ThirdLogin thirdLogin, String funcId, WeexCallback callback);

    void down(String url, String name, String iconUrl, boolean autoOpenInstall);

    void openAPK(Context ctx, String path);

    void tel(String phone);

    void sendSMS(String phone, String content);

    void openBackCamera();

    void openFrontCameraPriority();

    void setBacked(boolean backed);

    void showTips(Object o);
}
