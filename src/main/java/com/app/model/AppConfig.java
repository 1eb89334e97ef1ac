/*
 * Plain settings object. Public fields hold strings, classes, resource ids and SDK configs that
 * are assigned after construction. The constructor reads the version code and name from the
 * Application through Util, and three private flags sit behind getter and setter pairs.
 */
package com.app.model;

import android.app.Activity;
import android.app.Application;

import com.app.controller.IFunctionRouter;
import com.app.util.Util;

/**
 * The app's settings, filled in by MainApplication.initAPPConfig and handed to appStart; read
 * through RuntimeData.getAppConfig().
 */
public class AppConfig {

    /** APPConst.IP and IP2 as given; RuntimeData builds URLs from the server.url setting instead. */
    public String ip = "";
    public String ip2 = "";
    /** The app's code, also the scheme of its deep links. */
    public String xCode = "";
    public String buildAt = "";
    /** Comma-separated names of the SDKs built in, e.g. "weixin,alipay_sdk". */
    public String sdks = "";
    public String channel = "";
    public String umengKey = "";
    public String api_version = "";
    public int version_code = 0;
    public String version_name = "";

    /**
     * These fields hold classes, not instances. service and pushService accept any class, while
     * startActivity and mainActivity must be Activity subclasses, which the compiler checks.
     */
    public Class<?> service = null;
    public Class<?> pushService = null;
    public Class<? extends Activity> startActivity = null;
    public Class<? extends Activity> mainActivity = null;
    /** The URI that a web page's back goes to when it was opened from outside (the home page). */
    public String mainPage = "";

    /**
     * These resource ids start at -1 to mark them as unset until the application assigns real
     * ones.
     */
    public int iconResourceId = -1;
    public int notificationIcon = -1;
    public int notificationImg = -1;
    public int notificationCount = 3;
    public String shortcutClassName = "";

    /**
     * Both flags are public and default to false.
     */
    public boolean isEncryption = false;
    public boolean isColdBoot = false;

    /**
     * Null until assigned, so code calling through it must check it first.
     */
    public IFunctionRouter appFunctionRouter = null;

    public QQConfig qqConfig = null;
    public WeChatConfig weChatConfig = null;

    /**
     * These flags default to false, and each is read and written only through its accessor pair.
     */
    private boolean debug = false;
    private boolean useZip = false;
    private boolean dynamicTab = false;

    /**
     * With a null application the version fields stay at 0 and empty, and Util is never called.
     */
    public AppConfig(Application application) {
        if (application != null) {
            version_code = Util.getVersionCode(application);
            version_name = Util.getVersionName(application);
        }
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** Whether the web theme comes as a zip (theme download and unzip). */
    public boolean isUseZip() {
        return useZip;
    }

    public void setUseZip(boolean useZip) {
        this.useZip = useZip;
    }

    /** Whether the main tabs are described by the theme zip's app.json. */
    public boolean isDynamicTab() {
        return dynamicTab;
    }

    public void setDynamicTab(boolean dynamicTab) {
        this.dynamicTab = dynamicTab;
    }

    /**
     * Holds only the QQ appid given to its constructor. The field stays public, so it can be
     * replaced later.
     */
    public static class QQConfig {
        public String appid;

        public QQConfig(String appid) {
            this.appid = appid;
        }
    }

    /**
     * Pairs the WeChat id with its secret. Both are stored exactly as passed to the constructor.
     */
    public static class WeChatConfig {
        public String id;
        public String secret;

        public WeChatConfig(String id, String secret) {
            this.id = id;
            this.secret = secret;
        }
    }
}
