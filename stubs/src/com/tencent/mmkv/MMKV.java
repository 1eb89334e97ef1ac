// Stand-in for MMKV (com.tencent:mmkv is served, but runs only on its native library, built for
// Android devices): a small working replacement, an in-process key-value store kept in the app's
// SharedPreferences file "mmkv_default", with the members the app calls.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps every value in the platform's SharedPreferences file mmkv_default instead of in MMKV's own
 * memory-mapped files, so the folder that initialize returns stays empty here and each write is a
 * synchronous commit to that preferences file.
 */
public class MMKV {
    private static SharedPreferences store;
    private static String rootDir;
    private static MMKV defaultInstance;

    private final SharedPreferences preferences;

    private MMKV(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Must come before defaultMMKV; returns the folder the store belongs to. Each call binds the
     * store to the given app's preferences (a new app under Robolectric gets its own).
     */
    public static synchronized String initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences preferences = app.getSharedPreferences("mmkv_default", Context.MODE_PRIVATE);
        if (preferences != store) {
            store = preferences;
            defaultInstance = null;
        }
        rootDir = app.getFilesDir().getAbsolutePath() + "/mmkv";
        return rootDir;
    }

    /** Throws IllegalStateException before initialize. */
    public static synchronized MMKV defaultMMKV() {
        if (store == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        if (defaultInstance == null) {
            defaultInstance = new MMKV(store);
        }
        return defaultInstance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public MMKV putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
        return this;
    }

    public MMKV putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
        return this;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean encode(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    public String decodeString(String key) {
        return preferences.getString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
