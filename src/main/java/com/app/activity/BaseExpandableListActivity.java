/*
 * Expandable-list version of BaseActivity. It sets a light status bar with dark icons from API 21,
 * logs the device model, locks the screen to portrait, and shows the process_dialog_ios dialog
 * from startRequestData until requestDataFinish hides it.
 */
package com.app.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;

import com.app.baseproduct.R;
import com.app.iview.IBaseView;
import com.app.util.MLog;
import com.app.utils.LightStatusBarUtils;

public class BaseExpandableListActivity extends SimpleCoreExpandableListActivity implements IBaseView {

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);

        // 将状态栏设为浅色模式（深色图标）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // LightStatusBarUtils is called only from Lollipop onward; earlier devices keep the
            // default bar.
            LightStatusBarUtils.setLightStatusBar(this, true);
        }
        MLog.i("XX", "手机型号:" + Build.MODEL);
    }

    protected ViewGroup getRootView() {
        return (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * 网络请求结束
     */
    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
    }

    /**
     * 设置屏幕方向为竖屏
     */
    @Override
    protected void setRequestedOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void showProgress() {
        try {

            // A NullPointerException from showStartProcess is logged and not rethrown; the log tag
            // reuses the BaseActivity label.
            showStartProcess(true);
        } catch (NullPointerException e) {
            MLog.e("XX", "BaseActivity:showProgress:" + e.toString());
        }
    }

    /**
     * 开始网络请求
     */
    @Override
    public void startRequestData() {
        super.startRequestData();
        showProgress(true);
    }

    public void showProgress(boolean show) {
        showProcess("", R.layout.process_dialog_ios, show);

    }

}
