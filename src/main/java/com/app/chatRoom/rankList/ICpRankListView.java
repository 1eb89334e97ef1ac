/*
 * Callbacks the couple-ranking presenter uses to deliver data and reach the list's text views.
 */
package com.app.chatRoom.rankList;

import android.widget.TextView;

import com.app.iview.IView;
import com.app.model.protocol.CoupleP;

public interface ICpRankListView extends IView {

    void successData(CoupleP p);

    TextView getNullView();

    TextView getCurrentRank();

    TextView getChangedRank();

    String getListType();
}
