// Stand-in for the Hyphenate (Easemob) IM SDK, in process: nothing goes over a network.
package com.hyphenate.util;

import android.content.Context;

import java.io.File;

/**
 * Folders where the IM layer keeps attachment files. EMClient.init points them under the app's
 * files folder; before that they lie under the JVM's temporary folder.
 */
public class PathUtil {
    private static final PathUtil instance = new PathUtil();

    private volatile File root = new File(System.getProperty("java.io.tmpdir"), "hyphenate");

    public static PathUtil getInstance() {
        return instance;
    }

    /** Called by EMClient.init. */
    public void initDirs(Context context) {
        root = new File(context.getFilesDir(), "hyphenate");
    }

    public File getImagePath() {
        return dir("image");
    }

    /** Folder for voice attachments. */
    public File getVoicePath() {
        return dir("voice");
    }

    private File dir(String name) {
        File dir = new File(root, name);
        dir.mkdirs();
        return dir;
    }
}
