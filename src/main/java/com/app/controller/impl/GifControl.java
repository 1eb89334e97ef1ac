/*
 * Does nothing for a null view or an empty URL. Any URL not starting with "http", a test that also
 * covers https, is first resolved with getURL.
 */
package com.app.controller.impl;

import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.utils.GifHelper;

import pl.droidsonroids.gif.GifImageView;

/**
 * Shows an animated ornament or icon from the network in a GifImageView, through GifHelper's
 * download cache. Server paths ("/uploads/...") are made absolute with RuntimeData.getURL; full
 * URLs are used as given.
 */
public class GifControl {

    public static void displayGif(String url, GifImageView imageView) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.startsWith("http")) {
            url = RuntimeData.getInstance().getURL(url);
        }
        GifHelper.displayImage(url, imageView, null);
    }
}
