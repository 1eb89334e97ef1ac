/*
 * Callback contract: refreshData carries no payload, while downloadComplete receives the finished
 * Music.
 */
package com.app.listener;

import com.app.model.protocol.bean.Music;

/**
 * Told by DownMusicManager when the list of downloading songs changes and when a song has been
 * downloaded.
 */
public interface IDownloadListener {
    void refreshData();

    void downloadComplete(Music music);
}
