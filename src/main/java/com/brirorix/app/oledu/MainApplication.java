/*
 * Application entry point that wires up the shared app framework. The instance initializer
 * registers share keys while the object is being built. onCreate stores the application context
 * and runs initAPPConfig in the main process only, then starts InitializeService in every process.
 * initAPPConfig fills an AppConfig from APPConst and hands it to the app controller; it also sets
 * up storage, chat, immersion and device-id collection, and restartApp runs it again before
 * relaunching. getAppContext returns the context saved in onCreate, so the static helpers here
 * rely on onCreate having run first.
 */
package com.brirorix.app.oledu;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.app.activity.CoreApplication;
import com.app.ad.csj.TTAdManagerHolder;
import com.app.controller.BaseApplication;
import com.app.controller.ControllerFactory;
import com.app.hx.main.HXHelper;
import com.app.model.AppConfig;
import com.app.model.BaseAppContext;
import com.app.model.BaseConst;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeDataBase;
import com.app.model.net.HTTPCaller;
import com.app.model.protocol.SignInResultP;
import com.app.service.InitializeService;
import com.app.util.MLog;
import com.app.util.MiitHelper;
import com.app.util.SPManager;
import com.app.yuewangame.ChatActivity;
import com.app.yuewangame.GroupMainActivity;
import com.app.yuewangame.SysnotifyActivity;
import com.igexin.sdk.PushManager;
import com.io.agoralib.AgoraHelper;
import com.brirorix.app.oledu.activity.LauncherActivity;
import com.brirorix.app.oledu.activity.MainActivity;
import com.brirorix.app.oledu.receiver.ForegroundObserver;
import com.tencent.mmkv.MMKV;
import com.umeng.socialize.PlatformConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import spa.lyh.cn.statusbarlightmode.ImmersionConfiguration;
import spa.lyh.cn.statusbarlightmode.ImmersionMode;

public class MainApplication extends BaseApplication {


    {
        //设置分享
        PlatformConfig.setWeixin(APPConst.Wx_app_id, APPConst.Wx_app_sercet);
        PlatformConfig.setWXFileProvider("com.brirorix.app.oledu.fileprovider");
        PlatformConfig.setQQZone(APPConst.Qq_zone_id, APPConst.Qq_zone_key);
        PlatformConfig.setQQFileProvider("com.brirorix.app.oledu.fileprovider");
        PlatformConfig.setSinaWeibo(APPConst.Weibo_key, APPConst.Weibo_sercet, APPConst.Weibo_url);
        PlatformConfig.setSinaFileProvider("com.brirorix.app.oledu.fileprovider");

    }

    /**
     * APP_STATUS_KILLED is a compile-time constant, so it is inlined here and APP_STATUS starts at
     * 0 even though the constant is declared below.
     */
    public static int APP_STATUS = MainApplication.APP_STATUS_KILLED;
    public static final int APP_STATUS_KILLED = 0;
    public static final int APP_STATUS_NORMAL = 1;

    public static Stack<Activity> activityStack = new Stack<Activity>();

    private static final String PROCESS_NAME = "com.brirorix.app.oledu";

    public static SignInResultP mSignInResultP;
    private static Context mContext;


    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before initAPPConfig, which reads it through getAppContext.
        mContext = getApplicationContext();
        /**
         * 判断是否在主进程启动
         */
        if (isAppMainProcess()) {
            initAPPConfig();


        }
        // Sits outside the process check, so it runs in every process of the app.
        InitializeService.start(this);
    }

    public SignInResultP getSignInResultP() {
        return mSignInResultP;
    }

    public void setSignInResultP(SignInResultP signInResultP) {
        this.mSignInResultP = signInResultP;
    }

    /**
     * Runs the config setup again, then starts LauncherActivity; CLEAR_TASK together with NEW_TASK
     * drops the existing activities, so the app comes back from the launcher.
     */
    public static void restartApp() {
        initAPPConfig();
        Intent intent = new Intent(getAppContext(), LauncherActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getAppContext().startActivity(intent);
    }

    public static void initAPPConfig() {
        //初始化SharedPreferences相关操作
        SPManager.init(getAppContext());
        //mmkv
        MMKV.initialize(getAppContext());
        //前台后台监听
        ForegroundObserver.init(CoreApplication.getApplication());
        /**
         * 初始化声网参数
         */
        AgoraHelper.getInstance().setContext(getAppContext());
        // Maps the keys the chat helper uses to the activity classes that open single, group and
        // system chats.
        HashMap<String, Object> activitys = new HashMap<>();
        // 设置聊天页面
        activitys.put("CHAT_ACTIVITY", ChatActivity.class);
        activitys.put("CHAT_ACTIVITY_GROUP", GroupMainActivity.class);
        activitys.put("CHAT_ACTIVITY_SYSTEM", SysnotifyActivity.class);

        HXHelper.getInstance().init(getAppContext(), activitys);

        AppConfig appConfig = new AppConfig(CoreApplication.getApplication());
        appConfig.ip = APPConst.IP;
        appConfig.ip2 = APPConst.IP2;
        appConfig.xCode = APPConst.XCODE;
        appConfig.buildAt = APPConst.BUILD_AT;
        appConfig.sdks = APPConst.SDKS;
        appConfig.service = MainService.class;//启动服务的service
        appConfig.pushService = EduPushService.class;
        appConfig.iconResourceId = R.mipmap.ic_launcher;
        appConfig.startActivity = LauncherActivity.class;
        appConfig.mainActivity = MainActivity.class;

        appConfig.setDebug(APPConst.DEBUG);
        MLog.debug = APPConst.DEBUG;
        // Debug builds use API version 1.5 without encryption; release builds use version 3 with
        // encryption on.
        if (APPConst.DEBUG) {
            BaseConst.API_VERSION = "1.5";

            appConfig.isEncryption = false;
        }else {
            BaseConst.API_VERSION = "3";
            appConfig.isEncryption = true;
        }
        BaseAppContext.X86 = APPConst.X86;

        appConfig.setUseZip(false);
        appConfig.umengKey = APPConst.UMENG_KEY;
        appConfig.notificationCount = APPConst.NOTIFICATION_COUNT;
        appConfig.notificationIcon = APPConst.NOTIFICATION_ICON;
        appConfig.appFunctionRouter = new FunctionRouter();

        appConfig.isColdBoot = true;
        AppConfig.QQConfig qqConfig = new AppConfig.QQConfig(APPConst.QQ_APPID);
        appConfig.qqConfig = qqConfig;

        AppConfig.WeChatConfig weChatConfig = new AppConfig.WeChatConfig(APPConst.WECHAT_APPID, APPConst.WECHAT_SECRET);
        appConfig.weChatConfig = weChatConfig;

        ControllerFactory.getAppController().appStart(getAppContext(), appConfig, RuntimeDataBase.getInstance());

        // Immersion status-bar setup needs API 23 or higher; on older devices it is skipped and
        // the system-bar flag stays unset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ImmersionConfiguration configuration = new ImmersionConfiguration.Builder(getAppContext())
                    .enableImmersionMode(100)//透明沉浸
                    .setColor(R.color.whites)//设置沉浸的颜色
                    .build();
            ImmersionMode.getInstance().init(configuration);
            // 需要设置是否同意使用沉浸的 api
            FRuntimeData.getInstance().setApplySystemBar(true);
        }
        // Runs only on API 28 and up, where the fields reached by closeAndroidPDialog apply.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            closeAndroidPDialog();
        }
        updateOIAD();

        // The default of true makes a missing key count as a first start, so the ad SDK and push
        // are set up only once the stored flag has been set to false.
        if (!MMKV.defaultMMKV().getBoolean("first_start", true)) {
            //非首次启动时初始化穿山甲和推送
            TTAdManagerHolder.init(getAppContext());
            PushManager.getInstance().initialize(getAppContext());
        }

    }

    /**
     * 9.0以上运行需要执行关闭弹框
     */
    private static void closeAndroidPDialog() {
        // The first block only looks up a private constructor and makes it accessible. The second
        // gets the current ActivityThread through its static currentActivityThread method and sets
        // its mHiddenApiWarningShown field to true. Each block catches its own exception, so a
        // failure in one does not skip the other.
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true when the current process name is empty, matches PROCESS_NAME ignoring case, or
     * cannot be looked up because of an exception. Only a different non-empty name gives false,
     * e.g. a name with a ":push" suffix fails equalsIgnoreCase.
     */
    public static boolean isAppMainProcess() {
        try {
            int pid = android.os.Process.myPid();
            String process = getAppNameByPID(CoreApplication.getApplication().getApplicationContext(), pid);
            if (TextUtils.isEmpty(process)) {
                return true;
            } else if (PROCESS_NAME.equalsIgnoreCase(process)) {
                return true;
            }
        } catch (Exception e) {
            MLog.d("ljx", "YueWanApplication process Exception");
            e.printStackTrace();
            return true;
        }
        return false;

    }

    /**
     * 根据Pid得到进程名
     */
    public static String getAppNameByPID(Context context, int pid) {
        // Scans the running process list for a matching pid and returns an empty string when none
        // matches, which isAppMainProcess treats as the main process.
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : mActivityManager
                .getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        return "";
    }

    public static Context getAppContext() {
        return mContext;
    }

    /**
     * Callback for device ids: a non-empty oaid is added as a common field on HTTP requests and
     * saved under the key oaid; an empty one changes nothing.
     */
    private static MiitHelper.AppIdsUpdater appIdsUpdater = new MiitHelper.AppIdsUpdater() {
        @Override
        public void OnIdsAvalid(@NonNull String ids, String oaid) {
            if (!TextUtils.isEmpty(oaid)) {
                HTTPCaller.Instance().addCommonField("oaid", oaid);
                MMKV.defaultMMKV().putString("oaid", oaid);
            }
        }
    };

    /**
     * Called near the end of initAPPConfig, after MMKV is initialised, which the callback needs in
     * order to store the id.
     */
    public static void updateOIAD() {
        MiitHelper miitHelper = new MiitHelper(appIdsUpdater);
        miitHelper.getDeviceIds(getAppContext());
    }
}
