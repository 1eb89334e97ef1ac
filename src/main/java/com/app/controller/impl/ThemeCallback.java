/*
 * Handles the server's theme reply for getTheme. Without zip themes, or with no package URL, it
 * reports to the caller at once; otherwise it downloads and unzips the package into the Weex
 * script directory and leaves the rest to ThemeUnzipListener.
 */
package com.app.controller.impl;

import android.text.TextUtils;

import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.ClientThemesP;
import com.app.util.WeexUtil;
import com.app.util.ZIP;

class ThemeCallback extends RequestDataCallback<ClientThemesP> {
    final FunctionRouterImpl router;
    final RequestDataCallback outerCallback;
    final boolean refreshAfter;

    ThemeCallback(FunctionRouterImpl router, RequestDataCallback callback, boolean refreshAfter) {
        this.router = router;
        this.outerCallback = callback;
        this.refreshAfter = refreshAfter;
    }

    @Override
    public void dataCallback(ClientThemesP theme) {
        Boolean isZip = ControllerFactory.getAppController().getAppConfig().isUseZip();
        // When zip themes are off and there is no outer callback, control falls through; a
        // non-empty package URL still does nothing here because isZip is false.
        if (!isZip && outerCallback != null) {
            outerCallback.dataCallback(true);
            return;
        }
        if (theme == null || theme.getClient_theme() == null
                || TextUtils.isEmpty(theme.getClient_theme().getFile_url())) {
            // A missing theme or package URL counts as success unless the reply carries an error;
            // a null reply also counts as success.
            boolean isok = true;
            if (theme != null) {
                isok = theme.isErrorNone();
            }
            if (outerCallback != null) {
                outerCallback.dataCallback(isok);
            }
        } else {
            if (isZip) {
                if (null != theme.getClient_theme().getFile_url() && !theme.getClient_theme().getFile_url().isEmpty()) {
                    ZIP.downloadZipAndUnzip(refreshAfter, theme.getClient_theme().getFile_url(),
                            WeexUtil.getWeexJsPath(), new ThemeUnzipListener(this, theme));
                }
            }
        }
    }
}
