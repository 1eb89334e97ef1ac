/*
 * Reads an int action from a broadcast's extras and forwards push data into MsgPush. Pass-through
 * payloads go to its queue, and client ids go to cidChange under the source name "getui".
 */
package com.app.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.app.util.MLog;

public class MsgReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (MLog.debug) {
            Log.v("XX", "接受推送:onReceive");
        }
        Bundle bundle = intent.getExtras();
        // Intents without extras are ignored. A missing action reads as 0 and falls to the default
        // branch.
        if (bundle == null) {
            return;
        }
        int action =bundle.getInt("action");
        if (MLog.debug) {
            Log.i("XX", "获取推送 action="+action);
        }
        switch (action) {
            case 10001:
                //获取透传数据
                byte[] payload = bundle.getByteArray("payload");
                // A null payload, like an empty client id below, is only logged, and only when
                // debug logging is on.
                if (payload != null) {
                    if (MLog.debug) {
                        MLog.d("XX", "获取透传数据:" + new String(payload));
                    }
                    MsgPush.getInstance().message(payload);
                } else {
                    if (MLog.debug) {
                        MLog.e("XX", "获取透传数据 payload==null");
                    }
                }
                break;
            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                if (!TextUtils.isEmpty(cid)) {

                    if (MLog.debug) {
                        MLog.d("XX", "收到cid:" + cid);
                    }

                    MsgPush.getInstance().cidChange(cid, "getui");

                } else {
                    if (MLog.debug) {
                        MLog.e("XX", "收到cid为空!");
                    }
                }
                break;

            default:
                break;
        }
    }
}
