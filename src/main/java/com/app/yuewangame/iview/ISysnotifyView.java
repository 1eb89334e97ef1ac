/*
 * System-notice view with one callback that receives SysnotifyChatP data.
 */
package com.app.yuewangame.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.SysnotifyChatP;

public interface ISysnotifyView extends IBaseView {
    void dataChanged(SysnotifyChatP sysnotifyChatP);
}
