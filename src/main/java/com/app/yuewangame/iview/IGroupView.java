/*
 * Group-list view contract. It receives GroupChatP lists, a flag for the no-group prompt, the
 * entered GroupChatB, and refreshed counts as CommomsResultP.
 */
package com.app.yuewangame.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.bean.GroupChatB;

public interface IGroupView extends IBaseView {
    void getDataSucess(GroupChatP groupChat);

    void showNoGroupPrompt(boolean b);

    void entranceSucess(GroupChatB groupChatB);

    void refreshMessageNum(CommomsResultP p);
}
