// Stand-in for the CSJ/Pangle ads SDK (ads come from its servers): a plain stand-in. See TTAdManager.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/** A loaded reward video. The stand-in never loads one. */
public interface TTRewardVideoAd {
    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    /**
     * The SDK also has showRewardVideoAd(Activity) without a scene, which this stub lacks.
     */
    void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String scenesName);

    interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }
}
