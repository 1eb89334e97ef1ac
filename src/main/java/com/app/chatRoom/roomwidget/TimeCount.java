/*
 * A countdown that keeps a button disabled and shows the seconds left on each tick, then
 * re-enables it with a send label when time runs out. Only the four-argument constructor supplies
 * the button and context that onTick and onFinish use.
 */
package com.app.chatRoom.roomwidget;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;

import com.app.util.Util;

public class TimeCount extends CountDownTimer {
    private Context ctx;
    private Button btn;

    public TimeCount(long millisInFuture, long countDownInterval, Context ctx, Button btn) {
        super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        this.ctx = ctx;
        this.btn = btn;
    }


    public TimeCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {// 计时完毕时触发
        // Restores the button's clickability and padding, converting 10 and 5 dp to pixels for
        // each call.
        btn.setClickable(true);
        btn.setEnabled(true);
        int dip_5 = Util.dip2px(ctx, 5);
        int dip_10 = Util.dip2px(ctx, 10);
        btn.setPadding(dip_10, dip_5, dip_10, dip_5);
        btn.setText("发送");

    }

    @Override
    public void onTick(long millisUntilFinished) {// 计时过程显示
        btn.setClickable(false);
        btn.setEnabled(false);
        btn.setTextColor(Color.WHITE);
        int dip_5 = Util.dip2px(ctx, 5);
        int dip_10 = Util.dip2px(ctx, 10);
        btn.setPadding(dip_10, dip_5, dip_10, dip_5);
        // Integer division truncates the remaining milliseconds to whole seconds, so 59500 shows
        // as "59S".
        btn.setText(millisUntilFinished / 1000 + "S");
    }
}
