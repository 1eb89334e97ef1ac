/*
 * Base activity that links the request lifecycle to a progress dialog and sets up the window
 * chrome. In onCreateContent it uses ImmersionBar to apply a white status bar and navigation bar
 * with dark icons, unless a subclass returns false from isFitsSystemWindows. startRequestData
 * shows the process_dialog_ios progress dialog, and requestDataFinish hides it again. Permission
 * results are passed on to PermissionReq, and the screen is locked to portrait.
 */
package com.app.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.app.baseproduct.R;
import com.app.iview.IBaseView;
import com.app.statusbar.StatusBarCompat;
import com.app.util.MLog;
import com.app.utils.PermissionReq;
import com.gyf.immersionbar.ImmersionBar;

public class BaseActivity extends SimpleCoreActivity implements IBaseView {
    /**
     * Returns the first child of the android.R.id.content frame, which is the root of the layout
     * set by setContentView. It returns null before content is set, and the cast fails if that
     * child is not a ViewGroup.
     */
    protected ViewGroup getRootView() {
        return (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // Returning false from isFitsSystemWindows skips this block and leaves the bars as the
        // theme sets them. fitsSystemWindows(true) pads the content so it sits clear of the bars.
        if (isFitsSystemWindows()) {
            ImmersionBar.with(this).statusBarColor(android.R.color.white).navigationBarColor(android.R.color.white)
                    .fitsSystemWindows(true).statusBarDarkFont(true).init();
        }

    }

    /**
     * 是否让布局适应系统窗口（白色状态栏和导航栏）
     *
     * @return 默认返回true
     */
    protected boolean isFitsSystemWindows() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on to PermissionReq, which the permission requests in
        // BaseCameraActivity go through.
        PermissionReq.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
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
     * 设置状态栏图标为深色和灰色
     *
     * @param dark 状态栏字体或者图标
     */
    protected void setDarkStatusIcon(boolean dark) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, so on older devices this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getActivity().getWindow().getDecorView();
            if (decor != null) {
                int vis = decor.getSystemUiVisibility();
                if (dark) {
                    // OR-ing in the light-status-bar flag gives dark icons and keeps the other
                    // visibility bits.
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    // AND-ing with the inverted flag clears only that bit, which brings back light
                    // icons.
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decor.setSystemUiVisibility(vis);
            }
        }
    }

    /**
     * 设置屏幕方向为竖屏
     */
    @Override
    protected void setRequestedOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 设置状态栏背景色
     */
    protected void setStatusBarColor() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
    }

    public void showProgress() {
        try {

            // A NullPointerException from showStartProcess is logged and swallowed instead of
            // crashing the activity.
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
        // The dialog is shown after the base class has started the request, and requestDataFinish
        // hides it.
        showProgress(true);
    }

    public void showProgress(boolean show) {
        // The flag is passed straight to showProcess as its show argument, with an empty message
        // text.
        showProcess("", R.layout.process_dialog_ios, show);
    }
}
