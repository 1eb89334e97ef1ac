// Stand-in for the Getui push SDK (client ids and messages come from Getui's servers): a plain
// stand-in. initialize connects to nothing, so by itself no client id and no message ever comes.
// A test hands them to the app's handler (the GTIntentService subclass declared as a service in
// the app's manifest) with deliverClientId and deliverMessage, which call it on the calling thread.
package com.igexin.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

public class PushManager {
    private static final PushManager instance = new PushManager();
    private Context context;
    private String clientId;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return instance;
    }

    public synchronized void initialize(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** For tests: the push service assigns clientId; the app's handler hears of it. */
    public void deliverClientId(Context context, String clientId) {
        synchronized (this) {
            this.clientId = clientId;
        }
        GTIntentService handler = handler(context);
        if (handler != null) {
            handler.onReceiveClientId(context, clientId);
        }
    }

    /** For tests: a pass-through message with payload arrives; the app's handler gets it. */
    public void deliverMessage(Context context, byte[] payload) {
        GTIntentService handler = handler(context);
        if (handler != null) {
            String id = UUID.randomUUID().toString();
            handler.onReceiveMessageData(context, new GTTransmitMessage("", id, id, context.getPackageName(), clientId, payload));
        }
    }

    /** A new instance of the app's GTIntentService subclass, or null when it declares none. */
    private static GTIntentService handler(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services == null) {
                return null;
            }
            for (ServiceInfo service : info.services) {
                Class<?> type;
                try {
                    type = Class.forName(service.name);
                } catch (ClassNotFoundException e) {
                    continue;
                }
                if (GTIntentService.class.isAssignableFrom(type)) {
                    // The SDK runs this handler as a service that Android starts. This stub only
                    // builds a bare instance with its no-argument constructor, so onCreate never
                    // runs and no base Context is attached, and the handler can rely only on the
                    // context argument. The first matching service in the manifest wins.
                    return (GTIntentService) type.getDeclaredConstructor().newInstance();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
