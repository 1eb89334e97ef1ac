/*
 * Drives a MediaRecorder from the raw touch events of the speak button that ChatActivity passes to
 * onPressToSpeakBtnTouch. ACTION_DOWN shows this panel and starts an AMR recording into a new
 * file. ACTION_MOVE only switches the hint by whether the finger is above the button, and
 * ACTION_UP either discards or stops the recording and reports it through the callback.
 * startRecording, stopRecording and discardRecording share recorder, voiceFile, startTime and
 * recording, and release always clears recording, so a failed start makes the later ACTION_UP do
 * nothing.
 */
package com.app.hx.chat;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.util.EMLog;
import com.hyphenate.util.PathUtil;

import java.io.File;

/**
 * The press-to-speak recorder of the chat screen. ChatActivity hands it the touches of the speak
 * button: pressing starts recording a voice file, sliding up above the button marks the recording
 * for cancelling (the cancel text says so), and lifting the finger either discards it or finishes
 * it and reports the file and its length in seconds. A recording under one second is discarded.
 */
public class EaseVoiceRecorderView extends LinearLayout {
    private static final String TAG = "EaseVoiceRecorderView";

    public interface EaseVoiceRecorderCallback {
        /** A finished recording: its file and its length in seconds. */
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);

        /** The recording was cancelled or too short; nothing is sent. */
        void onDiscardRecording();

        /** The recorder could not start. */
        void recorderException();
    }

    private MediaRecorder recorder;
    private File voiceFile;
    private long startTime;
    /**
     * True only between a successful start and release; ACTION_UP ignores the touch when it is
     * false.
     */
    private boolean recording;

    public EaseVoiceRecorderView(Context context) {
        super(context);
    }

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EaseVoiceRecorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Handles one touch of the speak button v. tvCancel shows the hint; rlVoice is the recording
     * panel. Returns true while the touch belongs to the recorder.
     */
    public boolean onPressToSpeakBtnTouch(View v, View tvCancel, View rlVoice, MotionEvent event,
                                          EaseVoiceRecorderCallback recorderCallback) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                setVisibility(View.VISIBLE);
                setHint(tvCancel, "手指上滑，取消发送");
                if (!startRecording()) {
                    v.setPressed(false);
                    setVisibility(View.INVISIBLE);
                    Toast.makeText(getContext(), "录音失败，请检查录音权限", Toast.LENGTH_SHORT).show();
                    if (recorderCallback != null) {
                        recorderCallback.recorderException();
                    }
                }
                // Returns true even when the start failed, so the button keeps getting this
                // touch's events up to ACTION_UP.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Touch coordinates are relative to v, so a negative y means the finger is above
                // the button's top edge.
                if (event.getY() < 0) {
                    setHint(tvCancel, "松开手指，取消发送");
                } else {
                    setHint(tvCancel, "手指上滑，取消发送");
                }
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                setVisibility(View.INVISIBLE);
                if (!recording) {
                    return true;
                }
                if (event.getY() < 0) {
                    discardRecording();
                    if (recorderCallback != null) {
                        recorderCallback.onDiscardRecording();
                    }
                    return true;
                }
                // The length is truncated to whole seconds: 1999 ms gives 1 and is sent, while 999
                // ms gives 0 and is deleted as too short.
                int length = stopRecording();
                // A recording whose file is missing is treated like a too short one.
                if (length >= 1 && voiceFile != null && voiceFile.exists()) {
                    if (recorderCallback != null) {
                        recorderCallback.onVoiceRecordComplete(voiceFile.getAbsolutePath(), length);
                    }
                } else {
                    Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
                    if (voiceFile != null) {
                        voiceFile.delete();
                    }
                    if (recorderCallback != null) {
                        recorderCallback.onDiscardRecording();
                    }
                }
                return true;
            // Any other action, such as ACTION_CANCEL when a parent takes the touch, hides the
            // panel and discards the recording; false hands the event back.
            default:
                setVisibility(View.INVISIBLE);
                discardRecording();
                if (recorderCallback != null) {
                    recorderCallback.onDiscardRecording();
                }
                return false;
        }
    }

    private void setHint(View tvCancel, String text) {
        if (tvCancel instanceof TextView) {
            ((TextView) tvCancel).setText(text);
        }
    }

    private boolean startRecording() {
        // Ends and deletes any recording still open, so only one recorder exists at a time.
        discardRecording();
        try {
            File dir = PathUtil.getInstance().getVoicePath();
            if (dir == null) {
                // Falls back to the app's cache directory when PathUtil has no voice path.
                dir = getContext().getCacheDir();
            }
            dir.mkdirs();
            // The current time in milliseconds in the name keeps successive recordings in separate
            // files.
            voiceFile = new File(dir, "voice" + System.currentTimeMillis() + ".amr");
            voiceFile.createNewFile();
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
            recorder.setAudioEncodingBitRate(64);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            // Measured only after start succeeds, so the reported length excludes set-up time.
            startTime = SystemClock.elapsedRealtime();
            recording = true;
            return true;
        } catch (Exception e) {
            EMLog.e(TAG, "start recording: " + e);
            // release clears recording, so ACTION_UP for this touch returns early.
            release();
            return false;
        }
    }

    /** Stops the recorder; the recording's length in whole seconds. */
    private int stopRecording() {
        // Taken before stop so the time stop itself takes is not counted; for example, 2500 ms
        // gives 2.
        long length = SystemClock.elapsedRealtime() - startTime;
        try {
            // A failed stop is only logged; the length is still returned, and the length and file
            // checks in ACTION_UP decide whether the file is kept.
            recorder.stop();
        } catch (Exception e) {
            EMLog.e(TAG, "stop recording: " + e);
        }
        release();
        return (int) (length / 1000);
    }

    private void discardRecording() {
        // A no-op when no recording is open, so it can follow release.
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
                EMLog.e(TAG, "discard recording: " + e);
            }
            release();
            if (voiceFile != null) {
                // voiceFile keeps the deleted file's path until the next start.
                voiceFile.delete();
            }
        }
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
        }
        // Both are cleared even when recorder was already null, so release can be called from any
        // state.
        recorder = null;
        recording = false;
    }
}
