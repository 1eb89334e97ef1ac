/*
 * Creates one TTAdManager lazily and caches it in a static field; both methods are synchronized on
 * the class. init replaces the manager only when none exists or the existing one was made with a
 * null context, so once a manager is made with a context, later init calls are ignored.
 */
package com.app.ad.csj;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;

/**
 * Holds the one ad manager of the app. init runs after the phone-state permission is asked for;
 * get before init still gives a manager, made with no context.
 */
public class TTAdManagerHolder {

    private static TTAdManager ttAdManager;
    private static boolean madeWithContext;

    public static synchronized void init(Context context) {
        if (ttAdManager == null || !madeWithContext) {
            ttAdManager = new TTAdManager(context);
            madeWithContext = context != null;
        }
    }

    public static synchronized TTAdManager get() {
        if (ttAdManager == null) {
            ttAdManager = new TTAdManager(null);
        }
        return ttAdManager;
    }
}
