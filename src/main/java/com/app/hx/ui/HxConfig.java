/*
 * Holds the activity classes for the one-to-one, group and system-notice chat screens in static
 * fields. initHxConfig fills them from a key-to-class map on the lazily created shared instance. A
 * key that is absent or maps to null leaves the earlier value in place.
 */
package com.app.hx.ui;

import android.app.Activity;

import java.util.HashMap;

/**
 * 环信UI参数配置类
 *
 */
public class HxConfig {
    private static HxConfig instance;

    /**
     * Unlike the other two keys, this one is an instance field, so it is read through
     * getInstance() rather than the class.
     */
    public final String KEY_CHAT_ACTIVITY = "CHAT_ACTIVITY";
    /**
     * 群聊的Activity
     */
    public static final String KEY_CHAT_ACTIVITY_GROUP = "CHAT_ACTIVITY_GROUP";
    /**
     * 系统通知的Activity
     */
    public static final String KEY_CHAT_ACTIVITY_SYSTEM = "CHAT_ACTIVITY_SYSTEM";
    public static Class<? extends Activity> CHAT_ACTIVITY;
    public static Class<? extends Activity> CHAT_ACTIVITY_GROUP;
    public static Class<? extends Activity> CHAT_ACTIVITY_SYSTEM;
    private HxConfig() {
    }

    public static HxConfig getInstance() {
        if (instance == null) {
            instance = new HxConfig();
        }
        return instance;
    }

    /**
     * 初始化UI参数配置
     *
     */
    public void initHxConfig(HashMap<String, Object> config) {
        if (config == null)
            return;
        if (config.get(KEY_CHAT_ACTIVITY) != null) {
            // Only the erased Class type is checked at runtime, so a non-Class value throws
            // ClassCastException, while a Class of a non-Activity type is stored as is.
            CHAT_ACTIVITY = (Class<? extends Activity>) config
                    .get(KEY_CHAT_ACTIVITY);
        }
        if (config.get(KEY_CHAT_ACTIVITY_GROUP) != null) {
            CHAT_ACTIVITY_GROUP = (Class<? extends Activity>) config
                    .get(KEY_CHAT_ACTIVITY_GROUP);
        }
        if (config.get(KEY_CHAT_ACTIVITY_SYSTEM) != null) {
            CHAT_ACTIVITY_SYSTEM = (Class<? extends Activity>) config
                    .get(KEY_CHAT_ACTIVITY_SYSTEM);
        }
    }

}
