/*
 * Picks the ad SDK app id for debug or release builds according to MLog.debug.
 */
package com.app.ad;

import com.app.util.MLog;

public class ConstantAd {
    //  穿山甲
    public static String CSJ_APPID_DEBUG = "YOUR_CSJ_APPID_DEBUG";
    public static String CSJ_APPID_ONLINE = "YOUR_CSJ_APPID_ONLINE";

    public static String getAppId() {
        String appId;
        if (MLog.debug) {
            appId = CSJ_APPID_DEBUG;
        } else {
            appId = CSJ_APPID_ONLINE;
        }
        return appId;
    }
}
