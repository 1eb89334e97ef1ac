/*
 * Converts between second or millisecond counts and fixed "yyyy-MM-dd HH:mm:ss" texts, and formats
 * durations as hour-minute-second counters. Each method builds its own SimpleDateFormat on each
 * call, so no formatter is shared between calls or threads.
 */
package com.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts in the "yyyy-MM-dd HH:mm:ss" form and countdown texts.
 */
public class DateUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** A duration in milliseconds as "HH:mm:ss"; 3,725,000 gives "01:02:05". */
    public static String getTimeStr(long millis) {
        // A negative duration shows as 00:00:00 rather than with minus signs.
        if (millis < 0) {
            millis = 0;
        }
        long seconds = millis / 1000;
        // Hours are not wrapped at 24, so 90,000,000 ms gives "25:00:00".
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** A time in seconds since 1970, given as text, as "yyyy-MM-dd HH:mm:ss". */
    public static String timedate(String seconds) {
        long time;
        try {
            time = Long.parseLong(seconds.trim());
        } catch (Exception e) {
            // Unreadable text falls back to 0, the start of 1970 in the device's time zone. A null
            // argument also lands here, because trim() throws and the catch takes any Exception.
            time = 0;
        }
        // The count is multiplied by 1000 because Date takes milliseconds.
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date(time * 1000));
    }

    /** The present time as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentTime() {
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date());
    }

    /** A "yyyy-MM-dd HH:mm:ss" text as milliseconds since 1970; 0 when it cannot be read. */
    public static long millionSeconds(String date) {
        try {
            return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            // Only ParseException is caught, so a null date is not turned into 0 here.
            e.printStackTrace();
            return 0;
        }
    }
}
