/*
 * Registers one lifecycle observer per Application that records each activity when it is created
 * and drops it when it is destroyed. The other lifecycle callbacks do nothing, so the stack is in
 * creation order and says nothing about which activity is visible. getActivityStack hands out the
 * live stack itself.
 */
package com.brirorix.app.oledu.receiver;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Stack;

/**
 * 前台后台监听: keeps the stack of the app's living activities (oldest first, the top one last).
 */
public class ForegroundObserver implements Application.ActivityLifecycleCallbacks {

    private static ForegroundObserver instance;
    private final Application application;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private ForegroundObserver(Application application) {
        this.application = application;
    }

    /**
     * Watches application's activities; a second call for the same application (restartApp runs
     * the app's set-up again) changes nothing.
     */
    public static void init(Application application) {
        if (application == null || (instance != null && instance.application == application)) {
            return;
        }
        if (instance != null) {
            // The observer of a different application is unregistered before it is replaced, so
            // only one observer receives callbacks.
            instance.application.unregisterActivityLifecycleCallbacks(instance);
        }
        instance = new ForegroundObserver(application);
        application.registerActivityLifecycleCallbacks(instance);
    }

    /**
     * The living activities, the top one last; null before init.
     */
    public static Stack<Activity> getActivityStack() {
        // Callers get the same object that the callbacks modify, not a copy.
        return instance == null ? null : instance.activityStack;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityStack.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removes the entry wherever it sits in the stack, not only from the top.
        activityStack.remove(activity);
    }
}
