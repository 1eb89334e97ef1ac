/*
 * View contract with one callback that receives ranking data as RankUserP.
 */
package com.app.chatRoom.Iview;

import com.app.iview.IView;
import com.app.model.protocol.RankUserP;

public interface IRoomFansCharmView extends IView {

    void dataSuccess(RankUserP data);
}
