// Stand-in for android-gif-drawable (pl.droidsonroids.gif), whose decoder is native code built only for
// Android devices: an ImageView that plays a GIF given as its image resource (or android:src) through
// GifDrawable, and shows any other image as a plain ImageView does.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

public class GifImageView extends ImageView {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadGifSource(attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadGifSource(attrs);
    }

    private void loadGifSource(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // Only android:src is read. The library's view also plays a GIF set as android:background,
        // but here that stays a plain background.
        int src = attrs.getAttributeResourceValue(ANDROID_NS, "src", 0);
        if (src != 0) {
            setGifOrNothing(src);
        }
    }

    private boolean setGifOrNothing(int resId) {
        if (!"drawable".equals(typeOf(resId)) && !"raw".equals(typeOf(resId))) {
            return false;
        }
        try {
            super.setImageDrawable(new GifDrawable(getResources(), resId));
            return true;
        } catch (IOException | RuntimeException notAGif) {
            return false;
        }
    }

    private String typeOf(int resId) {
        try {
            return getResources().getResourceTypeName(resId);
        } catch (RuntimeException e) {
            return "";
        }
    }

    @Override
    public void setImageResource(int resId) {
        if (!setGifOrNothing(resId)) {
            super.setImageResource(resId);
        }
    }
}
