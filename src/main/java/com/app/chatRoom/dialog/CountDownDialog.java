/*
 * Shows one confirmation dialog at a time with a countdown label, through a single shared
 * instance. Each showDialog call first cancels the previous timer and dialog, then inflates a new
 * layout, fills in the title, message and button texts, and starts a CountDownTimer that rewrites
 * the label once a second. Tapping ok or cancel calls the matching listener method, stops the
 * timer and dismisses the dialog. If the timer runs out first, timeDown is called and the dialog
 * is dismissed. mDialog and mDownTimer are shared across calls, so a new call always replaces the
 * one before it.
 */
package com.app.chatRoom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.chatroomwidget.R;

/**
 * 带倒计时的dialog
 */
public class CountDownDialog {
    /**
     * Created lazily by getInstance and kept for the life of the process, so mDialog and
     * mDownTimer survive between showDialog calls.
     */
    private static CountDownDialog instance;
    private Dialog mDialog;
    private CountDownTimer mDownTimer;

    /**
     * The listener runs before the timer is cancelled and the dialog closed. Cancelling the timer
     * keeps onFinish from firing timeDown after the user has already chosen.
     */
    private void onOkClick(EventListerner listerner, View v) {
        listerner.ok();
        if (mDownTimer != null)
            mDownTimer.cancel();
        mDialog.dismiss();
    }

    private void onCancelClick(EventListerner listerner, View v) {
        listerner.cancel();
        if (mDownTimer != null)
            mDownTimer.cancel();
        mDialog.dismiss();
    }

    public interface EventListerner {
        void ok();

        void cancel();

        /**
         * 倒计时结束回调
         */
        void timeDown();
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and null is
     * tested again inside it, so only one thread creates the instance.
     */
    public static CountDownDialog getInstance() {
        if (instance == null) {
            synchronized (CountDownDialog.class) {
                if (instance == null) {
                    instance = new CountDownDialog();
                }
            }
        }
        return instance;
    }

    public void showDialog(Context context, final int second, String title, String centerText, String cancelText, String okText, boolean cancelable, final EventListerner listener) {

        // The old timer's onFinish dismisses whatever mDialog holds at that moment. Without this
        // cancel, it would close the new dialog early and fire timeDown on the old listener.
        if (mDownTimer != null) {
            mDownTimer.cancel();
            mDownTimer = null;
        }
        // Closes any dialog still showing, so two countdown dialogs never stack.
        if (mDialog != null) {
            mDialog.cancel();
        }
        mDialog = new Dialog(context, R.style.custom_dialog2);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_with_countdown_layout, null);
        mDialog.setContentView(view);
        mDialog.setCancelable(cancelable);

        final TextView textView = (TextView) view.findViewById(R.id.txt_center_message);
        final Button cancel = (Button) view.findViewById(R.id.btn_cancle_event);
        final Button ok = (Button) view.findViewById(R.id.btn_sure_event);
        TextView txt_top = (TextView) view.findViewById(R.id.txt_top_title);
        final TextView tv = (TextView) view.findViewById(R.id.txt_timer);

        if (!TextUtils.isEmpty(title)) {
            txt_top.setText(title);
        } else {
            txt_top.setText("");
        }
        // An empty or null title hides the header row entirely instead of leaving a blank line.
        if (TextUtils.isEmpty(title)) {
            txt_top.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(centerText)) {
            textView.setText(centerText);
        } else {
            textView.setText("");
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancel.setText(cancelText);
        } else {
            cancel.setText("");
        }
        if (!TextUtils.isEmpty(okText)) {
            ok.setText(okText);
        } else {
            ok.setText("");
        }
        // The duration is in milliseconds with a 1000 ms tick. For example, second = 5 gives 5000
        // ms. The tick divides the remaining time and truncates it, so 4990 ms left shows "4秒后关闭".
        mDownTimer = new CountDownTimer(second * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv.setText((int) millisUntilFinished / 1000 + "秒后关闭");
            }

            @Override
            public void onFinish() {
                // timeDown is called before the dialog is dismissed, so the listener still sees
                // the dialog open when it reacts.
                listener.timeDown();
                if (mDownTimer != null) {
                    mDownTimer.cancel();
                }
                mDialog.dismiss();
            }
        };
        mDownTimer.start();

        ok.setOnClickListener(v -> onOkClick(listener, v));

        cancel.setOnClickListener(v -> onCancelClick(listener, v));
        mDialog.show();
    }


}
