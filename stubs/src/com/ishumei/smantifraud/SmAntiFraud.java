// Stand-in for the Shumei anti-fraud SDK (gets a device id from Shumei's servers): a plain
// stand-in. No server answers here, so the device-id callback always gets onError (on the main
// thread, after the call returns).
package com.ishumei.smantifraud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SmAntiFraud {
    /** The code given when no device id can be had. */
    public static final int NO_SERVER = -1;

    private SmAntiFraud() {
    }

    public static boolean create(Context context, SmOption option) {
        // Always true and does nothing. The SmOption setters also drop their values, which the SDK
        // keeps for create.
        return true;
    }

    public static void registerServerIdCallback(final IServerSmidCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onError(NO_SERVER));
        }
    }

    public static class SmOption {
        public void setAppId(String appId) {
        }

        public void setOrganization(String organization) {
        }

        public void setPublicKey(String publicKey) {
        }
    }

    public interface IServerSmidCallback {
        void onError(int code);

        void onSuccess(String deviceId);
    }
}
