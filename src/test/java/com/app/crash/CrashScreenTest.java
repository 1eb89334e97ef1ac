/*
 * Installs the app's crash handler through CaocInitProvider, feeds it an uncaught exception, and
 * follows the crash screen it starts. The handler in place before the test is saved and restored
 * in finally, so the crash handler does not stay installed after this test. The started intent is
 * then used to build DefaultErrorActivity, whose details dialog must show the exception and whose
 * restart button must start LauncherActivity and finish the screen.
 */
package com.app.crash;

import static com.brirorix.app.oledu.Screens.lastDialog;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.texts;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.brirorix.app.oledu.activity.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The crash screen: the handler the app installs at start (CaocInitProvider) shows an uncaught
 * error on DefaultErrorActivity, whose details show the trace and whose button restarts the app from its
 * launcher screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashScreenTest {

    @Test
    public void anUncaughtErrorShowsTheCrashScreenWhichRestartsTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
        try {
            // Setting up the provider installs the crash handler as the default uncaught exception
            // handler.
            Robolectric.setupContentProvider(CaocInitProvider.class);
            // The handler is called directly on the current thread with a made-up exception;
            // nothing is actually thrown.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("课程列表为空"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(saved);
        }
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(DefaultErrorActivity.class.getName(), shown.getComponent().getClassName());

        // Built from the intent the handler started, so the screen has the error it was given.
        DefaultErrorActivity screen = Robolectric.buildActivity(DefaultErrorActivity.class, shown).setup().get();
        // The more info button opens a dialog with the stack trace.
        view(screen, "customactivityoncrash_error_activity_more_info_button").performClick();
        settle();
        String details = texts(lastDialog().getWindow().getDecorView());
        assertTrue(details, details.contains("IllegalStateException: 课程列表为空"));
        // The details dialog is dismissed before the restart button is clicked.
        lastDialog().dismiss();

        view(screen, "customactivityoncrash_error_activity_restart_button").performClick();
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
