/*
 * Turns the light-status-bar system UI flag on or off on an activity's decor view, leaving the
 * other visibility flags as they were.
 */
package com.app.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Switches the status bar between dark icons (light mode) and light icons.
 */
public class LightStatusBarUtils {

    public static void setLightStatusBar(Activity activity, boolean dark) {
        // The flag exists from API 23 (M), so older devices and a null activity are left
        // unchanged.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // The current flags are read first so that fullscreen or layout flags already set survive
        // the change.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
