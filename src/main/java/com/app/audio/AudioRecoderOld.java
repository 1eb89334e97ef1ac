/*
 * Captures 16-bit mono PCM from the microphone on a background thread and hands each chunk it
 * reads to an IAudioRecoderOld listener. The constructor reports the channel count, sample rate
 * and a bit rate to the listener once. start launches the thread, which creates the AudioRecord
 * and starts it. pause, resume and release change the volatile audioStatus, which the thread
 * checks between reads, and release waits for the thread to exit before freeing the recorder.
 */
package com.app.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.NoiseSuppressor;
import android.util.Log;

public class AudioRecoderOld {
    private static int START = 1;//开始录音的状态
    private static int PAUSE = 2;//录音暂停
    private static int RELEASE = 3;//录音释放
    /**
     * Left at 0, so audioStatus starts at a value that matches none of START, PAUSE or RELEASE.
     */
    private static int INIT;
    private static int sampleRateInHz = 44100;//音频采样率 频音必须是 8K 16K 32K 44.1K 88.2K 48K 的其中之一！
    private static int channelConfig = AudioFormat.CHANNEL_IN_MONO;//单声道
    private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;//数据位宽 16位
    private int audioSource = MediaRecorder.AudioSource.CAMCORDER;//音源
    private int bufferSizeInBytes = 0;//录音最小缓存区
    private IAudioRecoderOld listener;
    private AudioRecord audioRecord = null;
    /**
     * Written by the caller's thread and read by the recording loop; volatile so that the loop
     * sees pause and release.
     */
    private volatile int audioStatus = INIT;
    private AudioRecordThread recodeThread = null;//子线程，实现录音
    private Context ctx = null;
    private int channel;

    public AudioRecoderOld(Context ctx, IAudioRecoderOld listener) {
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        // 1 for the mono configuration above and 2 only for stereo; the recording thread scales
        // its buffer by this.
        channel = (channelConfig == AudioFormat.CHANNEL_IN_STEREO) ? 2 : 1;

        if (listener != null) {
            // The bit rate is a fixed 64 * 1000 = 64000, and it is reported before any recording
            // starts.
            listener.onAudioParameter((channelConfig == AudioFormat.CHANNEL_IN_STEREO) ? 2 : 1, sampleRateInHz, 64 * 1000);
        }

        this.listener = listener;
        this.ctx = ctx;
    }

    @SuppressLint("NewApi")
    private boolean isAECAailable() {
        return AcousticEchoCanceler.isAvailable();
    }

    @SuppressLint("NewApi")
    private boolean isNSAvailable() {
        return NoiseSuppressor.isAvailable();
    }

    public void pause() {
        // The status is set before stop(), so that on its next check the loop skips reads instead
        // of reading from a stopped recorder.
        audioStatus = PAUSE;
        if (audioRecord != null) {
            audioRecord.stop();
        }
    }

    public void release() {
        audioStatus = RELEASE;
        if (recodeThread != null) {
            try {
                // Waits until the loop sees RELEASE and exits. The loop checks the status only
                // between reads, so this can wait for a read in progress to return.
                recodeThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            recodeThread = null;
        }
        if (audioRecord != null) {
            // If the thread returned early because initialization failed, the recorder exists but
            // is not initialized, so stop is skipped while release still runs.
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED)
                audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        }
    }

    public void resume() {
        if (audioRecord != null) {
            // Recording restarts before the status changes, so the loop's next read hits a started
            // recorder.
            audioRecord.startRecording();
        }
        audioStatus = START;
    }

    public void start() {
        audioStatus = START;
        // release nulls the thread, so each start-release cycle gets a new one; calling start
        // twice on the same started thread throws IllegalThreadStateException.
        if (recodeThread == null)
            recodeThread = new AudioRecordThread();
        recodeThread.start();

    }

    private class AudioRecordThread extends Thread {
        @SuppressLint("NewApi")
        @Override
        public void run() {
            int minBufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
            // At least 4096 bytes for mono (channel * 4 * 1024); if getMinBufferSize reports a
            // larger value, that value is used.
            int bufferSize = Math.max(channel * 4 * 1024, minBufferSize);
            Log.e("AudioRecordThread", "bufferSize:" + bufferSize);
            // 音源，音频采样率, 音频的录制通道,采样大小,缓冲区
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, channelConfig, audioFormat, bufferSize);
            // On failure the thread ends without notifying the listener, and audioRecord stays set
            // until release.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                Log.e("cody", "initialize the mic failed.");
                return;
            }
            byte[] audio_buffer = new byte[bufferSize];
            audioRecord.startRecording();// 开始录制
            while (true) {

                if (audioStatus == PAUSE) {
                    // While paused, the loop reads nothing and keeps rechecking the status until
                    // resume or release changes it.
                    continue;
                } else if (audioStatus == RELEASE) {
                    break;
                }
                int result = audioRecord.read(audio_buffer, 0, bufferSize);

                // A result of zero or a negative error code from read is skipped.
                if (result <= 0) {
                    Log.i("cody", "audio ignore, no data to read.");
                    continue;
                }
                // Only the bytes actually read are copied into a new array, because audio_buffer
                // is reused on the next read; the listener gets a timestamp of 0.
                byte[] tempBuf = new byte[result];

                System.arraycopy(audio_buffer, 0, tempBuf, 0, result);

                if (listener != null) {
                    listener.onAudioPcm(tempBuf, tempBuf.length, 0);
                }

            }

        }
    }

}
