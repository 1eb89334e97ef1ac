/*
 * Room history contract: it receives RoomListB lists, a UserForm for entering a room and a clear
 * confirmation, and it supplies a type string.
 */
package com.app.chatRoom.Iview;

import com.app.form.UserForm;
import com.app.iview.IView;
import com.app.model.protocol.bean.RoomListB;

import java.util.List;

public interface IRoomHistoryView extends IView {
    void dataSuccess(List<RoomListB> roomListBList);

    void enterRoomView(UserForm userForm);

    void clearSuccess();

    String getType();
}
