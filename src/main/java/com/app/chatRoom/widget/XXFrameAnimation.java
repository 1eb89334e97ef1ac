/*
 * Builds an AnimationDrawable from resource ids at 100 ms a frame and adds a start and end
 * listener. start(listener) rewinds to the first frame, calls onStart, plays, and posts endCheck
 * for when the last frame should be done. endCheck runs on the main thread and acts only when
 * setOneShot(true) was set, since a looping run has no end.
 */
package com.app.chatRoom.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

/**
 * Frame animation built from drawable ids, which tells its listener when it starts and, for a
 * one-shot run, when its last frame has been shown.
 */
public class XXFrameAnimation extends AnimationDrawable {

    public interface OnFrameAnimationListener {
        void onStart();

        void onEnd();
    }

    /** How long each frame shows, in milliseconds. */
    private static final int FRAME_DURATION = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnFrameAnimationListener listener;
    private final Runnable endCheck = new Runnable() {
        @Override
        public void run() {
            if (isOneShot()) {
                stop();
                if (listener != null) {
                    listener.onEnd();
                }
            }
        }
    };

    public XXFrameAnimation(Context context, int[] frames) {
        for (int frame : frames) {
            Drawable drawable = ContextCompat.getDrawable(context, frame);
            // Ids whose drawable is missing are skipped, so the end time counts only the frames
            // actually added.
            if (drawable != null) {
                addFrame(drawable, FRAME_DURATION);
            }
        }
        if (getNumberOfFrames() > 0) {
            selectDrawable(0);
        }
    }

    /** Plays from the first frame, telling listener. */
    public void start(OnFrameAnimationListener listener) {
        this.listener = listener;
        // Dropping a pending check and stopping first means an earlier run's check cannot end this
        // run early.
        handler.removeCallbacks(endCheck);
        stop();
        selectDrawable(0);
        if (listener != null) {
            listener.onStart();
        }
        start();
        // E.g. 12 frames give 1200 ms.
        handler.postDelayed(endCheck, (long) FRAME_DURATION * getNumberOfFrames());
    }
}
