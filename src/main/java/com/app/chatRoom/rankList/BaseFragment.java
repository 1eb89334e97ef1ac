/*
 * Tracks whether a pager page is showing: setUserVisibleHint records it in userVisible, then calls
 * onVisible, which runs the subclass's lazyLoad, or onInvisible, which does nothing here.
 */
package com.app.chatRoom.rankList;

import com.app.fragment.SimpleCoreFragment;

public abstract class BaseFragment extends SimpleCoreFragment {
    //标志位，标志Fragment是否可见
    protected boolean userVisible;

    protected abstract void lazyLoad();

    protected void onInvisible() {
    }

    protected void onVisible() {
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            userVisible = true;
            onVisible();
        } else {
            userVisible = false;
            onInvisible();
        }
    }
}
