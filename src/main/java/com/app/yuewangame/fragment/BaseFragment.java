/*
 * Base fragment that turns the framework's user-visible hint into visibility callbacks: a visible
 * hint sets userVisible and runs onVisible, which calls the lazyLoad hook and logs, while a hidden
 * hint clears userVisible and runs onInvisible.
 */
package com.app.yuewangame.fragment;

import android.content.Intent;

import com.app.fragment.SimpleCoreFragment;
import com.app.util.MLog;

public abstract class BaseFragment extends SimpleCoreFragment {
    /**
     * 标志Fragment是否可见
     */
    protected boolean userVisible;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 提供给子类重写
     */
    protected void lazyLoad() {
    }

    protected void onVisible() {
        lazyLoad();
        MLog.i("XX","fragment生命周期:"+getClass().getName()+":onVisible");
    }

    protected void onInvisible() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back after super has recorded it, so userVisible mirrors the stored
        // value.
        if (getUserVisibleHint()) {
            userVisible = true;
            onVisible();
        } else{
            userVisible = false;
            onInvisible();
        }
    }



}
