/*
 * Call-history view contract, adding navigation and data refresh to IBaseView.
 */
package com.app.yuewangame.iview;

import android.app.Activity;

import com.app.iview.IBaseView;
import com.app.model.form.Form;
import com.app.model.protocol.bean.CallHistoriesP;

public interface ICallHistoryView  extends IBaseView {
    void goTo(Class<? extends Activity> clazz, Form form);
    /**
     * Receives a whole CallHistoriesP result, not individual entries.
     */
    void dataChange(CallHistoriesP callHistories);
}
