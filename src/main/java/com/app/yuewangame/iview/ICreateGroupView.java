/*
 * Group-creation view callbacks. One receives loaded GroupChatP data and the other receives a
 * CreateRuleP.
 */
package com.app.yuewangame.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.CreateRuleP;
import com.app.model.protocol.GroupChatP;

public interface ICreateGroupView extends IBaseView {
    void getDataSucceed(GroupChatP p);
    void createRule(CreateRuleP p);
}
