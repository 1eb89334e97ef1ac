/*
 * Group-details view callbacks for loaded data, a saved setting, and leaving the group.
 */
package com.app.yuewangame.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.GroupChatP;

public interface IGroupDetailsView extends IBaseView {

    void dataSuccess(GroupChatP p);

    void settingSuccess();

    void quitSuccess();
}
