/*
 * Provides an abstract base for popups that fill the whole window with a layout chosen by the
 * subclass. The constructor stores the layout id from getLayoutId, and each show call builds a new
 * UserDataDialog from it. That dialog calls back onDismissed when it is dismissed. checkProtocol
 * lets subclasses route server error codes to login, lock or web page handling through the
 * function router.
 */
package com.app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.app.activity.BaseActivity;
import com.app.baseproduct.R;
import com.app.controller.ControllerFactory;
import com.app.model.protocol.BaseProtocol;
import com.app.util.MLog;

/**
 * 弹出弹窗
 */

public abstract class BaseDialog implements View.OnClickListener {

    protected UserDataDialog userDialog;
    protected BaseActivity activity;
    /**
     * Stays -1 unless getLayoutId returns an id; any negative value makes show do nothing.
     */
    protected int layoutRes = -1;
    private boolean needEditText = false;

    public BaseDialog(BaseActivity activity) {
        this.activity = activity;
        // getLayoutId runs inside this constructor, before subclass fields are initialised, so it
        // must not depend on subclass state.
        layoutRes = getLayoutId();
    }

    /**
     * 传递layout layout文件
     *
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * 弹窗关闭后回调，子类可重写
     */

    protected void onDismissed() {

    }

    /**
     * Returns false for a null protocol, for codes -100, -101 and -102, and for any non-zero code
     * with an error url, after dispatching to the router; returns true otherwise, including for a
     * non-zero code whose error url is empty.
     */
    protected boolean checkProtocol(BaseProtocol baseProtocol, boolean message) {
        if (baseProtocol != null) {
            if (baseProtocol.getError() == -100) {
                ControllerFactory.getAppController().getFunctionRouter().needLogin(
                        baseProtocol.getSid(), baseProtocol.getError_url());
            } else if (baseProtocol.getError() == -101) {
                ControllerFactory.getAppController().getFunctionRouter().accountLock();
            } else if (baseProtocol.getError() == -102) {
                ControllerFactory.getAppController().getFunctionRouter().deviceLock();
            } else if (baseProtocol.getError() != 0 && !TextUtils.isEmpty(baseProtocol.getError_url())) {
                MLog.i("ansen", "当前错误url不为空:" + baseProtocol.getError_url());
                ControllerFactory.getAppController().getFunctionRouter().openWeex(baseProtocol.getError_url());
            } else {
                return true;
            }
        }
        return false;
    }

    public class UserDataDialog extends AlertDialog {

        private int layout;

        public UserDataDialog(Context context, int theme, int layoutRes) {
            super(context, theme); //this is the style
            layout = layoutRes;
        }

        @Override
        public void dismiss() {
            // onDismissed runs after the base dismissal, so subclasses see the dialog already
            // closed.
            super.dismiss();
            onDismissed();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(layout);
        }
    }

    public void setNeedEditText(boolean need) {
        needEditText = need;
    }

    public void show() {
        if (layoutRes < 0) return;
        // Each call builds a fresh dialog and overwrites userDialog.
        userDialog =
                new UserDataDialog(activity, R.style.baseDialog, layoutRes);
        userDialog.show();
        // The window is adjusted after show; clearing the decor padding and using MATCH_PARENT for
        // both sides lets the content fill the whole window.
        Window window = userDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

}
