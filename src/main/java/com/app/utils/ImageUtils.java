/*
 * Bitmap helpers that decode Base64 data, blur, scale, crop to circles or rounded squares, and
 * encode bitmaps to JPEG or PNG files, plus grabbing a video frame and loading an asset GIF into a
 * view. Every method is static and no state is kept between calls; the only shared value is the
 * blur radius constant. The public blur entry wraps a private stack blur that runs a horizontal
 * pass into per-channel arrays and then a vertical pass back into the pixel array. Several writers
 * encode the whole image into an in-memory buffer first and then write that buffer to the target
 * file in one go.
 */
package com.app.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.app.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ImageUtils {
    /**
     * Half-width of the blur window: with 50, each output pixel averages a 101-pixel window per
     * pass, weighted in a triangle that peaks at the center.
     */
    private static final int BLUR_RADIUS = 50;

    /**
     * A malformed string makes decode throw IllegalArgumentException, and bytes that are not an
     * image make decodeByteArray return null.
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Nullable
    public static Bitmap blur(Bitmap bitmap) {
        if (bitmap == null) return null;
        // Any exception from the stack blur is printed and the input bitmap is returned unblurred,
        // so callers get null only for null input.
        try {
            return blur(bitmap, BLUR_RADIUS);
        } catch (Exception e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    public static void compressBitmap(String path, File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 decodes every second pixel in each direction, so a 4000x3000 file
        // loads as 2000x1500, a quarter of the pixels.
        options.inSampleSize = 2;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // At quality 100 the file gets smaller only through the halved resolution.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        try {
            // If the file cannot be opened or written, the exception is printed and the method
            // returns normally, so callers get no sign of failure.
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(byteArrayOutputStream.toByteArray());
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void compressBitmapToFile(Bitmap bitmap, File file) {
        // Integer division halves each side, rounding down: 101x75 becomes 50x37; a side of 1
        // pixel gives 0, which createBitmap rejects with IllegalArgumentException.
        Bitmap bitmap2 = Bitmap.createBitmap(bitmap.getWidth() / 2, bitmap.getHeight() / 2, Bitmap.Config.ARGB_8888);
        // A null source rect draws the whole bitmap, scaled into the half-size destination rect.
        new Canvas(bitmap2).drawBitmap(bitmap, null, new Rect(0, 0, bitmap.getWidth() / 2, bitmap.getHeight() / 2), null);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(byteArrayOutputStream.toByteArray());
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void compressImageToFile(Bitmap bitmap, File file) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Full resolution at quality 100, so only the format changes; any alpha is lost because
        // JPEG has none.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(byteArrayOutputStream.toByteArray());
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Bitmap createCircleImage(Bitmap bitmap) {
        if (bitmap == null) return null;
        // The output is a square of the shorter side, and the bitmap is drawn at the origin, so a
        // 200x100 input keeps only its left 100x100 square.
        int min = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap createBitmap = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        // The circle, drawn opaque with the default paint, is the mask; integer halves mean a side
        // of 101 gives center and radius 50.
        canvas.drawCircle(min / 2, min / 2, min / 2, paint);
        // SRC_IN keeps source pixels only where the mask already has alpha, so everything outside
        // the circle stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        return createBitmap;
    }

    public static boolean deleteFile(String fileName) {
        File file = new File(FileUtil.getFilePath() + "/" + fileName);
        // isFile is false for directories and missing paths, so only an existing regular file is
        // deleted; in every other case false is returned.
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    public static Bitmap getNetVideoBitmap(String videoUrl) throws IOException {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            // The empty header map selects the URL-based data source; an invalid source raises
            // IllegalArgumentException, which yields null.
            mediaMetadataRetriever.setDataSource(videoUrl, new HashMap());
            // With no time argument the retriever picks the frame itself; the result can be null
            // when no frame can be decoded.
            return mediaMetadataRetriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        } finally {
            // release runs after the frame is fetched and on every exit path, so the retriever is
            // freed even when null is returned.
            mediaMetadataRetriever.release();
        }
    }

    public static Bitmap resizeImage(Bitmap bitmap, int width, int height) {
        if (bitmap == null) return null;
        // Width and height are used as given, so the aspect ratio changes unless the caller keeps
        // it; filtering is on for smoother scaling.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static void saveBitmap(Bitmap bitmap, String fileName) {
        File file = new File(FileUtil.getFilePath() + "/", fileName);
        // Any existing file is deleted first and then written from scratch.
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    public static void setGifDrawable(Context context, GifImageView gifImageView) {
        GifDrawable gifDrawable;
        try {
            // Reads loading.gif from the app assets; if it is missing or unreadable, the exception
            // is printed and the view keeps whatever it showed before.
            AssetFileDescriptor openFd = context.getAssets().openFd("loading.gif");
            gifDrawable = new GifDrawable(openFd);
        } catch (IOException e) {
            e.printStackTrace();
            gifDrawable = null;
        }
        if (gifDrawable != null) {
            gifDrawable.setLoopCount(65535);
            gifImageView.setImageDrawable(gifDrawable);
        }
    }

    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx;
        float right;
        float bottom;
        float left;
        // Portrait or square input uses the top width-by-width square, and landscape input uses
        // the centered height-by-height square. For 300x200: roundPx 100, left 50, right 250,
        // bottom 200, so columns 50 to 249 fill a 200x200 output.
        if (width <= height) {
            roundPx = width / 2;
            right = width;
            bottom = right;
            left = 0.0f;
        } else {
            roundPx = height / 2;
            // An odd difference rounds down: 301x200 gives left 50 and right 251, so a
            // 201-pixel-wide source is squeezed into 200 output pixels.
            left = (width - height) / 2;
            bottom = height;
            right = width - left;
            // From here width holds the output side, used for both dimensions below.
            width = height;
        }
        Bitmap createBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        Rect src = new Rect((int) left, 0, (int) right, (int) bottom);
        Rect dst = new Rect(0, 0, (int) bottom, (int) bottom);
        RectF rectF = new RectF(dst);
        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent before the mask is drawn.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(-12434878);
        // A corner radius of half the side turns the rounded rect into a circle mask; with SRC_IN
        // below, the mask's alpha, not its color, decides which bitmap pixels survive.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return createBitmap;
    }

    // Stack blur over the RGB channels; the alpha channel is kept.
    private static Bitmap blur(Bitmap bitmap, int radius) {
        // The work happens on a mutable copy, so the caller's bitmap is left unchanged.
        Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
        if (radius < 1) return null;
        int width = copy.getWidth();
        int height = copy.getHeight();
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        // All pixels are read into one row-major array, where index y * width + x holds pixel (x,
        // y).
        copy.getPixels(pixels, 0, width, 0, 0, width, height);
        int widthMax = width - 1;
        int heightMax = height - 1;
        // div is the window length: 2 * 50 + 1 = 101 entries for the default radius.
        int div = radius + radius + 1;
        int[] reds = new int[pixelCount];
        int[] greens = new int[pixelCount];
        int[] blues = new int[pixelCount];
        int[] vMin = new int[Math.max(width, height)];
        // divSum equals radius + 1, and its square is the sum of the triangle weights 1, 2, ...,
        // r+1, ..., 2, 1; for r = 50 that is 2601.
        int divSum = (div + 1) >> 1;
        int divSumSquared = divSum * divSum;
        // dv maps a weighted channel sum to its average by lookup instead of division; the largest
        // sum, 255 * 2601, is below the table length 256 * 2601.
        int[] dv = new int[divSumSquared * 256];
        for (int k = 0; k < dv.length; k++) {
            dv[k] = k / divSumSquared;
        }
        // Ring buffer holding the RGB values of the current window, one entry per position, reused
        // by both passes.
        int[][] stack = new int[div][3];
        int radiusPlusOne = radius + 1;
        int yi = 0;
        int yw = 0;
        // Horizontal pass: each row is blurred into reds, greens and blues, and pixels is left
        // untouched so the vertical pass can still read the original alpha.
        for (int y = 0; y < height; y++) {
            int rSum = 0;
            int gSum = 0;
            int bSum = 0;
            int rOutSum = 0;
            int gOutSum = 0;
            int bOutSum = 0;
            int rInSum = 0;
            int gInSum = 0;
            int bInSum = 0;
            // Primes the window for x = 0: indices left of the row clamp to column 0 and indices
            // right of it clamp to the last column, so edge pixels are repeated.
            for (int k = -radius; k <= radius; k++) {
                int pixel = pixels[yi + Math.min(widthMax, Math.max(k, 0))];
                int[] entry = stack[k + radius];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                // Weights rise from 1 at the window edges to radius + 1 at the center.
                int weight = radiusPlusOne - Math.abs(k);
                rSum += entry[0] * weight;
                gSum += entry[1] * weight;
                bSum += entry[2] * weight;
                // The out sums hold the left half plus the center and the in sums hold the right
                // half; each step shifts the weighted sum by these halves instead of re-weighting
                // the whole window.
                if (k > 0) {
                    rInSum += entry[0];
                    gInSum += entry[1];
                    bInSum += entry[2];
                } else {
                    rOutSum += entry[0];
                    gOutSum += entry[1];
                    bOutSum += entry[2];
                }
            }
            int stackPointer = radius;
            for (int x = 0; x < width; x++) {
                // Output first, then slide: the sum loses one copy of every left-half value, the
                // oldest entry is replaced by the pixel entering on the right, and the right-half
                // total is added back.
                reds[yi] = dv[rSum];
                greens[yi] = dv[gSum];
                blues[yi] = dv[bSum];
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;
                // This slot holds the pixel leaving the window on the left, and it is overwritten
                // with the incoming pixel.
                int[] entry = stack[(stackPointer - radius + div) % div];
                rOutSum -= entry[0];
                gOutSum -= entry[1];
                bOutSum -= entry[2];
                // The entering column indices are the same for every row, so they are cached on
                // the first row only; near the right edge they clamp to the last column.
                if (y == 0) {
                    vMin[x] = Math.min(x + radius + 1, widthMax);
                }
                int pixel = pixels[yw + vMin[x]];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                rInSum += entry[0];
                gInSum += entry[1];
                bInSum += entry[2];
                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;
                // The entry that becomes the new center moves from the in half to the out half.
                stackPointer = (stackPointer + 1) % div;
                entry = stack[stackPointer];
                rOutSum += entry[0];
                gOutSum += entry[1];
                bOutSum += entry[2];
                rInSum -= entry[0];
                gInSum -= entry[1];
                bInSum -= entry[2];
                yi++;
            }
            yw += width;
        }
        // Vertical pass: the same sliding window runs down each column over the horizontal results
        // and writes back into pixels.
        for (int x = 0; x < width; x++) {
            int rSum = 0;
            int gSum = 0;
            int bSum = 0;
            int rOutSum = 0;
            int gOutSum = 0;
            int bOutSum = 0;
            int rInSum = 0;
            int gInSum = 0;
            int bInSum = 0;
            // yp walks row offsets starting radius rows above the top; Math.max clamps those rows
            // to row 0.
            int yp = -radius * width;
            for (int k = -radius; k <= radius; k++) {
                int index = Math.max(0, yp) + x;
                int[] entry = stack[k + radius];
                entry[0] = reds[index];
                entry[1] = greens[index];
                entry[2] = blues[index];
                int weight = radiusPlusOne - Math.abs(k);
                rSum += reds[index] * weight;
                gSum += greens[index] * weight;
                bSum += blues[index] * weight;
                if (k > 0) {
                    rInSum += entry[0];
                    gInSum += entry[1];
                    bInSum += entry[2];
                } else {
                    rOutSum += entry[0];
                    gOutSum += entry[1];
                    bOutSum += entry[2];
                }
                // yp stops advancing at the last row, so window positions below the bottom reuse
                // the last row.
                if (k < heightMax) {
                    yp += width;
                }
            }
            int stackPointer = radius;
            int index = x;
            for (int y = 0; y < height; y++) {
                // Keeps the original alpha bits and replaces only the RGB bits with the averaged
                // values.
                pixels[index] = (pixels[index] & ~0xffffff) | (dv[rSum] << 16) | (dv[gSum] << 8) | dv[bSum];
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;
                int[] entry = stack[(stackPointer - radius + div) % div];
                rOutSum -= entry[0];
                gOutSum -= entry[1];
                bOutSum -= entry[2];
                // vMin is reused here as cached row offsets, already multiplied by width and
                // clamped to the last row; its length of Math.max(width, height) fits both passes.
                if (x == 0) {
                    vMin[y] = Math.min(y + radiusPlusOne, heightMax) * width;
                }
                int position = vMin[y] + x;
                entry[0] = reds[position];
                entry[1] = greens[position];
                entry[2] = blues[position];
                rInSum += entry[0];
                gInSum += entry[1];
                bInSum += entry[2];
                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;
                stackPointer = (stackPointer + 1) % div;
                entry = stack[stackPointer];
                rOutSum += entry[0];
                gOutSum += entry[1];
                bOutSum += entry[2];
                rInSum -= entry[0];
                gInSum -= entry[1];
                bInSum -= entry[2];
                index += width;
            }
        }
        copy.setPixels(pixels, 0, width, 0, 0, width, height);
        return copy;
    }

    public static void compressBitmap(Bitmap bitmap, String path) {
        // Both sides are divided, rounding down, by the factor NativeUtil.getRatioSize returns for
        // this size.
        int ratioSize = NativeUtil.getRatioSize(bitmap.getWidth(), bitmap.getHeight());
        Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth() / ratioSize, bitmap.getHeight() / ratioSize, Bitmap.Config.ARGB_8888);
        new Canvas(createBitmap).drawBitmap(bitmap, null, new Rect(0, 0, bitmap.getWidth() / ratioSize, bitmap.getHeight() / ratioSize), null);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        createBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        int quality = 100;
        // Re-encodes in quality steps of 10 until size / 1024 is at most 100, so the buffer ends
        // at or under 102399 bytes. For example, 180 KiB at quality 100 and 95 KiB at quality 90
        // stops at 90.
        while (byteArrayOutputStream.toByteArray().length / 1024 > 100) {
            byteArrayOutputStream.reset();
            quality -= 10;
            createBitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
        }
        // Only the chosen quality is passed on; the buffered bytes are not written here, because
        // NativeUtil.saveBitmap receives the bitmap itself.
        NativeUtil.saveBitmap(createBitmap, quality, path, true);
        // The scaled bitmap is recycled after saving, and the caller's bitmap is not touched.
        if (createBitmap != null && !createBitmap.isRecycled()) {
            createBitmap.recycle();
        }
    }
}
