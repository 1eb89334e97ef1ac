/*
 * Group-search view. It gets search results, and on add success it gets the tapped TextView and
 * its GroupChatB, so that row can be updated.
 */
package com.app.yuewangame.iview;

import android.widget.TextView;

import com.app.iview.IBaseView;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.bean.GroupChatB;

public interface IGroupSearchView extends IBaseView {
    void getDataSucess(GroupChatP p);

    void addSucess(TextView v, GroupChatB b);
}
