/*
 * Extends IBaseView with one callback that receives a UserP object.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.UserP;

public interface IMyPurseView extends IBaseView{
    void getUserDetailSucceed(UserP userP);
}
