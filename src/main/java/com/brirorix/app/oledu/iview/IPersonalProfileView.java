/*
 * Extends IBaseView with four callbacks; two receive a UserP, and updateFailed receives a String
 * message.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.UserP;

public interface IPersonalProfileView extends IBaseView{
    void updateAvatarSuccess(UserP userP);
    void getUserDetailSucceed(UserP userP);
    void updateSuccess();
    void updateFailed(String msg);
}
