package com.app.controller.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.controller.IFunctionRouter;
import com.app.controller.IWeexAdapter;
import com.app.controller.RequestDataCallback;
import com.app.download.DownloadListener;
import com.app.download.DownloadManager;
import com.app.download.DownloadTask;
import com.app.model.RuntimeData;
import com.app.model.ShareB;
import com.app.model.form.Form;
import com.app.model.form.PayForm;
import com.app.model.form.TabbarForm;
import com.app.model.form.WebForm;
import com.app.model.form.WeexEventForm;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.util.WeexUtil;
import com.app.weex.WeexCallback;
import com.app.widget.NotificationsManager;
import com.app.widget.WebViewCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public abstract class FunctionRouterImpl implements IFunctionRouter
{
    /**
     * Created lazily in onDownloadStart, and only for tasks that want notifications; the Handler
     * and the cancel and fail callbacks use it afterwards.
     */
    private NotificationsManager notification = null;
    /**
     * Message codes for the Handler. Both carry the DownloadTask in obj: updates redraw its
     * notification, and installs open its save path.
     */
    private final int HANDLER_NOTIFICATION_UPDATE = 1;
    private final int HANDLER_INSTALL_APK = 2;
    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs the router; download callbacks post here rather than touching the notification or
     * installer inline.
     */
    private Handler handler;
    /**
     * Fetched once from ControllerFactory in the constructor; most navigation in this class
     * delegates to it.
     */
    protected IAppController appController = null;

    public FunctionRouterImpl()
    {
        this.appController = ControllerFactory.getAppController();

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                switch (msg.what) {
                case HANDLER_NOTIFICATION_UPDATE:
                    // A message without a task is ignored.
                    if (msg.obj != null) {
                        DownloadTask d = (DownloadTask) msg.obj;
                        notification.showNotification(d);
                    }
                    break;
                case HANDLER_INSTALL_APK:
                    if (msg.obj != null) {
                        DownloadTask d = (DownloadTask) msg.obj;
                        // Uses the context held in RuntimeData, so no Activity reference is needed
                        // when the download finishes.
                        openAPK(RuntimeData.getInstance().getContext(), d.getDownloadSavePath());
                    }
                    break;
                }
            }
        };
    }

    @Override
    public void accountOffline(String sid)
    {
        // Going offline is handled as a sid change with no callback; updateSid ignores an empty
        // sid, so null or empty input leaves the stored sid unchanged.
        updateSid(sid, null);
    }

    @Override
    public void bindCid()
    {
        MLog.d("bind", "bindCid()..");
        // Binding needs both the cid and the session id; if either is still empty nothing is sent,
        // and updateSid calls this again when a new sid arrives.
        if (!TextUtils.isEmpty(RuntimeData.getInstance().getCid())
                && !TextUtils.isEmpty(RuntimeData.getInstance().getSid())) {
            MLog.d("bind", "bindCidToServer()..");
            bindCidToServer();
        }
    }

    protected IAppController getAppController()
    {
        return appController;
    }

    @Override
    public void down(String url, String name, String iconUrl, boolean autoOpenInstall)
    {
        // Builds a task that always shows progress notifications; the listener in addDownload
        // posts updates and, when autoOpenInstall is true, opens the saved file after success.
        DownloadTask t = new DownloadTask();
        t.setUrl(url);
        t.setName(name);
        t.setIconUrl(iconUrl);
        t.setAutoOpenInstall(autoOpenInstall);
        t.setNeedNotify(true);// 是否需要通知下载的进度
        addDownload(t);
    }

    @Override
    public void getTheme(boolean refreshAfter, RequestDataCallback<Boolean> callback)
    {
        getThemeFromServer(new ThemeCallback(this, callback, refreshAfter));
    }

    public String getUrl(String url)
    {
        return appController.getUrl(url);
    }

    @Override
    public IWeexAdapter getWeexAdapter()
    {
        return RuntimeData.getInstance().getWeexAdapter();
    }

    public void goTo(Class<? extends Activity> cls)
    {
        goTo(cls, null, false);
    }

    @Override
    public boolean handleUrl(String url)
    {
        // Returns true when the URL contains the payments/success fragment or the hard-coded
        // cashier host; null or empty input returns false. Example: a URL ending in
        // /payments/success?id=1 gives true.
        boolean is = false;
        if (!TextUtils.isEmpty(url)) {
            if (url.indexOf("payments/success") > -1) {
                is = true;
            }
            if (url.contains("mcashier.95516.com")) {
                is = true;
            }
        }
        return is;
    }

    @Override
    public void needLogin(String sid, String message)
    {
        updateSid(sid, null);
    }

    @Override
    public void onWebViewStaus(int status, WebViewCallback callback)
    {
        // With a null callback the status is dropped.
        if (null != callback) {
            callback.callback(status);
        }
    }

    @Override
    public void openAPK(Context ctx, String path)
    {
        Util.openAPK(ctx, path);
    }

    public void openAppFunction(String url, String paramJson, WeexCallback callback)
    {
        try {
            // The share branch needs all three app_share_* keys in paramJson; a missing key makes
            // getString throw, the catch at the end logs it and nothing is shared. The icon key is
            // optional.
            if (url.startsWith("app://share/")) {
                ShareB s = new ShareB();
                s.setUri(url);
                s.callback = callback;
                MLog.e("router", "param:" + paramJson);
                JSONObject json = new JSONObject(paramJson);
                s.title = json.getString("app_share_title");
                s.url = json.getString("app_share_url");
                s.content = json.getString("app_share_content");
                if (json.has("icon")) {
                    s.icon = json.getString("icon");
                }
                share(s);
            } else if (url.startsWith("app://config/")) {
                getConfigByKey(url, callback);
            } else if (url.startsWith("app://users/login_success")) {
                MLog.i("router", "登录成功:" + paramJson);
                JSONObject json = new JSONObject(paramJson);
                String userid = json.getString("user_id");
                openDb(userid);
                RuntimeData.getInstance().setUserId(userid);
            } else if (url.equals("app://network/status")) {
                com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
                if (callback != null) {
                    json.put("status", RuntimeData.getInstance().isNetUsable);
                    callback.weexCallback(url, json);
                }
            }
            // This second chain runs after the first one. None of its exact URLs matches any
            // prefix above, so at most one branch across both chains acts on a given URL.
            if (url.equals("app://network/setting")) {// 强制打开手机的网络设置界面
                Util.goToSetting();
            } else if (url.equals("app://soft_versions/upgrade")) {
                getAppController().checkUpdate(true);
            } else if (url.equals("app://theme/update")) {
                // Theme updates apply only when the app config uses zip themes; otherwise the
                // request is ignored.
                if (!getAppController().getAppConfig().isUseZip()) {
                    return;
                }
                JSONObject json = new JSONObject(paramJson);
                // A newer stable app version takes priority over a theme change. Example:
                // android_stable_version 12 with an installed version_code of 10 runs
                // checkUpdate(false), and the theme branch is skipped even if the theme versions
                // differ.
                if (json.getInt("android_stable_version") > RuntimeData.getInstance().getAppConfig().version_code) {
                    // The checkUpdate_doing temp flag keeps a second check from starting while one
                    // is marked as running; a missing flag reads as the default false.
                    Boolean isDo = (Boolean) getAppController().getTempData("checkUpdate_doing", false);
                    if (null == isDo || !isDo) {// 防止多次更新
                        getAppController().setTempData("checkUpdate_doing", new Boolean(true));
                        getAppController().checkUpdate(false);
                    }
                } else if (json.getInt("client_theme_version") != Integer.parseInt(RuntimeData.getInstance().getThemeVersion())) {
                    Boolean isDo = (Boolean) getAppController().getTempData("getTheme_doing", false);
                    if (null == isDo || !isDo) {// 防止多次更新
                        getAppController().setTempData("getTheme_doing", new Boolean(true));
                        // Passing true requests a refresh after fetching; when the result is true,
                        // the Weex refresh broadcast is sent and the getTheme_doing flag is
                        // removed.
                        getTheme(true, new RequestDataCallback<Boolean>() {
                            @Override
                            public void dataCallback(Boolean obj)
                            {
                                super.dataCallback(obj);
                                if (obj) {
                                    refreshWeex(null);
                                    getAppController().removeTempData("getTheme_doing");
                                }
                            }
                        });
                    }
                }
            } else if (url.equals("app://software/info")) {
                if (callback != null) {
                    com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
                    // Version code, version name and app name are read from the app context each
                    // time the request comes in.
                    json.put("version_code", Util.getVersionCode(getAppController().getAppContext()));
                    json.put("version_name", Util.getVersionName(getAppController().getAppContext()));
                    json.put("app_name", Util.getAppName(getAppController().getAppContext()));
                    callback.weexCallback(url, json);
                }
            } else if (url.equals("app://mob/event")) {
                if (callback != null) {
                    // mob/event only acknowledges, with a null payload.
                    callback.weexCallback(url, null);
                }
            }
        } catch (Exception e) {
            MLog.e("分享", e.toString());
        }
    }

    public boolean interceptAccordUrl(String url)
    {
        return false;
    }

    /**
     * Called by shouldOverrideUrlLoading for any action_type other than download and back_app,
     * with the uid parameter as select; its return decides interception, and false here lets the
     * page load.
     */
    @Override
    public boolean interceptClickWeb(String goals, String select)
    {
        return false;
    }

    @Override
    public void judgingSoftwareVersion(int version_code)
    {}

    @Override
    public String obtainKeyWords()
    {
        return "";
    }

    @Override
    public void openBrowser(String url)
    {
        // Scans installed package names and prefers the two hard-coded browser packages, in that
        // order; if neither is installed, the intent has no component and the system picks a
        // viewer.
        String execPath = null;
        Context ctx = RuntimeData.getInstance().getContext();
        List<PackageInfo> pinfo = ctx.getPackageManager().getInstalledPackages(0); // 获取系统中所有的app信息
        List<String> pName = new ArrayList<String>();
        for (PackageInfo info : pinfo) {
            pName.add(info.packageName);
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (pName.contains("com.UCMobile")) {// UC浏览器
            intent.setClassName("com.UCMobile", "com.UCMobile.main.UCMobile");
        } else if (pName.contains("com.tencent.mtt")) {// QQ浏览器
            // For the second package, the launcher activity is looked up at run time through
            // getExecuteClass.
            execPath = getExecuteClass(ctx, "com.tencent.mtt");
            intent.setClassName("com.tencent.mtt", execPath);
        } else {
            // The uri was already given to the constructor, so this branch leaves a plain
            // ACTION_VIEW intent.
            intent.setData(uri);
        }
        openActivity(intent);
    }

    /**
     * Takes the same steps as openWebView, and also marks the form as a game with setGame(true).
     */
    public void openGameWebView(Class<? extends Activity> cls, String url, boolean needHost)
    {
        MLog.i("router", "url:" + url);
        WebForm form = new WebForm();
        form.setAllowSetTitle(true);
        url = appController.getUrl(url, needHost);

        // Common fields are appended only when the resolved URL contains the current server URL,
        // joined with & if a query exists. Example: .../m/a?x=1 becomes .../m/a?x=1& plus the
        // common field string, while .../m/a gets ? instead.
        if (url.indexOf(RuntimeData.getInstance().getCurrentServerUrl()) > -1) {
            if(url.contains("?")){
                url += "&" + RuntimeData.getInstance().getCommonFieldString();
            }else{
                url += "?" + RuntimeData.getInstance().getCommonFieldString();
            }
        }
        // When a Weex adapter exists but no Activity is current, backUri is set to the configured
        // main page.
        if (null != getWeexAdapter() && ControllerFactory.getAppController().getCurrentActivity() == null) {
            form.backUri = RuntimeData.getInstance().getAppConfig().mainPage;// 此时应该打开首页
        }
        form.setUrl(url);
        form.setCheckBack(true);
        form.setGame(true);
        goTo(cls, form, false);
    }

    public void openWebView(Class<? extends Activity> cls, String url, boolean needHost)
    {
        MLog.i("router", "url:" + url);
        WebForm form = new WebForm();
        form.setAllowSetTitle(true);
        url = appController.getUrl(url, needHost);

        // Same common-field rule as openGameWebView.
        if (url.indexOf(RuntimeData.getInstance().getCurrentServerUrl()) > -1) {
            if(url.contains("?")){
                url += "&" + RuntimeData.getInstance().getCommonFieldString();
            }else{
                url += "?" + RuntimeData.getInstance().getCommonFieldString();
            }
        }
        if (null != getWeexAdapter() && ControllerFactory.getAppController().getCurrentActivity() == null) {
            form.backUri = RuntimeData.getInstance().getAppConfig().mainPage;// 此时应该打开首页
        }
        form.setUrl(url);
        form.setCheckBack(true);
        goTo(cls, form, false);
    }

    @Override
    public void openWeex(String scripturl)
    {
        // Goes through openWeex(uri, data) with null data, ending at the six-argument dispatcher
        // with no callback, no cache and needCommon false.
        openWeex(scripturl, null);
    }

    @Override
    public void refreshWeex(Form form)
    {
        // The broadcast goes through appController with a null form; receivers of this action do
        // the reload.
        Intent intent = new Intent();
        intent.setAction("action.weex.js.refresh");
        appController.sendAppInnerBroadcast(intent, null);
    }

    @Override
    public void sendSMS(String phone, String content)
    {
        // The phone number is concatenated into the smsto URI without encoding; the text travels
        // in the sms_body extra.
        Uri uri = Uri.parse("smsto://" + phone);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtra("sms_body", content);
        openActivity(intent);
    }

    @Override
    public void setLoginState(boolean isLogin)
    {
        RuntimeData.getInstance().setLoginStatus(isLogin);
    }

    @Override
    public void setWeexAdapter(IWeexAdapter adapter)
    {
        RuntimeData.getInstance().setWeexAdapter(adapter);
    }

    // 拦截跳转，如果返回true，则拦截
    @Override
    public boolean shouldOverrideUrlLoading(String url)
    {
        boolean is = false;
        try {
            MLog.i("router", "拦截处理url:" + url);
            // Dial, mail and map links go to the system at once and are always intercepted.
            if (url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("geo:")) {
                openActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
            if (url.startsWith("weixin://wap/pay?")) {// 微信支付
                // These payment schemes are started from the current Activity with NEW_TASK rather
                // than through openActivity; returning true keeps the web view from loading the
                // scheme.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                RuntimeData.getInstance().getCurrentActivity().startActivity(intent);
                return true;
            }
            if (url.startsWith("alipays://platformapi/startApp?")) {// 支付宝支付
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                RuntimeData.getInstance().getCurrentActivity().startActivity(intent);
                return true;
            }
            if (url.startsWith("app://")) {
                interceptAccordUrl(url);
                is = true;
            }
            Uri uri = Uri.parse(url);
            // payment_type chooses the payment branch, action_type chooses download, back or the
            // click hook, order_id goes into PayForm, and uid is passed to interceptClickWeb.
            String payType = uri.getQueryParameter("payment_type");
            String action_type = uri.getQueryParameter("action_type");
            String order_id = uri.getQueryParameter("order_id");
            String select_goals = uri.getQueryParameter("uid");
            MLog.v("XX", "shouldOverrideUrlLoading:" + url);
            MLog.i("router", "payType:" + payType);
            // When payment_type is present, action_type is never examined. Paired names are
            // normalized to the sdk name, the amount is always 0.0, and any type ending in balance
            // goes to balance pay. Example: ?payment_type=alipay_wap&order_id=7 builds
            // PayForm(url, "alipay_sdk", "7", 0.0). An unknown type leaves is unchanged.
            if (!TextUtils.isEmpty(payType)) {
                if (payType.equals("alipay_wap") || payType.equals("alipay_sdk")) {
                    PayForm payForm = new PayForm(url, "alipay_sdk", order_id, 0.0);
                    MLog.i("router", "111 开启支付");
                    // The start methods' return value is ignored; the load counts as intercepted
                    // either way.
                    startAlipay(payForm);
                    is = true;
                } else if (payType.equals("alipay_acquire")) {// 支付宝签约支付
                    PayForm payForm = new PayForm(url, payType, order_id, 0.0);
                    startAlipaySignPay(payForm);
                    is = true;
                } else if (payType.equals("weixin") || payType.equals("weixin_sdk")) {
                    PayForm payForm = new PayForm(url, "weixin_sdk", order_id, 0.0);
                    startWXPay(payForm);
                    is = true;
                } else if (payType.endsWith("balance")) {
                    PayForm payForm = new PayForm(url, payType, order_id, 0.0);
                    startBalancePay(payForm);
                    is = true;
                }
            } else {
                if (action_type != null && action_type.equals("download")) {// 下载
                    // Returns true even when the URL is rejected, so an outside link is neither
                    // loaded in the web view nor downloaded.
                    if (!RuntimeData.getInstance().isAppUrl(url)) {
                        return true;// 只下载本应用服务器上的安装包，别处的链接不下载、不安装
                    }
                    // Unlike down(), this goes through appController.downSoft with autoOpenInstall
                    // true, not through addDownload.
                    DownloadTask task = new DownloadTask();
                    task.setUrl(url);
                    task.setName("");
                    task.setAutoOpenInstall(true);
                    task.setNeedNotify(true);// 是否需要通知下载的进度
                    ControllerFactory.getAppController().downSoft(task);
                    return true;
                } else if (action_type != null && action_type.equals("back_app")) {// 返回
                    // back_app finishes the current Activity; if that throws, the catch returns
                    // whatever is held at that point.
                    RuntimeData.getInstance().getCurrentActivity().finish();
                    is = true;
                } else if (action_type != null) {// 拦截点击
                    is = interceptClickWeb(action_type, select_goals);
                } else if (url.contains("customer_messages/index") && !RuntimeData.getInstance().getLoginStatus()) {
                    // 未登录时拦截消息页
                    is = true;
                }
            }
            MLog.i("router", "没有拦截");
        } catch (Exception e) {
            // Exceptions such as one from a null url are swallowed; the stack trace prints only
            // when MLog.debug is set.
            if (MLog.debug) {
                e.printStackTrace();
            }
        }
        return is;
    }

    @Override
    public boolean startAlipay(PayForm form)
    {
        // The four payment starters return false here; shouldOverrideUrlLoading does not use the
        // result.
        return false;
    }

    @Override
    public boolean startAlipaySignPay(PayForm form)
    {
        return false;
    }

    @Override
    public boolean startBalancePay(PayForm form)
    {
        return false;
    }

    @Override
    public boolean startWXPay(PayForm form)
    {
        return false;
    }

    /**
     * 切换标签
     * 
     * @param uri
     */
    public void tabbarSwitch(String uri)
    {
        TabbarForm tabbarForm = new TabbarForm();
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", uri);
        uri = uri.replace("tabbar://", "");
        String yuan[] = uri.split("&");
        for (String s : yuan) {
            String array[] = s.split("=");// 以"="号为分隔符，将字符串分隔为数组
            if (2 == array.length) {
                params.put(array[0], array[1]);
            }
        }
        tabbarForm.setParams(params);

        // Nothing happens when no main activity is configured. Both branches clear the task and
        // restart the main activity; animation is off when it is already current and on otherwise.
        if (appController.getAppConfig().mainActivity != null) {
            if (appController.getCurrentActivity().getClass().getCanonicalName()
                    .equals(appController.getAppConfig().mainActivity.getCanonicalName())) {
                appController.goTo(appController.getAppConfig().mainActivity, tabbarForm, false,
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                appController.goTo(appController.getAppConfig().mainActivity, tabbarForm, true,
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        }
    }

    @Override
    public void tel(String phone)
    {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        Uri uri = Uri.parse("tel:" + phone);
        openActivity(new Intent(Intent.ACTION_DIAL, uri));
    }

    public void updateDialogChange(boolean isShow)
    {}

    @Override
    public void updateSid(String sid, WeexCallback callback)
    {
        // The sid is stored, and cid binding retried, only when it is non-empty and differs from
        // the current one. Any callback is answered with status true and the given sid as first
        // argument, even when nothing changed.
        MLog.d("router", "当前sid:" + RuntimeData.getInstance().getSid() + " 新的sid:" + sid);
        if ((null == RuntimeData.getInstance().getSid() || !RuntimeData.getInstance().getSid().equals(sid))
                && !TextUtils.isEmpty(sid)) {
            RuntimeData.getInstance().setSid(sid);
            bindCid();
        }
        if (callback != null) {
            com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
            json.put("status", true);
            MLog.e("weex", json.toJSONString());
            callback.weexCallback(sid, json);
        }
    }

    @Override
    public void weexBack()
    {
        // Does nothing when no Weex adapter is registered.
        if (null != getWeexAdapter()) {
            getWeexAdapter().weexBack();
        }
    }

    /**
     * 通知Weex发生全局事件
     * 
     * @param params
     */
    @Override
    public void weexGlobalEvent(String eventName, HashMap<String, Object> params)
    {
        // The event name and params ride on a WeexEventForm sent with the global-event broadcast.
        WeexEventForm form = new WeexEventForm();
        form.name = eventName;
        form.params = params;

        Intent intent = new Intent();
        intent.setAction("action.weex.global.event");
        appController.sendAppInnerBroadcast(intent, form);
    }

    @Override
    public void webviewRedirect(String url)
    {}

    /**
     * 下载功能
     * 
     * @param t
     */
    private void addDownload(final DownloadTask t)
    {
        // Registers one anonymous listener per task. The cancel, fail and success callbacks each
        // unregister it, and progress and install work are posted to the Handler rather than done
        // inside the callback.
        DownloadManager.getInstance().addDownloadTask(t, new DownloadListener() {

            @Override
            public void onDownloadCanceled(DownloadTask t)
            {
                if (t.isNeedNotify()) {
                    notification.removeNotification(t);// 移除这个下载任务的通知
                }
                DownloadManager.getInstance().removeDownloadTaskListener(t);
            }

            @Override
            public void onDownloadFailed(DownloadTask t)
            {
                if (t.isNeedNotify()) {
                    // Shows the final state once, then removes this task's notification.
                    notification.showNotification(t);
                    notification.removeNotification(t);// 移除这个下载任务的通知
                }
                DownloadManager.getInstance().removeDownloadTaskListener(t);
            }

            @Override
            public void onDownloadPaused(DownloadTask t)
            {
            }

            @Override
            public void onDownloadResumed(DownloadTask t)
            {
            }

            @Override
            public void onDownloadRetry(DownloadTask t)
            {
            }

            @Override
            public void onDownloadStart(DownloadTask t)
            {
                // The manager is created at most once and shared by later downloads; tasks without
                // notifications never create it.
                if (t.isNeedNotify() && notification == null) {
                    notification = new NotificationsManager(RuntimeData.getInstance().getContext(), 0, -1);
                }
            }

            @Override
            public void onDownloadSuccessed(DownloadTask t)
            {
                MLog.i("update", "download success");
                // Only auto-install tasks are posted to the Handler; the listener is removed
                // either way.
                if (t.isAutoOpenInstall()) {
                    Message msg = new Message();
                    msg.what = HANDLER_INSTALL_APK;
                    msg.obj = t;
                    handler.sendMessage(msg);
                }
                DownloadManager.getInstance().removeDownloadTaskListener(t);
            }

            @Override
            public void onDownloadUpdated(DownloadTask task)
            {
                if (MLog.debug) {
                    MLog.i("update", task.getDownloadFinishedSize() + " " + task.getDownloadTotalSize());
                }
                // Each progress update posts its own message, so the notification is redrawn once
                // per update.
                if (task.isNeedNotify()) {
                    Message msg = new Message();
                    msg.what = HANDLER_NOTIFICATION_UPDATE;
                    msg.obj = task;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    @Override
    public void openWeex(String uri, String data)
    {
        // Passes null params and callback, no cache and needCommon false.
        openWeex(uri, data, null, null, false, false);
    }

    @Override
    public void openWeex(String uri, String data, String params, WeexCallback callback, boolean useCache)
    {
        openWeex(uri, data, params, callback, useCache, false);
    }

    /**
     * 1. 如果frontUrl开头为url://,browser://,browsers://,task://,apk://协议，则走相关协议逻辑，
     * 2. 如果以http或https开头，则交给weex适配器打开，没有适配器时打开webview,
     * 3. 如果以app://开头，则走app协议的逻辑 4. 如果以js://开头或以js结尾，则走weex的逻辑，
     * 5. 如果以tabbar://开头，则走tabbar切换
     * 
     * @param uri
     * @param data
     * @param params
     * @param callback
     * @param useCache
     * @param needCommon
     */
    @Override
    public void openWeex(String uri, String data, String params, WeexCallback callback, boolean useCache,
                         boolean needCommon)
    {
        MLog.i("router", "openWeex:" + uri + "  callback:" + callback);
        // An empty uri finishes the current Activity instead of navigating.
        if (TextUtils.isEmpty(uri)) {
            appController.getCurrentActivity().finish();
            return;
        }
        if (uri.startsWith("tab://")) {
            String tab = RuntimeData.getInstance().getWeexAdapter().getProtocolUrl(uri);
            if (!TextUtils.isEmpty(tab)) {
                uri = tab;
            }
        }

        if (uri.startsWith("http://") || uri.startsWith("https://")) {// 打开webview
            if (null != getWeexAdapter()) {
                getWeexAdapter().openWeexUrl(uri, data, useCache);
            } else {
                openWebView(uri, true);// 直接传个url
            }
        } else if (uri.startsWith("apk://")) {// 打开下载http协议的连接
            down(uri.replace("apk://", "http://"), "", "", false);
        } else if (uri.startsWith("apks://")) {// 打开下载https协议的连接
            down(uri.replace("apks://", "https://"), "", "", false);
        } else if (uri.startsWith("browser://")) {// 强制调用系统浏览器打开http协议的连接
            // Both browser schemes go through getDomain, which picks http or https from the scheme
            // or resolves a bare path through getWebUrl.
            openBrowser(getDomain(uri));
        } else if (uri.startsWith("browsers://")) {// 强制调用系统浏览器打开https协议的连接
            openBrowser(getDomain(uri));
        } else if (uri.startsWith("url://")) {// 打开webview
            openWebView(getDomain(uri), true);
        } else if (uri.startsWith("urls://")) {// 打开https协议的webview
            openWebView(getDomain(uri), false);
        } else if (uri.startsWith("app://")) {// 扩展app协议 ，需要拦截的页面uri
            openAppFunction(uri, params, callback);
        } else if (uri.startsWith("js://") || uri.endsWith(".js")) {// 打开weex页面
            if (null != getWeexAdapter()) {
                getWeexAdapter().openWeexUrl(uri, data, useCache);
            }
        } else if (uri.startsWith("tabbar://")) {// 切换tabbar
            tabbarSwitch(uri);
        } else if (uri.startsWith("task://")) {
            if (null != getWeexAdapter()) {
                getWeexAdapter().openWeexUrl(getDomain(uri), data, true, true);
            }
        } else if (uri.startsWith("m/") || uri.startsWith("/m/")) {// 打开webview
            // Relative m/ paths are expanded with RuntimeData.getURL before opening.
            openWebView(RuntimeData.getInstance().getURL(uri), true);
        } else {// 启动默认的其它apk程序
            // Anything else goes to the system as ACTION_VIEW; if no app handles it, startActivity
            // throws ActivityNotFoundException, which this method does not catch.
            openActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        }
    }

    public void goTo(Class<? extends Activity> cls, Form form)
    {
        goTo(cls, form, false);
    }

    public void goTo(Class<? extends Activity> cls, Form form, boolean animation)
    {
        // Every goTo overload ends in appController.goTo; the form-based ones pass -1 as flags.
        appController.goTo(cls, form, animation, -1);
    }

    public void goTo(Class<? extends Activity> cls, boolean animation, int flags)
    {
        this.appController.goTo(cls, null, animation, flags);
    }

    @Override
    public void getLocation(RequestDataCallback<double[]> callback)
    {}

    private String getDomain(String url)
    {
        String domain = "";
        if (url.startsWith("browser://")) {
            if (WeexUtil.hasDomainName(url)) {// 包含域名或IP地址
                domain = url.replace("browser://", "http://");
            } else {
                url = url.replace("browser://", "");
                domain = getAppController().getWebUrl(url);
            }
        } else if (url.startsWith("browsers://")) {
            if (WeexUtil.hasDomainName(url)) {// 包含域名或IP地址
                domain = url.replace("browsers://", "https://");
            } else {
                url = url.replace("browsers://", "");
                domain = getAppController().getWebUrl(url);
            }
        } else if (url.startsWith("url://")) {
            if (WeexUtil.hasDomainName(url)) {// 包含域名或IP地址
                domain = url.replace("url://", "http://");
            } else {
                url = url.replace("url://", "");
                domain = getAppController().getWebUrl(url);
            }

        } else if (url.startsWith("urls://")) {
            if (WeexUtil.hasDomainName(url)) {// 包含域名或IP地址
                domain = url.replace("urls://", "https://");
            } else {
                url = url.replace("urls://", "");
                domain = getAppController().getWebUrl(url);
            }
        } else if (url.startsWith("task://")) {
            domain = url.replace("task://", "js://");
        }
        return domain;
    }

    /**
     * 获取包名对应的要执行的Activity
     * 
     * @param context
     * @param pkName
     * @return
     */
    private String getExecuteClass(Context context, String pkName)
    {
        // The class name comes from the component of the package's launch intent.
        Intent resolveIntent = context.getPackageManager().getLaunchIntentForPackage(pkName);
        return resolveIntent.getComponent().getClassName();
    }

    private void openActivity(Intent intent)
    {
        // Every intent opened here gets NEW_TASK, which starting from a non-Activity context
        // requires, and SINGLE_TOP so an activity already on top is reused.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        RuntimeData.getInstance().getContext().startActivity(intent);
    }
}
