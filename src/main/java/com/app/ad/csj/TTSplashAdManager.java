/*
 * Fetches a full-screen splash ad and shows it in a caller-supplied container. fetchSplashAd
 * builds an ad slot sized to the screen and starts a load with a 3000 ms timeout. A load error
 * becomes onAdError; a timeout, skip or the end of the ad's time all become onAdClose, so the
 * caller can go on in the same way whether or not the ad was seen.
 */
package com.app.ad.csj;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.app.utils.UIUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

public class TTSplashAdManager {
    public interface OnSplashAdCallBack {
        void onAdError(String error);

        void onAdClose();
    }

    public static void fetchSplashAd(final Activity activity, final ViewGroup container, String codeId, final OnSplashAdCallBack callBack) {
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        //创建 TTAdNative 对象
        TTAdNative mTTAdNative = ttAdManager.createAdNative(activity);

        // The screen size is truncated to whole pixels for the accepted image size.
        float screenWidth = UIUtils.getScreenWidth(activity);
        float screenHeight = UIUtils.getScreenHeight(activity);

        //创建开屏广告请求参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize((int) screenWidth, (int) screenHeight)
                .build();


        TTAdNative.SplashAdListener simpleListener = new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                if (callBack != null) {
                    callBack.onAdError(s);
                }
            }

            @Override
            public void onTimeout() {
                // A timeout is reported as a close, not an error, so the caller moves on as if the
                // ad had ended.
                if (callBack != null) {
                    callBack.onAdClose();
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                if (ttSplashAd == null) {
                    callBack.onAdError("onSplashAdLoad ttSplashAd null");
                    return;
                }
                //获取SplashView
                View mSplashView = ttSplashAd.getSplashView();
                // The splash view replaces the container's children only while the activity is
                // still active; the interaction listener is attached either way.
                if (container != null && !activity.isFinishing()) {
                    container.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    container.addView(mSplashView);
                }


                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onAdSkip() {
                        if (callBack != null) {
                            callBack.onAdClose();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        if (callBack != null) {
                            callBack.onAdClose();
                        }
                    }
                });
            }
        };

        //请求广告，超时时间3000毫秒
        mTTAdNative.loadSplashAd(adSlot, simpleListener, 3000);
    }

}
