// Stand-in for the Hyphenate (Easemob) IM SDK, in process: nothing goes over a network.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

/**
 * Callbacks and listener events are handed over after the call that caused them has returned, as a
 * network SDK would, on the main thread (under Robolectric: when the main looper runs). With no
 * main looper they run at once on the caller's thread.
 */
class Delivery {
    static void post(Runnable task) {
        Looper main = Looper.getMainLooper();
        if (main == null) {
            task.run();
        } else {
            new Handler(main).post(task);
        }
    }
}
