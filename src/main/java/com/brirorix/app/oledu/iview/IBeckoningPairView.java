/*
 * Extends IBaseView with seven callbacks. Three carry a protocol object (MatchRoomDetailsP,
 * MatchRoomOrderP or FIrstRechargeDerails), and the others pass an int, a String, a boolean or
 * nothing.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.FIrstRechargeDerails;
import com.app.model.protocol.MatchRoomDetailsP;
import com.app.model.protocol.MatchRoomOrderP;

public interface IBeckoningPairView extends IBaseView {
    void getMatchRoomDetailsSuccess(MatchRoomDetailsP p);
    void startMatchUser(int delay);
    void matchUserSuccess(MatchRoomOrderP p);
    void getOrderNo(String orderNo);
    void matchError();
    void cancelMatchSuccess(boolean isPerson);
    void showFirstRechargeDialog(FIrstRechargeDerails p);
}
