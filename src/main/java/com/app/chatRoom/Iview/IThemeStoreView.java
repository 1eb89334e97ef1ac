/*
 * Theme store contract in which load, shortfall and purchase each receive a ThemeP.
 */
package com.app.chatRoom.Iview;

import com.app.iview.IView;
import com.app.model.protocol.ThemeP;

public interface IThemeStoreView extends IView {

    void dataSuccess(ThemeP themeB);

    void showNotEnoughPay(ThemeP themeB);

    void buySuccess(ThemeP themeB);
}
