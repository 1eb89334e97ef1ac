/*
 * Records a voice clip with AudioRecoder, shows elapsed time on a Chronometer, plays clips back
 * through the VoicePlayer instance and lets the user discard and re-record before leaving.
 * mRecordFileName is the shared state: null means nothing has been recorded yet, and once set it
 * is the local file that playback, the 10-second check and the final hand-off all read. The form
 * passed in through getParam picks the mode: with isMatch the clip is written into the current
 * user's profile and sent through RecorderVoicePresenter (openMatch), otherwise it goes back to
 * the caller as an InfoForm result (judgeFileAndFinish). Clips under 10 seconds keep the bottom
 * button disabled and are deleted on exit, and the tick listener stops recording at 420 seconds
 * after a 5-second on-screen countdown.
 */
package com.app.yuewangame;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.CommonActivity;
import com.app.controller.impl.UserControllerImpl;
import com.app.form.InfoForm;
import com.app.jokes.IView.IRecorderVoiceView;
import com.app.jokes.presenter.RecorderVoicePresenter;
import com.app.jokes.protocol.model.CourseWaresB;
import com.app.jokes.record.audio.AudioRecoder;
import com.app.jokes.record.audio.IAudioRecoder;
import com.app.model.FRuntimeData;
import com.app.model.protocol.UserDetailP;
import com.app.presenter.ImagePresenter;
import com.app.service.OnVoicePlayerListener;
import com.app.service.VoicePlayer;
import com.app.ui.ICustomDialogClick;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.utils.BaseUtils;
import com.brirorix.app.oledu.R;

import java.io.File;

/**
 * 语音录制
 */
public class RecorderVoiceActivity extends CommonActivity implements View.OnClickListener, OnVoicePlayerListener, IAudioRecoder, IRecorderVoiceView {

    /**
     * This label also holds the playback state: clickAudition compares tv_audition's text with it
     * to decide between stopping and starting playback.
     */
    public static final String TEST_LISTENING = "正在试听";
    public static final String TEST_LISTEN = "试听";

    private Dialog dialog;
    private View viewDeletePop;

    private Chronometer chronometer;
    private AudioRecoder audioRecoder;
    private ImageView iv_record;
    private ImageView iv_record_voice;
    private ImageView iv_audition;
    /**
     * Only permission results and settings-screen returns carrying this code are handled in
     * onRequestPermissionsResult and onActivityResult; both settings intents below are started
     * with it.
     */
    protected final int requestCode = 450;
    private AnimationDrawable animationDrawable;
    /**
     * Taken from VoicePlayer.get() in initView; this activity registers itself as its listener
     * there and unregisters in onDestroy.
     */
    private VoicePlayer audioPlayManager;
    //保存目录:
    private String mRecordFileName;
    //用于存录制暂停的时间
    private long mRecordTime;
    //用于接收图片路径
    private String imagePath;
    //重录的布局
    private View v_remake, v_audition, v_start_match;
    //试听布局
    private TextView tv_audition, tv_timer;
    //判断是否已上传
    private boolean save;
    /**
     * Set only in non-match mode when the incoming form says a voice already exists;
     * recorderFileOnline then holds that form's voice URL.
     */
    private boolean isHaveVoice;
    private String recorderFileOnline;
    private ImagePresenter imagePresenter;
    private ImageView iv_poster;
    private CourseWaresB courseWaresB;
    /**
     * Chooses where the bottom button and the 420-second limit send the clip: openMatch when true,
     * judgeFileAndFinish when false.
     */
    private boolean isMatch;

    /**
     * Toggles playback of the current clip; it refuses while the user is in a room (current room
     * id above 0), the same rule clickRecorder applies.
     */
    private void clickAudition() {
        if (BaseUtils.isEmptyObj(audioPlayManager)) {
            showToast("音频播放服务错误!");
            return;
        }
        if (FRuntimeData.getInstance().getCurrentRoomId() > 0) {
            showToast("请先退出房间，再使用录音功能！");
            return;
        }
        if (BaseUtils.isEquals(tv_audition.getText(), TEST_LISTENING)) {
            //播放已播放,则停止播放
            audioPlayManager.stop();
            stopGif();
            tv_audition.setText(TEST_LISTEN);
        } else {
            //点击播放:
            //播放Gif:
            playGif();
            //判断有无已录制的文件:
            if (TextUtils.isEmpty(mRecordFileName)) {
                // With no local recording, a courseware clip with an audio URL switches the label
                // and shows a progress indicator; onVoicePlayStop hides it again when playback
                // ends.
                if (BaseUtils.isEmptyObj(courseWaresB) || TextUtils.isEmpty(courseWaresB.getAudio_url())) {
                    if (!isHaveVoice && BaseUtils.isEmptyStr(mRecordFileName)) {
                        showToast("请先录制语音");
                    }
                } else {
                    tv_audition.setText(TEST_LISTENING);
                    showProgress("");
                }
            }
            tv_audition.setText(TEST_LISTENING);
            // Picks the source: the existing online voice when nothing new was recorded and
            // isHaveVoice is set, otherwise the local file. A form with a voice URL and no new
            // take therefore plays recorderFileOnline.
            if(BaseUtils.isEmptyStr(mRecordFileName) && !BaseUtils.isEmptyStr(recorderFileOnline) && isHaveVoice) {
                audioPlayManager.playUrl(recorderFileOnline);
            } else {
                audioPlayManager.playUrl(mRecordFileName);
            }
        }
    }

    /**
     * 录制音频
     */
    private void clickRecorder() {
        // One button handles start, pause and resume. Status 1 is the case treated as active
        // recording here, the same check judgeFileAndFinish and openMatch use.
        if (FRuntimeData.getInstance().getCurrentRoomId() > 0) {
            showToast("请先退出房间，再使用录音功能！");
            return;
        }
        // The re-record and listen areas appear as soon as recording is touched and are hidden
        // again only by clickRemark.
        v_remake.setVisibility(View.VISIBLE);
        v_audition.setVisibility(View.VISIBLE);
        BaseUtils.checkAudioPermissions(this);
        if (audioRecoder.getAudioStatus() == 1) {
            pause();
        } else {
            //说明未在录制:
            audioPlayManager.stop();
            // Playback is stopped before recording resumes, so the label goes back to the idle
            // text to match.
            tv_audition.setText(TEST_LISTEN);
            // A non-null file name means a take is already in progress, so the recorder resumes
            // and appends instead of starting a new file.
            if (TextUtils.isEmpty(mRecordFileName)) {
                //没有录制则开始录制
                start();
            } else {
                //已录制,则继续录制
                resume();
            }
        }
    }

    /**
     * Discards the take. pause() runs first so recorder and chronometer are stopped; mRecordTime
     * is then cleared so the next resume does not shift the chronometer base, and the file name is
     * nulled so the next record tap calls start() with a fresh file.
     */
    private void clickRemark() {
        save = false;
        setAuditionState();
        pause();
        mRecordTime = 0;
        chronometer.setBase(SystemClock.elapsedRealtime());
        audioRecoder.release();
        mRecordFileName = null;
        closeMatchAble();
        v_remake.setVisibility(View.INVISIBLE);
        v_audition.setVisibility(View.INVISIBLE);
    }

    /**
     * Only match mode without an existing voice disables the button; in every other case it stays
     * a clickable save button.
     */
    private void closeMatchAble() {
        if (!isHaveVoice && isMatch) {
            v_start_match.setBackgroundResource(R.drawable.img_unstart_match);
            v_start_match.setClickable(false);
            v_start_match.setEnabled(false);
        } else {
            v_start_match.setBackgroundResource(R.drawable.img_start_save);
            v_start_match.setClickable(true);
            v_start_match.setEnabled(true);
        }
    }

    /**
     * Whole seconds of the local file, with the milliseconds cut off: a 9,999 ms take gives 9 and
     * fails the 10-second checks used below.
     */
    private int getTimeDuration() {
        if (audioPlayManager == null) {
            return 0;
        }
        return (int) Math.floor(audioPlayManager.getLocalDuration(mRecordFileName) / 1000);
    }

    /**
     * Non-match exit. A take of at least 10 seconds is returned as RESULT_OK with an InfoForm
     * holding the local path and its seconds; a shorter finished take is deleted and the screen
     * closes with no result.
     */
    private void judgeFileAndFinish() {
        if (BaseUtils.isEmptyStr(mRecordFileName)) {
            MLog.i("XX测试", "未录制，直接关闭页面");
            finish();
            return;
        }
        MLog.i("XX测试", "录制时长:" + getTimeDuration());
        if (!BaseUtils.isEmptyStr(mRecordFileName) && getTimeDuration() >= 10) {
            MLog.i("XX测试", "录音文件:" + mRecordFileName);
            Intent intent = new Intent();
            InfoForm infoForm = new InfoForm();
            infoForm.setVoice_url(mRecordFileName);
            infoForm.setDuration(getTimeDuration());
            intent.putExtra("data", infoForm);
            setResult(RESULT_OK, intent);
        } else if (!BaseUtils.isEmptyStr(mRecordFileName) && getTimeDuration() < 10) {
            if ((audioRecoder.getAudioStatus()) == 1) {
                showToast("正在录制中~~~");
                return;
            } else {
                MLog.i("XX测试", "录音时间过短或没有录音~~~");
                showToast("录音时间过短~~~");
                FileUtil.deleteFile(mRecordFileName);
            }
        } else {
            MLog.i("XX测试", "没有录制个人音频~~~");
        }
        finish();
    }

    /**
     * Unlike closeMatchAble, this always enables the button; only the background differs between
     * the match image and the save image.
     */
    private void openMatchAble() {
        if (!isHaveVoice && isMatch) {
            v_start_match.setBackgroundResource(R.drawable.img_start_match);
        } else {
            v_start_match.setBackgroundResource(R.drawable.img_start_save);
        }
        v_start_match.setClickable(true);
        v_start_match.setEnabled(true);
    }

    /**
     * 暂停:
     */
    private void pause() {
        // The 10-second threshold decides whether the button becomes usable once recording pauses.
        if (getTimeDuration() >= 10) {
            openMatchAble();
        } else {
            closeMatchAble();
        }
        iv_audition.setImageResource(R.mipmap.activity_recorder_audition);
        findViewById(R.id.layout_audition).setEnabled(true);
        iv_record.setImageResource(R.mipmap.img_record);
        audioRecoder.pause();
        // Stores the moment of pausing so resume() can move the chronometer base forward by the
        // length of the pause.
        mRecordTime = SystemClock.elapsedRealtime();
        chronometer.stop();
        stopGif();
    }

    /**
     * 播放GIF
     */
    private void playGif() {
        // The background of iv_record_voice is cached in the field so stopGif stops the same
        // animation that was started here.
        animationDrawable = (AnimationDrawable) iv_record_voice.getBackground();
        if (BaseUtils.isEmptyObj(animationDrawable)) {
            return;
        }
        animationDrawable.start();
    }

    /**
     * 继续
     */
    private void resume() {
        MLog.d("XX", "RecorderVoiceActivity:继续录制");
        closeMatchAble();
        findViewById(R.id.layout_audition).setEnabled(false);
        iv_record.setImageResource(R.mipmap.activity_recorder_pause);
        playGif();
        // mRecordTime is 0 before the first pause and after clickRemark, so no shift is applied
        // then.
        if (mRecordTime > 0) {
            // Example: base B, paused at 100 s and resumed at 130 s of elapsed realtime; the base
            // becomes B + 30 s, so the display leaves out the 30 paused seconds.
            chronometer.setBase(chronometer.getBase() + (SystemClock.elapsedRealtime() - mRecordTime));
        }
        audioRecoder.resume();
        chronometer.start();
    }

    /**
     * 设置试听按钮的状态
     */
    private void setAuditionState() {
        // The listen area is enabled only when courseware data with an audio URL has arrived;
        // otherwise it stays disabled.
        if (BaseUtils.isEmptyObj(courseWaresB) || TextUtils.isEmpty(courseWaresB.getAudio_url())) {
            findViewById(R.id.layout_audition).setEnabled(false);
        } else {
            findViewById(R.id.layout_audition).setEnabled(true);
            iv_audition.setImageResource(R.mipmap.activity_recorder_audition);
        }
    }

    /**
     * 开始:
     */
    private void start() {
        MLog.d("XX", "RecorderVoiceActivity:开始录制");
        // Listening is disabled while recording and re-enabled by pause().
        findViewById(R.id.layout_audition).setEnabled(false);
        iv_record.setImageResource(R.mipmap.activity_recorder_pause);
        //录制
        //保存目录
        mRecordFileName = FileUtil.getGiftImagePath() + File.separator + System.currentTimeMillis() + ".mp3";
        playGif();
        // The file name is the current time in milliseconds with an .mp3 suffix, placed in the
        // directory from FileUtil.getGiftImagePath(); the chronometer base is reset to now so the
        // display counts from zero.
        audioRecoder.start(mRecordFileName);
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
    }

    /**
     * 停止播放GIF
     */
    private void stopGif() {
        // The first frame is selected before stopping so the icon rests in its first frame instead
        // of wherever the animation stopped.
        if (BaseUtils.isEmptyObj(animationDrawable)) {
            return;
        }
        animationDrawable.selectDrawable(0);
        animationDrawable.stop();
    }

    @Override
    public void checkAudioPermissionsOver() {
        hideProgress();
        BaseUtils.checkAudioPermissions(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recorder_voice;
    }

    @Override
    public void getDataSucceed(CourseWaresB courseWaresB) {
        this.courseWaresB = courseWaresB;
        if (!TextUtils.isEmpty(courseWaresB.getImagePath())) {
            iv_poster.setImageURI(Uri.fromFile(new File(courseWaresB.getImagePath())));
        } else if (!TextUtils.isEmpty(courseWaresB.getImage_url())) {
            imagePresenter.displayImageWithCacheable(courseWaresB.getImage_url(), iv_poster);
        }
        if (this.courseWaresB.getAudio_time() > 0) {
            chronometer.setText(BaseUtils.getFormatTime(this.courseWaresB.getAudio_time() / 1000));
        }
        setAuditionState();
    }

    @Override
    public void initListener() {
        iv_record_voice.setOnClickListener(this);
        iv_record.setOnClickListener(this);
        v_remake.setOnClickListener(this);
        v_audition.setOnClickListener(this);
        v_start_match.setOnClickListener(this);
    }

    @Override
    public void initView() {
        audioPlayManager = VoicePlayer.get();
        if (BaseUtils.isEmptyObj(audioPlayManager)) {
            MLog.e("XX", "RecorderActivity:audioPlayManager==null");
            finish();
        }
        audioPlayManager.registListener(this);
        titleView.setText("录制音频");
        imagePresenter = new ImagePresenter(-1);
        audioRecoder = new AudioRecoder(this);
        findViewById(R.id.layout_audition).setEnabled(false);
        iv_record = (ImageView) findViewById(R.id.imgView_record);
        iv_audition = (ImageView) findViewById(R.id.imgView_audition);
        tv_audition = (TextView) findViewById(R.id.txt_audition);
        chronometer = (Chronometer) findViewById(R.id.txt_time);
        iv_record_voice = (ImageView) findViewById(R.id.img_record_voice);
        v_audition = findViewById(R.id.layout_audition);
        v_remake = findViewById(R.id.layout_remake);
        tv_timer = (TextView) findViewById(R.id.txt_timer);
        v_start_match = findViewById(R.id.v_start_match);
        audioRecoder.checkAudioPermissions();
        chronometer.setOnChronometerTickListener(onChronometerTickListener);
        closeMatchAble();
        setLeftPic(com.app.hx.R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnRight = (TextView) findViewById(com.app.hx.R.id.btn_top_right);
        // The incoming InfoForm decides the mode; a null form is handled as non-match with no
        // existing voice.
        InfoForm form = (InfoForm) getParam();
        if (!BaseUtils.isEmptyObj(form) && form.isMatch()) {
            v_start_match.setVisibility(View.VISIBLE);
            v_start_match.setBackgroundResource(R.drawable.img_unstart_match);
            isMatch = true;
        } else {
            isMatch = false;
            v_start_match.setVisibility(View.VISIBLE);
            v_start_match.setBackgroundResource(R.drawable.img_start_save);
            // An existing voice makes re-record and listen usable immediately, and its duration is
            // formatted as given, without the division by 1000 used in getDataSucceed.
            if (!BaseUtils.isEmptyObj(form) && form.isHaveVoice()) {
                v_remake.setVisibility(View.VISIBLE);
                v_audition.setVisibility(View.VISIBLE);
                v_audition.setEnabled(true);
                v_remake.setEnabled(true);
                recorderFileOnline = form.getVoice_url();
                isHaveVoice = true;
                chronometer.setText(BaseUtils.getFormatTime((form.getDuration())));
            }
        }
    }

    private RecorderVoicePresenter presenter;

    @Override
    protected RecorderVoicePresenter getPresenter() {
        // Creates the presenter lazily on first call; openMatch reads the field directly instead
        // of calling this method.
        if (presenter == null) {
            presenter = new RecorderVoicePresenter(this);
        }
        return presenter;
    }

    @Override
    public void onVoicePlayError(final int errorCode) {
    }

    @Override
    public void onVoicePlayStart() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode) {
            BaseUtils.checkAudioPermissions(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgView_record://录制语音
                clickRecorder();
                break;
            case R.id.layout_audition://试听
                clickAudition();
                break;
            case R.id.layout_remake://重录
                // Re-record with only the existing online voice and no local take starts recording
                // straight away; with a local take it asks for confirmation first; with neither
                // the tap does nothing.
                if (isHaveVoice && BaseUtils.isEmptyStr(mRecordFileName) && !BaseUtils.isEmptyStr(recorderFileOnline)) {
                    clickRecorder();
                } else if (!BaseUtils.isEmptyStr(mRecordFileName)) {
                    showRemarkDialogs();
                }
                break;
            case R.id.v_start_match:
                if (isMatch) {
                    openMatch();
                } else {
                    judgeFileAndFinish();
                }
                break;
        }
    }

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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == this.requestCode) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showMessageDialog("录音权限未开启", "请前往应用权限设置打开权限", "去打开", "不录了", this, new ICustomDialogClick() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        if (which == 0) {
                            if (Build.VERSION.SDK_INT > 22) {
                                Intent intent = new Intent();
                                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivityForResult(intent, RecorderVoiceActivity.this.requestCode);
                            } else {
                                Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                                startActivityForResult(intent, RecorderVoiceActivity.this.requestCode);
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

    @Override
    public void onVoicePlayStop() {
        tv_audition.setText(TEST_LISTEN);
        showToast("试听完成");
        stopGif();
        hideProgress();
    }

    /**
     * Match-mode exit. Recording is paused first so the duration check reads a stopped file; a
     * take of at least 10 seconds is written into the current local user as voice file and
     * duration and sent through the presenter, which leads to updateVoiceSuccess; a shorter take
     * is deleted.
     */
    public void openMatch() {
        if ((audioRecoder.getAudioStatus()) == 1) {
            pause();
        }
        if (!BaseUtils.isEmptyStr(mRecordFileName) && getTimeDuration() >= 10) {
            //设置音频文件
            UserDetailP userDetailP = UserControllerImpl.getInstance().getCurrentLocalUser();
            userDetailP.setVoice_file_url(mRecordFileName);
            MLog.i("XX测试", "录制时长:" + getTimeDuration());
            MLog.i("XX测试", "音频文件路径:" + mRecordFileName);
            userDetailP.setVoice_duration(getTimeDuration());
            presenter.updataInfo(userDetailP);
        } else if (!BaseUtils.isEmptyStr(mRecordFileName) && getTimeDuration() < 10) {
            MLog.i("XX测试", "录音时间过短或没有录音~~~");
            showToast("录音时间过短~~~");
            FileUtil.deleteFile(mRecordFileName);
        } else {
            MLog.i("XX测试", "没有录制个人音频~~~");
        }
    }

    @Override
    public void recordException(int errorCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pause();
                showMessageDialog("录音失败", "请检查应用权限设置", "去检查", "取消", RecorderVoiceActivity.this, new ICustomDialogClick() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        if (which == 0) {
                            if (Build.VERSION.SDK_INT > 22) {
                                Intent intent = new Intent();
                                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivityForResult(intent, RecorderVoiceActivity.this.requestCode);
                            } else {
                                Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                                startActivityForResult(intent, RecorderVoiceActivity.this.requestCode);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void recordOver(String path) {
        MLog.d("XX测试", "音频文件路径:" + path);
        if (save) {
            CourseWaresB courseWaresB = new CourseWaresB();
            if (!TextUtils.isEmpty(imagePath)) {
                courseWaresB.setImagePath(imagePath);
            }
            courseWaresB.setAudio_time(audioPlayManager.getLocalDuration(path) / 1000);
            MLog.d("XX测试", "音频文件时长:" + courseWaresB.getAudio_time());
            courseWaresB.setAudio_url(path);
            if (!TextUtils.isEmpty(path)) {
                if (null != audioPlayManager) {
                    if (Math.abs(audioPlayManager.getLocalDuration(path) / 1000) >= 10) {
                        Intent intent = new Intent();
                        intent.putExtra("voice_path", path);
                        intent.putExtra("voice_duration", Math.abs(audioPlayManager.getLocalDuration(path) / 1000));
                        setResult(19001, intent);
                        finish();
                    } else {
                        showToast("上传的音频不小于10秒!");
                    }

                }

            }
        }
        hideProgress();
    }

    /**
     * The dialog and its view are created once and reused; the click listeners are set again on
     * every call. Width is applied after show(): on a 1080 px wide screen it becomes 864 px,
     * centered.
     */
    public void showRemarkDialogs() {
        if (dialog == null) {
            dialog = new Dialog(this, com.app.hx.R.style.custom_dialog2);
        }
        if (viewDeletePop == null) {
            viewDeletePop = LayoutInflater.from(this).inflate(R.layout.pop_details_delete, null, false);
        }
        dialog.setContentView(viewDeletePop);
        Button btnCancel = (Button) viewDeletePop.findViewById(R.id.btn_pop_cancel);
        Button btnDelete = (Button) viewDeletePop.findViewById(R.id.btn_pop_define);
        TextView center_content = (TextView) viewDeletePop.findViewById(R.id.txt_center_content);
        center_content.setText("你已录制音频，是否放弃录制内容？");
        btnDelete.setText("放弃");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickRemark();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setCancelable(true);
        dialog.show();
        WindowManager.LayoutParams windowManager = dialog.getWindow().getAttributes();
        windowManager.gravity = Gravity.CENTER;
        windowManager.width = (int) (Util.getScreenWidth(RecorderVoiceActivity.this) * 0.8);
        windowManager.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(windowManager);
    }

    @Override
    public void updateSucceed(CourseWaresB courseWaresB) {
        if (TextUtils.isEmpty(courseWaresB.getError_reason())) {
            showToast("保存成功");
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Runs once per chronometer tick and measures elapsed time from the base, which resume() has
     * already moved past any pauses.
     */
    private Chronometer.OnChronometerTickListener onChronometerTickListener = new Chronometer.OnChronometerTickListener() {

        @Override
        public void onChronometerTick(Chronometer chronometer) {
            long time = (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000;
            // Strictly greater than 10, so the button unlocks on the tick at 11 seconds, while
            // pause() already unlocks it at 10.
            if (time > 10) {
                openMatchAble();
            }
            // 最长录制 420 秒, 剩余 5 秒时显示倒计时
            double test = Math.floor((420000L - (SystemClock.elapsedRealtime() - chronometer.getBase())) / 1000);
            double timeMax = Math.floor((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000);
            // test holds the whole seconds left of the 420,000 ms cap and is 5 while elapsed time
            // is between about 414 and 415 seconds; isShow keeps a second tick in that window from
            // restarting the countdown.
            if (test == 5.0 && !isShow) {
                tv_timer.setVisibility(View.VISIBLE);
                countDownTimer.start();
                isShow = true;
            }
            // At 420 whole seconds recording pauses, which stops the chronometer and so prevents
            // this from firing again, and the clip takes the same route as a tap on the bottom
            // button.
            if (timeMax == 420.0) {
                //达到最长时长,暂停录制
                pause();
                if (isMatch) {
                    openMatch();
                } else {
                    judgeFileAndFinish();
                }
            }
        }
    };
    /**
     * Set when the countdown starts and cleared in its onFinish.
     */
    private boolean isShow = false;
    /**
     * Runs 5 seconds and ticks each second, showing the seconds left as text; onFinish hides the
     * label and clears isShow.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(5 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tv_timer.setText(String.valueOf(millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            tv_timer.setVisibility(View.GONE);
            isShow = false;
        }
    };

    @Override
    public void updateVoiceSuccess() {
        goTo(MatchCPActivity.class);
        requestDataFinish();
        FileUtil.deleteFile(mRecordFileName);
        finish();
    }
}
