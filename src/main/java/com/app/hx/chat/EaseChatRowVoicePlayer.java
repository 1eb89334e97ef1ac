/*
 * Holds one MediaPlayer for the whole app behind a lazily created singleton and plays voice
 * message files through it, one at a time. play routes sound to the speaker, prepares the file
 * synchronously and starts it. playingId and the caller's listener stay set until playback
 * completes, which lets getCurrentPlayingId tell which row is playing. stop resets the player and
 * calls the listener, and play calls it first when something is already playing, so the previous
 * row hears its end before the new one starts.
 */
package com.app.hx.chat;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.util.EMLog;

/**
 * Plays the voice messages of a chat, one at a time, from their local files. A received message
 * is marked listened when it starts playing. ChatAdapter asks it which message is playing.
 */
public class EaseChatRowVoicePlayer {
    private static final String TAG = "EaseChatRowVoicePlayer";

    private static EaseChatRowVoicePlayer instance = null;

    private final AudioManager audioManager;
    private final MediaPlayer mediaPlayer;
    private String playingId;
    private MediaPlayer.OnCompletionListener onCompletionListener;

    public static EaseChatRowVoicePlayer getInstance(Context context) {
        if (instance == null) {
            synchronized (EaseChatRowVoicePlayer.class) {
                if (instance == null) {
                    instance = new EaseChatRowVoicePlayer(context);
                }
            }
        }
        return instance;
    }

    private EaseChatRowVoicePlayer(Context context) {
        // Only the application context is used, so the singleton does not hold on to the calling
        // activity.
        Context baseContext = context.getApplicationContext();
        audioManager = (AudioManager) baseContext.getSystemService(Context.AUDIO_SERVICE);
        mediaPlayer = new MediaPlayer();
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    /** The id of the message playing now, or null. */
    public String getCurrentPlayingId() {
        return playingId;
    }

    /** Plays the voice message's local file; listener hears the end of it (or the stop). */
    public void play(final EMMessage msg, final MediaPlayer.OnCompletionListener listener) {
        if (!(msg.getBody() instanceof EMVoiceMessageBody)) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            stop();
        }
        playingId = msg.getMsgId();
        onCompletionListener = listener;
        try {
            if (audioManager != null) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(true);
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(((EMVoiceMessageBody) msg.getBody()).getLocalUrl());
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // stop() calls the caller's listener while playingId still holds this message;
                    // the id and listener are cleared only afterwards.
                    stop();
                    playingId = null;
                    onCompletionListener = null;
                }
            });
            mediaPlayer.start();
            // Marked only after start succeeds, and only for received messages not yet heard; a
            // failed play leaves the message unheard.
            if (msg.direct() == EMMessage.Direct.RECEIVE && !msg.isListened()) {
                EMClient.getInstance().chatManager().setVoiceMessageListened(msg);
            }
        } catch (Exception e) {
            EMLog.e(TAG, "play voice: " + e);
            // reset returns the player to idle so the next play can set a new data source; the
            // listener set above is kept.
            mediaPlayer.reset();
            playingId = null;
        }
    }

    /** Stops the playing message and tells its listener. */
    public void stop() {
        // Leaves playingId and the listener in place; the completion callback in play clears them
        // after calling this.
        mediaPlayer.stop();
        mediaPlayer.reset();
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(mediaPlayer);
        }
    }
}
