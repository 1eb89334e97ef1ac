package com.app.yuewangame;

import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.app.controller.impl.UserControllerImpl;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Social jobs 1-7: the account screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    /** Job 1: the login button waits for both fields, then /api/users/login opens the main screen. */
    @Test
    public void passwordLogin() {
        LoginRegistActivity login = Robolectric.buildActivity(LoginRegistActivity.class).setup().get();
        EditText phone = (EditText) view(login, "edt_login_phone");
        EditText password = (EditText) view(login, "edt_login_password");
        phone.setText("13800138000");
        assertFalse(view(login, "btn_login").isClickable());
        password.setText("secret1");
        assertTrue(view(login, "btn_login").isClickable());
        tap(login, "btn_login");
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("13800138000", UserControllerImpl.getInstance().getCurrentLocalUser().getMobile());
    }

    /** The screen the app asked to start last. */
    static Intent started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no screen started");
        }
        return intent;
    }
}
