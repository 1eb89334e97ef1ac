package com.brirorix.app.oledu.shell;

import static com.brirorix.app.oledu.Screens.lastDialog;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;

import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A logged-in user who has not signed in today gets the week's sign-in dialog, then the prize. */
@RunWith(RobolectricTestRunner.class)
public class SignInPopupTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void theSignInDialogShowsTheWeekAndSigningInShowsThePrize() {
        Screens.device();
        Screens.logIn();
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        Dialog week = lastDialog();
        String shown = texts(week.getWindow().getDecorView());
        assertTrue(shown, shown.startsWith("每日签到") && shown.contains("周三 | 钻石x10") && shown.endsWith("立即签到"));

        tap(week.findViewById(Screens.id("tvConfirmBtn")));
        String prize = texts(lastDialog().getWindow().getDecorView());
        assertTrue(prize, prize.contains("签到成功") && prize.contains("钻石x10"));
    }

    /** The prize dialog still shows the prize after the user leaves the app and comes back, and after the screen is recreated. */
    @Test
    public void thePrizeStaysAfterLeavingAndComingBack() {
        Screens.device();
        Screens.logIn();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        tap(lastDialog().findViewById(Screens.id("tvConfirmBtn")));
        main.pause().stop().restart().start().resume();
        settle();
        String prize = texts(lastDialog().getWindow().getDecorView());
        assertTrue(prize, prize.contains("签到成功") && prize.contains("钻石x10"));
        main.recreate(); // e.g. a night-mode switch; the dialog is rebuilt from its saved state
        settle();
        Dialog again = ((DialogFragment) main.get().getSupportFragmentManager().findFragmentByTag("SignSuccessDialog")).getDialog();
        prize = texts(again.getWindow().getDecorView());
        assertTrue(prize, prize.contains("签到成功") && prize.contains("钻石x10"));
    }
}
