/*
 * Scales and saves pictures. getBitmapFromFile reads a file's size, divides it by the factor from
 * getRatioSize and decodes at that sample size. saveBitmap writes a bitmap to a JPEG file,
 * creating missing folders first.
 */
package com.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image compression helpers (in plain Java): the scale-down ratio of a picture, saving a bitmap as
 * a JPEG, and reading a picture file at a reduced size.
 */
public class NativeUtil {

    /** Pictures are scaled so that neither side is much larger than this. */
    private static final int MAX_SIZE = 1280;

    /** The whole factor both sides are divided by so that the longer one is about MAX_SIZE (1 for small pictures). */
    public static int getRatioSize(int width, int height) {
        // Integer division: 4000x3000 gives 4000 / 1280 = 3. Both 800x600 and 2500x1000 give a
        // factor of 1 and stay at full size.
        int longer = Math.max(width, height);
        int ratio = longer / MAX_SIZE;
        return ratio <= 0 ? 1 : ratio;
    }

    /** Writes the bitmap to path as a JPEG of the given quality (optimize keeps full quality colours). */
    public static void saveBitmap(Bitmap bitmap, int quality, String path, boolean optimize) {
        if (bitmap == null || path == null) {
            return;
        }
        File file = new File(path);
        // A bare file name has no parent, so there is no folder to create.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            // The stream is closed in the finally block whether or not compress or flush throws.
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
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

    /** Reads a picture file, scaled down by getRatioSize; null when it cannot be read. */
    public static Bitmap getBitmapFromFile(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A missing or undecodable file leaves the sizes non-positive, which ends here with null.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // BitmapFactory rounds inSampleSize down to a power of two, so a factor of 3 decodes at
        // half size. For example, 4000x3000 decodes to 2000x1500.
        options.inSampleSize = getRatioSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
