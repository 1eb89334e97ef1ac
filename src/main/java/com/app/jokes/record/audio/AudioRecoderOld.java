/*
 * Captures raw 44.1 kHz mono 16-bit microphone PCM on a plain Thread. Each read is handed to an
 * IAudioRecoderOld listener as a fresh byte array. The constructor reports the channel count,
 * sample rate and 64000 to the listener straight away. start runs the thread, and pause and resume
 * stop and restart the device. release sets RELEASE, waits for the thread to exit, then stops and
 * releases the recorder. The volatile audioStatus is the only signal the caller sends to the
 * thread.
 */
package com.app.jokes.record.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.NoiseSuppressor;
import android.util.Log;

public class AudioRecoderOld {
	private int audioSource = MediaRecorder.AudioSource.CAMCORDER;
	private static int sampleRateInHz = 44100;
	private static int channelConfig = AudioFormat.CHANNEL_IN_MONO;
	private int channel;

	private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT; // PCM编码方式
	private int bufferSizeInBytes = 0;
	private AudioRecord audioRecord = null;

	private static int INIT = 0;
	private static int START = 1;
	private static int PAUSE = 2;
	private static int RELEASE = 3;
	private volatile int audioStatus = INIT; //内部状态机

	private AudioRecordThread recodeThread = null;
	private Context ctx = null;

	private IAudioRecoderOld listener;

	public AudioRecoderOld(Context context, IAudioRecoderOld listener){
		int minBufferSize = AudioRecord.getMinBufferSize(sampleRateInHz,channelConfig, audioFormat);
		bufferSizeInBytes = minBufferSize;
		// Mono config gives 1 channel, and stereo config gives 2.
		channel = channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
		if(listener != null)
			listener.onAudioParameter(channel,sampleRateInHz,64000); //告诉外界，音频的信息
		this.listener = listener;
		this.ctx = context;
	}
    
    @SuppressLint("NewApi")
	private boolean isAECAailable(){
        // Reports whether the platform offers an acoustic echo canceler.
        return AcousticEchoCanceler.isAvailable();
    }

    @SuppressLint("NewApi")
	private boolean isNSAvailable(){
        return NoiseSuppressor.isAvailable();
    }

	public void pause() {
		audioStatus = PAUSE;
		if(audioRecord != null)
			audioRecord.stop();
	}

	/**
	 * The thread is joined before the recorder is released, so the loop never reads from a
	 * released device.
	 */
	public void release() {
		audioStatus = RELEASE;     //录音的状态
		if (recodeThread != null) {
			try {
				recodeThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			recodeThread = null;			
		}
		if (audioRecord != null) {
			// stop is called only on a recorder that initialized.
			if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED)
				audioRecord.stop();
			audioRecord.release();
			audioRecord = null;
		}
	}

	public void resume() {
		if (audioRecord != null) {
			audioRecord.startRecording();
		}
		audioStatus = START;
	}

	public void start() {
		audioStatus = START;
		// A Thread can be started only once, so start should follow release, which clears
		// recodeThread.
		if(recodeThread == null)
			recodeThread = new AudioRecordThread();
		recodeThread.start();
	}


	//AudioRecordThread录音线程
	private class AudioRecordThread extends Thread {
		@SuppressLint("NewApi")
		@Override
		public void run() {
            // 计算录制的bufer
            int minBufferSize = AudioRecord.getMinBufferSize(sampleRateInHz,
                    channelConfig, audioFormat);
            // Mono uses at least 4096 bytes. For example, if the minimum were 3584, bufferSize
            // would be 4096.
            int bufferSize = Math.max(channel * 4096, minBufferSize);

            Log.e("AudioRecordThread","bufferSize:"+bufferSize);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, channelConfig, audioFormat, bufferSize);

            // If the recorder failed to initialize, the thread exits without reading, and it never
            // calls the listener.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                Log.e("cody", "initialize the mic failed.");
                return;
            }
            byte[] buffer = new byte[bufferSize];
            audioRecord.startRecording();

            while (true) {
                // While paused, the loop spins without reading until the status changes.
                if(audioStatus == PAUSE) {
                    continue;
                } else if (audioStatus == RELEASE) {
                    break;
                }

                int bufferRead = audioRecord.read(buffer, 0, bufferSize);

                if (bufferRead <= 0) {
                    Log.i("cody", "audio ignore, no data to read.");
                    continue;
                }

                // The buffer is reused on every read, so each chunk is copied to an array of
                // exactly the length read before it goes to the listener.
                byte[] data = new byte[bufferRead];
                System.arraycopy(buffer, 0, data, 0, bufferRead);
                if(listener != null)
                    listener.onAudioPcm(data,bufferRead,0); //pcm数据
            }
		}
	}
}
