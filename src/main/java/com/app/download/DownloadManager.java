/*
 * Downloads each added task on its own thread with a plain HTTP request. It writes the body to the
 * task's save path and updates the task's sizes, speed and status as bytes arrive. Progress goes
 * through report, which posts to the main looper and looks the listener up only when the post
 * runs, so removeDownloadTaskListener also silences callbacks already queued. Listeners are keyed
 * by the task object; DownloadTask defines no equals, so the map matches tasks by identity.
 */
package com.app.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.util.FileUtil;
import com.app.util.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs DownloadTasks, one thread each, and reports to each task's listener on the main thread. A
 * task without a save path is saved under FileUtil.getFilePath() with the file name of its URL.
 */
public class DownloadManager {

    private static DownloadManager _instance = null;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<DownloadTask, DownloadListener> listeners = new ConcurrentHashMap<>();

    public static DownloadManager getInstance() {
        if (_instance == null) {
            _instance = new DownloadManager();
        }
        return _instance;
    }

    public void addDownloadTask(final DownloadTask task, DownloadListener listener) {
        // A null task or an empty URL returns silently: no thread is started and no callback is
        // made.
        if (task == null || TextUtils.isEmpty(task.getUrl())) {
            return;
        }
        // The listener is registered before the thread starts, so the first report finds it.
        if (listener != null) {
            listeners.put(task, listener);
        }
        if (TextUtils.isEmpty(task.getDownloadSavePath())) {
            String name = fileName(task.getUrl());
            task.setDownloadSavePath(FileUtil.getFilePath() + File.separator + name);
        }
        // Every call starts a new thread, so adding the same task twice runs two downloads.
        new Thread("Download") {
            @Override
            public void run() {
                download(task);
            }
        }.start();
    }

    public void removeDownloadTaskListener(DownloadTask task) {
        if (task != null) {
            listeners.remove(task);
        }
    }

    private static String fileName(String url) {
        String path = url;
        // Example: a/b.apk?v=2 becomes b.apk. A path ending in a slash gives an empty name and
        // falls back to the timestamped name.
        int q = path.indexOf('?');
        if (q >= 0) path = path.substring(0, q);
        String name = path.substring(path.lastIndexOf('/') + 1);
        return TextUtils.isEmpty(name) ? "download_" + System.currentTimeMillis() : name;
    }

    private void download(final DownloadTask task) {
        HttpURLConnection conn = null;
        try {
            task.setStatus(DownloadTask.STATUS_RUNNING);
            report(task, 0);
            conn = (HttpURLConnection) new URL(task.getUrl()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            int code = conn.getResponseCode();
            // Any non-2xx status is thrown as an exception and ends in the failed report.
            if (code < 200 || code >= 300) {
                throw new Exception("status " + code);
            }
            // getContentLength returns -1 when the length is unknown. The value is clamped to 0
            // here and replaced by the byte count after the loop.
            task.setDownloadTotalSize(Math.max(0, conn.getContentLength()));
            File file = new File(task.getDownloadSavePath());
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            InputStream is = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            long start = System.currentTimeMillis();
            long lastReport = 0;
            long done = 0;
            int n;
            while ((n = is.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                task.setDownloadFinishedSize(done);
                // Using at least 1 ms avoids division by zero. For example, 500000 bytes after
                // 2000 ms gives 250000 bytes per second.
                long elapsed = Math.max(1, System.currentTimeMillis() - start);
                task.setDownloadSpeed(done * 1000 / elapsed);
                // Updates are throttled to one per 300 ms. lastReport starts at 0, so the first
                // chunk always reports.
                if (System.currentTimeMillis() - lastReport > 300) {
                    lastReport = System.currentTimeMillis();
                    report(task, 1);
                }
            }
            out.close();
            is.close();
            if (task.getDownloadTotalSize() == 0) {
                task.setDownloadTotalSize(done);
            }
            task.setStatus(DownloadTask.STATUS_SUCCESS);
            // A final update carries the finished sizes before the success callback.
            report(task, 1);
            report(task, 2);
        } catch (Exception e) {
            MLog.e("DownloadManager", task.getUrl() + ": " + e);
            task.setStatus(DownloadTask.STATUS_FAILED);
            report(task, 3);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /** what: 0 start, 1 updated, 2 success, 3 failed. */
    private void report(final DownloadTask task, final int what) {
        // Posting keeps all listener calls on the main thread, in the order they were reported.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadListener listener = listeners.get(task);
                if (listener == null) return;
                switch (what) {
                    case 0:
                        listener.onDownloadStart(task);
                        break;
                    case 1:
                        listener.onDownloadUpdated(task);
                        break;
                    case 2:
                        listener.onDownloadSuccessed(task);
                        break;
                    default:
                        listener.onDownloadFailed(task);
                        break;
                }
            }
        });
    }
}
