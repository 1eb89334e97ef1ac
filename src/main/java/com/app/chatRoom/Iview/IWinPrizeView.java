/*
 * Prize history contract that receives TreasureBoxPrizeHistoriesB lists and must also expose its
 * Activity through getActivity.
 */
package com.app.chatRoom.Iview;

import android.app.Activity;

import com.app.iview.IView;
import com.app.model.protocol.bean.TreasureBoxPrizeHistoriesB;

import java.util.List;

public interface IWinPrizeView  extends IView {

    void getHistorySuccess(List<TreasureBoxPrizeHistoriesB> historiesBN);

    Activity getActivity();
}
