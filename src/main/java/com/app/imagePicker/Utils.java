/*
 * Screen-size helpers for the picker: the status bar height from the system dimension resource,
 * and the side of each square cell in a picture grid.
 */
package com.app.imagePicker;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Sizes for the image picker's screens.
 */
public class Utils {

    /** Height of the status bar in pixels (0 when the system gives none). */
    public static int getStatusHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /** Width of one cell of a grid of square pictures: at least 3 columns of about 90dp with 2dp gaps. */
    public static int getImageItemWidth(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int densityDpi = metrics.densityDpi;
        // One column per inch of screen width, never fewer than 3. For example, 1080 px at 480 dpi
        // gives 2, raised to 3; with 2 dp = 6 px gaps the cell is (1080 - 12) / 3 = 356 px.
        int cols = Math.max(3, screenWidth / densityDpi);
        int columnSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metrics);
        return (screenWidth - columnSpace * (cols - 1)) / cols;
    }
}
