/*
 * Base fragment that turns the pager visibility hint into onVisible and onInvisible hooks, with
 * lazyLoad called from onVisible.
 */
package com.brirorix.app.oledu.fragment;

import android.content.Intent;

import com.app.fragment.SimpleCoreFragment;
import com.app.util.MLog;

public abstract class BaseFragment extends SimpleCoreFragment{
    /**
     * Mirrors the last visibility hint so subclasses can check it outside the callbacks.
     */
    protected boolean visibleToUser;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected void onVisible() {
        lazyLoad();
        MLog.i("XX","fragment生命周期:" +  getClass().getName() + ":onVisible");
    }


    /**
     * Reads the hint back from getUserVisibleHint after super has stored it. Every call with true
     * runs lazyLoad again, so loading is not limited to the first time.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            visibleToUser = true;
            onVisible();
        } else {
            visibleToUser = false;
            onInvisible();
        }
    }

    protected void lazyLoad() {
    }

    protected void onInvisible() {
    }
}
