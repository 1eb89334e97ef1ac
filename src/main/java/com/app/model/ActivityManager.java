/*
 * Process-wide registry of open activities. It is a lazily created singleton: screens add and
 * remove themselves, and finishAllActivity and AppExit walk the list to close them.
 */
package com.app.model;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activities registered with addActivity, so that they can be finished together.
 */
public class ActivityManager {

    private static ActivityManager _instance = null;

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager getInstance() {
        if (_instance == null) {
            _instance = new ActivityManager();
        }
        return _instance;
    }

    public void addActivity(Activity activity) {
        // Null and duplicate activities are ignored, so registering the same activity twice keeps
        // a single entry.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every registered activity that is still open and forgets them. */
    public void finishAllActivity() {
        // Iterates over a copy, so a removeActivity that reaches this list during the loop cannot
        // disturb the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /** Exit of the app: finishes every registered activity and the current one. */
    public void AppExit() {
        finishAllActivity();
        // The current activity comes from RuntimeData and may never have been registered, so it is
        // finished separately after the list.
        Activity current = RuntimeData.getInstance().getCurrentActivity();
        if (current != null && !current.isFinishing()) {
            current.finish();
        }
    }
}
