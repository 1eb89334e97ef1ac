package com.app.widget;

/**
 * 网络恢复可用时的回调
 */
public interface NetCallback {

    void netCallback();
}
