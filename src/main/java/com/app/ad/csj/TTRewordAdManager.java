/*
 * Loads and plays rewarded video ads through the ad SDK for a single activity. The constructor
 * gets the shared SDK manager and creates a loader; both load methods build an ad slot from a
 * TTAdForm and share one listener. When the video is cached, the ad plays at once if loadAdAndShow
 * started the load; otherwise the caller must call showRewardVideoAd. Load errors, video errors
 * and the ad closing are passed to the OnRewordAdCallBack.
 */
package com.app.ad.csj;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class TTRewordAdManager {

    private final static String TAG = "TTRewordAdManager";

    private TTRewardVideoAd mTTRewardVideoAd;

    private OnRewordAdCallBack mCallBack;

    private Activity mActivity;

    public TTRewordAdManager(Activity mActivity, OnRewordAdCallBack callBack) {
        this.mActivity = mActivity;
        this.mCallBack = callBack;

        TTAdManager ttAdManager = TTAdManagerHolder.get();
        // The SDK is asked to request any permissions it needs before the loader is created.
        TTAdManagerHolder.get().requestPermissionIfNecessary(mActivity);
        //create TTAdNative object of TTAdManager
        mTTAdNative = ttAdManager.createAdNative(mActivity.getApplicationContext());

    }

    /**
     * Read when a video finishes caching, so it follows the most recent load call, not the one
     * that started that load.
     */
    private boolean isLoadAndShow = false;

    /**
     * 请求广告，并且立即显示。
     */
    public void loadAdAndShow(TTAdForm ttForm) {
        isLoadAndShow = true;

        AdSlot adSlot = getAdSlot(ttForm);

        mTTAdNative.loadRewardVideoAd(adSlot, mListener);
    }

    private AdSlot getAdSlot(TTAdForm ttForm) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ttForm.codeId)
                .setSupportDeepLink(true)
                .setRewardName(ttForm.name)
                .setRewardAmount(ttForm.amount)
                .setExpressViewAcceptedSize(500, 500)
                .setUserID("" + ttForm.userId)
                .setMediaExtra("media_extra")
                .setOrientation(1)
                .build();
        return adSlot;
    }

    /**
     * 请求广告，视频缓存成功后，通过#showRewardVideoAd，再显示广告。
     */
    public void loadAdNoShow(TTAdForm ttForm) {
        isLoadAndShow = false;

        AdSlot adSlot = getAdSlot(ttForm);

        mTTAdNative.loadRewardVideoAd(adSlot, mListener);
    }

    private TTAdNative mTTAdNative;
    private TTAdNative.RewardVideoAdListener mListener = new TTAdNative.RewardVideoAdListener() {

        @Override
        public void onError(int i, String s) {
            if (mCallBack != null) {
                mCallBack.onAdError(s);
            }
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
            // Each load replaces the held ad, so showRewardVideoAd always plays the latest one.
            mTTRewardVideoAd = ttRewardVideoAd;

            Log.i(TAG, "onRewardVideoAdLoad");
            if (mTTRewardVideoAd != null) {
                // Only closing and video errors reach the callback; all other events are ignored,
                // including reward verification.
                mTTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                        if (mCallBack != null) {
                            Log.i("TAG", "TTRewordAdManager onAdClose");
                            mCallBack.onAdClose();
                        }
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onVideoError() {
                        if (mCallBack != null) {
                            mCallBack.onAdError("TTReword onVideoError");
                        }
                    }

                    @Override
                    public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
            }
        }

        @Override
        public void onRewardVideoCached() {
            // 视频准备完毕。
            if (isLoadAndShow) {
                // 如果是请求后，立即显示
                if (mTTRewardVideoAd != null) {
                    // Playback waits for the cache event, not the load event, so the video is
                    // ready before it is shown.
                    showRewardVideoAd();
                }
            }
        }
    };


    public void showRewardVideoAd() {
        // Does nothing until an ad has loaded.
        if (mTTRewardVideoAd != null) {
            //在获取到广告后展示
            mTTRewardVideoAd.showRewardVideoAd(mActivity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "ss_scenes_test");
        }
    }

    public interface OnRewordAdCallBack {
        void onAdError(String msg);

        void onAdClose();
    }

}
