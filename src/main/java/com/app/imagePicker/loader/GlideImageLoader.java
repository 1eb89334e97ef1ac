/*
 * An ImageLoader that hands each path to Glide. It passes a File when the path names an existing
 * local file, and the string itself otherwise, such as a web address. The instance is created on
 * the first getInstance call.
 */
package com.app.imagePicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * ImageLoader that loads with Glide: local files as files, anything else as an address.
 */
public class GlideImageLoader implements ImageLoader {

    private static GlideImageLoader instance;

    public static GlideImageLoader getInstance() {
        if (instance == null) {
            instance = new GlideImageLoader();
        }
        return instance;
    }

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // Skips closing screens and null paths; nothing is loaded and the view keeps its current
        // picture.
        if (activity == null || activity.isFinishing() || path == null) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            Glide.with(activity).load(file).into(imageView);
        } else {
            Glide.with(activity).load(path).into(imageView);
        }
    }
}
