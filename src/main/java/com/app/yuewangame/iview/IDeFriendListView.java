/*
 * Receives FollowerP list data, and a list position through cancleDefriend.
 */
package com.app.yuewangame.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.FollowerP;

public interface IDeFriendListView extends IBaseView {
    void dataSucess(FollowerP p);
    void cancleDefriend(int position);
}
