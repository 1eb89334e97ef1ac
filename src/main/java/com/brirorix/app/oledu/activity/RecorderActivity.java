/*
 * Screen for recording the audio and choosing the cover image of one courseware item, then
 * uploading the changes through RecorderPresenter. onCreateContent loads the item and starts the
 * audio permission check, and getDataSucceed fills in the poster, the duration and the audition
 * state. Taps on the record button move between start, pause and resume. mRecordFileName decides
 * whether a tap starts or resumes, and mRecordTime lets the chronometer skip paused time. save()
 * and recordOver() share the save flag: when save() sets it, recordOver builds and uploads a
 * CourseWaresB, and remake clears it along with the file name.
 */
package com.brirorix.app.oledu.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.activity.BaseCameraActivity;
import com.app.activity.CropBaseActivity;
import com.app.audio.AudioRecoder;
import com.app.audio.IAudioRecoder;
import com.app.controller.RequestDataCallback;
import com.app.dialog.Base_DialogBuilder;
import com.app.form.CreateCourseForm;
import com.app.model.RuntimeDataBase;
import com.app.model.protocol.bean.CourseWaresB;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.service.OnVoicePlayerListener;
import com.app.service.VoicePlayer;
import com.app.ui.ICustomDialogClick;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.utils.BaseUtils;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.iview.IRecorderView;
import com.brirorix.app.oledu.presenter.RecorderPresenter;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 录制课件
 */
public class RecorderActivity extends BaseCameraActivity implements IRecorderView, View.OnClickListener, IAudioRecoder, Base_DialogBuilder.showCustomClick, OnVoicePlayerListener {

	/**
	 * Single code used both for the runtime permission request and for returning from the settings
	 * screens; onRequestPermissionsResult and onActivityResult match on it.
	 */
	protected final int				requestCode	= 450;
	private RecorderPresenter		presenter	= null;
	private AudioRecoder			audioRecoder;
	private ImageView				imgView_remake, imgView_record_bg, imgView_poster, imgView_audition;
	private GifImageView			imgView_record;
	private TextView				txt_record_state, txt_audition;
	private Chronometer				chronometer;										//音频时长
	/**
	 * Set by save() so that recordOver uploads the finished audio; while it is false, recordOver
	 * only hides progress.
	 */
	private boolean					save		= false;
	/**
	 * Path of the current recording. Null means nothing has been recorded yet, so a record tap
	 * calls start() rather than resume(), and back press needs no prompt if no cover was picked
	 * either.
	 */
	private String					mRecordFileName	= null;
	/**
	 * Zero before the first pause and after remake, so resume() then leaves the chronometer base
	 * unchanged.
	 */
	private long					mRecordTime;										//记录暂停录音时间，用于修正计时基准
	private VoicePlayer				audioPlayManager;
	GifDrawable						gifDrawable	= null;
	private ImagePresenter			imagePresenter	= new ImagePresenter(-1);
	/**
	 * Item loaded by getDataSucceed. Its id is the target of every update, and its audio_url
	 * allows audition before anything new is recorded.
	 */
	private CourseWaresB			courseWaresB	= null;
	/**
	 * Cover path from the photo callback; a non-empty value alone makes save() upload and back
	 * press ask first.
	 */
	private String					imagePath		= null;

	@Override
	protected void addViewAction() {
		super.addViewAction();
		setRightText("完成", this);
		setTitle("录制课件");
		showLeftBack(this);
		imgView_record.setOnClickListener(this);
		findViewById(R.id.layout_remake).setOnClickListener(this);
		findViewById(R.id.layout_audition).setOnClickListener(this);
		findViewById(R.id.layout_replace_poster).setOnClickListener(this);
		Base_DialogBuilder.Instance().setCustomClick(this);
	}

	@Override
	public void checkAudioPermissionsOver() {
		hideProgress();
		checkRecordPermission();
	}

	/**
	 * 检查录音权限
	 */
	protected void checkRecordPermission() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
			MLog.d("XX", "录音已经授权");
		} else {
			// From API 23 the runtime dialog is used and its answer goes to
			// onRequestPermissionsResult. Below that the dialog offers settings, and
			// onActivityResult runs this check again when the user returns.
			if (Build.VERSION.SDK_INT >= 23) {
				requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, requestCode);
			} else {
				showMessageDialog("录音权限未开启", "请前往应用权限设置打开权限", "去打开", "不录了", RecorderActivity.this, new ICustomDialogClick() {

					@Override
					public void onClick(DialogInterface dialog, int i) {
						dialog.dismiss();
						// A choice of 0 opens settings: the app details page above API 22, general
						// settings otherwise. Any other choice closes the screen.
						if (i == 0) {
							if (Build.VERSION.SDK_INT > 22) {
								Intent intent = new Intent();
								intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								intent.setData(Uri.fromParts("package", getPackageName(), null));
								startActivityForResult(intent, requestCode);
							} else {
								Intent intent = new Intent(Settings.ACTION_SETTINGS);
								startActivityForResult(intent, requestCode);
							}
						} else {
							RecorderActivity.this.finish();
						}
					}
				});
			}
		}
	}

	@Override
	public void getDataSucceed(CourseWaresB courseWaresB) {
		// A local imagePath is shown in preference to image_url, and remote images go through the
		// cache.
		this.courseWaresB = courseWaresB;
		//填充图片数据
		if (!TextUtils.isEmpty(courseWaresB.getImagePath())) {
			imgView_poster.setImageURI(Uri.fromFile(new File(courseWaresB.getImagePath())));
		} else if (!TextUtils.isEmpty(courseWaresB.getImage_url())) {
			//使用缓存
			imagePresenter.displayImageWithCacheable(courseWaresB.getImage_url(), imgView_poster);
		}

		//填充音频时长
		if (this.courseWaresB.getAudio_time() > 0) {
			// audio_time is divided by 1000 before formatting, e.g. 65000 passes 65 to
			// getFormatTime.
			chronometer.setText(BaseUtils.getFormatTime(this.courseWaresB.getAudio_time() / 1000));
		}

		//设置试听状态
		setAuditionState();
	}

	@Override
	protected Presenter getPresenter() {
		// Created once and cached. onCreateContent, recordOver and save use the presenter field
		// directly, so it must already exist when they run.
		if (presenter == null) {
			presenter = new RecorderPresenter(this);
		}
		return presenter;
	}

	@Override
	protected void initPresenter() {
		super.initPresenter();
		cameraPresenter.setBili(0.5625f);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Back from either settings screen: the check runs again and may prompt again if still
		// denied.
		if (requestCode == this.requestCode) {
			checkRecordPermission();
		}
	}

	@Override
	public void onBackPressed() {
		// With no new recording and no new cover the screen is left directly; otherwise the dialog
		// asks, where setCancelClick saves and setSureClick leaves without saving.
		if (TextUtils.isEmpty(mRecordFileName) && TextUtils.isEmpty(imagePath)) {
			super.onBackPressed();
		} else {
			Base_DialogBuilder.Instance().showCurrencyDialog("是否修改内容", "不保存", "保存");
		}

	}

	@Override
	public void onClick(View v) {
		// Back arrow; no case below matches it, so the switch then does nothing more.
		if (v.getId() == R.id.view_top_left) {
			onBackPressed();
		}

		switch (v.getId()) {

			case R.id.btn_top_right:
			case R.id.iv_top_right:
			case R.id.view_top_right:
				save();
				break;
			case R.id.imgView_record:
				imgView_remake.setImageResource(R.mipmap.activity_recorder_remake);
				/**
				 * 录制音频
				 */
				checkRecordPermission();
				// A getAudioStatus() of 1 pauses. Any other status stops audition playback, then
				// starts a new file or resumes the existing one. The permission check above does
				// not block this step.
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
			case R.id.layout_audition:
				/**
				 * 播放音频
				 */
				if (audioPlayManager == null) {
					showToast("音频播放服务错误!");
				} else if (txt_audition.getText().equals("正在试听")) {
					audioPlayManager.stop();
					txt_audition.setText("试听");
				} else {
					// With no new recording, the remote audio_url is played and progress stays up
					// until onVoicePlayStart. Otherwise the local file is played after the
					// RuntimeDataBase play URLs are cleared.
					if (TextUtils.isEmpty(mRecordFileName)) {
						if (courseWaresB == null || TextUtils.isEmpty(courseWaresB.getAudio_url())) {
							showToast("请先录制语音");
						} else {
							txt_audition.setText("正在试听");
							showProgress();
							audioPlayManager.playUrl(courseWaresB.getAudio_url());
						}
					} else {
						RuntimeDataBase.getInstance().setPlayAudioUrl("");
						RuntimeDataBase.getInstance().setPlayImageUrl("");
						txt_audition.setText("正在试听");
						audioPlayManager.playUrl(mRecordFileName);
					}
				}
				break;
			case R.id.layout_remake:
				/**
				 * 重制音频
				 */
				if (!(audioRecoder.getAudioStatus() == 0
						|| audioRecoder.getAudioStatus() == 3)) {
					// Reached only when getAudioStatus() is neither 0 nor 3. Pauses, zeroes
					// mRecordTime and resets the chronometer base to now before the recorder is
					// released.
					save = false;
					showProgress(false);
					imgView_audition.setImageResource(R.mipmap.activity_recorder_audition_disabled);
					setAuditionState();
					pause();
					mRecordTime = 0;
					imgView_record.setImageResource(R.mipmap.activity_recorder_record_start);
					chronometer.setBase(SystemClock.elapsedRealtime());
					audioRecoder.release();
					// A null file name sends the next record tap to start() and makes save() fall
					// back to the cover-only path or to finish.
					this.mRecordFileName = null;
					imgView_remake.setImageResource(R.mipmap.activity_recorder_remake_enable);
				}
				break;
			// The chosen image path comes back through callback, which stores it in imagePath.
			case R.id.layout_replace_poster:
				/**
				 * 替换封面
				 */
				takePicture(callback, CropBaseActivity.class, 0);
				break;
		}

	}

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		imgView_remake = (ImageView) findViewById(R.id.imgView_remake);
		imgView_record = (GifImageView) findViewById(R.id.imgView_record);
		imgView_record.setImageResource(R.mipmap.activity_recorder_record_start);
		txt_record_state = (TextView) findViewById(R.id.txt_record_state);
		imgView_poster = (ImageView) findViewById(R.id.imgView_poster);
		imgView_record_bg = (ImageView) findViewById(R.id.imgView_record_bg);
		chronometer = (Chronometer) findViewById(R.id.txt_time);
		imgView_audition = (ImageView) findViewById(R.id.imgView_audition);
		txt_audition = (TextView) findViewById(R.id.txt_audition);
		imgView_audition.setImageResource(R.mipmap.activity_recorder_audition_disabled);
		findViewById(R.id.layout_audition).setEnabled(false);

		audioRecoder = new AudioRecoder(this);
		// Without a CreateCourseForm parameter there is no id to load, so the screen closes.
		CreateCourseForm param = (CreateCourseForm) getParam();
		if (param == null) {
			finish();
			return;
		}
		showProgress();
		audioPlayManager = VoicePlayer.get();
		if (audioPlayManager == null) {
			MLog.e("XX", "RecorderActivity:audioPlayManager==null");
			finish();
		} else {
			audioPlayManager.registListener(this);
		}
		showProgress();
		// The result arrives in getDataSucceed.
		presenter.getCourseWaresDetail(param.getId_str());
		// The result comes back through checkAudioPermissionsOver, which hides progress and checks
		// RECORD_AUDIO.
		audioRecoder.checkAudioPermissions();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (audioRecoder != null) {
			audioRecoder.release();
			audioRecoder = null;
		}

		if (audioPlayManager != null) {
			// Undoes the registListener call from onCreateContent before playback is stopped.
			audioPlayManager.unRegistListener(this);
			audioPlayManager.stop();
		}

		if (chronometer != null) {
			chronometer.stop();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Another code or an empty grantResults only reaches the superclass; a denial shows the
		// settings dialog.
		if (requestCode == this.requestCode && grantResults.length > 0) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				return;
			}
			showMessageDialog("录音权限未开启", "请前往应用权限设置打开权限", "去打开", "不录了", RecorderActivity.this, new ICustomDialogClick() {

				@Override
				public void onClick(DialogInterface dialog, int i) {
					dialog.dismiss();
					if (i == 0) {
						if (Build.VERSION.SDK_INT > 22) {
							Intent intent = new Intent();
							intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							intent.setData(Uri.fromParts("package", getPackageName(), null));
							startActivityForResult(intent, RecorderActivity.this.requestCode);
						} else {
							Intent intent = new Intent(Settings.ACTION_SETTINGS);
							startActivityForResult(intent, RecorderActivity.this.requestCode);
						}
					} else {
						RecorderActivity.this.finish();
					}
				}
			});
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onVoicePlayError(int stateCode) {

	}

	@Override
	public void onVoicePlayStart() {
		// Ends the progress that was shown before remote playback.
		hideProgress();
	}

	@Override
	public void onVoicePlayStop() {
		// Restores the label so the next audition tap plays again.
		txt_audition.setText("试听");
		showToast("试听完成");
		hideProgress();
	}

	/**
	 * @see IAudioRecoder#recordException(int)
	 * @param stateCode
	 */
	@Override
	public void recordException(int stateCode) {
		// runOnUiThread keeps pause() and the dialog on the UI thread, whichever thread the
		// recorder reports from. Unlike the permission dialog, the second choice only dismisses.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				pause();
				showMessageDialog("录音失败", "请检查应用权限设置", "去检查", "取消", RecorderActivity.this, new ICustomDialogClick() {

					@Override
					public void onClick(DialogInterface dialog, int i) {
						dialog.dismiss();
						if (i == 0) {
							if (Build.VERSION.SDK_INT > 22) {
								Intent intent = new Intent();
								intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								intent.setData(Uri.fromParts("package", getPackageName(), null));
								startActivityForResult(intent, requestCode);
							} else {
								Intent intent = new Intent(Settings.ACTION_SETTINGS);
								startActivityForResult(intent, requestCode);
							}
						}
					}
				});
			}
		});
	}

	/**
	 * 功能:录音结束 <br/>
	 */
	@Override
	public void recordOver(String audioPath) {
		MLog.d("XX", "音频文件路径:" + audioPath);
		txt_record_state.setText("开始录制");
		// Only a save in progress uploads. The new CourseWaresB carries the optional imagePath,
		// the getLocalDuration result divided by 1000 and the local audio path. It is sent against
		// the loaded item's id.
		if (save) {
			CourseWaresB courseWaresB = new CourseWaresB();
			if (!TextUtils.isEmpty(imagePath)) {
				courseWaresB.setImagePath(imagePath);
			}
			courseWaresB.setAudio_time(audioPlayManager.getLocalDuration(audioPath) / 1000);
			MLog.d("XX", "音频文件时长:" + courseWaresB.getAudio_time());
			courseWaresB.setAudio_url(audioPath);
			// The path is also kept as temp data under the key RecordFilePath.
			presenter.setTempData("RecordFilePath", audioPath);
			presenter.updateCourseWares(this.courseWaresB.getId(), courseWaresB);
		} else {
			hideProgress();
		}
	}

	@Override
	public void setCancelClick(Object tag) {
		// One button of the back-press dialog: save before leaving.
		save();
	}

	@Override
	public void setSureClick(Object tag) {
		// Other button: calls the superclass directly, which skips this class's prompt and leaves
		// without saving.
		super.onBackPressed();
	}

	@Override
	public void updateSucceed(CourseWaresB courseWaresB) {
		// Only the toast depends on error_reason; RESULT_OK and finish always follow.
		if (TextUtils.isEmpty(courseWaresB.getError_reason())) {
			showToast("保存成功");
		}
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * 功能:暂停录制 <br/>
	 */
	private void pause() {
		// Enables audition and stores the pause moment in mRecordTime; resume() later shifts the
		// chronometer base by the time since this moment.
		imgView_audition.setImageResource(R.mipmap.activity_recorder_audition);
		findViewById(R.id.layout_audition).setEnabled(true);
		imgView_record_bg.setImageResource(R.mipmap.activity_recorder_record_bg);
		imgView_record.setImageResource(R.mipmap.activity_recorder_pause);
		audioRecoder.pause();
		txt_record_state.setText("暂停录制");
		mRecordTime = SystemClock.elapsedRealtime();
		chronometer.stop();
	}

	/**
	 * 功能:音频录制动画 <br/>
	 */
	private void playGif() {
		// Decoded once and reused. On IOException the button keeps the static record image.
		if (gifDrawable == null) {
			try {
				gifDrawable = new GifDrawable(getResources(), R.drawable.activity_recorder_anime);
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		}
		imgView_record.setImageDrawable(gifDrawable);
	}

	/**
	 * 功能:继续录制 <br/>
	 */
	private void resume() {
		MLog.d("XX", "RecorderActivity:继续录制");
		imgView_audition.setImageResource(R.mipmap.activity_recorder_audition_disabled);
		findViewById(R.id.layout_audition).setEnabled(false);
		imgView_record.setImageResource(R.mipmap.activity_recorder_record);
		txt_record_state.setText("正在录制");
		playGif();
		// Example: base 1000, paused at 5000, resumed at 8000 gives base 4000, so the shown time
		// is 4000 ms, as it was at the pause.
		if (mRecordTime > 0) {
			//重新计算计时基准，扣除暂停的时长
			chronometer.setBase(chronometer.getBase() + (SystemClock.elapsedRealtime() - mRecordTime));
		}
		audioRecoder.resume();
		chronometer.start();
	}

	/**
	 * 功能:保存 <br/>
	 */
	private void save() {

		// Three cases: a recording exists, only a new cover exists, or nothing changed and the
		// screen simply closes.
		if (!TextUtils.isEmpty(mRecordFileName)) {
			showProgress();
			save = true;
			// Status 3 passes the current file straight to recordOver. Otherwise pause() and
			// audioRecoder.finish() are called, and the upload is left to recordOver, which sees
			// the save flag set here.
			if (audioRecoder.getAudioStatus() == 3) {
				recordOver(mRecordFileName);
			} else {
				pause();
				audioRecoder.finish();
			}
		} else if (!TextUtils.isEmpty(imagePath)) {
			showProgress();
			// Cover-only update: imagePath is the only field set on the CourseWaresB.
			CourseWaresB courseWaresB = new CourseWaresB();
			courseWaresB.setImagePath(imagePath);
			presenter.updateCourseWares(this.courseWaresB.getId(), courseWaresB);
		} else {
			finish();
		}
	}

	/**
	 * 功能:设置试听是否可用 <br/>
	 */
	private void setAuditionState() {
		// Enabled only when the loaded item already has an audio_url; for a local recording,
		// pause() and resume() toggle the same controls.
		if (courseWaresB == null || TextUtils.isEmpty(courseWaresB.getAudio_url())) {
			findViewById(R.id.layout_audition).setEnabled(false);
			imgView_audition.setImageResource(R.mipmap.activity_recorder_audition_disabled);
		} else {
			findViewById(R.id.layout_audition).setEnabled(true);
			imgView_audition.setImageResource(R.mipmap.activity_recorder_audition);
		}
	}

	/**
	 * 功能：开始录制 <br/>
	 */
	private void start() {
		MLog.d("XX", "RecorderActivity:开始录制");
		imgView_audition.setImageResource(R.mipmap.activity_recorder_audition_disabled);
		findViewById(R.id.layout_audition).setEnabled(false);
		// Each start gets a new file, named after System.currentTimeMillis() with .mp3, in the
		// directory that FileUtil.getGiftImagePath() returns.
		mRecordFileName = FileUtil.getGiftImagePath() + File.separator + System.currentTimeMillis() + ".mp3";
		imgView_record.setImageResource(R.mipmap.activity_recorder_record);
		txt_record_state.setText("正在录制");
		playGif();
		audioRecoder.start(mRecordFileName);
		// The base is set to now so the chronometer counts from zero for the new file.
		chronometer.setBase(SystemClock.elapsedRealtime());
		chronometer.start();
	}

	/**
	 * 拍照
	 */
	private RequestDataCallback<String> callback = new RequestDataCallback<String>() {

		@Override
		public void dataCallback(String reData) {
			MLog.d("XX", "课件(相册)图片路径:" + reData);
			// An empty result keeps the previous cover and imagePath.
			if (!TextUtils.isEmpty(reData)) {
				imagePath = reData;
				imgView_poster.setImageURI(Uri.fromFile(new File(imagePath)));
			}
		}
	};
}
