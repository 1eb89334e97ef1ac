/*
 * Stores itself in a static field at the start of onCreate, before super.onCreate runs, so
 * getApplication returns null until the system has called onCreate.
 */
package com.app.activity;

import android.app.Application;

/**
 * The framework's Application: keeps the running instance for code without a context.
 */
public class CoreApplication extends Application {

    private static Application application = null;

    public static Application getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        application = this;
        super.onCreate();
    }
}
