/*
 * Keeps one shared registry that maps each activity instance's key to its title, plus the key of
 * the focused window. setFocusedWindow adds and focuses a window, and removeWindow drops it and
 * clears focus if it was focused. Both are synchronized on the single instance.
 */
package com.app.utils;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Debug registry of the app's windows (one per activity) and of the focused one, kept for view
 * inspection in debug builds.
 */
public class ViewServer {

    /**
     * Created on the first get call, and get does not use its context argument.
     */
    private static ViewServer instance;

    /**
     * A LinkedHashMap keeps the windows in the order they were first registered.
     */
    private final Map<String, String> windows = new LinkedHashMap<>();
    private String focusedWindow;

    private ViewServer() {
    }

    public static ViewServer get(Context context) {
        if (instance == null) {
            instance = new ViewServer();
        }
        return instance;
    }

    /** Registers the activity's window (if new) and marks it focused. */
    public synchronized void setFocusedWindow(Activity activity) {
        String key = windowKey(activity);
        // The title is recorded only at first registration, so a later title change is not picked
        // up.
        if (!windows.containsKey(key)) {
            windows.put(key, String.valueOf(activity.getTitle()));
        }
        focusedWindow = key;
    }

    public synchronized void removeWindow(Activity activity) {
        String key = windowKey(activity);
        windows.remove(key);
        // Clearing the focus keeps focusedWindow from naming a window that is no longer in the
        // map.
        if (key.equals(focusedWindow)) {
            focusedWindow = null;
        }
    }

    private static String windowKey(Activity activity) {
        // The identity hash tells apart two live instances of the same activity class.
        return activity.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(activity));
    }
}
