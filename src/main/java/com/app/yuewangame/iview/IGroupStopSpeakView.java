/*
 * Stop-speak view with two argument-free callbacks: one after loading and one after allStopSpeak
 * succeeds.
 */
package com.app.yuewangame.iview;

import com.app.iview.IBaseView;

public interface IGroupStopSpeakView  extends IBaseView {
    void getDataSucess();
    void allStopSpeakSucess();
}
