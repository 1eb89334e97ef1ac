/*
 * Records a voice clip for a courseware item and hands its path back to the caller.
 * onCreateContent binds the views, creates the AudioRecoder with this activity as its callback,
 * registers with the shared VoicePlayer and starts a permission check. The record button then
 * cycles between start, pause and resume, while a Chronometer tracks recorded time without the
 * paused spans. Each tick checks a limit of 420 s, or 60 s for the SkillAuth parameter; it shows a
 * five-second countdown near the end and saves at the limit. Saving finishes the recorder, and
 * recordOver returns the path and duration as an activity result only when the clip lasts at least
 * 10 s.
 */
package com.app.jokes.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.app.activity.YWBaseActivity;
import com.app.jokes.IView.IRecorderView;
import com.app.jokes.controller.StaticFields;
import com.app.jokes.presenter.RecorderPresenter;
import com.app.jokes.protocol.model.CourseWaresB;
import com.app.jokes.record.audio.AudioRecoder;
import com.app.jokes.record.audio.IAudioRecoder;
import com.app.model.FRuntimeData;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.service.OnVoicePlayerListener;
import com.app.service.VoicePlayer;
import com.app.ui.ICustomDialogClick;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.utils.BaseUtils;
import com.example.funnyjokeprojects.R;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;

import static android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS;

/**
 * 录制音频页面
 */
public class RecorderJockActivity extends YWBaseActivity implements IRecorderView, OnClickListener, IAudioRecoder, OnVoicePlayerListener {

    private ImageView imgView_remake, img_record_voice, imgView_poster, imgView_record, imgView_audition;

    private RecorderPresenter presenter;
    /**
     * Animation taken from img_record_voice's background; playGif assigns it, so stopGif skips it
     * until the first recording starts.
     */
    AnimationDrawable voiceAnimation;
    private TextView txt_record_state;
    private View layout_audition;
    private View layout_remake;
    private TextView txt_audition;
    private VoicePlayer audioPlayManager;
    /**
     * Null until start() builds it. While it is null or empty, the record button starts a new file
     * and audition falls back to the courseware URL; remake sets it back to null.
     */
    private String mRecordFileName;// 录音文件路径
    /**
     * Only save() sets this; recordOver ignores a finished recording unless it is true, and remake
     * clears it.
     */
    private boolean save = false;// 是否需要保存
    private AudioRecoder audioRecoder;// 语音录制对象
    /**
     * Holds SystemClock.elapsedRealtime() at the last pause. A value of 0 means no pause since the
     * last reset, so resume leaves the chronometer base alone.
     */
    private long mRecordTime;// 记录录音暂停时的计时器时间（仅用来方便后面计算时间差）
    /**
     * The runtime permission request and the settings screen opened with startActivityForResult
     * share this code, so onActivityResult and onRequestPermissionsResult both recognise it.
     */
    protected final int requestCode = 450;
    private TextView txt_timer;
    /**
     * Set when the launch parameter is SkillAuth, together with the shorter limits.
     */
    private boolean authSKill = false;
    private Chronometer chronometer;

    GifDrawable recordGifDrawable = null;
    /**
     * Built with -1 and used here only to load the poster from a URL.
     */
    private ImagePresenter imagePresenter = new ImagePresenter(-1);

    private CourseWaresB courseWaresB = null;
    /**
     * Recording limit in whole seconds; the tick listener pauses and saves when the elapsed whole
     * seconds equal it.
     */
    private long time = 420;
    /**
     * Limit in milliseconds for the countdown check. 420000 matches 420 s, while SkillAuth pairs
     * 61000 with a 60 s stop.
     */
    private long count_time = 420000;

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setRightText("保存", new OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        setTitle("录制音频");
        setLeftPic(R.drawable.icon_back_finish, new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // onClick below handles these three views.
        imgView_record.setOnClickListener(this);
        layout_remake.setOnClickListener(this);
        layout_audition.setOnClickListener(this);
    }

    /**
     * Puts the UI in the paused state: audition becomes usable again, the recorder pauses, and the
     * pause moment is stored so resume can shift the chronometer base. Remake, save, the tick
     * listener and recordException also call it.
     */
    private void pause() {
        imgView_audition.setImageResource(R.mipmap.activity_recorder_audition);
        findViewById(R.id.layout_audition).setEnabled(true);
        imgView_record.setImageResource(R.mipmap.img_record);
        audioRecoder.pause();
        mRecordTime = SystemClock.elapsedRealtime();
        // --更新计时器
        chronometer.stop();
        stopGif();
    }

    private void stopGif() {
        if (!BaseUtils.isEmptyObj(voiceAnimation)) {
            // Frame 0 is selected before stopping, so the icon rests on its first frame instead of
            // wherever the animation was.
            voiceAnimation.selectDrawable(0);
            voiceAnimation.stop();
        }
    }

    @Override
    public void checkAudioPermissionsOver() {
        // Hides the progress shown in onCreateContent, then asks for the microphone permission.
        hideProgress();
        requestRecordPermission();
    }

    @Override
    public void getDataSucceed(CourseWaresB courseWaresB) {
        this.courseWaresB = courseWaresB;
        // A local image path takes priority over the remote URL; with neither, the poster keeps
        // its layout image.
        if (!TextUtils.isEmpty(courseWaresB.getImagePath())) {
            imgView_poster.setImageURI(Uri.fromFile(new File(courseWaresB.getImagePath())));
        } else if (!TextUtils.isEmpty(courseWaresB.getImage_url())) {
            imagePresenter.displayImageWithCacheable(courseWaresB.getImage_url(), imgView_poster);
        }
        if (this.courseWaresB.getAudio_time() > 0) {
            // Audio_time is divided by 1000 before formatting, so 65000 here is shown as 65
            // seconds.
            chronometer.setText(BaseUtils.getFormatTime(this.courseWaresB.getAudio_time() / 1000));
        }
        // Audition is enabled only when the loaded courseware carries an audio URL.
        setAuditionState();
    }

    @Override
    protected Presenter getPresenter() {
        if (null == presenter) {
            presenter = new RecorderPresenter(this);
        }
        return presenter;
    }

    protected void requestRecordPermission() {
        // If the permission is granted, nothing more happens. Otherwise API 23 and later show the
        // system prompt, whose answer arrives in onRequestPermissionsResult; older versions show a
        // dialog that leads to settings.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            MLog.d("XX", "录音已经授权");
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                        requestCode);
            } else {
                showMessageDialog("录音权限未开启", "请前往应用权限设置打开权限", "去打开", "不录了",
                        this, new ICustomDialogClick() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Button 0 opens settings with requestCode, so the check repeats
                                // in onActivityResult; any other choice closes the screen.
                                if (which == 0) {
                                    // Above API 22 the app's own details page opens; otherwise the
                                    // general settings screen opens.
                                    if (Build.VERSION.SDK_INT > 22) {
                                        Intent intent = new Intent();
                                        intent.setAction(ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.fromParts(
                                                "package", getPackageName(), null));
                                        startActivityForResult(intent, requestCode);
                                    } else {
                                        Intent intent = new Intent("android.settings.SETTINGS");
                                        startActivityForResult(intent, requestCode);
                                    }
                                } else {
                                    finish();
                                }
                            }
                        });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from settings rechecks the permission, so a user who still refuses is
        // prompted again.
        if (requestCode == this.requestCode) {
            requestRecordPermission();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_top_left) {
            onBackPressed();
        }
        switch (v.getId()) {
            case R.id.imgView_record:// 录音
                // A positive room id from FRuntimeData blocks recording, and the toast asks the
                // user to leave the room first.
                if (FRuntimeData.getInstance().getCurrentRoomId() > 0) {
                    showToast("请先退出房间，再使用录音功能！");
                    return;
                }
                layout_remake.setVisibility(View.VISIBLE);
                layout_audition.setVisibility(View.VISIBLE);
                requestRecordPermission();
                // Status 1 is treated as recording in progress, so a press pauses. Any other
                // status stops playback and resets the label, then starts a new file if none
                // exists or resumes the current one.
                if (audioRecoder.getAudioStatus() == 1) {
                    pause();
                } else {
                    audioPlayManager.stop();
                    txt_audition.setText("试听");
                    if (TextUtils.isEmpty(mRecordFileName)) {
                        start();
                    } else {
                        resume();
                    }
                }
                break;
            case R.id.layout_remake:// 清除重来
                // Remake discards the take: save is cleared, audition goes back to the courseware
                // state, and the UI is paused before the recorder is released.
                save = false;
                setAuditionState();
                pause();
                // Clearing mRecordTime and resetting the base makes the next take count from zero.
                // Clearing the file name makes the next record press call start() instead of
                // resume().
                mRecordTime = 0;
                chronometer.setBase(SystemClock.elapsedRealtime());
                audioRecoder.release();
                mRecordFileName = null;
                layout_remake.setVisibility(View.INVISIBLE);
                layout_audition.setVisibility(View.INVISIBLE);
                break;
            case R.id.layout_audition: // 试听
                if (null == audioPlayManager) {
                    showToast("音频播放服务错误!");
                }
                // The label text doubles as the playback state: while it reads the playing text, a
                // press stops playback; otherwise a press starts it.
                if (txt_audition.getText().equals("正在试听")) {
                    audioPlayManager.stop();
                    txt_audition.setText("试听");
                } else {
                    // With no local take, the courseware's remote audio plays and the spinner
                    // stays until onVoicePlayStart hides it; a local take plays from its file
                    // path.
                    if (TextUtils.isEmpty(mRecordFileName)) {
                        if (!BaseUtils.isEmptyObj(courseWaresB) && !TextUtils.isEmpty(courseWaresB.getAudio_url())) {
                            txt_audition.setText("正在试听");
                            showProgress("");
                            audioPlayManager.playUrl(courseWaresB.getAudio_url());
                        } else {
                            showToast("请先录制语音");
                        }
                    } else {
                        txt_audition.setText("正在试听");
                        audioPlayManager.playUrl(mRecordFileName);
                    }
                }
                break;
        }
    }

    /**
     * Continues after a pause. Example: base 1000, paused at 6000 (5 s recorded, mRecordTime
     * 6000), resumed at 9000. The base becomes 1000 + 3000 = 4000, so elapsed reads 9000 - 4000 =
     * 5000 and the clock carries on from 5 s.
     */
    private void resume() {
        MLog.d("XX", "RecorderActivity:继续录制");
        // Audition stays disabled while recording, as in start().
        findViewById(R.id.layout_audition).setEnabled(false);
        imgView_record.setImageResource(R.mipmap.activity_recorder_pause);
        playGif();
        if (mRecordTime > 0) {
            // 继续录制时需要更新计时器
            chronometer
                    .setBase(chronometer.getBase() + (SystemClock.elapsedRealtime() - mRecordTime));
        }
        audioRecoder.resume();
        chronometer.start();
    }

    private void playGif() {
        // The drawable is read from the background on each call instead of being cached.
        voiceAnimation = (AnimationDrawable) img_record_voice.getBackground();
        if (!BaseUtils.isEmptyObj(voiceAnimation))
            voiceAnimation.start();
    }

    private void save() {
        // Only a local take can be saved. save is set before finishing so that recordOver returns
        // the result instead of ignoring it.
        if (!TextUtils.isEmpty(mRecordFileName)) {
            showProgress("", true);
            save = true;
            // Status 3 is taken as already finished, so the path goes straight to recordOver.
            if (audioRecoder.getAudioStatus() == 3) {
                recordOver(mRecordFileName);
            } else {
                // Integer division by 1000 rounds the duration down: 9999 ms gives 9 and is
                // rejected, while 10000 ms gives 10 and passes on to finish().
                if (Math.abs(audioPlayManager.getLocalDuration(mRecordFileName) / 1000) < 10) {
                    pause();
                    showToast("上传的音频不小于10秒!");
                    hideProgress();
                    return;
                }
                pause();
                audioRecoder.finish();
            }
        } else {
            // With no take and no imagePath, which starts as null, the screen just closes.
            if (!TextUtils.isEmpty(imagePath)) {
                showProgress("");
                CourseWaresB courseWaresB = new CourseWaresB();
                courseWaresB.setImagePath(imagePath);
            } else {
                finish();
            }
        }
    }

    private void setAuditionState() {
        // Disabled when no courseware is loaded or it has no audio URL; the audition icon is reset
        // only when enabling.
        if (BaseUtils.isEmptyObj(courseWaresB) || TextUtils.isEmpty(courseWaresB.getAudio_url())) {
            findViewById(R.id.layout_audition).setEnabled(false);
        } else {
            findViewById(R.id.layout_audition).setEnabled(true);
            imgView_audition.setImageResource(R.mipmap.activity_recorder_audition);
        }
    }

    /**
     * 开始录制
     */
    private void start() {
        MLog.d("XX", "RecorderActivity:开始录制");
        findViewById(R.id.layout_audition).setEnabled(false);
        imgView_record.setImageResource(R.mipmap.activity_recorder_pause);
        // Each take gets a new .mp3 name under FileUtil.getGiftImagePath(), stamped with
        // System.currentTimeMillis(), so takes started in different milliseconds get separate
        // files.
        mRecordFileName = FileUtil.getGiftImagePath() + File.separator + System.currentTimeMillis()
                + ".mp3";
        playGif();
        // 开始录制
        audioRecoder.start(mRecordFileName);
        // 开始计时
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();

    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recorder_jock);
        super.onCreateContent(savedInstanceState);
        imgView_remake = (ImageView) findViewById(R.id.imgView_remake);
        imgView_poster = (ImageView) findViewById(R.id.imgView_poster);
        imgView_record = (ImageView) findViewById(R.id.imgView_record);
        txt_record_state = (TextView) findViewById(R.id.txt_record_state);
        imgView_audition = (ImageView) findViewById(R.id.imgView_audition);
        txt_audition = (TextView) findViewById(R.id.txt_audition);
        findViewById(R.id.layout_audition).setEnabled(false);
        // The recorder receives this activity as its IAudioRecoder callback.
        audioRecoder = new AudioRecoder(this);
        chronometer = (Chronometer) findViewById(R.id.txt_time);
        img_record_voice = (ImageView) findViewById(R.id.img_record_voice);
        layout_audition = findViewById(R.id.layout_audition);
        layout_remake = findViewById(R.id.layout_remake);
        txt_timer = (TextView) findViewById(R.id.txt_timer);
        // SkillAuth cuts the stop to 60 s with a 61000 ms countdown limit and replaces the tips
        // text.
        if (getParam() != null && "SkillAuth".equals(getParam())) {
            authSKill = true;
            time = 60;
            count_time = 61 * 1000;
            StringBuffer tips = new StringBuffer();
            tips.append("录制音频可以更吸引人").append("\n").append("60秒内~").append("\n").append("想说就说,想唱就唱");
            ((TextView) findViewById(R.id.tv_tips)).setText(tips.toString());
        }
        showProgress("");
        // When VoicePlayer.get() gives null the screen closes; the playback calls elsewhere rely
        // on it being set.
        audioPlayManager = VoicePlayer.get();
        if (null == audioPlayManager) {
            MLog.e("XX", "RecorderActivity:audioPlayManager==null");
            finish();
        } else {
            audioPlayManager.registListener(this);
        }
        showProgress("");
        // checkAudioPermissionsOver hides this progress and then requests the permission.
        audioRecoder.checkAudioPermissions();
        chronometer.setOnChronometerTickListener(onChronometerTickListener);
    }

    /**
     * Elapsed time is now minus the chronometer base, which resume keeps free of paused time.
     */
    Chronometer.OnChronometerTickListener onChronometerTickListener = new Chronometer.OnChronometerTickListener() {
        @Override
        public void onChronometerTick(Chronometer chronometer) {
            // Remaining ms over 1000 is long division, so the check holds while 5000 to 5999 ms
            // remain. With 420000 that is elapsed 414001 to 415000 ms, and isShow stops a second
            // tick in that window from restarting the countdown.
            if (Math.floor((count_time - (SystemClock.elapsedRealtime() - chronometer
                    .getBase())) / 1000) == 5 && !isShow) {
                txt_timer.setVisibility(View.VISIBLE);
                countDownTimer.start();
                isShow = true;
            }
            // Stops at exactly time whole seconds: with time 420, the tick at an elapsed 420000 to
            // 420999 ms pauses and saves.
            if (Math.floor((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000) == time) {
                pause();
                save();
            }
        }
    };

    /**
     * True from the countdown's start until its onFinish.
     */
    private boolean isShow = false;

    /**
     * Five-second countdown that ticks each second; onTick shows whole seconds left, so 4500 ms
     * prints 4.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(5 * 1000, 1 * 1000) {
        @Override
        public void onFinish() {
            txt_timer.setVisibility(View.GONE);
            isShow = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            txt_timer.setText("" + millisUntilFinished / 1000);
        }
    };

    private String imagePath = null;

    /**
     * Releases and clears the recorder, unregisters from the shared player before stopping it, and
     * cancels the countdown so no later tick touches the views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!BaseUtils.isEmptyObj(audioRecoder)) {
            audioRecoder.release();
            audioRecoder = null;
        }
        if (!BaseUtils.isEmptyObj(audioPlayManager)) {
            audioPlayManager.unRegistListener(this);
            audioPlayManager.stop();
        }
        if (!BaseUtils.isEmptyObj(chronometer)) {
            chronometer.stop();
        }
        if (!BaseUtils.isEmptyObj(countDownTimer)) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only results for requestCode with at least one entry are handled. A grant returns early
        // and skips the super call; a denial shows the same settings dialog as
        // requestRecordPermission.
        if (requestCode == this.requestCode && grantResults.length > 0) {// 录音权限授权结果
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                return;
            } else {
                showMessageDialog("录音权限未开启", "请前往应用权限设置打开权限", "去打开", "不录了",
                        this, new ICustomDialogClick() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (which == 0) {
                                    if (Build.VERSION.SDK_INT > 22) {
                                        Intent intent = new Intent();
                                        intent.setAction(ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.fromParts(
                                                "package", getPackageName(), null));
                                        startActivityForResult(intent, requestCode);
                                    } else {
                                        Intent intent = new Intent("android.settings.SETTINGS");
                                        startActivityForResult(intent, requestCode);
                                    }
                                } else {
                                    finish();
                                }
                            }
                        });
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Hides the spinner shown when remote audition starts.
     */
    @Override
    public void onVoicePlayStart() {
        hideProgress();
    }

    @Override
    public void onVoicePlayError(int errorCode) {
    }

    @Override
    public void onVoicePlayStop() {
        // Restoring the label lets the next audition press start playback again.
        txt_audition.setText("试听");
        showToast("试听完成");
        stopGif();
        hideProgress();
    }

    @Override
    public void recordException(int errorCode) {
        // Posted to the UI thread because the work changes views and shows a dialog. Unlike the
        // permission dialogs, declining here only dismisses the dialog and keeps the screen open.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pause();
                showMessageDialog("录音失败", "请检查应用权限设置", "去检查", "取消",
                        RecorderJockActivity.this, new ICustomDialogClick() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (which == 0) {
                                    if (Build.VERSION.SDK_INT > 22) {
                                        Intent intent = new Intent();
                                        intent.setAction(ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.fromParts(
                                                "package", getPackageName(), null));
                                        startActivityForResult(intent, requestCode);
                                    } else {
                                        Intent intent = new Intent("android.settings.SETTINGS");
                                        startActivityForResult(intent, requestCode);
                                    }
                                }
                            }
                        });
            }
        });
    }

    @Override
    public void recordOver(final String recordPath) {
        MLog.d("XX", "音频文件路径:" + recordPath);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (save) {
                    // 保存
                    CourseWaresB courseWaresB = new CourseWaresB();
                    if (!TextUtils.isEmpty(imagePath)) {
                        courseWaresB.setImagePath(imagePath);
                    }
                    // Stored as whole seconds, so 12345 ms becomes 12.
                    courseWaresB.setAudio_time(audioPlayManager.getLocalDuration(recordPath) / 1000);
                    MLog.d("XX", "音频文件时长:" + courseWaresB.getAudio_time());
                    courseWaresB.setAudio_url(recordPath);
                    if (!TextUtils.isEmpty(recordPath) && null != audioPlayManager) {
                        if (Math.abs(audioPlayManager.getLocalDuration(recordPath) / 1000) >= 10) {
                            Intent data = new Intent();
                            data.putExtra("voice_path", recordPath);
                            data.putExtra("voice_duration", Math.abs(audioPlayManager.getLocalDuration(recordPath) / 1000));
                            setResult(StaticFields.Code_Voice_Path, data);
                            finish();
                        } else {
                            showToast("上传的音频不小于10秒!");
                        }
                    }
                }
                hideProgress();
            }
        });
    }

    @Override
    public void updateSucceed(CourseWaresB courseWaresB) {

        // RESULT_OK is set and the screen closes even when an error reason exists; only the
        // success toast depends on it.
        if (TextUtils.isEmpty(courseWaresB.getError_reason())) {
            showToast("保存成功");
        }
        setResult(RESULT_OK);
        finish();
    }

}
