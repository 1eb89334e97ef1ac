// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), which Maven Central does not serve: year,
// month and day wheels kept within a date range; confirm tells the listener the chosen date.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends PickerDialog {

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private String labelYear = "";
        private String labelMonth = "";
        private String labelDay = "";
        private int contentSize;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(Type type) {
            return this;
        }

        /** The wheels here draw the platform's own divider; its colour is not changed. */
        public Builder setDividerColor(int dividerColor) {
            return this;
        }

        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labelYear = year;
            this.labelMonth = month;
            this.labelDay = day;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private final OnTimeSelectListener mListener;
    private final Calendar mStart;
    private final Calendar mEnd;
    private final NumberPicker mYear;
    private final NumberPicker mMonth;
    private final NumberPicker mDay;

    TimePickerView(Builder builder) {
        super(builder.context);
        mListener = builder.listener;
        mStart = builder.startDate != null ? builder.startDate : yearsFromNow(-100);
        mEnd = builder.endDate != null ? builder.endDate : yearsFromNow(100);
        mYear = addWheel(builder.labelYear);
        mMonth = addWheel(builder.labelMonth);
        mDay = addWheel(builder.labelDay);
        if (builder.contentSize > 0) {
            float size = builder.contentSize * mContext.getResources().getDisplayMetrics().scaledDensity;
            mYear.setTextSize(size);
            mMonth.setTextSize(size);
            mDay.setTextSize(size);
        }
        NumberPicker.OnValueChangeListener refresh = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        mYear.setOnValueChangedListener(refresh);
        mMonth.setOnValueChangedListener(refresh);
        Calendar date = builder.date != null ? builder.date : Calendar.getInstance();
        mYear.setMinValue(mStart.get(Calendar.YEAR));
        mYear.setMaxValue(mEnd.get(Calendar.YEAR));
        mYear.setValue(date.get(Calendar.YEAR));
        mMonth.setMinValue(1);
        mMonth.setMaxValue(12);
        mMonth.setValue(date.get(Calendar.MONTH) + 1);
        mDay.setMinValue(1);
        mDay.setMaxValue(31);
        mDay.setValue(date.get(Calendar.DAY_OF_MONTH));
        updateRanges();
    }

    private static Calendar yearsFromNow(int years) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, years);
        return calendar;
    }

    /** Keeps the month and day wheels to the days that exist and lie within the range. */
    private void updateRanges() {
        int year = mYear.getValue();
        int minMonth = year == mStart.get(Calendar.YEAR) ? mStart.get(Calendar.MONTH) + 1 : 1;
        int maxMonth = year == mEnd.get(Calendar.YEAR) ? mEnd.get(Calendar.MONTH) + 1 : 12;
        mMonth.setMinValue(minMonth);
        mMonth.setMaxValue(maxMonth);
        int month = mMonth.getValue();
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        int minDay = year == mStart.get(Calendar.YEAR) && month == mStart.get(Calendar.MONTH) + 1 ? mStart.get(Calendar.DAY_OF_MONTH) : 1;
        int maxDay = year == mEnd.get(Calendar.YEAR) && month == mEnd.get(Calendar.MONTH) + 1
                ? mEnd.get(Calendar.DAY_OF_MONTH) : first.getActualMaximum(Calendar.DAY_OF_MONTH);
        mDay.setMinValue(minDay);
        mDay.setMaxValue(maxDay);
    }

    @Override
    void onSubmit(View v) {
        if (mListener != null) {
            Calendar chosen = Calendar.getInstance();
            chosen.clear();
            chosen.set(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue());
            mListener.onTimeSelect(chosen.getTime(), v);
        }
    }
}
