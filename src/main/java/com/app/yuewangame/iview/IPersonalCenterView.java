/*
 * Personal-center view with one callback that receives the MenuConfigP configuration.
 */
package com.app.yuewangame.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.MenuConfigP;

public interface IPersonalCenterView extends IBaseView {

    void showConfig(MenuConfigP result);
}
