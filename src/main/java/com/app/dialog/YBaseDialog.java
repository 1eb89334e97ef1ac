/*
 * Base for screens shown as a full-screen AlertDialog: a subclass supplies the layout through
 * getLayoutId, which the constructor reads once, and show builds a new UserDataDialog that
 * inflates that layout in onCreate and stretches its window to match the parent. Dismissing the
 * inner dialog calls the onDismiss hook. checkProtocol lets subclasses turn a server result's
 * error code into routing for login, account lock, device lock or an error page.
 */
package com.app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.app.activity.YWBaseActivity;
import com.app.baseproduct.R;
import com.app.controller.ControllerFactory;
import com.app.model.protocol.BaseProtocol;
import com.app.util.MLog;

public abstract class YBaseDialog implements View.OnClickListener {
    protected UserDataDialog dialog;
    protected YWBaseActivity activity;
    protected int layoutId = -1;
    private boolean needEditText = false;


    public YBaseDialog(YWBaseActivity activity) {
        this.activity = activity;
        this.layoutId = getLayoutId();

    }

    /**
     * Returns true only for a non-null result not caught by the branches below; for example error
     * -101 routes to accountLock and returns false, while error 0 returns true.
     */
    protected boolean checkProtocol(BaseProtocol result, boolean is) {
        boolean success = false;
        if (result != null) {
            if (result.getError() == -100) {
                ControllerFactory.getAppController().getFunctionRouter().needLogin(result.getSid(), result.getError_url());
            } else if (result.getError() == -101) {
                ControllerFactory.getAppController().getFunctionRouter().accountLock();
            } else if (result.getError() == -102) {
                ControllerFactory.getAppController().getFunctionRouter().deviceLock();
            } else if (result.getError() != 0 && !TextUtils.isEmpty(result.getError_url())) {
                MLog.i("morven", "当前错误url不为空:" + result.getError_url());
                ControllerFactory.getAppController().getFunctionRouter().openWeex(result.getError_url());
            } else {
                success = true;
            }
        }
        return success;
    }

    public void setNeedEditText(boolean needEditText) {
        this.needEditText = needEditText;
    }

    protected abstract int getLayoutId();

    public void show() {
        // A negative layout id, such as -1, skips showing.
        if (layoutId < 0) {
            return;
        }
        dialog = new UserDataDialog(activity, R.style.baseDialog, layoutId);
        dialog.show();
        // The window settings are applied after show, once the dialog has been created.
        Window window = dialog.getWindow();
        //设置弹出框充满宽高
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    protected void onDismiss() {
    }

    public class UserDataDialog extends AlertDialog {
        private int layout;

        public UserDataDialog(Context context, int theme, int layout) {
            super(context, theme);
            this.layout = layout;
        }

        @Override
        public void dismiss() {
            super.dismiss();
            // The hook runs after the base dismiss, so subclasses see the dialog already closed.
            onDismiss();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(layout);
        }
    }


}
