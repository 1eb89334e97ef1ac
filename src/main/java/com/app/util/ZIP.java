package com.app.util;

import com.app.model.net.HTTPCaller;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads a zip (the web theme) and unpacks it.
 */
public class ZIP {

    public interface IUnZipListener {
        void failed();

        void success(String unzipPath);
    }

    /**
     * On a thread of its own, downloads url and unpacks it into dir, then calls listener.success(dir)
     * or listener.failed() on that thread. refreshAfter is the caller's, handed on through its
     * listener.
     */
    public static void downloadZipAndUnzip(boolean refreshAfter, final String url, final String dir,
                                           final IUnZipListener listener) {
        new Thread("ZIP") {
            @Override
            public void run() {
                byte[] data = HTTPCaller.Instance().getSync(url, null);
                boolean ok = false;
                if (data != null) {
                    try {
                        unzip(new ByteArrayInputStream(data), dir);
                        ok = true;
                    } catch (IOException e) {
                        MLog.e("ZIP", "unzip " + url + ": " + e);
                    }
                }
                if (listener != null) {
                    if (ok) {
                        listener.success(dir);
                    } else {
                        listener.failed();
                    }
                }
            }
        }.start();
    }

    /** Unpacks the zip stream into dir; entries that would leave dir are skipped. */
    public static void unzip(InputStream in, String dir) throws IOException {
        File root = new File(dir);
        root.mkdirs();
        String rootPath = root.getCanonicalPath() + File.separator;
        ZipInputStream zis = new ZipInputStream(in);
        try {
            ZipEntry entry;
            byte[] buf = new byte[8192];
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(root, entry.getName());
                if (!out.getCanonicalPath().startsWith(rootPath)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                if (out.getParentFile() != null) {
                    out.getParentFile().mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(out);
                try {
                    int n;
                    while ((n = zis.read(buf)) != -1) {
                        fos.write(buf, 0, n);
                    }
                } finally {
                    fos.close();
                }
            }
        } finally {
            zis.close();
        }
    }
}
