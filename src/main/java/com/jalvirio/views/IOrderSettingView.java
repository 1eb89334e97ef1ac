/*
 * Declares a single no-argument success callback for an order-setting view.
 */
package com.jalvirio.views;

import com.app.iview.IView;

public interface IOrderSettingView extends IView {

    public void success();
}
