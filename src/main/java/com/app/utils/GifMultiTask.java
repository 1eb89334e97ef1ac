/*
 * Gives AsyncTask subclasses a launch method that always runs them on the shared thread-pool
 * executor, not the default serial one.
 */
package com.app.utils;

import android.os.AsyncTask;

/**
 * AsyncTask for GIF downloads that runs on the thread pool, so several downloads go on at once.
 */
public abstract class GifMultiTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    @SafeVarargs
    public final void executeDependSDK(Params... params) {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
