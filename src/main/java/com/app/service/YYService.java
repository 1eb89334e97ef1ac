/*
 * Hands this service's lifecycle to YYServiceMain: init on create, each non-null start intent, and
 * onDestroy before the service itself is destroyed.
 */
package com.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's background service (AppConfig.service): it hands its lifecycle and every start intent
 * (dispatched on the "type" extra) to YYServiceMain.
 */
public class YYService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        YYServiceMain.instance().init(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Android restarts a sticky service with a null intent, so that call is skipped then.
        if (intent != null) {
            YYServiceMain.instance().onStartCommand(intent);
        }
        // START_STICKY asks Android to recreate the service after its process is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        YYServiceMain.instance().onDestroy();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
