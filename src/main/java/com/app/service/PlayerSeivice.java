/*
 * Bound-only service whose creation sets up the audio player and the notifier with the application
 * context. onBind hands back a plain Binder with no methods of its own, so binding serves only to
 * keep the service, and with it the player, alive.
 */
package com.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The playback service MainActivity binds to: while bound it keeps the app's audio player
 * (AudioPlayManager) alive with this service's context, and gives the player's notification
 * (Notifier, which the player updates on every start and pause) its context.
 */
public class PlayerSeivice extends Service {

    private final IBinder binder = new Binder();

    @Override
    public void onCreate() {
        super.onCreate();
        AudioPlayManager.instance(getApplicationContext());
        Notifier.get().init(getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
