/*
 * Fetches a URL's bytes synchronously in the background and decodes them into a GifDrawable handed
 * to a listener when done.
 */
package com.app.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.app.model.net.HTTPCaller;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class GifLoadThread extends AsyncTask<String, String, byte[]> {
    private String url;
    private GifLoadListener loadListener;
    private ACacheUtils cacheUtils;

    public interface GifLoadListener {
        void onLoadCompleted(GifDrawable gifDrawable);
    }


    public GifLoadThread(String url, GifLoadListener loadListener) {
        this.url = url;
        this.loadListener = loadListener;
    }

    /**
     * The url comes from the constructor, not from the execute arguments; an empty url yields a
     * null result.
     */
    @Override
    protected byte[] doInBackground(String... arg0) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return HTTPCaller.Instance().getSync(url, null);
    }

    @Override
    protected void onPostExecute(byte[] result) {
        // A null result never reaches the listener; a decode failure, including running out of
        // memory, reports null to it instead.
        if (null != result) {
            try {
                GifDrawable gifDrawable = new GifDrawable(result);
                loadListener.onLoadCompleted(gifDrawable);
            } catch (IOException | OutOfMemoryError e) {
                e.printStackTrace();
                loadListener.onLoadCompleted(null);
            }
        }
    }
}
