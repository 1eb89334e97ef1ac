/*
 * Adds visibility-driven loading and typed access to the host activity on top of
 * SimpleCoreFragment. The two load triggers split the work: onActivityCreated covers a page that
 * is already visible when built, and setUserVisibleHint covers later changes once a view exists.
 */
package com.app.fragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.app.activity.BaseActivity;
import com.app.iview.IBaseView;

/**
 * 框架界面Fragment的基类, 与BaseActivity对应: 在SimpleCoreFragment之上实现IBaseView.
 * lazyLoad在Fragment的界面已创建并且对用户可见时调用: 创建后可见时一次, 以后每次变为可见时一次
 * (例如ViewPager中的页面被选中).
 */
public abstract class BaseFragment extends SimpleCoreFragment implements IBaseView {

    /**
     * 可见时加载数据, 由子类实现
     */
    protected void lazyLoad() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists, onActivityCreated does the first load.
        if (isVisibleToUser && getView() != null) {
            lazyLoad();
        }
    }

    /**
     * 宿主Activity; 不是BaseActivity或者还没有附加时返回null
     */
    public BaseActivity getBaseActivity() {
        FragmentActivity activity = getActivity();
        // instanceof is also false for null, so a detached fragment gets null.
        if (activity instanceof BaseActivity) {
            return (BaseActivity) activity;
        }
        return null;
    }
}
