/*
 * Empty fragment that supplies no presenter and adds no behaviour of its own.
 */
package com.app.chatRoom.fragment;

import com.app.fragment.YwBaseFragment;
import com.app.presenter.Presenter;

public class TestFragment extends YwBaseFragment {
    @Override
    protected Presenter getPresenter() {
        return null;
    }
}
