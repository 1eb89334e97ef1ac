/*
 * A single-method callback that hands an integer status to its implementer.
 */
package com.app.widget;

/**
 * Receives a web view's status from IFunctionRouter.onWebViewStaus.
 */
public interface WebViewCallback {

    void callback(int status);
}
