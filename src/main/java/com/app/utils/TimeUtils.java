/*
 * Converts between second-based timestamps, Date objects and formatted date strings, and runs a
 * delayed callback sequence for a page. Each formatter is created per call in the default time
 * zone.
 */
package com.app.utils;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.app.util.MLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    /**
     * Returns null when the text does not parse as yyyy-MM-dd HH:mm.
     */
    public static Date formatDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date1 = null;
        try {
            date1 = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date1;
    }

    public static String getDate(String time) {

        if (TextUtils.isEmpty(time)){
            return "";
        }
        // Keeps the first ten characters, the yyyy-MM-dd part of a yyyy-MM-dd HH:mm string;
        // shorter input throws StringIndexOutOfBoundsException.
        return time.substring(0, 10);
    }

    public static String getDetailTimeSlash(Integer timeStamp) {
        if (timeStamp != null) {
            // The stamp is in seconds; widening to long before multiplying by 1000 avoids int
            // overflow.
            long time = (long) timeStamp * 1000;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String timeStr = "";
            if (timeStamp != null) {
                try {
                    timeStr = sdf.format(time);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return timeStr;
        } else {
            return "";
        }
    }

    public static String getTime(String time) {
        if (TextUtils.isEmpty(time)){
            return "";
        }
        String time1 = time.trim();
        // For a yyyy-MM-dd HH:mm string this returns " HH:mm" with its leading space, since index
        // 10 is the separator.
        return time1.substring(10);
    }

    /**
     * beforePagePause runs on the caller's thread; a background thread then sleeps time
     * milliseconds and posts the outcome to the UI thread.
     */
    public static void pausePageAndDo(final Activity activity, final int time, final OnPagePauseListener listener) {
        listener.beforePagePause();
        new Thread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void run() {
                try {
                    Thread.sleep(time);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    MLog.i("XX测试","页面暂缓操作出错："+e);
                    // After an interrupt the code falls through past the catch, so pageRestart is
                    // also posted unless the activity is gone.
                    if (BaseUtils.activityIsDestory(activity)){
                        MLog.i("XX测试","页面销毁");
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.pagePauseFail();
                        }
                    });
                }
                // Skip the UI callback once the activity is destroyed, so runOnUiThread is not
                // called on a dead page.
                if (BaseUtils.activityIsDestory(activity)){
                    MLog.i("XX测试","页面销毁");
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.pageRestart();
                    }
                });
            }
        }).start();

    }

    public static String transForDateInChinese(Integer timeStamp) {
        if (timeStamp != null) {
            long time = (long) timeStamp * 1000;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String timeStr = "";
            if (timeStamp != null) {
                try {
                    timeStr = sdf.format(time);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return timeStr;
        } else {
            return "";
        }
    }

    /**
     * Returns whole seconds since the epoch, truncated; the int cast wraps for values beyond
     * Integer.MAX_VALUE.
     */
    public static Integer transForMilliSecond(Date time) {
        if (time == null) {
            return null;
        }
        return (int) (time.getTime() / 1000);
    }


    /**
     * Callbacks in order: beforePagePause, then pagePauseFail on interrupt, then pageRestart.
     */
    public interface OnPagePauseListener {
        void beforePagePause();

        void pagePauseFail();

        void pageRestart();
    }
}
