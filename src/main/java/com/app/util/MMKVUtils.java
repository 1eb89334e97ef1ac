package com.app.util;

import com.tencent.mmkv.MMKV;

/**
 * Strings kept in the default MMKV store.
 */
public class MMKVUtils {

    public static void save(String key, String value) {
        MMKV.defaultMMKV().putString(key, value);
    }

    /** The stored string, or "" when there is none. */
    public static String getStringData(String key) {
        return MMKV.defaultMMKV().getString(key, "");
    }
}
