package com.app.util;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Reads the device's advertising ids (OAID) for the app. Such ids come from the phone maker's
 * identifier service, which this host does not have: getDeviceIds reports empty ids, and callers
 * skip an empty oaid.
 */
public class MiitHelper {

    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String ids, String oaid);
    }

    private final AppIdsUpdater appIdsUpdater;

    public MiitHelper(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    public void getDeviceIds(Context context) {
        if (appIdsUpdater != null) {
            appIdsUpdater.OnIdsAvalid("", "");
        }
    }
}
