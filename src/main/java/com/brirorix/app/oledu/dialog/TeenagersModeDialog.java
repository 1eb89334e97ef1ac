/*
 * Shows a tip dialog that offers to open a parent-monitor page or to cancel. The constructor
 * builds the dialog and wires both buttons once, and showDialog can then be called many times,
 * each time storing the latest SignBoxP and its text. Both buttons dismiss the dialog and call the
 * optional listener. Only the mode button also opens the SignBoxP's URL through the current
 * function router.
 */
package com.brirorix.app.oledu.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.app.controller.BaseControllerFactory;
import com.app.model.protocol.SignBoxP;
import com.brirorix.app.oledu.R;

public class TeenagersModeDialog {
    private Activity context;
    private Dialog dialog;
    private TextView tv_content;
    private TextView tv_teenagers_mode, tv_cancel;
    private OnClickDismissListener mListener;
    private SignBoxP signBoxP;
    public interface OnClickDismissListener {
        void ondismiss();
    }

    public void setListener(OnClickDismissListener listener) {
        this.mListener = listener;
    }


    /**
     * Requires a live Activity, since the dialog is built here against its window and reused for
     * every later showDialog call.
     */
    public TeenagersModeDialog(Activity context) {
        this.context = context;
        initDialog();
    }

    private void initDialog() {
        dialog = new Dialog(context, R.style.myDialogTheme);
        dialog.setContentView(R.layout.dialog_teenagers_mode_tip);
        tv_content = dialog.findViewById(R.id.tv_content);
        tv_teenagers_mode = dialog.findViewById(R.id.tv_teenagers_mode);
        tv_cancel = dialog.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first and then notifies, so the listener runs with the dialog already
                // closed.
                dialog.dismiss();
                if (mListener != null) {
                    mListener.ondismiss();
                }
            }
        });

        tv_teenagers_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before the page opens, and the dialog is dismissed last. A
                // null URL still notifies and dismisses but opens nothing.
                if (mListener != null) {
                    mListener.ondismiss();
                }
                if (signBoxP != null && signBoxP.getParent_monitor_url() != null) {
                    BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex(signBoxP.getParent_monitor_url());
                }
                dialog.dismiss();
            }
        });

    }

    /**
     * signBoxP must be non-null, because its content is read without a check. Each call replaces
     * the object the mode button will open.
     */
    public void showDialog(SignBoxP signBoxP) {
        this.signBoxP = signBoxP;
        if (tv_content != null) {
            tv_content.setText(signBoxP.getParent_monitor_content());
        }

        // Skips showing when the dialog is already up or the activity is finishing, so repeated
        // calls never stack a second show.
        if (dialog != null && !dialog.isShowing() && !context.isFinishing()) {
            dialog.show();
        }
    }
}
