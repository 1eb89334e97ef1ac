/*
 * Declares the view callback that receives menu configuration for display.
 */
package com.app.foundwidget;

import com.app.iview.IView;
import com.app.model.protocol.MenuConfigP;

public interface IFindView extends IView {
    void showConfig(MenuConfigP menuConfigP);
}
