/*
 * Friend-list view contract. dataChanged and dataChangedSearch both take a UserP, which separates
 * normal list results from search results.
 */
package com.app.yuewangame.iview;

import android.app.Activity;

import com.app.form.UserForm;
import com.app.iview.IBaseView;
import com.app.model.form.Form;
import com.app.model.protocol.UserP;

public interface IFriendView extends IBaseView {
    void dataChanged(UserP userP);
    void dataChangedSearch(UserP userP);
    void goTo(Class<? extends Activity> clazz, Form form);
    void enterRoomView(UserForm userForm);
}
