/*
 * A SeekBar that consumes every touch itself and never passes it to SeekBar's own handling, so
 * users can't drag the thumb and progress changes only from code.
 */
package com.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.annotation.RequiresApi;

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

    /**
     * Returning true keeps the whole gesture for this view while skipping super, so no drag or
     * click logic runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 消费该事件即可，返回true
        return true;
    }
}
