/*
 * Carries one download's request (URL, name, icon, save path, notify and auto-install options) and
 * its progress. DownloadManager writes the progress from the download thread while listeners read
 * it on the main thread. Each instance takes a distinct flag at construction; because the field is
 * final, it travels with the task when serialized.
 */
package com.app.download;

import java.io.Serializable;

/**
 * One file to download (an APK update, or a file a page offered). It travels to the service as a
 * Serializable extra. DownloadManager fills in the sizes, the speed and the status as it goes.
 */
public class DownloadTask implements Serializable {

    /**
     * The statuses are distinct single bits. DownloadManager moves a task from PENDING to RUNNING
     * and then to SUCCESS or FAILED.
     */
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_CANCELED = 8;
    public static final int STATUS_SUCCESS = 16;
    public static final int STATUS_FAILED = 32;

    /**
     * Shared counter for flags. It is static, so it restarts at 1000 in each process and is not
     * serialized.
     */
    private static int nextFlag = 1000;

    private String url;
    private String name = "";
    private String iconUrl = "";
    private int iconResourceId = -1;
    private boolean autoOpenInstall = false;
    private boolean needNotify = false;
    /**
     * Null until set; DownloadManager fills it in when it is empty.
     */
    private String downloadSavePath;
    private long downloadFinishedSize = 0;
    /**
     * Stays 0 while the server's length is unknown, until the download finishes and the byte count
     * is stored.
     */
    private long downloadTotalSize = 0;
    /** Bytes per second. */
    private long downloadSpeed = 0;
    /**
     * Starts as PENDING until DownloadManager's thread sets RUNNING.
     */
    private int status = STATUS_PENDING;
    /** Notification id of this task. */
    private final int flag;

    public DownloadTask() {
        // The class lock keeps concurrent constructors from sharing a flag: the first task gets
        // 1000 and the next gets 1001.
        synchronized (DownloadTask.class) {
            flag = nextFlag++;
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getIconResourceId() {
        return iconResourceId;
    }

    public void setIconResourceId(int iconResourceId) {
        this.iconResourceId = iconResourceId;
    }

    public boolean isAutoOpenInstall() {
        return autoOpenInstall;
    }

    public void setAutoOpenInstall(boolean autoOpenInstall) {
        this.autoOpenInstall = autoOpenInstall;
    }

    public boolean isNeedNotify() {
        return needNotify;
    }

    public void setNeedNotify(boolean needNotify) {
        this.needNotify = needNotify;
    }

    public String getDownloadSavePath() {
        return downloadSavePath;
    }

    public void setDownloadSavePath(String downloadSavePath) {
        this.downloadSavePath = downloadSavePath;
    }

    public long getDownloadFinishedSize() {
        return downloadFinishedSize;
    }

    public void setDownloadFinishedSize(long downloadFinishedSize) {
        this.downloadFinishedSize = downloadFinishedSize;
    }

    public long getDownloadTotalSize() {
        return downloadTotalSize;
    }

    public void setDownloadTotalSize(long downloadTotalSize) {
        this.downloadTotalSize = downloadTotalSize;
    }

    public long getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(long downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFlag() {
        return flag;
    }
}
