/*
 * Greeting-message view callback that receives one GroupChatP result after a successful load.
 */
package com.app.yuewangame.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.GroupChatP;

public interface IGreetMessagesView extends IBaseView {
    void getDataSucess(GroupChatP p);
}
