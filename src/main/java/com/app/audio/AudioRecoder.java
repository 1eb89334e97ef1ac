/*
 * Records mono 16-bit PCM from the microphone at 44100 Hz on an AsyncTask and passes each read
 * through AudioManager.encode. The encoded bytes go to a file, by default a timestamped .aac under
 * FileUtil.getGiftImagePath(). The volatile audioStatus steers the task's loop: START reads, PAUSE
 * spins without reading, and RELEASE ends it. start runs only when no task exists. onPostExecute
 * clears recodeThread and reports the file through recordOver unless the output file could not be
 * opened; errors reach the listener through recordException from the background thread.
 */
package com.app.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.app.baseproduct.audio.AudioManager;
import com.app.jokes.record.audio.AacEncode;
import com.app.util.FileUtil;
import com.app.util.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioRecoder {

    /**
     * Values of audioStatus; PAUSE is private, so outside code pauses only through pause().
     */
    public static final int INIT = 0;
    public static final int START = 1;
    private static final int PAUSE = 2;
    public static final int RELEASE = 3;

    //录音的状态
    private volatile int audioStatus = INIT; // set on the UI thread, read by the record task's loop
    //采样率
    private int frequence = 44100;
    //录音的声道，单声道
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    //量化的精度
    private int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Non-null from start until onPostExecute; it blocks a second start and tells finish whether a
     * task will report the result.
     */
    private RecordTask recodeThread = null;
    /**
     * Created and released both by checkAudioPermissions' thread and by the task, and stopped or
     * restarted by pause and resume.
     */
    private AudioRecord audioRecord = null;

    private IAudioRecoder listener;
    private String recordFileName = "";
    //需要去除开头噪音的包数
    private int removeNoise = 1;

    /**
     * listener may be null; every callback below checks it first.
     */
    public AudioRecoder(IAudioRecoder listener) {
        this.listener = listener;
    }

    /**
     * 检查录音权限
     */
    public void checkAudioPermissions() {
        // Opens the microphone briefly with the minimum buffer, then starts and stops it. A
        // failure is only logged, so the listener learns that the check ended but not its outcome.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int bufferSize = AudioRecord.getMinBufferSize(frequence,
                        channelConfig, audioEncoding);
                //-----------------------------检测权限
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                        frequence, channelConfig, audioEncoding, bufferSize);
                try {
                    audioRecord.startRecording();
                    audioRecord.stop();
                } catch (Exception e) {
                    MLog.e("XX", "AudioRecoder:checkAudioPermissions:" + e.toString());
                }
                audioRecord.release();
                audioRecord = null;
                if (listener != null) {
                    listener.checkAudioPermissionsOver();
                }
            }
        }).start();
    }

    /**
     * 开始录音
     */
    public void start(String recordFileName) {
        // Only one task runs at a time; a call while one runs is logged and ignored, and the
        // earlier file name is kept.
        if (recodeThread != null) {
            MLog.w("XX", "AudioRecoder:已经在录制");
            return;
        }
        // Set before the task is created, so its loop starts reading at once.
        audioStatus = START;
        // An empty name makes the task create a new timestamped .aac name.
        if (!TextUtils.isEmpty(recordFileName)) {
            this.recordFileName = recordFileName;
        } else {
            this.recordFileName = "";
        }
        // Marks the first two reads for noise clearing: the first read is cleared in full, the
        // second for half its length.
        removeNoise = 2;
        recodeThread = new RecordTask();
        recodeThread.execute();
    }

    class RecordTask extends AsyncTask<Void, Integer, Void> {
        private volatile boolean failed = false;

        @Override
        protected Void doInBackground(Void... params) {
            AacEncode aacEncode = null;
            FileOutputStream fileOutputStream = null;
            try {

                // 获得缓冲区字节大小
                int bufferSize = AudioRecord.getMinBufferSize(frequence,
                        channelConfig, audioEncoding);
                // A negative value is the error code from getMinBufferSize, and it is passed to
                // the listener.
                if (bufferSize < 0) {
                    if (listener != null) {
                        listener.recordException(bufferSize);
                    }
                }
                //创建AudioRecord
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                        frequence, channelConfig,audioEncoding,
                        bufferSize * 2);//*2是为了多缓存

                // 开始录音
                audioRecord.startRecording();

                aacEncode = new AacEncode();

                // 44100 × 2 × 1 × 5 = 441000 shorts; each read fills at most bufferSize of them,
                // starting at index 0.
                short[] buffer = new short[frequence * 2 * 1 * 5];


                // 441000 × 1.25 + 7200 = 558450 bytes of output space for each encode or flush
                // call.
                byte[] finalBuffer = new byte[(int) (buffer.length * 1.25 + 7200)];

                if (TextUtils.isEmpty(recordFileName)) {
                    recordFileName = FileUtil.getGiftImagePath() + File.separator + System.currentTimeMillis() + ".aac";
                }

                try {
                    File file = new File(recordFileName);
                    // Any file already at this path is removed, so the recording starts empty.
                    if (file.exists()) {
                        file.delete();
                    }
                    fileOutputStream = new FileOutputStream(file);
                } catch (Exception e) {
                    MLog.e("XX", "建立一个可存取字节的文件:" + e.toString());
                    // failed keeps onPostExecute from calling recordOver; the return still passes
                    // through finally, which releases the microphone.
                    failed = true;
                    if (listener != null) {
                        listener.recordException(AudioRecord.ERROR);
                    }
                    return null;
                }
                //首先需要初始化
                AudioManager.init(frequence, 1, frequence,32);

                int lastError = 0;
                // 定义循环，根据audioStatus来判断是否循环录制
                while (true) {
                    // pause() stopped the recorder, so while paused the loop spins without
                    // sleeping or reading until resume or release changes the status.
                    if (audioStatus == PAUSE) {
                        continue;
                    }
                    if (audioStatus == RELEASE) {
                        break;
                    }
                    int readsize = audioRecord.read(buffer, 0, bufferSize);
                    // lastError is checked before it is raised and is not reset by good reads, so
                    // the fifth failed read overall sets PAUSE and reports the code. Example:
                    // counts 0, 1, 2 and 3 pass; at 4 the listener is told and, when a listener
                    // exists, the count restarts from 1.
                    if (readsize < 0) {
                        MLog.d("XX", "录音出现异常:" + readsize);
                        //累计出错超过3次
                        if (lastError > 3) {
                            audioStatus = PAUSE;

                            if (listener != null) {
                                listener.recordException(readsize);
                                lastError = 0;
                            }
                        }
                        lastError++;
                        continue;
                    }


                    // With removeNoise at 2, the first read decrements it to 1 and clears all
                    // readsize samples. The next read decrements it to 0 and clears readsize / 2;
                    // later reads are untouched.
                    if (removeNoise > 0) {
                        removeNoise--;
                        if (removeNoise > 0) {
                            MLog.d("XX", "buffer.length:" + readsize);
                            AudioManager.clearNoiseShort(buffer, readsize);
                        } else {
                            //已到2/2，去除一半音
                            AudioManager.clearNoiseShort(buffer, readsize / 2);
                        }

                        MLog.d("XX", "去除开头噪音:" + readsize);
                    }
                    // The same buffer is passed for both input arguments. A count of 0 means
                    // nothing was produced for this read, so nothing is written.
                    final int count = AudioManager.encode(buffer, buffer, readsize, finalBuffer);
                    if (count == 0) {
                        continue;
                    }
                    try {
                        fileOutputStream.write(finalBuffer, 0, count);
                    } catch (IOException e) {
                        if (listener != null) {
                            // The listener receives the byte count here and the loop ends, but the
                            // flush below still runs.
                            listener.recordException(count);
                        }
                        break;//出现异常
                    }
                }

                // The flush drains what the encoder still holds after the loop; the recorder is
                // stopped before this last write.
                final int count = AudioManager.flush(finalBuffer);
                if (audioRecord != null) {
                    audioRecord.stop();
                    audioRecord.release();
                    audioRecord = null;
                }
                if (count != 0) {
                    try {
                        fileOutputStream.write(finalBuffer, 0, count);
                    } catch (IOException e) {
                        if (listener != null) {
                            listener.recordException(count);
                        }
                    }
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                MLog.e("XX", "录音线程:" + e.toString());
            } finally {
                // Runs on every exit, including the early return, so the microphone, stream and
                // encoders are released whichever way the task ends.
                if (audioRecord != null) {
                    try {
                        audioRecord.stop();
                    } catch (Exception e) {
                        MLog.e("XX", "录音线程:stop:" + e.toString());
                    }
                    audioRecord.release();
                    audioRecord = null;
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        MLog.e("XX", "录音线程:close:" + e.toString());
                    }
                }
                if (aacEncode != null) {
                    aacEncode.close();
                }
                AudioManager.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the UI thread; clearing recodeThread here lets start run again.
            super.onPostExecute(aVoid);
            if (listener != null && !failed) {
                listener.recordOver(recordFileName);
            }
            recodeThread = null;
        }
    }

    /**
     * Joins byte pairs little-endian; an odd last byte becomes a low byte with a zero high byte.
     * Example: {0x34, 0x12, 0x05} gives {0x1234, 0x0005}.
     */
    private short[] byteArray2ShortArray(byte[] data) {
        int items = data.length / 2 + data.length % 2;
        short[] retVal = new short[items];
        for (int i = 0; i < retVal.length; i++) {
            int k = i * 2 + 1;
            if (k >= data.length) {
                retVal[i] = (short) ((data[i * 2] & 0xff) | 0);
            } else {
                retVal[i] = (short) ((data[i * 2] & 0xff) | (data[i * 2 + 1] & 0xff) << 8);
            }
        }

        return retVal;
    }

    public int getAudioStatus() {
        return audioStatus;
    }

    public void pause() {

        // The status goes to PAUSE before the recorder is stopped, so the loop stops reading
        // first; a stop failure is only logged.
        audioStatus = PAUSE;
        try {
            if (audioRecord != null) {
                audioRecord.stop();
            }
        } catch (Exception e) {
            MLog.e("XX", "AudioRecoder:pause:" + e.toString());
        }

    }

    public void resume() {
        if (audioRecord != null) {
            // The recorder restarts before START is set, so the loop resumes reading only once
            // recording runs again; noise clearing is re-enabled for the next two reads.
            audioRecord.startRecording();
        }
        removeNoise = 2;
        audioStatus = START;
    }

    public void finish() {
        //没有异步器的情况
        if (recodeThread == null) {
            if (listener != null) {
                listener.recordOver(recordFileName);
            }
        }
        audioStatus = RELEASE;
    }

    public void release() {
        // Ends the loop like finish but never calls recordOver directly; a running task still
        // reports in onPostExecute unless it failed.
        audioStatus = RELEASE;
    }

}
