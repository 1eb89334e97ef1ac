/*
 * Callbacks a voice player makes when playback starts, when it stops, and when it fails with an
 * error code.
 */
package com.app.service;

/**
 * Hears VoicePlayer: playback started, stopped (finished or stopped), or failed with an error code.
 */
public interface OnVoicePlayerListener {

    void onVoicePlayStart();

    void onVoicePlayStop();

    void onVoicePlayError(int errorCode);
}
