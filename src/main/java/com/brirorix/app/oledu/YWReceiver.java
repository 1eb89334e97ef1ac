/*
 * Notification receiver that keeps the parent's handling and then logs the received intent under
 * the tag XX.
 */
package com.brirorix.app.oledu;

import android.content.Context;
import android.content.Intent;

import com.app.receiver.NoticeMessageReceiver;
import com.app.util.MLog;

public class YWReceiver extends NoticeMessageReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        MLog.i("XX","NotificationReceiver:"+intent.toString());
    }

}
