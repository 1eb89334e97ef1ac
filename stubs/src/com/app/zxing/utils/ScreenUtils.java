// Stand-in for the zxing module's ScreenUtils (com.app.zxing.utils), written from the rooms' callers.
package com.app.zxing.utils;

import android.content.res.Resources;

/**
 * Screen size in pixels, from the system's display metrics (no Context needed).
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
