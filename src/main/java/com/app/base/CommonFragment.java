/*
 * Base fragment that inflates the subclass's layout in onCreateView, registers it with
 * setRootView, and then calls initView and initListener, so initView can find views through
 * rootView. initPresenter2 calls getPresenter after the parent's setup. showView and hideView
 * ignore null views.
 */
package com.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.fragment.YwBaseFragment;
import com.app.utils.BaseUtils;

public abstract class CommonFragment extends YwBaseFragment {
    protected View rootView;
    protected static final String testTag = "XX测试";

    protected void showView(View view) {
        if (!BaseUtils.isEmptyObj(view)) {
            view.setVisibility(View.VISIBLE);
        }
    }

    protected void hideView(View view) {
        if (!BaseUtils.isEmptyObj(view)) {
            view.setVisibility(View.GONE);
        }
    }


    @Override
    protected void initPresenter2(Bundle savedInstanceState) {
        super.initPresenter2(savedInstanceState);
        getPresenter();
    }


    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater,
                      @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_* attributes are not resolved against
        // the container.
        rootView = inflater.inflate(getLayoutId(), null);
        setRootView(rootView);
        initView();
        initListener();
        return rootView;
    }

    public abstract void initListener();

    public abstract int getLayoutId();

    public abstract void initView();
}
