// Stand-in for Jay-Goo's RangeSeekBar (com.jaygoo.widget), which Maven Central does not serve: told when
// the two values change (from a drag or from setValue) and when a drag of a thumb starts and stops.
package com.jaygoo.widget;

public interface OnRangeChangedListener {
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
