package com.app.widget;

/**
 * web页面状态的回调
 */
public interface WebViewCallback {

    void callback(int status);
}
