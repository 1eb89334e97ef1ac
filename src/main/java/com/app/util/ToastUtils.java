package com.app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a toast: duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
 */
public class ToastUtils {

    public static void showToast(Context context, String text, int duration) {
        if (context == null) return;
        Toast.makeText(context, text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
