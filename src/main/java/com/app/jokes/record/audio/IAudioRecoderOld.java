/*
 * Callbacks for the audio parameters and each captured PCM chunk.
 */
package com.app.jokes.record.audio;

public interface IAudioRecoderOld {
    void onAudioParameter(int channel,int sampleRate,int bitRate);

    void onAudioPcm(byte[] pcm,int len,long offset);
}
