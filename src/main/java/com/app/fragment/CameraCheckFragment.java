/*
 * Runs a magnetic-field scan that drives a dashboard gauge, vibration and a result label. While
 * scanning, both the magnetometer and the accelerometer are registered, and each magnetic reading
 * posts a message to a main-thread handler. The handler combines the latest gravity and
 * geomagnetic values through rotation and inclination matrices into one number, animates the gauge
 * to it and picks the label by range. The status field drives the button: the first press shows a
 * tip dialog whose OK starts scanning, and later presses toggle between scanning and stopped.
 * onPause and onDestroy unregister the sensors, and onResume registers them again only while
 * status is 1.
 */
package com.app.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.controller.BaseControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.presenter.Presenter;
import com.app.views.DashboardView4;
import com.example.wificheck.R;

import java.text.DecimalFormat;

public class CameraCheckFragment extends BaseFragment implements View.OnClickListener, SensorEventListener {

    /**
     * 0 means no scan has been confirmed yet, 1 means scanning and 2 means stopped; onClick moves
     * 0 to the dialog, 1 to 2 and 2 to 1.
     */
    private int status=0;

    private View rootView;
    private SensorManager sensorManager;
    private Sensor sensor;
    private Sensor sensor1;
    private TextView tv_check;
    private TextView tv_check_result;
    private DashboardView4 dashboardView4;
    private Handler handler;
    private Vibrator mVibrator;
    /**
     * Both 3x3 matrices are row-major buffers that getRotationMatrix refills on every reading;
     * gravity and geomagnetic stay null until each sensor first reports, so the handler skips work
     * until both exist.
     */
    private float[] rotationMatrix = new float[9];
    private float[] gravity = null;
    private float[] geomagnetic = null;
    private float[] inclinationMatrix = new float[9];
    private DecimalFormat decimalFormat;
    /**
     * Gates changeProgress so only one gauge animation runs at a time; readings that arrive
     * meanwhile are dropped, not queued.
     */
    private boolean isAnimFinished = true;


    /**
     * Animates the gauge from its current getVelocity value to af truncated to int over 500 ms;
     * for example, 152.8 animates to 152.
     */
    private void changeProgress(final float af) {
        if (isAnimFinished) {
            ObjectAnimator animator = ObjectAnimator.ofInt(dashboardView4,
                    "mRealTimeValue", dashboardView4.getVelocity(), (int) af);
            //设置动画执行时间
            animator.setDuration(500).setInterpolator(new LinearInterpolator());
            // The flag is set false in onAnimationStart and restored on both end and cancel, so a
            // cancelled animation does not block later ones.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    //开始动画时将属性动画执行状态设置为true
                    isAnimFinished = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    //结束动画时将属性动画执行状态设置为false
                    isAnimFinished = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    //结束动画时将属性动画执行状态设置为false
                    isAnimFinished = true;
                }
            });
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    dashboardView4.setVelocity((int) animation.getAnimatedValue());
                }
            });
            animator.start();
        }
    }

    /**
     * The parameter shadows the field; a value of 1 registers both sensors and sends a report, and
     * any other value unregisters them and restores the idle button style.
     */
    private void changeStatus(int status){
        if (status==1){
            tv_check.setText("停止检测");
            tv_check.setBackgroundResource(R.drawable.btn_camera_check_normal_press);
            tv_check.setTextColor(0xFF769FF5);
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            sensorManager.registerListener(this, sensor1, SensorManager.SENSOR_DELAY_NORMAL);
            // A report is sent on every scan start, including restarts from the stopped state.
            report();
        }else{
            tv_check.setText("重新检测");
            tv_check.setBackgroundResource(R.drawable.btn_camera_check_normal);
            tv_check.setTextColor(0xffffffff);
            sensorManager.unregisterListener(this, sensor);
            sensorManager.unregisterListener(this, sensor1);
        }
    }

    private void report(){
        BaseControllerFactory.getUserController().detectionReport("camera",new RequestDataCallback<>());
    }

    /**
     * Only the first text line is used. OK sets status to 1 and starts scanning; if the dialog is
     * closed any other way, status stays 0 and the next press shows the dialog again.
     */
    private void showTipDialog(){
        final Dialog dialog = new Dialog(getActivity(), R.style.myDialogTheme);
        dialog.setContentView(R.layout.dialog_camera_check_tip);

        final View tv_ok=dialog.findViewById(R.id.tv_ok);
        TextView tv_1 = (TextView) dialog.findViewById(R.id.tv_1);
        TextView tv_2 = (TextView) dialog.findViewById(R.id.tv_2);
        TextView tv_3 = (TextView) dialog.findViewById(R.id.tv_3);

        tv_2.setVisibility(View.GONE);
        tv_3.setVisibility(View.GONE);

        tv_1.setText("磁场扫描的原理是基于手机自带磁感，检测周围磁场强度，你可以通过本APP检测附近是否有异常设备，以达到隐私安全等目标");
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status=1;
                tv_check.setText("停止检测");
                changeStatus(status);
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Returning here leaves the sensors, handler and click listener unset, so the button does
        // nothing and status can never reach 1.
        if(getActivity()==null||getActivity().isFinishing())
            return;

        decimalFormat = new DecimalFormat("#.##");

        dashboardView4 =  (DashboardView4) rootView.findViewById(R.id.noiseboardView);
        tv_check = (TextView) rootView.findViewById(R.id.tv_device_check);
        tv_check_result = (TextView) rootView.findViewById(R.id.tv_check_result);

        // 拿到系统服务传感器管家
        sensorManager = (SensorManager) getActivity().getSystemService(getActivity().SENSOR_SERVICE);
        // 获得地磁传感器和加速度传感器
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        sensor1 = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        mVibrator = (Vibrator)getActivity().getSystemService(Activity.VIBRATOR_SERVICE);

        // Bound to the main looper, so gauge animation, vibration and label updates run on the UI
        // thread whatever thread delivers sensor events.
        handler = new Handler(getActivity().getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // getRotationMatrix returns false when it cannot compute a result, and that
                // reading is skipped. Each axis value is row 1 of the inclination matrix dotted
                // with a rotation-matrix column, scaled by that magnetic axis. For example, if
                // that row is (0,1,0) and the rotation is identity, valueX and valueZ are 0 and
                // sum equals geomagnetic[1].
                if (gravity != null && geomagnetic != null
                        && SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, gravity,
                        geomagnetic)) {
                    // 检测
                    float valueX = inclinationMatrix[3] * rotationMatrix[0]
                            + inclinationMatrix[4] * rotationMatrix[3]
                            + inclinationMatrix[5] * rotationMatrix[6];
                    valueX = valueX * geomagnetic[0];

                    float valueY = inclinationMatrix[3] * rotationMatrix[1]
                            + inclinationMatrix[4] * rotationMatrix[4]
                            + inclinationMatrix[5] * rotationMatrix[7];
                    valueY = valueY * geomagnetic[1];

                    float valueZ = inclinationMatrix[3] * rotationMatrix[2]
                            + inclinationMatrix[4] * rotationMatrix[5]
                            + inclinationMatrix[5] * rotationMatrix[8];
                    valueZ = valueZ * geomagnetic[2];

                    float sum = valueX + valueY + valueZ;

                    // A 1000 ms vibration is issued again on every reading above 100, and any
                    // lower reading cancels it.
                    if(sum>100){
                        mVibrator.vibrate(1000);
                    }else {
                        mVibrator.cancel();
                    }

                    changeProgress(sum);

                    // Below 100 shows the prompt text, above 200 shows the high-field text, and
                    // 100 to 200 inclusive shows the suspected-device text. For example, 150 shows
                    // the suspected-device text and vibrates, while exactly 100 shows that text
                    // without vibrating.
                    if (sum < 100) {
                        tv_check_result.setText("将手机移至可疑设备附近");
                        tv_check_result.setTextSize(14);
                        tv_check_result.setTextColor(0xFF333333);
                    }else
                    if (sum > 200) {
                        tv_check_result.setText("检测到高磁场");
                        tv_check_result.setTextColor(0xFFFF0000);
                        tv_check_result.setTextSize(20);
                    } else  {
                        tv_check_result.setText(
                                "检测到疑似摄像设备");
                        tv_check_result.setTextColor(0xFFFF0000);
                        tv_check_result.setTextSize(20);
                    }
                }
            }

        };

        tv_check.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        if(id== R.id.tv_device_check){
            if(status==0){
                // The first press only opens the dialog; status changes in the dialog's OK
                // handler.
                showTipDialog();
            }else if(status==1){
                status=2;
                changeStatus(status);
            }else{
                status=1;
                changeStatus(status);
            }

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept because onActivityCreated, which runs after this, looks up the gauge
        // and labels in it.
        rootView = inflater.inflate(R.layout.fragment_cameracheck, container, false);

        return rootView;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    protected Presenter getPresenter(){
        return null;
    }

    /**
     * 当fragment隐藏和显示时会调用这个方法
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    /**
     * Unregisters without changing status, so onResume knows whether to resume scanning; the null
     * check covers the early return in onActivityCreated.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this, sensor);
            sensorManager.unregisterListener(this, sensor1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // No null check is needed because status 1 is reachable only through the click listener,
        // which is set after sensorManager.
        if(status==1){
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            sensorManager.registerListener(this, sensor1, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this, sensor);
            sensorManager.unregisterListener(this, sensor1);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        int sensorType = event.sensor.getType();
        StringBuffer sb = new StringBuffer();
        switch (sensorType) {
            case Sensor.TYPE_ACCELEROMETER:
                sb.append("X==" + values[0] + "\n").append("Y==" + values[1] + "\n").append("N==" + values[2] + "\n");
                // 把重力传感器的参数给gravity赋值
                gravity = event.values;
                break;
            // Only magnetic readings trigger a computation, so the update rate follows the
            // magnetometer; accelerometer readings just refresh gravity.
            case Sensor.TYPE_MAGNETIC_FIELD:
                // 把地磁传感器的参数给geomagnetic赋值
                geomagnetic = event.values;
                handler.sendEmptyMessage(0);
                break;

        }
    }
}
