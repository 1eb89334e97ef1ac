/*
 * Declares view callbacks receiving a RoomListP and, for entering a room, a UserForm.
 */
package com.jalvirio.views;

import com.app.form.UserForm;
import com.app.iview.IView;
import com.app.model.protocol.RoomListP;

public interface IOrderRoomListView extends IView {

    public void dataSuccess(RoomListP upGradeP);
    public void enterRoomView(UserForm userForm);

}
