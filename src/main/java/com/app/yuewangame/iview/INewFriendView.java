/*
 * New-friends view. It gets UserP lists, can clear its list, and updates one item's follow_status
 * by position.
 */
package com.app.yuewangame.iview;

import android.app.Activity;

import com.app.iview.IBaseView;
import com.app.model.form.Form;
import com.app.model.protocol.UserP;

public interface INewFriendView extends IBaseView {
    void goTo(Class<? extends Activity> clazz, Form form);
    void dataChanged(UserP userP);
    void changeItemUI(int position,int follow_status);
    void clearList();
}
