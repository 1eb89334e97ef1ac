/*
 * Dialog with close, confirm and decline buttons, and a click on any of them dismisses it; the
 * decline button (txt_not) first opens UploadCourseActivity. The buttons are wired in show, after
 * super.show() has run.
 */
package com.brirorix.app.oledu.dialog;

import android.view.View;

import com.app.activity.BaseActivity;
import com.app.dialog.BaseDialog;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.activity.UploadCourseActivity;
import com.brirorix.app.oledu.presenter.PersonalPresenter;

public class LogoutDialog extends BaseDialog {
    private PersonalPresenter presenter;
    private View imgView_close;
    public LogoutDialog( BaseActivity activity,PersonalPresenter presenter) {
        super(activity);
        this.presenter=presenter;
    }

    @Override
    public void onClick(View v) {
        // Every branch dismisses the dialog and then sets userDialog to null.
        switch (v.getId()) {
            case R.id.imgView_close:
                userDialog.dismiss();
                userDialog = null;
                break;
            case R.id.txt_go:
                userDialog.dismiss();
                userDialog = null;
                break;
            case R.id.txt_not:
                // Navigation starts before the dismiss, so the activity is opened while the dialog
                // is still up.
                activity.goTo(UploadCourseActivity.class);
                userDialog.dismiss();
                userDialog = null;
                break;
            default:
                userDialog.dismiss();
                userDialog = null;
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        imgView_close = userDialog.findViewById(R.id.imgView_close);
        imgView_close.setOnClickListener(this);
        userDialog.findViewById(R.id.txt_go).setOnClickListener(this);
        userDialog.findViewById(R.id.txt_not).setOnClickListener(this);
    }



    @Override
    protected int getLayoutId() {
        return R.layout.dialog_logout;
    }

}
