// Stand-in for the Umeng share/sign-in SDK (works through the WeChat, QQ and Weibo apps, not on
// this host): a plain stand-in. Keeps the platform keys the app sets; nothing reads them here.
package com.umeng.socialize;

/**
 * Each setter drops its arguments, while Umeng's PlatformConfig stores them as that platform's
 * keys.
 */
public class PlatformConfig {
    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setWXFileProvider(String authority) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setQQFileProvider(String authority) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }

    public static void setSinaFileProvider(String authority) {
    }
}
