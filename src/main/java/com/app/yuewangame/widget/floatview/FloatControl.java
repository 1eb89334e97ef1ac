/*
 * Lazily created singleton that holds one FloatWidget. initFloatView finds the bar in an activity
 * and fills it with the playing item stored in FRuntimeData, and later updataFloat calls push new
 * items or null to it.
 */
package com.app.yuewangame.widget.floatview;

import android.app.Activity;
import android.view.View;

import com.app.form.UserForm;
import com.app.model.FRuntimeData;

/**
 * Keeps the main screen's float play bar (R.id.floatwidgt) in step with what plays: the rooms,
 * the novel player and the router hand it the playing item, or null when playback ends.
 */
public class FloatControl {

    private static FloatControl instance;
    private FloatWidget floatWidget;

    private FloatControl() {
    }

    public static FloatControl instance() {
        if (instance == null) {
            instance = new FloatControl();
        }
        return instance;
    }

    /**
     * Takes the activity's float bar and shows the item that plays now, if any.
     */
    public void initFloatView(Activity activity) {
        View view = activity.findViewById(com.brirorix.app.oledu.R.id.floatwidgt);
        // If the activity has no such bar, the widget taken from an earlier activity stays held.
        if (view instanceof FloatWidget) {
            floatWidget = (FloatWidget) view;
            floatWidget.setData(FRuntimeData.getInstance().getFloatUserForm());
        }
    }

    public void updataFloat(UserForm userForm) {
        // Calls made before any initFloatView are dropped.
        if (floatWidget != null) {
            floatWidget.setData(userForm);
        }
    }
}
