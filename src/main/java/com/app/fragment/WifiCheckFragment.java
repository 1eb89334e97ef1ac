/*
 * Drives a one-button LAN device check: confirming a tip dialog starts a scan, a looping animation
 * plays while it runs, and the number of devices found is shown when it ends. The field status
 * holds the phase, and changeStatus redraws the views for it; phase 1 also clears the list and
 * launches the probe. Completion arrives either from the probe callback, which sends message 0
 * through the main-looper handler, or from a "scan_end" string posted on EventBus. The collected
 * IP_MAC list is stored in the app controller's temp data before DeviceScanActivity opens.
 */
package com.app.fragment;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.devicescan.DeviceScanManager;
import com.app.model.devicescan.IP_MAC;
import com.app.presenter.Presenter;
import com.app.ui.DeviceScanActivity;
import com.app.util.NetworkUtil;
import com.app.wifi.WifiProbeManager;
import com.example.wificheck.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WifiCheckFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Phase of the check: 0 until the first run is confirmed, 1 while a scan runs, 2 after it
     * finishes; onClick and both completion paths read and write it.
     */
    private int status = 0;
    private View rootView;
    private TextView tv_check, tv_result, tv_user_ip, tv_check_all_device;
    private DeviceScanManager manager;
    private ImageView gifImageView;
    AnimationDrawable gifAnimation;
    /**
     * Devices found by the current scan. It is cleared when a scan starts and appended to by the
     * probe callback, so the count shown covers only the latest run.
     */
    private List<IP_MAC> mDeviceList = new ArrayList<>();
    private WifiProbeManager wifiProbeManager;
    private Handler handler;

    @Override
    protected Presenter getPresenter() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_wificheck, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus refuses to register the same subscriber twice, so this check lets the method
        // run again on a re-created activity without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        gifImageView = (ImageView) rootView.findViewById(R.id.img_gif_wifi_check);

        // The cast needs the image's drawable to be an AnimationDrawable, because changeStatus
        // starts and stops it.
        gifAnimation = (AnimationDrawable) gifImageView.getDrawable();
        tv_check = (TextView) rootView.findViewById(R.id.tv_check);
        tv_result = (TextView) rootView.findViewById(R.id.tv_check_result);
        tv_user_ip = (TextView) rootView.findViewById(R.id.tv_user_ip);
        tv_check_all_device = (TextView) rootView.findViewById(R.id.tv_check_all_device);
        String localIp = NetworkUtil.getLocalIp();
        manager = new DeviceScanManager();
        wifiProbeManager = new WifiProbeManager();
        if (localIp != null)
            tv_user_ip.setText("本机IP：" + localIp);

        tv_check_all_device.setOnClickListener(this);
        tv_check.setOnClickListener(this);
        // Bound to the main looper, so the probe result becomes UI changes on the UI thread
        // whichever thread delivers it; message 0 means the scan finished.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    status = 2;
                    changeStatus(status);
                }

            }
        };
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_check) {
            // The first press only shows the explanation dialog, and scanning starts from its OK
            // button; a press in phase 2 restarts the check.
            if (status == 0) {
                showTipDialog();
            } else if (status == 1) {
                status = 2;
                changeStatus(2);
            } else {
                status = 1;
                changeStatus(1);
            }
        } else if (v.getId() == R.id.tv_check_all_device) {
            // Stops the scan before leaving, then stores the list under the key "devices" in the
            // controller's temp data for the next screen.
            manager.stopScan();
            ControllerFactory.getAppController().setTempData("devices", mDeviceList);
            goTo(DeviceScanActivity.class);
        }
    }

    private void showTipDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.myDialogTheme);
        dialog.setContentView(R.layout.dialog_camera_check_tip);
        View view = dialog.findViewById(R.id.tv_ok);
        TextView tv_1 = (TextView) dialog.findViewById(R.id.tv_1);
        TextView tv_2 = (TextView) dialog.findViewById(R.id.tv_2);
        TextView tv_3 = (TextView) dialog.findViewById(R.id.tv_3);
        tv_2.setVisibility(View.GONE);
        tv_3.setVisibility(View.GONE);
        tv_1.setText("wifi扫描基于局域网IP地址扫描,可以获取连接相同wifi下其它设备信息，用于检测是否网络被占用");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = 1;
                tv_check.setText("停止检测");
                changeStatus(status);
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    private void changeStatus(int status) {
        // Phase 1 hides and disables both buttons, so no second scan and no navigation can start
        // mid-run; every other value is drawn as finished.
        if (status == 1) {
            gifAnimation.start();
            tv_result.setText("当前状态：正在检测");
            tv_check.setText("停止检测");
            tv_check.setVisibility(View.INVISIBLE);
            tv_check.setClickable(false);
            tv_check_all_device.setVisibility(View.INVISIBLE);
            tv_check_all_device.setClickable(false);
            tv_check.setBackgroundResource(R.drawable.btn_camera_check_normal_press);
            tv_check.setTextColor(0xff769ff5);
            // Clearing must come before startScan because the probe only appends; without it a
            // rerun would add to the previous total.
            mDeviceList.clear();
            startScan();
            report();
        } else {
            tv_check.setVisibility(View.VISIBLE);
            tv_check.setClickable(true);
            tv_check.setText("重新检测");
            tv_check.setBackgroundResource(R.drawable.btn_camera_check_normal);
            tv_check.setTextColor(0xffffffff);
            gifAnimation.stop();
            tv_check_all_device.setVisibility(View.VISIBLE);
            tv_check_all_device.setClickable(true);
            // The count is read when the view is redrawn, so a probe result of 5 entries shows 5
            // in the finished text.
            tv_result.setText("当前状态：检测完成（" + mDeviceList.size() + "个设备)");
        }

    }

    private void report() {
        BaseControllerFactory.getUserController().detectionReport("wifi", new RequestDataCallback<>());
    }

    @Subscribe
    public void onEventMainThread(final String key) {
        // Every String event arrives here, but only "scan_end" acts, and only after a one-second
        // delay on the activity's main looper.
        if (key == null) return;
        Handler handler = new Handler(getActivity().getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (key.equals("scan_end")) {
                    tv_check_all_device.setVisibility(View.VISIBLE);
                    tv_check_all_device.setClickable(true);
                    status = 2;
                    changeStatus(status);
                    tv_result.setText("当前状态：检测完成（" + mDeviceList.size() + "个设备)");
                }
            }
        }, 1000);
    }

    @Override
    public void onStop() {
        super.onStop();
        manager.stopScan();
    }

    private void startScan() {

        // The probe starts two seconds after the UI switches to phase 1; its listener adds the
        // results and posts message 0, which moves the fragment to phase 2.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                wifiProbeManager.startScan(new WifiProbeManager.MacListListener() {
                    @Override
                    public void macList(List<IP_MAC> list) {
                        mDeviceList.addAll(list);
                        handler.sendEmptyMessage(0);
                    }
                });
            }
        }, 2000);
    }
}
