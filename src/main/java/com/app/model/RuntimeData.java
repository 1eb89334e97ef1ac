package com.app.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IWeexAdapter;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.OssServiceControl;
import com.app.form.UserForm;
import com.app.model.net.HTTPCaller;
import com.app.model.net.Header;
import com.app.model.protocol.OssConfigP;
import com.app.msg.MsgPush;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.Util;
import com.app.util.WeexUtil;
import com.app.widget.NetCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide runtime state: the context and current activity, the AppConfig, the session (sid,
 * push cid, login status), network state, location, and the server URLs.
 * <p>
 * Every URL is built from one setting, the system property {@code server.url} (default
 * {@link #DEFAULT_SERVER_URL}): getURL("/api/...") is that base plus the path. Absolute URLs
 * (http or https) pass unchanged.
 */
public class RuntimeData {

    /** The system property that names the app's backend. */
    public static final String SERVER_URL_PROPERTY = "server.url";
    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8077";

    private static RuntimeData _instance = null;

    /**
     * The singleton. Until setInstance is called it is RuntimeDataBase's own instance, so that
     * RuntimeData.getInstance() and RuntimeDataBase.getInstance() see the same state from the start.
     */
    public static RuntimeData getInstance() {
        if (_instance == null) {
            _instance = RuntimeDataBase.getInstance();
        }
        return _instance;
    }

    /**
     * Replaces the singleton, e.g. with a RuntimeDataBase, before init is called on it.
     */
    public static void setInstance(RuntimeData data) {
        _instance = data;
    }

    /** True once init has run; appRestart clears it. */
    public boolean isInit = false;
    /** Whether the network is usable, kept up to date by checkNetUsable. */
    public boolean isNetUsable = true;
    /** Last known location as text, empty until updateLocation. */
    public String latitude = "";
    public String longitude = "";
    public String province = "";
    public String city = "";

    private Context context = null;
    private Activity currentActivity = null;
    private AppConfig appConfig = null;
    private IWeexAdapter weexAdapter = null;

    private String sid = null;
    private String cid = null;
    private String cidFrom = null;
    private String userId = null;
    private boolean loginStatus = false;
    private boolean act = false;
    private boolean back = false;
    private boolean hasNewVersion = false;
    private String themeVersion = null;
    private ThemeConfig themeConfig = null;

    private final Map<String, NetCallback> netCallbacks = new HashMap<>();
    private final List<UserForm> rheadUsers = new ArrayList<>();

    /**
     * Keeps the context and config, lets the app's router prepare (beforeAppStart), starts the
     * push channel that hands pushed messages to its listeners (MsgPush), restores the
     * saved session, and sends the session with every request (HTTPCaller common fields).
     */
    public void init(Context context, AppConfig appConfig) {
        MLog.i("RuntimeData", "init, server " + getCurrentServerUrl());
        if (context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            SPManager.init(this.context);
        }
        this.appConfig = appConfig;
        if (appConfig != null && appConfig.appFunctionRouter != null) {
            appConfig.appFunctionRouter.beforeAppStart();
        }
        MsgPush.getInstance().startMsgService();
        initLazy();
        checkNetUsable();
        isInit = true;
    }

    /**
     * Loads the saved session values (sid, cid) once a context is known, and puts the
     * session into HTTPCaller's common fields.
     */
    public void initLazy() {
        SPManager sp = SPManager.getInstance();
        if (TextUtils.isEmpty(sid)) {
            sid = sp.getString("sid");
        }
        if (TextUtils.isEmpty(cid)) {
            cid = sp.getString("cid");
            cidFrom = sp.getString("cid_from");
        }
        if (!TextUtils.isEmpty(sid)) {
            HTTPCaller.Instance().updateCommonField("sid", sid);
        }
        if (appConfig != null && !TextUtils.isEmpty(appConfig.api_version)) {
            HTTPCaller.Instance().updateCommonField("api_version", appConfig.api_version);
        }
    }

    /** Drops the current activity and the in-memory state of the session's screens. */
    public void exit() {
        currentActivity = null;
        netCallbacks.clear();
        isInit = false;
    }

    // ------------------------------------------------------------------ URLs

    /** The backend's base URL, without a trailing "/": the system property server.url. */
    public String getCurrentServerUrl() {
        String url = System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_SERVER_URL;
        }
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /**
     * The server URL for path ("/api/..."); an absolute http(s) URL, or an empty one, is returned
     * unchanged.
     */
    public String getURL(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        return getCurrentServerUrl() + path;
    }

    /**
     * True for a link of the app's own: an http(s) URL under getCurrentServerUrl(), or one that
     * names no host (app://..., url://m/..., /m/...), which the router opens in the app or on
     * this server. A link to any other host is false, as is an empty one.
     */
    public boolean isAppUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith(getCurrentServerUrl() + "/")) {
            return true;
        }
        return !url.startsWith("http://") && !url.startsWith("https://") && !WeexUtil.hasDomainName(url);
    }

    /** getURL(path), with the session id added to the query string when is_sid is true. */
    public String getURL(String path, boolean is_sid) {
        String url = getURL(path);
        if (is_sid && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(getSid())) {
            url += (url.contains("?") ? "&" : "?") + "sid=" + getSid();
        }
        return url;
    }

    /** The URL of the backup domain; here the same server setting as getURL. */
    public String getURL2(String path) {
        return getURL(path);
    }

    /** The headers sent with the tagged requests: the session id and the API version. */
    public Header[] getHeaders() {
        List<Header> headers = new ArrayList<>();
        if (!TextUtils.isEmpty(getSid())) {
            headers.add(new Header("sid", getSid()));
        }
        if (appConfig != null && !TextUtils.isEmpty(appConfig.api_version)) {
            headers.add(new Header("api_version", appConfig.api_version));
        }
        return headers.toArray(new Header[0]);
    }

    /** HTTPCaller's common fields as a query string, for web pages of the server. */
    public String getCommonFieldString() {
        return HTTPCaller.Instance().getCommonFieldString();
    }

    // ------------------------------------------------------------------ context and screens

    public Context getContext() {
        if (context == null && currentActivity != null) {
            return currentActivity.getApplicationContext();
        }
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public IWeexAdapter getWeexAdapter() {
        return weexAdapter;
    }

    public void setWeexAdapter(IWeexAdapter weexAdapter) {
        this.weexAdapter = weexAdapter;
    }

    // ------------------------------------------------------------------ session

    public String getSid() {
        return sid;
    }

    /** Stores the session id, saves it, and sends it with every later request. */
    public void setSid(String sid) {
        this.sid = sid;
        SPManager.getInstance().putString("sid", sid);
        HTTPCaller.Instance().updateCommonField("sid", sid == null ? "" : sid);
    }

    public String getCid() {
        return cid;
    }

    public String getCidFrom() {
        return cidFrom;
    }

    /** The push client id and the push service it came from. */
    public void setCid(String cid, String from) {
        this.cid = cid;
        this.cidFrom = from;
        SPManager.getInstance().putString("cid", cid);
        SPManager.getInstance().putString("cid_from", from);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean getLoginStatus() {
        return loginStatus;
    }

    /**
     * When a user logs in, fetches the OSS upload config and builds OssServiceControl's client from
     * it (its credentials URL carries this session), so that postFile can upload. Later profile
     * refreshes, which set the status again, keep that client.
     */
    public void setLoginStatus(boolean loginStatus) {
        boolean loggingIn = loginStatus && !this.loginStatus;
        this.loginStatus = loginStatus;
        if (loggingIn) {
            BaseControllerFactory.getUserController().getOssCinfig(new RequestDataCallback<OssConfigP>() {
                @Override
                public void dataCallback(OssConfigP config) {
                    if (config != null) {
                        OssServiceControl.getInstance().initOss(getContext(), config);
                    }
                }
            });
        }
    }

    /** Whether this device has been activated (POST /api/devices/active) in this run of the app. */
    public boolean isAct() {
        return act;
    }

    public void setAct(boolean act) {
        this.act = act;
    }

    /** Whether the app is in the background. */
    public boolean getBack() {
        return back;
    }

    public void setBack(boolean back) {
        this.back = back;
    }

    public boolean isHasNewVersion() {
        return hasNewVersion;
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }

    /** Stores whether the app still runs for the first time (the user has not agreed yet). */
    public void setAppFirstRun(boolean firstRun) {
        SPManager.getInstance().putBoolean("app_first_run", firstRun);
    }

    /** Marks that the user agreed, so analytics may start; the analytics SDK is set up by its own screens. */
    public void initUMConfig(Context context) {
        SPManager.getInstance().putBoolean("um_config", true);
    }

    // ------------------------------------------------------------------ theme

    /** The theme zip's version, "0" when none is installed. */
    public String getThemeVersion() {
        if (TextUtils.isEmpty(themeVersion)) {
            themeVersion = SPManager.getInstance().getString("theme_version");
            if (TextUtils.isEmpty(themeVersion)) {
                themeVersion = "0";
            }
        }
        return themeVersion;
    }

    public void setThemeVersion(String themeVersion) {
        this.themeVersion = themeVersion;
        SPManager.getInstance().putString("theme_version", themeVersion);
    }

    /** The theme read from the theme zip's app.json (Util.getAnalysisZipJson), or null. */
    public ThemeConfig getThemeConfig() {
        return themeConfig;
    }

    public void setThemeConfig(ThemeConfig themeConfig) {
        this.themeConfig = themeConfig;
    }

    // ------------------------------------------------------------------ network

    /**
     * Re-reads whether the network is usable; when it has come back, every registered callback
     * runs once and is dropped.
     */
    public void checkNetUsable() {
        Context cx = getContext();
        boolean usable = cx == null || Util.isNetworkAvailable(cx);
        isNetUsable = usable;
        if (usable) {
            List<NetCallback> callbacks;
            synchronized (netCallbacks) {
                callbacks = new ArrayList<>(netCallbacks.values());
                netCallbacks.clear();
            }
            for (NetCallback callback : callbacks) {
                callback.netCallback();
            }
        }
    }

    /** Runs callback once the network is usable again; a second callback under key replaces it. */
    public void registerNetCallback(String key, NetCallback callback) {
        synchronized (netCallbacks) {
            netCallbacks.put(key, callback);
        }
    }

    // ------------------------------------------------------------------ location

    /** Stores [latitude, longitude]. */
    public void updateLocation(double[] location) {
        if (location == null || location.length < 2) {
            return;
        }
        latitude = String.valueOf(location[0]);
        longitude = String.valueOf(location[1]);
    }

    /** Stores [province, city]. */
    public void updateCityProvince(String[] cityProvince) {
        if (cityProvince == null || cityProvince.length < 2) {
            return;
        }
        province = cityProvince[0];
        city = cityProvince[1];
    }

    /**
     * Reads the location: asks the location service for a fix (LocationManager stores it here
     * through updateLocation) and returns the last known one as [latitude, longitude], or null
     * when none is known yet.
     */
    public double[] getLocation() {
        final Context cx = getContext();
        if (cx != null) {
            final LocationManager manager = new LocationManager(cx);
            manager.start(new RequestDataCallback<double[]>() {
                @Override
                public void dataCallback(double[] obj) {
                    manager.stop();
                }
            });
        }
        return getLastLocation();
    }

    /** The last known location as [latitude, longitude], or null when none is known. */
    public double[] getLastLocation() {
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            return null;
        }
        try {
            return new double[]{Double.parseDouble(latitude), Double.parseDouble(longitude)};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ recent rooms

    /** Remembers the owner of a room just entered, newest first, each user once. */
    public void addRheadUser(UserForm form) {
        if (form == null) {
            return;
        }
        for (int i = rheadUsers.size() - 1; i >= 0; i--) {
            if (rheadUsers.get(i).user_id == form.user_id) {
                rheadUsers.remove(i);
            }
        }
        rheadUsers.add(0, form);
    }

    public List<UserForm> getRheadUsers() {
        return rheadUsers;
    }
}
