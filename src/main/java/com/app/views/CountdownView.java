/*
 * Counts down with a CountDownTimer that ticks once a second and writes the time left into the
 * text as "HH:mm:ss". When it finishes, it shows zero and calls the listener. Starting again
 * replaces the running timer, and detaching from the window cancels it without calling the
 * listener.
 */
package com.app.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Shows the time left as "HH:mm:ss", counting down every second, and tells its listener when it
 * reaches zero.
 */
public class CountdownView extends AppCompatTextView {

    public interface CountDownListener {
        void countdownFinish();
    }

    private CountDownListener countDownListener;
    private CountDownTimer timer;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCountDownListener(CountDownListener listener) {
        this.countDownListener = listener;
    }

    /** Starts counting down from millis milliseconds, replacing any running countdown. */
    public void startCountDown(long millis) {
        // The old timer is cancelled so that two timers never write to the text at once.
        if (timer != null) {
            timer.cancel();
        }
        // The start value is shown at once rather than after the first tick, and a negative start
        // counts as zero.
        showTime(Math.max(0, millis));
        timer = new CountDownTimer(Math.max(0, millis), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Zero is written here because the last tick can still be showing a second.
                showTime(0);
                if (countDownListener != null) {
                    countDownListener.countdownFinish();
                }
            }
        };
        timer.start();
    }

    private void showTime(long millis) {
        // Integer division rounds down, so a tick at 4998 ms shows 00:00:04.
        long seconds = millis / 1000;
        setText(String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops callbacks from updating a detached view. The countdown does not resume
        // if the view is attached again.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
