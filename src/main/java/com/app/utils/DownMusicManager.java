/*
 * Keeps a process-wide set of download listeners and broadcasts to them: callers register and
 * unregister listeners, and refreshList and downloadComplete forward each event to every listener
 * registered at that moment.
 */
package com.app.utils;

import com.app.listener.IDownloadListener;
import com.app.model.protocol.bean.Music;
import com.app.util.MLog;

import java.util.HashSet;
import java.util.Set;

public class DownMusicManager {
    /**
     * Created lazily on first registration, so it stays null until then and both broadcast methods
     * do nothing before that.
     */
    private static Set<IDownloadListener> downloadListenerSet;

    public static void regDownloadListener(IDownloadListener downloadListener) {
        MLog.d("xxxx", "注册下载监听");
        if (downloadListenerSet == null) {
            downloadListenerSet = new HashSet<>();
        }
        // Duplicates are judged by the listener's equals and hashCode, and notification order
        // follows the HashSet, not the order of registration.
        if (!downloadListenerSet.contains(downloadListener)) {
            downloadListenerSet.add(downloadListener);
        }
    }

    public static void unRegDownloadListener(IDownloadListener downloadListener) {
        MLog.d("xxxx", "注销下载监听");
        if (downloadListenerSet != null) {
            downloadListenerSet.remove(downloadListener);
        }
    }

    public static void refreshList() {
        MLog.d("xxxx", "刷新数据");
        if (downloadListenerSet != null) {
            for (IDownloadListener iDownloadListener : downloadListenerSet) {
                iDownloadListener.refreshData();
            }
        }
    }

    public static void downloadComplete(Music music) {
        if (downloadListenerSet != null) {
            for (IDownloadListener iDownloadListener : downloadListenerSet) {
                iDownloadListener.downloadComplete(music);
            }
        }
    }
}
