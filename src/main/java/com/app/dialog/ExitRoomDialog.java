/*
 * Confirmation dialog for leaving a live room: confirming sends the in-app broadcast
 * "action.finish.liveroom", dismisses itself and then calls the listener, while cancelling only
 * dismisses. Instances come only from Builder, which builds the dialog, its layout and views at
 * once and stores the listener, so setContent, showDialog and dismissDialog act on a dialog that
 * already exists.
 */
package com.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.baseproduct.R;
import com.app.controller.ControllerFactory;
import com.app.utils.BaseUtils;

public class ExitRoomDialog extends Dialog {
    /**
     * Set only by Builder; the confirm button calls it without a null check.
     */
    private OnExitRoomListener listener;

    public interface OnExitRoomListener {
        void onExitListener();
    }

    private TextView tv_prompt;

    private ExitRoomDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.layout_dialog_in_room);
        initView();
    }

    private void initView() {
        tv_prompt = findViewById(R.id.tv_prompt);
        findViewById(R.id.tv_exit_room_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The broadcast goes out before dismiss and the listener call, so receivers are
                // notified even if the listener code throws.
                ControllerFactory.getAppController().sendAppInnerBroadcast("action.finish.liveroom");
                dismiss();
                listener.onExitListener();
            }
        });
        findViewById(R.id.tv_exit_room_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public static class Builder {

        ExitRoomDialog dialog;

        public Builder(Context context, @NonNull OnExitRoomListener listener) {
            dialog = new ExitRoomDialog(context);
            dialog.listener = listener;
        }

        public void dismissDialog() {
            if (!BaseUtils.isEmptyObj(dialog)) {
                dialog.dismiss();
            }
        }

        public void showDialog() {
            if (!BaseUtils.isEmptyObj(dialog)) {
                dialog.show();
            }
        }

        /**
         * Sets the prompt text and returns this so it can be chained before showDialog.
         */
        public Builder setContent(String content) {
            if (!BaseUtils.isEmptyObj(dialog)) {
                dialog.tv_prompt.setText(content);
            }
            return this;
        }

    }
}
