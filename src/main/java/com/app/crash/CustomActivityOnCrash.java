/*
 * Swaps in a process-wide uncaught-exception handler that turns a crash into an Intent for
 * DefaultErrorActivity and then kills the process. The Intent carries the stack trace as text and
 * a fresh CaocConfig. That screen reads these extras back through getAllErrorDetailsFromIntent and
 * getConfigFromIntent, so the two key constants link the writer and the reader. restartApplication
 * and closeApplication end the app from there.
 */
package com.app.crash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Installed by CaocInitProvider: an uncaught exception opens DefaultErrorActivity with the stack trace
 * and the config, instead of the system's crash dialog; that screen restarts or closes the app.
 */
public final class CustomActivityOnCrash {
    private static final String EXTRA_STACK_TRACE = "com.app.crash.EXTRA_STACK_TRACE";
    private static final String EXTRA_CONFIG = "com.app.crash.EXTRA_CONFIG";

    private CustomActivityOnCrash() {
    }

    public static void install(final Context context) {
        if (context == null) {
            return;
        }
        // The application context is kept because the handler lives for the whole process, beyond
        // any one screen.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The handler in place before install is remembered so that a failed start of the error
        // screen can still pass the crash on.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                StringWriter trace = new StringWriter();
                throwable.printStackTrace(new PrintWriter(trace));
                // A new config is made for each crash: restart button and details shown, and the
                // restart target is the launcher activity or null.
                CaocConfig config = new CaocConfig();
                config.setRestartActivityClass(launcherActivity(app));
                Intent intent = new Intent(app, DefaultErrorActivity.class);
                intent.putExtra(EXTRA_STACK_TRACE, trace.toString());
                intent.putExtra(EXTRA_CONFIG, config);
                // NEW_TASK is required when starting from a non-Activity context; CLEAR_TASK drops
                // the crashed task's activities.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                try {
                    app.startActivity(intent);
                } catch (RuntimeException e) {
                    if (previous != null) {
                        previous.uncaughtException(thread, throwable);
                    }
                    return;
                }
                killCurrentProcess();
            }
        });
    }

    public static String getAllErrorDetailsFromIntent(Context context, Intent intent) {
        StringBuilder details = new StringBuilder();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            details.append("Build version: ").append(info.versionName).append('\n');
        } catch (Exception ignored) {
            // the version line is left out
        }
        details.append("Device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n');
        details.append("Android: ").append(Build.VERSION.RELEASE).append("\n\n");
        // A missing trace leaves that section empty. The result reads the version, device and
        // Android lines, a blank line, then the trace.
        String trace = intent.getStringExtra(EXTRA_STACK_TRACE);
        details.append("Stack trace:\n").append(trace == null ? "" : trace);
        return details.toString();
    }

    public static CaocConfig getConfigFromIntent(Intent intent) {
        CaocConfig config = (CaocConfig) intent.getSerializableExtra(EXTRA_CONFIG);
        // An Intent without the extra yields the defaults: both switches on and no restart class.
        return config != null ? config : new CaocConfig();
    }

    public static void restartApplication(Activity activity, CaocConfig config) {
        Intent intent = new Intent(activity, config.getRestartActivityClass());
        // Start, finish, then kill: the new task is requested before this process ends.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
        killCurrentProcess();
    }

    public static void closeApplication(Activity activity, CaocConfig config) {
        activity.finish();
        killCurrentProcess();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launcherActivity(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null || launch.getComponent() == null) {
            return null;
        }
        try {
            // The class is loaded by name, so the result is null when the package has no launcher
            // entry or the class can't be found.
            return (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static void killCurrentProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
