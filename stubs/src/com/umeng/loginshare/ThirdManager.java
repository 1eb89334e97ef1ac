// Stand-in for the app's Umeng login/share module over the Umeng SDK (third-party sign-in and
// sharing work through the WeChat, QQ and Weibo apps, none of which is on this host): a plain
// stand-in. Every platform app reads as not installed, so no sign-in or share starts and no
// listener is called; a web page's share says so, as the share popup does.
package com.umeng.loginshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.app.model.protocol.bean.ShareDetailsP;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ThirdManager {
    private static final ThirdManager instance = new ThirdManager();

    private ThirdManager() {
    }

    public static ThirdManager getInstance() {
        return instance;
    }

    /** Whether the platform's app is installed: never, here. */
    public boolean installApp(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    /** Third-party sign-in: cannot start without the platform's app, so listener is not called. */
    public void LoginInfo(Activity activity, SHARE_MEDIA platform, LoginListener listener) {
    }

    /** A sign-in in progress: never, here. */
    public boolean isLoginThrid() {
        return false;
    }

    public void LoginResult(Context context, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    public void showDialog(boolean show) {
    }

    public void releaseManager(Activity activity) {
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform) {
    }

    public void shareImg(Activity activity, SHARE_MEDIA platform, Bitmap bitmap) {
    }

    /** A web page's share (app://share): the platform's app is not installed, so it says so. */
    public void H5_ShareInfo(Activity activity, SHARE_MEDIA platform, ShareDetailsP shareDetailsP) {
        if (activity != null && !installApp(activity, platform)) {
            Toast.makeText(activity, "请先安装此app!", Toast.LENGTH_SHORT).show();
        }
    }

    public void shareFeedInfo(Activity activity, int shareType, ShareDetailsP shareDetailsP, ShareListener listener) {
    }
}
