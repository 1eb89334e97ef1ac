/*
 * Reads a system dimension resource to get the status bar height.
 */
package com.brirorix.app.oledu.utils;

import android.content.Context;

/**
 * Screen helpers of the app module.
 */
public class Utils {

    /**
     * The status bar height in pixels, from the system dimension "status_bar_height"; 0 when the
     * system has none.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists.
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
