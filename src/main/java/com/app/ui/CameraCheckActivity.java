/*
 * Runs a magnetic-field check. A button switches between start and stop. While the check runs,
 * accelerometer and magnetometer readings feed a main-thread handler, which computes one field
 * value, moves a gauge view, vibrates and shows a verdict text. The status field is 0 before the
 * first start, 1 while the sensors are registered and 2 after a stop. The first start goes through
 * a tip dialog, and later starts skip it. Sensor events only store arrays and post messages, and
 * the handler does its work only once both arrays have arrived.
 */
package com.app.ui;

import android.app.Dialog;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.app.views.NoiseboardView;
import com.example.wificheck.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class CameraCheckActivity extends BaseActivity implements View.OnClickListener, SensorEventListener {

	private GifImageView gifImageView;
	private TextView tv_check;
	private SensorManager sensorManager;
	private Sensor sensor;
	private Sensor sensor1;
	private NoiseboardView noiseboardView;
	/**
	 * 0 means never started, 1 means detecting and 2 means stopped; onClick, the tip dialog and
	 * onResume all branch on it.
	 */
	private int status = 0;
	private Handler handler;
	private float[] rotationMatrix = new float[9];
	/**
	 * Both stay null until the first event from their sensor, and the handler does nothing while
	 * either is null.
	 */
	private float[] gravity = null;
	private float[] geomagnetic = null;
	private float[] inclinationMatrix = new float[9];
	private Vibrator mVibrator;
	private GifDrawable gifFromResDrawable = null;
	private ImageView img_back;
	private ImageView img_wifi_check;
	private TextView tv_check_result;
	/**
	 * Holds the X component of the previous magnetometer event, so near-identical readings can be
	 * skipped.
	 */
	private float lastResult = 0;

	/**
	 * State 1 gives the button its pressed look, shows the animated GIF if it loaded and registers
	 * both listeners; any other value shows the idle image and removes both listeners.
	 */
	private void changeStatus(int state) {
//		1：开始检测 2：停止检测
		if (state == 1) {
			tv_check.setText("停止检测");
			tv_check.setBackgroundResource(R.drawable.btn_camera_check_normal_press);
			tv_check.setTextColor(0xff1ccccc);
			// If the GIF failed to load, the image view keeps whatever it showed before.
			if (gifFromResDrawable != null) {
				gifImageView.setImageDrawable(gifFromResDrawable);
			}

			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL); // 为传感器注册监听器
			sensorManager.registerListener(this, sensor1, SensorManager.SENSOR_DELAY_NORMAL); // 为传感器注册监听器
		} else {
			tv_check.setText("重新检测");
			tv_check.setBackgroundResource(R.drawable.btn_camera_check_normal);
			tv_check.setTextColor(0xffffffff);
			gifImageView.setImageResource(R.drawable.camera_check_idle);
			sensorManager.unregisterListener(this, sensor);
			sensorManager.unregisterListener(this, sensor1);
		}
	}

	private void initview() {
		gifImageView = findViewById(R.id.img_gif_camera_check);
		tv_check = findViewById(R.id.tv_device_check);
		tv_check_result = findViewById(R.id.tv_check_result);
		tv_check_result.setTextSize(14);
		img_back = findViewById(R.id.img_back);
		img_wifi_check = findViewById(R.id.img_device);
		noiseboardView = findViewById(R.id.noiseboardView);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		sensor1 = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		// The handler is built on the main looper, so the view and vibrator calls below run on the
		// UI thread whichever thread posted the message.
		handler = new Handler(getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (gravity != null && geomagnetic != null) {
					// When getRotationMatrix returns false, this message changes nothing on
					// screen.
					if (SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, gravity, geomagnetic)) {
						float result = 0;
						// Takes the second row of the product inclinationMatrix × rotationMatrix
						// and dots it with the raw magnetometer vector; if that row came out as
						// (0, 1, 0) and geomagnetic were (10, 40, -20), result would be 40.
						result = (inclinationMatrix[3] * rotationMatrix[0] + inclinationMatrix[4] * rotationMatrix[3] + inclinationMatrix[5] * rotationMatrix[6])
								* geomagnetic[0] + (inclinationMatrix[3] * rotationMatrix[1] + inclinationMatrix[4] * rotationMatrix[4] + inclinationMatrix[5]
								* rotationMatrix[7]) * geomagnetic[1] + (inclinationMatrix[3] * rotationMatrix[2] + inclinationMatrix[4] * rotationMatrix[5]
								+ inclinationMatrix[5] * rotationMatrix[8]) * geomagnetic[2];

						// Each message above 100 starts a new one-second vibration, so steady high
						// readings keep it buzzing; a value of 100 or below stops it.
						if (result > 100) {
							mVibrator.vibrate(1000);
						} else {
							mVibrator.cancel();
						}

						noiseboardView.setRealTimeValue(result);
						// Below 100 prompts the user to move closer, above 200 reports a strong
						// field, and 100 to 200 inclusive reports a suspected device; at exactly
						// 100 the middle text shows while vibration is cancelled.
						if (result < 100) {
							tv_check_result.setText("将手机移至可疑设备附近");
							tv_check_result.setTextSize(14);
							tv_check_result.setTextColor(0xff333333);
						} else if (result > 200) {
							tv_check_result.setText("检测到高磁场");
							tv_check_result.setTextColor(0xff1ccccc);
							tv_check_result.setTextSize(20);
						} else {
							tv_check_result.setText("检测到疑似摄像设备");
							tv_check_result.setTextColor(0xff1ccccc);
							tv_check_result.setTextSize(20);
						}
					}
				}
			}
		};

		// If loading fails, the field is left null, and changeStatus checks for null before using
		// it.
		try {
			gifFromResDrawable = new GifDrawable(getResources(), R.drawable.camera_check);
		} catch (IOException e) {
			e.printStackTrace();
			gifFromResDrawable = null;
		}

		tv_check.setOnClickListener(this);
		img_wifi_check.setOnClickListener(this);
		img_back.setOnClickListener(this);
	}

	private void showTipDialog() {
		final Dialog dialog = new Dialog(this, R.style.myDialogTheme);
		dialog.setContentView(R.layout.dialog_camera_check_tip);
		TextView ok = dialog.findViewById(R.id.tv_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only this confirmation moves status from 0 to 1; closing the dialog any other
				// way leaves status at 0.
				status = 1;
				tv_check.setText("停止检测");
				changeStatus(status);
				dialog.dismiss();
			}
		});
		dialog.show();
	}


	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.tv_device_check) {
			// Status 0 shows the tip first, 1 stops the check, and 2 restarts it without the
			// dialog.
			if (status == 0) {
				showTipDialog();
			} else if (status == 1) {
				status = 2;
				changeStatus(status);
			} else {
				status = 1;
				changeStatus(status);
			}
		} else if (view.getId() == R.id.img_back) {
			finish();
		} else if (view.getId() == R.id.img_device) {
			goTo(DeviceScanActivity.class);
		}
	}

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		setContentView(R.layout.activity_camera_check);
		super.onCreateContent(savedInstanceState);
		initview();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Listeners are dropped on every pause whatever the status, and onResume brings them back
		// only while status is 1.
		sensorManager.unregisterListener(this, sensor);
		sensorManager.unregisterListener(this, sensor1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (status == 1) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL); // 为传感器注册监听器
			sensorManager.registerListener(this, sensor1, SensorManager.SENSOR_DELAY_NORMAL); // 为传感器注册监听器
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] values = event.values;
		int sensorType = event.sensor.getType();
		StringBuffer sb = new StringBuffer();
		switch (sensorType) {
			case Sensor.TYPE_ACCELEROMETER: // 获取三个方向值
				sb.append("X==" + values[0] + "\n").append("Y==" + values[1] + "\n").append("N==" + values[2] + "\n");
				// Keeps the event's own array, not a copy; the handler reads whichever arrays are
				// stored when it runs.
				gravity = event.values;
				break;

			case Sensor.TYPE_MAGNETIC_FIELD:
				geomagnetic = event.values;
				// Posts only when X changed by more than 2 since the last event: 30 then 33 posts,
				// but 30 then 31.5 does not. lastResult is updated on every event, so a drift made
				// of small steps never posts, and changes in Y or Z alone never post.
				if (Math.abs(lastResult - event.values[0]) > 2) {
					handler.sendEmptyMessage(0);
				}
				lastResult = event.values[0];
				break;

			default:
				break;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int i) {

	}
}
