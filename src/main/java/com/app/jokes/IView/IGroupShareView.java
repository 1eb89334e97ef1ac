/*
 * Share view that, beyond the inherited friend list, also receives a list of group chats.
 */
package com.app.jokes.IView;

import com.app.model.protocol.bean.GroupChatB;

import java.util.List;

/**
 * 群组
 */

public interface IGroupShareView extends IShareInfoView {

    void getDataSuccess(List<GroupChatB>list);

}
