/*
 * Reads the screen width and height in pixels from the context's display metrics and returns them
 * as floats.
 */
package com.app.utils;

import android.content.Context;

/**
 * Screen size in pixels.
 */
public class UIUtils {

    public static float getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
