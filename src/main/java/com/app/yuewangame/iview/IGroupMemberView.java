/*
 * Group-member view. getDataSucess is overloaded with and without a GroupChatP, and room entry
 * takes ids and a name.
 */
package com.app.yuewangame.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.GroupChatP;

public interface IGroupMemberView extends IBaseView {
    void getDataSucess();
    void getDataSucess(GroupChatP p);
    void enterRoomView(int userId,int roomId,String roomName);
}
