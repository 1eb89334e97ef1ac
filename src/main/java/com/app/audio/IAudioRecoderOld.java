/*
 * Callbacks for raw PCM chunks and the stream's audio parameters.
 */
package com.app.audio;

public interface IAudioRecoderOld {
    void onAudioPcm(byte[] pcm, int length, long t);

    void onAudioParameter(int channels, int sampleRate, int bitRate);

}
