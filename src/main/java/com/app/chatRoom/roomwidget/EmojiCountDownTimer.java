/*
 * Counts down for a set time and forwards each tick and the finish to an EmojiTimerListener. The
 * timer starts inside its own constructor, so creating one is enough to run it.
 */
package com.app.chatRoom.roomwidget;

import android.os.CountDownTimer;

public class EmojiCountDownTimer extends CountDownTimer {
    private long millisInFuture;

    private long countDownInterval;

    private int uid;

    private EmojiTimerListener emojiTimerListener;

    public EmojiCountDownTimer(int uid,long millisInFuture, long countDownInterval,EmojiTimerListener emojiTimerListener) {
        super(millisInFuture, countDownInterval);
        this.uid  = uid;
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.emojiTimerListener = emojiTimerListener;
        // Starting here means the caller never needs a separate start() call.
        start();

    }

    public interface EmojiTimerListener{
        public void onFinish();
        public void onTick(long millisUntilFinished);
    }

    @Override
    public void onFinish() {

        // The listener passed to the constructor must be non-null, or the first tick or the finish
        // throws.
        emojiTimerListener.onFinish();
    }

    @Override
    public void onTick(long millisUntilFinished) {

        emojiTimerListener.onTick(millisUntilFinished);
    }
}
