// Stand-in for the Hyphenate (Easemob) IM SDK, in process: nothing goes over a network.
package com.hyphenate.chat;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A message body with a file attachment. The attachment is a local file; "uploading" it on send
 * gives it a file: URL as its remote URL, and "downloading" copies the file behind that URL into
 * the IM layer's own folder.
 */
public abstract class EMFileMessageBody extends EMMessageBody {

    public enum EMDownloadStatus {
        PENDING, DOWNLOADING, SUCCESSED, FAILED
    }

    private volatile String localUrl;
    private volatile String remoteUrl;
    private volatile EMDownloadStatus downloadStatus;

    EMFileMessageBody(File file) {
        localUrl = file == null ? "" : file.getAbsolutePath();
        downloadStatus = file != null && file.isFile() ? EMDownloadStatus.SUCCESSED : EMDownloadStatus.PENDING;
        remoteUrl = "";
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public EMDownloadStatus downloadStatus() {
        return downloadStatus;
    }

    /** Sending: the local file becomes reachable under its file: URL. */
    void upload() {
        if (remoteUrl.isEmpty() && new File(localUrl).isFile()) {
            remoteUrl = Uri.fromFile(new File(localUrl)).toString();
        }
    }

    /** Copies the file behind the remote URL into dir, unless the local file is already there. */
    boolean download(File dir) {
        if (!localUrl.isEmpty() && new File(localUrl).isFile()) {
            downloadStatus = EMDownloadStatus.SUCCESSED;
            return true;
        }
        File source = remoteFile();
        if (source == null || !source.isFile()) {
            downloadStatus = EMDownloadStatus.FAILED;
            return false;
        }
        downloadStatus = EMDownloadStatus.DOWNLOADING;
        File target = new File(dir, source.getName());
        try {
            copy(source, target);
        } catch (IOException e) {
            downloadStatus = EMDownloadStatus.FAILED;
            return false;
        }
        localUrl = target.getAbsolutePath();
        downloaded(target);
        downloadStatus = EMDownloadStatus.SUCCESSED;
        return true;
    }

    /** Hook for bodies that keep more than one local file. */
    void downloaded(File target) {
    }

    private File remoteFile() {
        if (remoteUrl.isEmpty()) {
            return null;
        }
        if (remoteUrl.startsWith("file:")) {
            String path = Uri.parse(remoteUrl).getPath();
            return path == null ? null : new File(path);
        }
        return remoteUrl.startsWith("/") ? new File(remoteUrl) : null;
    }

    private static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    @Override
    public String toString() {
        return "file:" + localUrl + " remote:" + remoteUrl;
    }
}
