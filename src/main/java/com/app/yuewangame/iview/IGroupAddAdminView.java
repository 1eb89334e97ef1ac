/*
 * Add-admin view in which both the loaded data and the add result arrive as GroupChatP.
 */
package com.app.yuewangame.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.GroupChatP;

public interface IGroupAddAdminView extends IBaseView {
    void getDataSucess(GroupChatP p);
    void addSucess(GroupChatP p);
}
