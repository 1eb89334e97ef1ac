/*
 * Holds static factories that build, but never start, animators for the combo counter views.
 */
package com.app.chatRoom.views.gifdoublehit;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

/**
 * Animations for the combo ("连击") counters.
 */
public class GiftAnimationUtil {

    /**
     * A pop for a combo count: the number grows to 1.7 times its size and settles back to 1 over
     * 400 ms. The caller starts the returned animator.
     */
    public static ObjectAnimator scaleGiftNum(TextView target) {
        // Keyframes 1.7, 0.8, 1: the number shrinks a little past normal size and comes back, and
        // the overshoot interpolator briefly carries the end past 1 before settling.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.7f, 0.8f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.7f, 0.8f, 1f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, scaleX, scaleY);
        animator.setDuration(400);
        animator.setInterpolator(new OvershootInterpolator());
        return animator;
    }
}
