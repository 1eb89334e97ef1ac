/*
 * A SeekBar that ignores user touch. It consumes every touch event without passing it on to
 * SeekBar, so the thumb cannot be dragged, while progress can still be set from code.
 */
package com.app.yuewangame.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.annotation.RequiresApi;

/**
 * @description 作用描述：继承SeekBar的不可拖动的进度条
 */
@SuppressLint("AppCompatCustomView")
public class NoSeekBar extends SeekBar {

    public NoSeekBar(Context context) {
        super(context);
    }

    public NoSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NoSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true without calling super claims the event, so neither SeekBar's own handling
        // nor parent views act on it.
        return true;
    }
}
