/*
 * Drives a "continue sending" panel. setContinueNus shows the new count, plays a scale animation
 * on it and restarts a four-second countdown that steps through three images and then hides the
 * whole panel. Tapping the background hides the countdown, shows the finger image and passes the
 * stored send source to the listener. The one running CountDownTimer is the shared state: each new
 * count cancels the old timer before starting another, and ondestoryView cancels it when the view
 * goes away. setListener must be called before the first tap, since onClick calls the listener
 * without a check.
 */
package com.app.chatRoom.control;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.chatRoom.views.gifdoublehit.GiftAnimationUtil;
import com.app.chatroomwidget.R;

public class ContinueControl implements View.OnClickListener {

    /**
     * Only written by setLast_nums; nothing in this class reads it.
     */
    private int last_nums;

    private View continueView;
    private TextView txt_continue_nums;
    private View view_countdown;
    private ImageView img_countdown;
    private View layout_continue_bg;
    private ImageView img_finger;

    public ContinueListener listener;
    private String send_src;

    private CountDownTimer countDownTimer = null;

    /**
     * Countdown frames, indexed by the remaining whole seconds minus one.
     */
    private int[] imgs = new int[]{
            R.drawable.img_coundown_1,
            R.drawable.img_coundown_2,
            R.drawable.img_coundown_3
    };

    public ContinueControl(View continueView) {
        this.continueView = continueView;
        this.initView();
    }

    private void initView() {
        this.txt_continue_nums = this.continueView.findViewById(R.id.txt_continue_nums);

        this.view_countdown = this.continueView.findViewById(R.id.view_countdown);
        this.img_countdown = this.continueView.findViewById(R.id.img_countdown);
        this.layout_continue_bg = this.continueView.findViewById(R.id.layout_continue_bg);
        this.img_finger = this.continueView.findViewById(R.id.img_finger);

        this.layout_continue_bg.setOnClickListener(this);
    }

    public String getSend_src() {
        return send_src;
    }

    @Override
    public void onClick(View view) {
        // Only the background layout has this listener, so only taps on it send.
        if (view == this.layout_continue_bg) {
            this.view_countdown.setVisibility(View.GONE);
            this.img_finger.setVisibility(View.VISIBLE);
            listener.continueSend(this.getSend_src());
        }
    }

    public void ondestoryView() {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
    }

    public void setContinueNus(int count) {
        // Cancels any earlier timer so that only one updates the image; otherwise an older timer's
        // onFinish could hide the panel partway through a new countdown.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
        // The count is shown as text, so 3 becomes "3".
        this.txt_continue_nums.setText(count + "");
        ObjectAnimator scaleAnimator = GiftAnimationUtil.scaleGiftNum(this.txt_continue_nums);

        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }
        });
        scaleAnimator.start();

        this.startCountDownTimer();


    }

    public void setLast_nums(int last_nums) {
        this.last_nums = last_nums;
    }

    public void setListener(ContinueListener listener) {
        this.listener = listener;
    }

    public void setSend_src(String senc_src) {
        this.send_src = senc_src;
    }

    public void startCountDownTimer() {


        // The countdown replaces the finger image until the next tap or until the timer ends.
        this.view_countdown.setVisibility(View.VISIBLE);
        this.img_finger.setVisibility(View.GONE);

        // Runs 4,000 ms in total with a tick each 1,000 ms.
        this.countDownTimer = new CountDownTimer(4 * 1000, 1000) {
            @Override
            public void onTick(long leftTime) {

                // remaining whole seconds minus one selects the countdown image
                int tag = (int) (leftTime / 1000 - 1);
                // For example, 2,500 ms left gives 2500 / 1000 - 1 = 1, the second image. Values
                // of 4 seconds or more, or under 1 second, fall outside 0..2 and leave the image
                // unchanged.
                if (tag >= 0 && tag < imgs.length) {
                    img_countdown.setImageResource(imgs[tag]);
                }


            }

            @Override
            public void onFinish() {
                // INVISIBLE hides the panel but keeps its layout space; clearing the field makes
                // later cancel calls skip this finished timer.
                continueView.setVisibility(View.INVISIBLE);
                countDownTimer = null;
            }
        }.start();
    }

    public interface ContinueListener {
        public void continueSend(String stringExtra);
    }
}
