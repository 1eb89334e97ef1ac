package com.app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;
import com.app.model.RuntimeData;
import com.app.model.ThemeConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

/**
 * Device, screen, package and formatting helpers.
 */
public class Util {

    private static final Random random = new Random();

    // ------------------------------------------------------------------ screen

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getDPI(Context context) {
        return metrics(context).densityDpi;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = metrics(context).density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = metrics(context).density;
        return (int) (pxValue / scale + 0.5f);
    }

    private static DisplayMetrics metrics(Context context) {
        if (context == null) {
            context = RuntimeData.getInstance().getContext();
        }
        return context.getResources().getDisplayMetrics();
    }

    // ------------------------------------------------------------------ numbers and time

    /** A random int from min to max, both included. */
    public static int getRandomInt(int min, int max) {
        if (max <= min) {
            return min;
        }
        return min + random.nextInt(max - min + 1);
    }

    /** Seconds as "HH:mm:ss", or "mm:ss" below an hour. */
    public static String formatTimeToHMS(long seconds) {
        if (seconds < 0) seconds = 0;
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** Seconds as e.g. "3分12秒": minutes with minuteUnit when there are any, then seconds with secondUnit. */
    public static String formatTime(int seconds, String secondUnit, String minuteUnit) {
        if (seconds < 0) seconds = 0;
        int m = seconds / 60;
        int s = seconds % 60;
        if (m > 0) {
            return m + minuteUnit + s + secondUnit;
        }
        return s + secondUnit;
    }

    /** A download speed in bytes per second as "12.3KB/s" or "1.2MB/s". */
    public static String formatSpeed(long bytesPerSecond) {
        if (bytesPerSecond < 1024) {
            return bytesPerSecond + "B/s";
        }
        if (bytesPerSecond < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB/s", bytesPerSecond / 1024f);
        }
        return String.format(Locale.US, "%.1fMB/s", bytesPerSecond / (1024f * 1024f));
    }

    /** The date in the given pattern, or "" for null. */
    public static String getStrTime(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * A time in seconds since 1970 (as text) shown relative to now: "刚刚", "N分钟前", "N小时前",
     * then "MM-dd HH:mm". Text that is not a number is returned as it is.
     */
    public static String getCustomTimeString(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        long seconds;
        try {
            seconds = Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            return time;
        }
        long millis = seconds < 100000000000L ? seconds * 1000 : seconds;
        long diff = (System.currentTimeMillis() - millis) / 1000;
        if (diff < 60) {
            return "刚刚";
        }
        if (diff < 3600) {
            return diff / 60 + "分钟前";
        }
        if (diff < 24 * 3600) {
            return diff / 3600 + "小时前";
        }
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    public static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    // ------------------------------------------------------------------ network

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void setWIFIEnabled(Context context, boolean enabled) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wm != null) {
                wm.setWifiEnabled(enabled);
            }
        } catch (Exception e) {
            MLog.w("Util", "setWIFIEnabled: " + e);
        }
    }

    /** Mobile data cannot be switched by an app; this opens the system's network settings instead. */
    public static void setMobileDataEnabled(Context context, boolean enabled) {
        if (enabled && !isNetworkAvailable(context)) {
            goToSetting();
        }
    }

    /** Opens the system's network settings. */
    public static void goToSetting() {
        Context context = RuntimeData.getInstance().getCurrentActivity();
        if (context == null) {
            context = RuntimeData.getInstance().getContext();
        }
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            MLog.w("Util", "goToSetting: " + e);
        }
    }

    // ------------------------------------------------------------------ app and device

    /** True when none of this app's activities is on top, i.e. the app is in the background. */
    public static boolean isApplicationBroughtToBackground(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
            return !tasks.get(0).topActivity.getPackageName().equals(context.getPackageName());
        }
        return false;
    }

    /** The class name of the activity on top, or "". */
    public static String getTopActivity(Context context) {
        if (context == null) {
            return "";
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
                return tasks.get(0).topActivity.getClassName();
            }
        }
        Activity current = RuntimeData.getInstance().getCurrentActivity();
        return current == null ? "" : current.getClass().getName();
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppName(Context context) {
        try {
            return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static PackageInfo packageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean checkHasInstalledApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isInstallAliPAy(Context context) {
        return checkHasInstalledApp(context, "com.eg.android.AlipayGphone");
    }

    /** Opens the installer for the APK file at path. */
    public static void openAPK(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            MLog.e("Util", "openAPK: " + e);
        }
    }

    /** The phone's IMEI, or "" when it cannot be read (no permission or no phone). */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /** The IMSI of SIM slot; "" when it cannot be read. */
    public static String getIMSI(int slot, Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * This device's number: made once (from ANDROID_ID, else a random UUID) and kept in
     * SharedPreferences, so it stays the same across starts.
     */
    public static String getDno(Context context) {
        String dno = SPManager.getInstance().getString("dno");
        if (!TextUtils.isEmpty(dno)) {
            return dno;
        }
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            androidId = null;
        }
        dno = TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString().replace("-", "") : androidId;
        SPManager.getInstance().putString("dno", dno);
        return dno;
    }

    /** Puts text on the clipboard under label. */
    public static void copyContent(Context context, String label, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }

    // ------------------------------------------------------------------ theme zip

    /**
     * Reads the theme zip's dist/app.json into RuntimeData's theme config; returns it, or null when
     * the file is missing or not valid JSON.
     */
    public static ThemeConfig getAnalysisZipJson() {
        File file = new File(WeexUtil.getWeexJsPath() + "/dist/app.json");
        if (!file.exists()) {
            return null;
        }
        try {
            InputStream is = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = is.read(data, off, data.length - off)) != -1) {
                off += n;
            }
            is.close();
            ThemeConfig config = JSON.parseObject(new String(data, 0, off, "UTF-8"), ThemeConfig.class);
            RuntimeData.getInstance().setThemeConfig(config);
            return config;
        } catch (Exception e) {
            MLog.e("Util", "app.json: " + e);
            return null;
        }
    }
}
