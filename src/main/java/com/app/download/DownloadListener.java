/*
 * Life-cycle callbacks of one download. DownloadManager delivers start, updated, success and
 * failed, each posted to the main looper, so implementations may touch views.
 */
package com.app.download;

/**
 * Progress of a DownloadTask; DownloadManager calls these on the main thread.
 */
public interface DownloadListener {

    void onDownloadStart(DownloadTask task);

    void onDownloadUpdated(DownloadTask task);

    void onDownloadPaused(DownloadTask task);

    void onDownloadResumed(DownloadTask task);

    void onDownloadSuccessed(DownloadTask task);

    void onDownloadCanceled(DownloadTask task);

    void onDownloadFailed(DownloadTask task);

    void onDownloadRetry(DownloadTask task);
}
