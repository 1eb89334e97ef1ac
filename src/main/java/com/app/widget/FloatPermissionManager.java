/*
 * A lazily created single instance whose one method reports whether the app may draw windows over
 * other apps.
 */
package com.app.widget;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The permission to show the room's floating window over other apps.
 */
public class FloatPermissionManager {

    private static FloatPermissionManager instance;

    public static FloatPermissionManager getInstance() {
        if (instance == null) {
            instance = new FloatPermissionManager();
        }
        return instance;
    }

    /**
     * Called when the user comes back from the overlay settings: whether the floating window may
     * now be shown (always true before Android 6, which grants it at install).
     */
    public boolean applyFloatWindowOnlyFinish(Context context) {
        // Below API 23 there is no runtime overlay check, so the method returns true; from API 23
        // on, Settings.canDrawOverlays gives the current grant.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }
}
