/*
 * Cp history view that receives CpHistoriesP data and can be asked to open an Activity with a
 * Form.
 */
package com.app.yuewangame.iview;

import android.app.Activity;

import com.app.iview.IBaseView;
import com.app.model.form.Form;
import com.app.model.protocol.CpHistoriesP;

public interface IMyCpView  extends IBaseView {
    void goTo(Class<? extends Activity> clazz, Form form);
    void dataChanged(CpHistoriesP cpHistories);
}
