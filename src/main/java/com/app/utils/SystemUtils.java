/*
 * Formats millisecond times with a pattern chosen by the caller, and spots Flyme phones from the
 * build display string.
 */
package com.app.utils;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Device and time helpers of the local music list.
 */
public class SystemUtils {

    /** A time in milliseconds in the given pattern, e.g. "mm:ss" gives "03:25" for 205000. */
    public static String formatTime(String pattern, long milli) {
        // A new formatter is made on each call and uses the device's default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(milli));
    }

    /** Whether the phone runs Meizu's Flyme, whose media store does not mark songs as music. */
    public static boolean isFlyme() {
        String display = Build.DISPLAY;
        // Lower-casing with Locale.ROOT keeps the match independent of the device language.
        return display != null && display.toLowerCase(Locale.ROOT).contains("flyme");
    }
}
