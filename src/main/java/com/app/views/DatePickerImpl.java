/*
 * Shows a platform date or time dialog preset to the current moment. When the user confirms, it
 * passes the chosen value to the RequestDataCallback as a zero-padded string; cancelling calls
 * nothing. Both methods return right after show, so the result always arrives later through the
 * listener.
 */
package com.app.views;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.app.controller.RequestDataCallback;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/**
 * Opens the system date or time picker and hands the choice to the callback as "yyyy-MM-dd" or
 * "HH:mm".
 */
public class DatePickerImpl {

    /** Picks a date, starting on today. */
    public static void performPickDate(Activity activity, Map<String, String> options,
                                       final RequestDataCallback<String> callback) {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months start at 0, so one is added: the third month arrives as 2 and
                // is written as 03. The fixed locale keeps the digits and format independent of
                // the device's settings.
                callback.dataCallback(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /** Picks a time of day (24 hours), starting on the present time. */
    public static void performPickTime(Activity activity, Map<String, String> options,
                                       final RequestDataCallback<String> callback) {
        Calendar now = Calendar.getInstance();
        TimePickerDialog dialog = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                callback.dataCallback(String.format(Locale.CHINA, "%02d:%02d", hourOfDay, minute));
            }
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
        dialog.show();
    }
}
