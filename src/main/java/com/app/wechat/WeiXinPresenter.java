/*
 * Keeps one IWXAPI, created from the application context with the WeChat id taken from the runtime
 * app config. Both isWXAppInstalled and share go through this object.
 */
package com.app.wechat;

import android.content.Context;

import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.ShareB;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Shares a course or a series to WeChat (a chat, or the moments) through the WeChat SDK, registered
 * with the app's WeChat id (AppConfig.weChatConfig). The callers ask isWXAppInstalled first and
 * tell the user to install WeChat when it is missing.
 */
public class WeiXinPresenter {

    /**
     * Created by the first getInstance call; later calls return this object and ignore their
     * context argument.
     */
    private static WeiXinPresenter instance;
    private final IWXAPI api;

    private WeiXinPresenter(Context context) {
        AppConfig config = RuntimeData.getInstance().getAppConfig();
        // A missing config or weChatConfig leaves the id null, and that null is passed on to the
        // SDK as it is.
        String appId = config != null && config.weChatConfig != null ? config.weChatConfig.id : null;
        // The application context is passed so the long-lived instance does not keep a screen's
        // context.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId);
        api.registerApp(appId);
    }

    public static WeiXinPresenter getInstance(Context context) {
        if (instance == null) {
            instance = new WeiXinPresenter(context);
        }
        return instance;
    }

    public boolean isWXAppInstalled() {
        return api.isWXAppInstalled();
    }

    /**
     * timeline true shares to the moments, false to a chat. Without the WeChat app there is nothing
     * to hand the share to; the SDK stand-in here (stubs/src/com/tencent/mm/sdk) reports WeChat as
     * not installed and carries no share request.
     */
    public void share(boolean timeline, ShareB shareInfo) {
        // Returns at once for a null share or when WeChat is not installed.
        if (shareInfo == null || !isWXAppInstalled()) {
            return;
        }
    }
}
