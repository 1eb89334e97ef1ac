/*
 * Shows a room topic and its content in a full-width popup that closes itself ten seconds after
 * showWindow, or earlier through the close icon. setDetails fills the two text views looked up in
 * the constructor. The copy button copies whatever topic text is displayed at click time. The
 * countdown timer is shared: showWindow starts it and the close handler cancels it.
 */
package com.app.chatRoom.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.chatroomwidget.R;
import com.app.model.protocol.TopicDetailsP;
import com.app.util.Util;

public class TopicPopupWindow extends PopupWindow {

    private View popView;
    private TextView tv_topic, tv_content;

    public TopicPopupWindow(Context cxt) {
        popView = View.inflate(cxt, R.layout.dialog_room_topic, null);

        setContentView(popView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView img_close = popView.findViewById(R.id.img_close);
        TextView tv_copy = popView.findViewById(R.id.tv_copy);
        tv_topic = popView.findViewById(R.id.tv_topic);
        tv_content = popView.findViewById(R.id.tv_content);
        // Not focusable and not closed by outside touches, so the screen underneath keeps
        // receiving input. The popup closes only through the close icon or the timer.
        setFocusable(false);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);
        setAnimationStyle(R.style.popupwindow_anim_style_center);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling stops the pending onFinish once the user has closed the popup by
                // hand.
                mDownTimer.cancel();
                dismiss();
            }
        });
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.copyContent(cxt, "topic", tv_topic.getText().toString());
            }
        });
    }

    public void setDetails(TopicDetailsP data) {
        tv_topic.setText(data.getTopic());
        tv_content.setText(data.getTopic_content());
    }

    /**
     * Ten-second countdown with one-second ticks that do nothing. Only onFinish matters, and it
     * dismisses only while the popup is showing, so a popup that is already closed is left alone.
     */
    private CountDownTimer mDownTimer = new CountDownTimer(10000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (isShowing()) {
                dismiss();
            }
        }
    };

    /**
     * An open popup is dismissed before it is shown again, so repeated calls do not stack. The
     * ten-second countdown then starts.
     */
    public void showWindow(View parent) {
        if (isShowing()) {
            dismiss();
        }
        showAsDropDown(parent, 0, 0, Gravity.CENTER);
        mDownTimer.start();
    }
}
