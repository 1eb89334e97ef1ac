package com.app.util;

import android.content.Context;

import com.app.model.RuntimeData;

import java.io.File;

/**
 * The app's folders (all under the app's own storage) and small file helpers. Each get...Path
 * makes its folder when missing.
 */
public class FileUtil {

    private static File base() {
        Context context = RuntimeData.getInstance().getContext();
        if (context == null) {
            return new File(System.getProperty("java.io.tmpdir"), "app");
        }
        File external = context.getExternalFilesDir(null);
        return external != null ? external : context.getFilesDir();
    }

    private static String dir(File parent, String name) {
        File dir = new File(parent, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Files that others may read: downloads, saved pictures (getSavePath(0) + "Pictures"). */
    public static String getFilePath() {
        return dir(base(), "files");
    }

    /** Folder for saved media, ending with "/". The size argument is the space the caller needs. */
    public static String getSavePath(long size) {
        return dir(base(), "save") + File.separator;
    }

    /** The app's private folder (internal storage). */
    public static String getPrivatePath() {
        Context context = RuntimeData.getInstance().getContext();
        if (context == null) {
            return dir(base(), "private");
        }
        return context.getFilesDir().getAbsolutePath();
    }

    public static String getCachePath() {
        Context context = RuntimeData.getInstance().getContext();
        if (context == null) {
            return dir(base(), "cache");
        }
        return context.getCacheDir().getAbsolutePath();
    }

    /** Recordings and gift images. */
    public static String getGiftImagePath() {
        return dir(base(), "gift");
    }

    public static String getGifPath() {
        return dir(base(), "gif");
    }

    public static String getLogPath() {
        return dir(base(), "log");
    }

    public static void makeDir(String path) {
        if (path == null) return;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Whether path exists; with isDir true it must also be a folder that holds at least one file.
     */
    public static boolean isExist(String path, boolean isDir) {
        if (path == null) return false;
        File file = new File(path);
        if (!file.exists()) return false;
        if (isDir) {
            String[] list = file.list();
            return file.isDirectory() && list != null && list.length > 0;
        }
        return true;
    }

    /** Deletes the file, or the folder with everything in it. */
    public static void deleteFile(String path) {
        if (path == null) return;
        delete(new File(path));
    }

    private static void delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        file.delete();
    }
}
