/*
 * Bridges GifLoadThread's callback to a Drawable-based one, so callers implement only onSuccess
 * and receive the decoded GifDrawable as is.
 */
package com.app.chatRoom;

import android.graphics.drawable.Drawable;

import com.app.utils.GifLoadThread;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Receives the gif a GifLoadThread fetched (CpRoomActivity's seat gifs) as a Drawable: a
 * GifDrawable, or null when the bytes could not be decoded.
 */
public interface FileLoadListener extends GifLoadThread.GifLoadListener {

    void onSuccess(Drawable drawable);

    @Override
    default void onLoadCompleted(GifDrawable gifDrawable) {
        onSuccess(gifDrawable);
    }
}
