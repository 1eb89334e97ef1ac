/*
 * Group-invite view that receives GroupChatP data and can be told to exit.
 */
package com.app.yuewangame.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.GroupChatP;

public interface IGroupInviteView extends IBaseView {
    void getDataSucess(GroupChatP p);

    void exit();
}
