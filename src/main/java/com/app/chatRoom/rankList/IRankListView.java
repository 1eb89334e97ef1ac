/*
 * Callbacks the user-ranking presenter uses to read the rank type and deliver ranked users.
 */
package com.app.chatRoom.rankList;

import android.widget.TextView;

import com.app.iview.IView;
import com.app.model.protocol.RankUserP;

public interface IRankListView extends IView {

    int getType();

    void successData(RankUserP p);

    TextView getNullView();

    TextView getCurrentRank();

    TextView getChangedRank();

    String getListType();
}
