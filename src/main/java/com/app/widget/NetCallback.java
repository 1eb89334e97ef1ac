/*
 * A single no-argument callback; implementers act when netCallback is invoked.
 */
package com.app.widget;

/**
 * Told when the network is usable again (RuntimeData.registerNetCallback, CoreActivity.netUnable).
 */
public interface NetCallback {

    void netCallback();
}
