/*
 * Central app controller. appStart sets up RuntimeData with the AppConfig and listens for
 * connectivity changes. Commands go to the configured service as intents whose integer "type"
 * extra selects the job: 0 start, 1 foreground status, 2 download, 3 update. goTo starts
 * activities and passes a Form under "param", which getParam reads back. An in-memory temp map
 * lives in this singleton. Stats, ACT and protocol requests are forwarded to the config's function
 * router. appStart must run first, because most other methods read the context or config from
 * RuntimeData.
 */
package com.app.controller.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.activity.CoreActivity;
import com.app.controller.IAppController;
import com.app.controller.IFunctionRouter;
import com.app.controller.IWeexAdapter;
import com.app.controller.RequestDataCallback;
import com.app.download.DownloadTask;
import com.app.model.ActivityManager;
import com.app.model.AppConfig;
import com.app.model.LocationManager;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.util.MLog;
import com.app.util.NUtil;
import com.app.util.SPManager;
import com.app.util.Util;

import java.io.Serializable;
import java.util.HashMap;

public class AppControllerImpl implements IAppController {
    public static AppControllerImpl _instance = null;
    /**
     * Created on the first getLocation call and reused afterwards. Until then stopLocationService
     * does nothing.
     */
    private LocationManager location = null;

    public static AppControllerImpl getInstance() {
        if (_instance == null) _instance = new AppControllerImpl();
        return _instance;
    }

    private AppControllerImpl() {
    }

    /**
     * Stays null until the first setTempData call. The getters and removers treat a null map as
     * empty.
     */
    private HashMap<String, Object> tempDataMap = null;

    /**
     * Registered in appStart for connectivity changes. Every switch, such as Wi-Fi to mobile,
     * makes RuntimeData recheck whether the network is usable.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //ｗｉｆｉ　移动网络之间的切换　会执行
            RuntimeData.getInstance().checkNetUsable();

        }
    };

    @Override
    public void startService() {
        Context context = RuntimeData.getInstance().getContext();
        Intent intent = new Intent(context, RuntimeData.getInstance().getAppConfig().service);
        intent.putExtra("type", 0);
        context.startService(intent);
    }

    @Override
    public void appStart(Context context, AppConfig appConfig) {
        MLog.i("appStart");
        // Init runs first so that RuntimeData holds the context and config before the receiver can
        // fire or the router's afterAppStart runs.
        RuntimeData.getInstance().init(context, appConfig);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, filter);

        // 在appStart之后进行相关操作
        appConfig.appFunctionRouter.afterAppStart();
    }

    @Override
    public void appExit() {
        MLog.e("appExit");
        ActivityManager.getInstance().AppExit();
        RuntimeData.getInstance().exit();
        // The temp map belongs to this singleton and is not cleared by exit, so this key is
        // removed explicitly.
        removeTempData("checkUpdate_doing");
    }

    @Override
    public void appRestart(Activity context) {
        // When the config exists, goTo passes NEW_TASK|CLEAR_TASK as fatherFlag, which replaces
        // every other flag. It also passes isFinish true, so the calling activity is closed. With
        // no config, only isInit is reset.
        RuntimeData.getInstance().isInit = false;
        if (RuntimeData.getInstance().getAppConfig() != null)
            goTo(context, RuntimeData.getInstance().getAppConfig().startActivity, null, true,
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

    }

    @Override
    public void appStatus(boolean back) {
        Activity context = getCurrentActivity();
        Intent intent = new Intent();
        intent.setClass(context, RuntimeData.getInstance().getAppConfig().service);
        intent.putExtra("back", back);
        intent.putExtra("type", 1);
        // Services are started only when Util reports the app is not in the background. In the
        // background, the status update is silently dropped.
        if (!Util.isApplicationBroughtToBackground(context)) {

            context.startService(intent);
        }
    }

    @Override
    public void downSoft(DownloadTask task) {
        Context context = RuntimeData.getInstance().getContext();
        Intent intent = new Intent(context, RuntimeData.getInstance().getAppConfig().service);
        intent.putExtra("type", 2);
        Bundle bundle = new Bundle();
        // The download task is serialized into the bundle under "down" for the service to read.
        bundle.putSerializable("down", task);
        intent.putExtras(bundle);
        if (!Util.isApplicationBroughtToBackground(context)) {
            context.startService(intent);
        }
    }

    @Override
    public void setCurrentActivity(Activity activity) {
        RuntimeData.getInstance().setCurrentActivity(activity);
    }

    @SuppressWarnings("hiding")
    @Override
    public <T> T getParam(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Reads the Form that addFormToIntent stores under "param". The cast is unchecked, so
            // asking for the wrong type fails at the caller's assignment.
            Serializable data = bundle.getSerializable("param");
            if (data == null) return null;
            else return (T) data;
        } else {
            return null;
        }
    }

    @Override
    public void pushStats(String eventName, String value, String tagName, RequestDataCallback<GeneralResultP> callback) {
        IFunctionRouter router = getAppConfig().appFunctionRouter;
        router.pushStats(eventName, value, tagName, callback);
    }

    @Override
    public Activity getCurrentActivity() {
        return RuntimeData.getInstance().getCurrentActivity();
    }

    @Override
    public CoreActivity getCurrentCoreActivity() {
        Activity act = getCurrentActivity();
        // Returns null when there is no current activity or it is not a CoreActivity, because
        // instanceof is false for null.
        if (act instanceof CoreActivity) {
            return (CoreActivity) act;
        } else {
            return null;
        }
    }

    @Override
    public IFunctionRouter getFunctionRouter() {
        return RuntimeData.getInstance().getAppConfig().appFunctionRouter;
    }

    @Override
    public void startUpdate() {
        Context context = RuntimeData.getInstance().getContext();
        Intent intent = new Intent(context, RuntimeData.getInstance().getAppConfig().service);
        // Uses the same type 3 as checkUpdate, but without the "isshow" extra.
        intent.putExtra("type", 3);
        if (!Util.isApplicationBroughtToBackground(context)) {
            context.startService(intent);
        }
    }

    @Override
    public void checkUpdate(boolean isShow) {
        MLog.d("ljx", "checkupdate");
        Context context = RuntimeData.getInstance().getContext();
        Intent intent = new Intent(context, RuntimeData.getInstance().getAppConfig().service);
        intent.putExtra("type", 3);
        intent.putExtra("isshow", isShow);
        if (!Util.isApplicationBroughtToBackground(context)) {
            context.startService(intent);
        }
    }

    @Override
    public Context getAppContext() {
        return RuntimeData.getInstance().getContext();
    }

    @Override
    public String getUrl(String api) {
        return RuntimeData.getInstance().getURL(api);
    }

    @Override
    public String getUrl(String api, boolean is_sid) {
        return RuntimeData.getInstance().getURL(api, is_sid);
    }

    @Override
    public void goTo(Class<? extends Activity> toClass, Form form) {
        // A null form means the current page is not finished. Otherwise the form's
        // closeCurrentPage decides. Both cases use default flags (-1).
        if (form == null) {
            goTo(toClass, null, false, -1);
        } else {
            goTo(toClass, form, form.closeCurrentPage, -1);
        }
    }

    @Override
    public void goTo(Class<? extends Activity> toClass, Form form, boolean isFinish, int fatherFlag) {
        goTo(null, toClass, form, isFinish, fatherFlag);
    }

    @Override
    public void goTo(Activity fromActivity, Class<? extends Activity> toClass, Form form, boolean isFinish,
                     int fatherFlag) {
        Intent intent = new Intent();
        Context newContext;
        if (fromActivity == null) {
            // Falls back to the current activity. If that is also null, the application context is
            // used, and starting from a non-activity context needs NEW_TASK, so CLEAR_TASK is
            // added with it.
            fromActivity = getCurrentActivity();
        }
        newContext = fromActivity;
        if (newContext == null) {
            newContext = RuntimeData.getInstance().getContext();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else { //只针对activity
            // When RuntimeData reports the back state, the activity also starts in a new task.
            if (RuntimeData.getInstance().getBack()) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        if (fatherFlag > -1) {
            // setFlags replaces all flags added above. For example, fatherFlag 0 removes NEW_TASK,
            // while -1 keeps them.
            intent.setFlags(fatherFlag);
        }
        // Applied after fatherFlag, so a form asking for a new task always gets
        // NEW_TASK|CLEAR_TASK.
        if (form != null && form.isOpenNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        intent.setClass(newContext, toClass);
        addFormToIntent(form, intent);
        newContext.startActivity(intent);
        // fromActivity is null here only when neither the caller nor RuntimeData had an activity,
        // so there is nothing to finish.
        if (fromActivity == null) {
            return;
        }
        if (form == null) {
            if (isFinish) fromActivity.finish();
        } else {
            // Either isFinish or the form's closeCurrentPage is enough to close the source
            // activity.
            if (isFinish || form.closeCurrentPage) fromActivity.finish();
        }

    }

    /**
     * 将表单信息添加到Intent当中去；
     *
     * @param form
     */
    private void addFormToIntent(Form form, Intent intent) {
        if (form != null) {
            Bundle mBundle = new Bundle();
            // Stored under "param", the key getParam reads.
            mBundle.putSerializable("param", form);
            intent.putExtras(mBundle);
        }
    }

    @Override
    public void sendAppInnerBroadcast(Intent intent, Form form) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            // setFlags overwrites any flags the caller already set on the intent. The broadcast
            // goes through LocalBroadcastManager, so only receivers in this process get it.
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }
        addFormToIntent(form, intent);
        LocalBroadcastManager.getInstance(RuntimeData.getInstance().getContext()).sendBroadcast(intent);
    }

    @Override
    public void sendAppInnerBroadcast(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }
        LocalBroadcastManager.getInstance(RuntimeData.getInstance().getContext()).sendBroadcast(intent);
    }


    @Override
    public void setTempData(String key, Object data) {
        if (tempDataMap == null) {
            tempDataMap = new HashMap();
        }
        tempDataMap.put(key, data);
    }

    @Override
    public void appStart(Context context, AppConfig appConfig, RuntimeData data) {
        // Replaces the RuntimeData singleton before appStart, so the supplied object is the one
        // that gets initialized.
        RuntimeData.setInstance(data);
        appStart(context, appConfig);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getTempData(String key, boolean rm) {
        if (tempDataMap == null) return null;
        Object data = null;
        // With rm true, the entry is removed as it is read. A missing key returns null either way.
        if (rm) {
            data = tempDataMap.remove(key);
        } else {
            data = tempDataMap.get(key);
        }
        if (data != null) {
            return (T) data;
        }
        return null;
    }

    @Override
    public void removeTempData(String key) {
        if (tempDataMap != null) tempDataMap.remove(key);
    }

    @Override
    public void clearTempData() {
        if (tempDataMap != null) tempDataMap.clear();
    }

    @Override
    public boolean isNetAvailable() {
        Context cx = RuntimeData.getInstance().getContext();
        // When RuntimeData has no context, it uses the current activity's application context, so
        // a current activity must exist in that case.
        if (cx == null)
            cx = RuntimeData.getInstance().getCurrentActivity().getApplicationContext();
        return Util.isNetworkAvailable(cx);
    }

    @Override
    public void openNetwork() {
        Context cx = RuntimeData.getInstance().getContext();
        // Enables Wi-Fi and then mobile data through Util, both with the RuntimeData context.
        Util.setWIFIEnabled(cx, true);
        Util.setMobileDataEnabled(cx, true);

    }

    @Override
    public void addShortcut(Context context, final int resId, String activityName) {
        // The preference is set before the broadcast is sent, so the install request goes out at
        // most once per stored preferences, whatever the launcher does with it.
        if (SPManager.getInstance().getBoolean("shortcut")) return;
        SPManager.getInstance().putBoolean("shortcut", true);
        Intent addShortcutIntent = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        // 是否允许重复创建快捷方式
        addShortcutIntent.putExtra("duplicate", false);
        // 快捷方式的标题
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                Util.getAppName(context));
        // 快捷方式的图标
        Parcelable icon = Intent.ShortcutIconResource.fromContext(context, resId);
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

        Intent intent = new Intent(Intent.ACTION_MAIN);
        // The launcher intent opens activityName in this package as a main/launcher entry.
        intent.setClassName(context, activityName);
        // 快捷方式的动作
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        context.sendBroadcast(addShortcutIntent);
    }

    @Override
    public String getWebUrl(String key) {
        String value = RuntimeData.getInstance().getURL(key);
        // Takes the URL from getURL and returns it after passing it through NUtil.get.
        value = NUtil.get(value);
        return value;
    }

    @Override
    public void openPush(String title, String content) {
        // Does nothing when no Weex adapter is set in RuntimeData.
        IWeexAdapter adapter = RuntimeData.getInstance().getWeexAdapter();
        if (adapter != null) {
            adapter.openPush(title, content);
        }
    }

    @Override
    public void getLocation(RequestDataCallback<double[]> cb) {
        if (location == null) {
            location = new LocationManager(RuntimeData.getInstance().getContext());
        }
        // Each call starts the same LocationManager again with the new callback.
        location.start(cb);
    }

    @Override
    public void stopLocationService() {
        if (location == null) return;
        location.stop();
    }


    @Override
    public void ACT(RequestDataCallback<GeneralResultP> cb) {
        // ACT and getProtocolUrls go to the router from the current config, with no local
        // handling.
        IFunctionRouter router = getAppConfig().appFunctionRouter;
        router.ACT(cb);

    }

    @Override
    public void getProtocolUrls(RequestDataCallback<ProtocolUrlListP> cb) {
        IFunctionRouter router = getAppConfig().appFunctionRouter;
        router.getProtocolUrls(cb);
    }


    @Override
    public AppConfig getAppConfig() {
        return RuntimeData.getInstance().getAppConfig();
    }
}
