/*
 * Extends IBaseView with four callbacks that carry an UpdateP, a String message, a Channels
 * object, or nothing.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.Channels;

public interface ISettingView extends IBaseView{
    void update(UpdateP updateP);
    void updateFail(String msg);
    void getDataSuccess(Channels c);
    void logoutSuccess();
}
