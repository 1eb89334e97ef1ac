/*
 * Receives AudioPlayer events: song change, start, pause, stop, and the position that AudioPlayer
 * reports every 300 ms while playing.
 */
package com.io.agoralib;

import com.app.model.protocol.bean.Music;

public interface OnPlayerEventListener {
    void onChange(Music music);

    void onPlayerPause();

    void onPlayerStart();

    void onPublish(int progress);

    void stopPlay();
}
