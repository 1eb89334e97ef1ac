// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer), which Maven Central does not serve: the
// pictures and texts that replace, by image key, what an animation draws (an avatar, a user name).
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextPaint;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class SVGADynamicEntity {

    final Map<String, Bitmap> dynamicImages = new HashMap<>();
    final Map<String, String> dynamicTexts = new HashMap<>();
    final Map<String, TextPaint> dynamicTextPaints = new HashMap<>();

    public void setDynamicImage(Bitmap bitmap, String forKey) {
        synchronized (dynamicImages) {
            dynamicImages.put(forKey, bitmap);
        }
    }

    /** Loads the picture at url in the background and uses it once it has come. */
    public void setDynamicImage(final String url, final String forKey) {
        Thread loader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = connection.getInputStream()) {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        if (bitmap != null) {
                            setDynamicImage(bitmap, forKey);
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    // the picture of the animation itself stays
                }
            }
        }, "SVGADynamicImage");
        loader.setDaemon(true);
        loader.start();
    }

    public void setDynamicText(String text, TextPaint textPaint, String forKey) {
        dynamicTexts.put(forKey, text);
        dynamicTextPaints.put(forKey, textPaint);
    }

    Bitmap imageFor(String key) {
        synchronized (dynamicImages) {
            return dynamicImages.get(key);
        }
    }
}
