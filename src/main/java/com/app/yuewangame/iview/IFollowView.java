/*
 * Follow-list view contract. It gets FollowerP data, navigates with a Form, or enters a room
 * described by a UserForm.
 */
package com.app.yuewangame.iview;

import android.app.Activity;

import com.app.form.UserForm;
import com.app.iview.IBaseView;
import com.app.model.form.Form;
import com.app.model.protocol.FollowerP;

public interface IFollowView  extends IBaseView {
    void enterRoomView(UserForm form);
    void goTo(Class<? extends Activity> clazz, Form form);
    void dataChanged(FollowerP followerP);
}
