// Stand-in for the CSJ/Pangle ads SDK (ads come from its servers, and it needs a device): a plain
// stand-in that only lets the code run. No ad is ever available: every load answers onError (on
// the main thread, after the call returns), so the app goes on as it does when no ad comes.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdManager(Context context) {
    }

    /**
     * In the SDK, TTAdManager is an interface got from TTAdSdk.getAdManager().
     */
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }

    /** Asks for the permissions ads use; the stand-in needs none. */
    public void requestPermissionIfNecessary(Context context) {
    }
}
