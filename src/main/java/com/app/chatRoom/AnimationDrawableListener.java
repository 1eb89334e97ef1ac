/*
 * Turns GifHelper's load result into the four animation callbacks: a loaded GifDrawable fires
 * onAnimationStart at once and gets a loop listener that fires onAnimationEnd a single time, while
 * a failed load goes straight to onFailed.
 */
package com.app.chatRoom;

import com.app.utils.GifHelper;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

/**
 * Follows one network gif that GifHelper.displayImage loads into a seat (ChatRoomActivity's
 * showSeatNormalGif): onAnimationStart when it is shown, onAnimationEnd once it has played its
 * loops (after the first loop when it loops forever), onFailed when it cannot be loaded.
 * onAnimationStop is for a play stopped before its end; the loaders here do not stop one.
 */
public interface AnimationDrawableListener extends GifHelper.GifLoadListener {

    void onAnimationStart();

    void onAnimationEnd();

    void onAnimationStop();

    void onFailed();

    @Override
    default void loadSuccess(final GifDrawable gifDrawable) {
        onAnimationStart();
        gifDrawable.addAnimationListener(new AnimationListener() {
            // Guards against a second onAnimationEnd, since a gif with loop count 0 keeps
            // completing loops for as long as it plays.
            private boolean ended;

            @Override
            public void onAnimationCompleted(int loopNumber) {
                // Example: with a loop count of 3, loops 0 and 1 pass and loop 2 fires the end.
                int loopCount = gifDrawable.getLoopCount();
                // loopNumber counts from 0, so loop 9 of 10 is the last.
                if (!ended && (loopCount == 0 || loopNumber + 1 >= loopCount)) {
                    ended = true;
                    onAnimationEnd();
                }
            }
        });
    }

    @Override
    default void loadFaild() {
        onFailed();
    }
}
