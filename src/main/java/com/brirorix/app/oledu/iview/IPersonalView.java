/*
 * Extends IBaseView with four callbacks that carry a UserP, a GeneralResultP, nothing, and an int
 * id.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.UserP;

public interface IPersonalView extends IBaseView{
    void getUserDetailSucceed(UserP userP);
    void loginOutSuccess(GeneralResultP result);
    void getCreatRoomTypesSuccess();
    void setLocalRoomId_toGo(int id);
}
