/*
 * Hosts two tabs, a Wi-Fi check and a magnetic check, each backed by a fragment shown in one frame
 * layout, plus a back action and an explanation dialog.
 */
package com.app.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.activity.BaseActivity;
import com.app.fragment.CameraCheckFragment;
import com.app.fragment.WifiCheckFragment;
import com.app.model.bean.TabEntity;
import com.example.wificheck.R;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

public class CameraWifiCheckActivity extends BaseActivity {

	private CommonTabLayout tabLayout;
	/**
	 * Titles and fragments are paired by index, so both lists must keep the same order and length.
	 */
	private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
	ArrayList<Fragment> fragments = new ArrayList<>();

	/**
	 * Shows the same tip layout as the magnetic check screen, but here OK only dismisses the
	 * dialog.
	 */
	private void showTipDialog() {
		final Dialog dialog = new Dialog(getActivity(), R.style.myDialogTheme);
		dialog.setContentView(R.layout.dialog_camera_check_tip);
		TextView ok = dialog.findViewById(R.id.tv_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public void back(View v) {
		finish();
	}

	public void explain(View v) {
		showTipDialog();
	}

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		setContentView(R.layout.activity_camera_wifi_check);
		super.onCreateContent(savedInstanceState);

		tabLayout = findViewById(R.id.tablayout);

		tabEntities.add(new TabEntity("wifi检测", 0, 0));
		tabEntities.add(new TabEntity("磁场检测", 0, 0));

		fragments.add(new WifiCheckFragment());
		fragments.add(new CameraCheckFragment());

		// The tab layout swaps the fragment for the selected tab into framelayout_check, using
		// this activity's fragment manager.
		tabLayout.setTabData(tabEntities, this, R.id.framelayout_check, fragments);
	}
}
