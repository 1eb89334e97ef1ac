// Stand-in for the youth Banner library 1.4 (com.youth.banner): makes the ImageView of one banner page
// and fills it from that page's entry of setImages (a URL, a resource id, a file, ...).
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
