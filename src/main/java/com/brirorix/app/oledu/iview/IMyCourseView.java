/*
 * Extends IBaseView with three callbacks; only getUserDetailSucceed carries data, a UserP.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.UserP;

public interface IMyCourseView extends IBaseView{
    void getCourseSuccess();
    void getUserDetailSucceed(UserP userP);
    void startRequestData();
}
