/*
 * Extends IBaseView with seven callbacks. refreshUserInfo and getUserInfoSuccess take the same
 * UserDetailP type, so implementers receive user data along two separate paths.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.BookChapterP;
import com.app.model.protocol.SignBoxP;
import com.app.model.protocol.SignDetailsInfoP;
import com.app.model.protocol.UserDetailP;

public interface IMainView extends IBaseView{
    void getBookchapterSuccess(BookChapterP bookChapterP);

    void refreshUserInfo(UserDetailP u);
    void getUserInfoSuccess(UserDetailP u);
    void logoutSucess();
    void showSignDetailsDialog(SignDetailsInfoP signDetailsInfoP);
    void showSignBox(SignBoxP signBoxP);
    /**
     * Receives an int id and a String pwd as separate values rather than as a form object.
     */
    void loginHxAccount(int id,String pwd);
}
