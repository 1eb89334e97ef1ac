/*
 * The one call a picker loader offers: draw the picture at path into imageView, with width and
 * height as the wanted size. Because the interface extends Serializable, every implementation is
 * serializable too.
 */
package com.app.imagePicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * Loads a picture (a file path or an address) into an ImageView for the picker's screens.
 */
public interface ImageLoader extends Serializable {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
