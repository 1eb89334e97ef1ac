// Stand-in for the CSJ/Pangle ads SDK (ads come from its servers): a plain stand-in. See TTAdManager.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

/** Loads ads. Here no ad is ever available: every load answers onError on the main thread. */
public class TTAdNative {
    /** The code given with "no ad to show". */
    public static final int NO_AD = 20001;

    TTAdNative() {
    }

    /**
     * The slot and timeout are ignored in this stub, while the SDK fetches an ad and calls
     * onSplashAdLoad, or onTimeout once the timeout passes.
     */
    public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeout) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(NO_AD, "没有广告"));
        }
    }

    public void loadRewardVideoAd(AdSlot adSlot, final RewardVideoAdListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(NO_AD, "没有广告"));
        }
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }
}
