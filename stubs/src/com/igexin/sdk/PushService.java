// Stand-in for the Getui push SDK (messages come from Getui's servers): a plain stand-in. See PushManager.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The push SDK's own background service; the stand-in's does nothing. */
public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
