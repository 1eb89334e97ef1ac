/*
 * Base fragment that turns view creation and the user-visible hint into three hooks for
 * subclasses: onViewReady for every created view, onFirstVisible once per fragment instance, and
 * onFragmentVisibilityChanged when visibility flips. The flags are reset by initVariable in
 * onCreate and onDestroy. rootView is set in onViewCreated and cleared in onDestroyView, so the
 * hint handler skips its hooks while no view exists. The class also offers status bar helpers and
 * a typed accessor for the host activity.
 */
package com.app.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.app.activity.YWBaseActivity;
import com.app.baseproduct.R;
import com.app.statusbar.StatusBarCompat;

/**
 * Fragment的基类
 */
public abstract class YwBaseFragment extends SimpleCoreFragment {

    private static final String TAG = YwBaseFragment.class.getSimpleName();

    // 是否第一次加载，
    private boolean isFirstVisible;
    //  是否可见
    private boolean isFragmentVisible;
    //  是否重用view
    private boolean isReuseView;

    /**
     * Non-null only between onViewCreated and onDestroyView; setUserVisibleHint uses it to tell
     * whether a view exists yet.
     */
    private View rootView;

    private void initVariable() {
        isFirstVisible = true;
        isFragmentVisible = false;
        rootView = null;
        isReuseView = true;
    }

    protected boolean isFragmentVisible() {
        return isFragmentVisible;
    }

    protected void setReuseView(boolean isReuseView) {
        this.isReuseView = isReuseView;
    }

    /**
     * 设置状态栏模式，白色状态栏为 ture,黑色状态栏为False
     */
    protected void setLightStatusBarMode(boolean isLightMode) {
        //android6.0以后可以对状态栏文字颜色和图标进行修改
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getActivity().getWindow().getDecorView();
            if (decorView != null) {
                // Reading, changing and writing back keeps every other system UI flag, so only the
                // light status bar bit is set or cleared.
                int vis = decorView.getSystemUiVisibility();

                if (isLightMode) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }
        }
    }

    protected void setStatusBarLight() {
        StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.white));
    }

    /**
     * 获取宿主Activity
     */
    public YWBaseActivity getBaseActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof YWBaseActivity) {
            return (YWBaseActivity) activity;
        }
        // Also null when the fragment is not attached, because getActivity then returns null.
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariable();
    }

    /**
     * 在onDestroy中将状态复位
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        initVariable();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // rootView is cleared in onDestroyView, so each newly created view enters this block.
        if (rootView == null) {
            rootView = view;
            //可见，但是并没有加载过
            if (getUserVisibleHint()) {
                if (isFirstVisible) {
                    onFirstVisible();
                    isFirstVisible = false;
                }
                onFragmentVisibilityChanged(true);
                isFragmentVisible = true;
            }
        }
        onViewReady();
        // With reuse on, super receives the stored view of the current view lifecycle.
        if (isReuseView && rootView != null) {
            view = rootView;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // With no view yet, the call only records the hint, and onViewCreated acts on it later.
        if (rootView == null) {
            return;
        }
        if (isFirstVisible && getUserVisibleHint()) {
            onFirstVisible();
            isFirstVisible = false;
        }

        // A true hint reports visible on every call, even when already visible, while false is
        // reported only if the fragment was visible, so hidden never fires twice in a row.
        if (getUserVisibleHint()) {
            onFragmentVisibilityChanged(true);
            isFragmentVisible = true;
            return;
        }
        if (isFragmentVisible) {
            isFragmentVisible = false;
            onFragmentVisibilityChanged(false);
        }
    }

    protected void onViewReady() {

    }

    protected void onFirstVisible() {

    }

    protected void onFragmentVisibilityChanged(boolean visible) {

    }
}
