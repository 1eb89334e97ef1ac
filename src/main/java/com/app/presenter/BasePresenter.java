/*
 * Ties a Presenter to one IView given at construction and returns it from getIView. The other
 * methods pass through to the app and user controllers or post view updates to the main thread.
 */
package com.app.presenter;

import android.os.Handler;
import android.os.Looper;

import com.app.controller.BaseControllerFactory;
import com.app.iview.IView;
import com.app.model.protocol.UserDetailP;

/**
 * 带界面接口的Presenter. 返回数据的检查(登录、锁定、绑定手机、错误页面)由Presenter.checkCallbackData完成.
 */
public class BasePresenter extends Presenter {

    /**
     * No setter is shown, so it keeps the constructor's value, which may be null.
     */
    private IView iView = null;

    public BasePresenter(IView iView) {
        this.iView = iView;
    }

    @Override
    public IView getIView() {
        return iView;
    }

    /**
     * 保存界面之间传递的临时数据(放在AppController中)
     */
    public void setTempData(String key, Object data) {
        getAppController().setTempData(key, data);
    }

    /**
     * 取出并移除setTempData保存的数据, 没有时返回null
     */
    public Object getTempData(String key) {
        return getAppController().getTempData(key, true);
    }

    /**
     * Shows the message and ends the loading state on the main thread (callable from any thread).
     */
    public void showToastAndFinish(final String message) {
        // Each call makes a new main-looper Handler. run always executes later as a posted task,
        // even when the call is made on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Checked inside run, so a null view skips both calls instead of throwing.
                if (iView != null) {
                    iView.showToast(message);
                    iView.requestDataFinish();
                }
            }
        });
    }

    /**
     * 当前登录的用户(本地保存的)
     */
    public UserDetailP getCurrentLocalUser() {
        return BaseControllerFactory.getUserController().getCurrentLocalUser();
    }
}
