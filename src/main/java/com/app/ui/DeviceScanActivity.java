/*
 * Lists devices on the local network. The phone itself is added first, followed by either a list
 * cached in the app controller under "devices" or the results of a new WifiProbeManager scan. The
 * adapter gets the local and gateway IPs together with the shared list, which is appended to and
 * refreshed on the UI thread. A progress bar is hidden once its listener reports completion.
 */
package com.app.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseActivity;
import com.app.controller.ControllerFactory;
import com.app.model.devicescan.DeviceScanManager;
import com.app.model.devicescan.IP_MAC;
import com.app.ui.adapter.DeviceScanAdapter;
import com.app.util.NetworkUtil;
import com.app.views.NumberProgressBar;
import com.app.views.OnProgressBarListener;
import com.app.wifi.WifiProbeManager;
import com.example.wificheck.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceScanActivity extends BaseActivity implements OnProgressBarListener {
	private List<IP_MAC> mDeviceList = new ArrayList<IP_MAC>();
	private DeviceScanAdapter mAdapter;

	private RecyclerView mRecyclerView;
	private DeviceScanManager manager;
	private NumberProgressBar mProgressbar;

	/**
	 * The scan callback may arrive off the UI thread, so the list change and the refresh are
	 * posted through runOnUiThread; results are appended after the phone's own entry.
	 */
	private void scanDevice() {
		new WifiProbeManager().startScan(new WifiProbeManager.MacListListener() {
			@Override
			public void macList(final List<IP_MAC> devices) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mDeviceList.addAll(devices);
						mAdapter.notifyDataSetChanged();
					}
				});
			}
		});
	}

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		setContentView(R.layout.activity_device_scan);
		super.onCreateContent(savedInstanceState);
		mRecyclerView = findViewById(R.id.recycle_device_scan);
		manager = new DeviceScanManager();
		String localIp = NetworkUtil.getLocalIp();
		String gateWayIp = NetworkUtil.getGateWayIp(this);
		String mac = NetworkUtil.getLocalMac(this);
		// The phone's own entry, labelled with the build manufacturer and model, sits at index 0
		// ahead of any scanned devices.
		IP_MAC ip_mac = new IP_MAC(localIp, mac);
		ip_mac.mManufacture = Build.MANUFACTURER;
		ip_mac.mDeviceName = Build.MODEL;
		mDeviceList.add(ip_mac);

		mAdapter = new DeviceScanAdapter(this, mDeviceList, localIp, gateWayIp);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setAdapter(mAdapter);

		// A list cached by an earlier scan is reused instead of probing again; a new scan starts
		// only when none is stored.
		if (ControllerFactory.getAppController().getTempData("devices", false) != null) {
			List<IP_MAC> scans = (List<IP_MAC>) ControllerFactory.getAppController().getTempData("devices", false);
			if (scans == null) {
				scanDevice();
			} else {
				mDeviceList.addAll(scans);
				mAdapter.notifyDataSetChanged();
			}
		} else {
			scanDevice();
		}
		setTitle("局域网设备扫描");
		setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mProgressbar = findViewById(R.id.numberbar);
		mProgressbar.setOnProgressBarListener(this);
		mProgressbar.setProgress(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (manager != null) {
			manager.stopScan();
		}
	}

	@Override
	public void onProgressChange(int current, int max) {
		// Hides the bar once progress reaches its maximum, such as 100 of 100.
		if (current == max) {
			mProgressbar.setVisibility(View.GONE);
		}
	}
}
