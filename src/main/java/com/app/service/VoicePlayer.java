/*
 * Plays short audio clips through one shared MediaPlayer, keeping its own state (idle, preparing,
 * playing, pause) and telling registered listeners when a clip starts, stops or fails. playUrl
 * stops any current clip and any AudioPlayManager playback, then prepares asynchronously;
 * onPrepared starts playback only when needPlay is set. getLocalDuration reuses the same player
 * synchronously to measure a file, which ends whatever was playing.
 */
package com.app.service;

import android.media.MediaPlayer;

import com.app.util.MLog;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class VoicePlayer {
    private static VoicePlayer instance;

    private Set<OnVoicePlayerListener> listeners;

    private MediaPlayer mediaPlayer;
    private String currentAudioUrl;

    private static final int STATE_IDIE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;

    /**
     * The MediaPlayer's state is not queried; every check here reads this field, which the
     * listeners and the control methods update.
     */
    private int state = STATE_IDIE;

    private boolean needPlay;

    public VoicePlayer() {
        listeners = new HashSet<>();

        mediaPlayer = new MediaPlayer();
        // Start listeners fire only after asynchronous preparation completes, not when playUrl
        // returns.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!needPlay)
                    return;
                mediaPlayer.start();
                state = STATE_PLAYING;
                if (listeners != null) {
                    for (OnVoicePlayerListener listener : listeners) {
                        listener.onVoicePlayStart();
                    }
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                state = STATE_IDIE;
                if (listeners != null) {
                    for (OnVoicePlayerListener listener : listeners) {
                        listener.onVoicePlayStop();
                    }
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                state = STATE_IDIE;
                if (listeners != null) {
                    for (OnVoicePlayerListener listener : listeners) {
                        listener.onVoicePlayError(what);
                    }
                }
                // Returning false makes MediaPlayer also call the completion listener, so
                // listeners get onVoicePlayError followed by onVoicePlayStop.
                return false;
            }
        });
    }

    public static VoicePlayer get() {
        if (instance == null) {
            instance = new VoicePlayer();
        }
        return instance;
    }

    public int getDuaration() {
        return mediaPlayer.getDuration();
    }

    /**
     * prepare() blocks until the file is ready. Both stop() calls notify listeners with
     * onVoicePlayStop, the second one because state is set to preparing first.
     */
    public int getLocalDuration(String path) {
        stop();
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            needPlay = true;
            state = STATE_PREPARING;
        } catch (IOException e) {
            MLog.e("XX", "AudioPlayManager:getLocalDuration:" + e.toString());
        }
        int ret = mediaPlayer.getDuration();
        stop();
        return ret;
    }

    public boolean isIDLE() {
        return state == STATE_IDIE;
    }

    public boolean isPausing() {
        return state == STATE_PAUSE;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPreparing() {
        return state == STATE_PREPARING;
    }

    /**
     * Only a playing clip can be paused; in any other state this does nothing.
     */
    public void pause() {
        if (!isPlaying())
            return;
        mediaPlayer.pause();
        state = STATE_PAUSE;
    }

    public void playUrl(String url) {
        if (url == null)
            return;
        try {
            // Stops its own clip and then AudioPlayManager's playback, so only one audio source
            // plays at a time.
            if (!isIDLE()) {
                stop();
            }
            if (AudioPlayManager.instance().isPlaying()) {
                AudioPlayManager.instance().stop();
            }
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            needPlay = true;
            state = STATE_PREPARING;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null and duplicate listeners are ignored.
     */
    public void registListener(OnVoicePlayerListener listener) {
        if (listener == null || listeners.contains(listener))
            return;
        listeners.add(listener);
    }

    public void stop() {
        if (isIDLE())
            return;
        // pause() affects only a playing clip. Reset then returns the player to idle, and
        // listeners hear about the stop even if the clip was only preparing.
        pause();
        mediaPlayer.reset();
        state = STATE_IDIE;
        if (listeners != null) {
            for (OnVoicePlayerListener listener : listeners) {
                listener.onVoicePlayStop();
            }
        }

    }

    public void unRegistListener(OnVoicePlayerListener listener) {
        if (listeners == null || listener == null || !listeners.contains(listener))
            return;
        listeners.remove(listener);
    }
}
