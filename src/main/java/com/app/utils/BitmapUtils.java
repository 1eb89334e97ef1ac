/*
 * Three independent static helpers with no state: one draws a laid-out view into a bitmap, one
 * writes a bitmap to a new JPEG file and returns its path, and one decodes a bitmap from a local
 * file path or uri.
 */
package com.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers: snapshot of a view, saving to a file, decoding a local image.
 */
public class BitmapUtils {

    /**
     * Draws the view into a new bitmap of its size; null when the view has no size yet.
     */
    public static Bitmap loadBitmapFromView(View view) {
        if (view == null) {
            return null;
        }
        int width = view.getWidth();
        int height = view.getHeight();
        // A view that has not been laid out has width or height 0, and createBitmap would throw
        // for that size, so null is returned instead.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The view draws its current state, children included. Areas the view does not paint stay
        // transparent.
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Saves the bitmap as a JPEG file in the app's cache folder and returns its path, or null
     * when there is no bitmap or the file cannot be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null || context == null) {
            return null;
        }
        // The external cache is preferred. It is null when shared storage is unavailable, hence
        // the internal cache fallback.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // Names use the current millisecond, so two saves within the same millisecond write the
        // same file.
        File file = new File(dir, "img_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG stores no alpha, so transparent pixels lose their transparency in the saved
            // file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes the image file a file path or file:// uri points at, with default options.
     */
    public static Bitmap decodeDefault(Uri uri) {
        if (uri == null) {
            return null;
        }
        String path = uri.getPath();
        if (path == null) {
            path = uri.toString();
        }
        return BitmapFactory.decodeFile(path);
    }
}
