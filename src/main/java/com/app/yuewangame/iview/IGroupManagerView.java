/*
 * Group-manager view that receives GroupChatP data and an argument-free deletion success callback.
 */
package com.app.yuewangame.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.GroupChatP;

public interface IGroupManagerView extends IBaseView {
    void getDataSucess(GroupChatP p);
    void delSucess();
}
