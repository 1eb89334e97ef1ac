/*
 * Completes a theme download for ThemeCallback. A failed unzip is reported to the outer callback
 * only. A successful one records the new theme version and then either refreshes or reports,
 * depending on refreshAfter. Reports run through notifyOuter so they also work on threads without
 * a Looper.
 */
package com.app.controller.impl;

import android.os.Looper;

import com.app.model.RuntimeData;
import com.app.model.protocol.ClientThemesP;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.util.ZIP;

import java.io.File;

class ThemeUnzipListener implements ZIP.IUnZipListener {
    final ThemeCallback owner;
    final ClientThemesP themes;

    ThemeUnzipListener(ThemeCallback owner, ClientThemesP themes) {
        this.owner = owner;
        this.themes = themes;
    }

    @Override
    public void failed() {// 失败时通知回调
        // Failure neither changes the stored theme version nor refreshes the pages.
        if (owner.outerCallback != null) {
            notifyOuter(false);
        }
    }

    @Override
    public void success(String unzipPath) {
        MLog.d("router", "success " + unzipPath);
        // The version is stored before anything is reported, so a later theme/update check
        // compares against the new value.
        RuntimeData.getInstance().setThemeVersion(themes.getClient_theme().getVersion_code() + "");
        if (owner.refreshAfter) {// 成功时通知刷新
            // The file named by the config's xCode is deleted from the unzipped folder before the
            // refresh.
            File file = new File(unzipPath, RuntimeData.getInstance().getAppConfig().xCode);
            if (file.exists()) {
                file.delete();
            }
            // With dynamic tabs, the unzipped JSON is read again so the tab setup follows the new
            // theme.
            if (RuntimeData.getInstance().getAppConfig().isDynamicTab()) {
                Util.getAnalysisZipJson();
            }
            if (owner.outerCallback != null) {// 外部有特殊的回调处理
                notifyOuter(true);
            } else {
                // Without an outer callback the router refreshes the Weex pages itself; with one,
                // the callback decides what to do.
                owner.router.refreshWeex(null);
            }
        } else {// 成功时通知刷新
            if (owner.outerCallback != null) {// 外部有特殊的回调处理
                notifyOuter(true);
            }
        }
    }

    /**
     * Hands the result to the outer callback. A thread without a looper gets one for the call,
     * which is quit and run once so that messages posted during the call are handled.
     */
    private void notifyOuter(boolean ok) {
        boolean prepared = false;
        if (Looper.myLooper() == null) {
            Looper.prepare();
            prepared = true;
        }
        owner.outerCallback.dataCallback(ok);
        if (prepared) {
            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    }
}
