/*
 * Puts off loading until the fragment is both visible to the user and its activity is created.
 * Each of the two callbacks sets or changes one condition and then re-checks both, so whichever
 * comes last triggers onLazyLoad.
 */
package com.app.yuewangame.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;

import com.app.util.MLog;

public abstract class LazyFragment extends Fragment {
    private boolean isPrepared;
    private boolean isLazyLoaded;

    /**
     * Subclasses do their loading here. It is invoked from lazyLoad during onActivityCreated or
     * setUserVisibleHint.
     */
    @UiThread
    public abstract void onLazyLoad();


    private void lazyLoad() {
        if (getUserVisibleHint() && isPrepared && !isLazyLoaded) {
            onLazyLoad();
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        MLog.d("LazyFragment", "setUserVisibleHint=" + isVisibleToUser);
        lazyLoad();
    }

}
