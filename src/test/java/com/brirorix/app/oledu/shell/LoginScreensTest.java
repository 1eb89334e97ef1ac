/*
 * Robolectric tests of the login and registration screens against the test backend. The first test
 * walks the login button through its validation toasts in order: empty phone, short phone, empty
 * code, and a code typed before one was requested. It then requests a code and expects the main
 * screen, and registering with untouched fields also reaches it. The second test registers twice
 * and reads the private registerB field by reflection to compare the passwords it holds.
 */
package com.brirorix.app.oledu.shell;

import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.EditText;

import com.app.model.protocol.bean.RegisterB;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.LoginActivity;
import com.brirorix.app.oledu.activity.MainActivity;
import com.brirorix.app.oledu.activity.RegistActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The account login screen's checks and login, and registering. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void loginChecksItsFieldsThenLogsInAndRegisterNeedsNone() {
        Screens.device();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = (EditText) view(login, "edt_account");
        EditText code = (EditText) view(login, "txt_verification");
        // Each tap fixes one more field, so the toast shows the first check that still fails;
        // reordering these steps changes which message is expected.
        tap(login, "tv_login");
        assertEquals("手机号不能为空", lastToast());
        // Seven digits fail the length check; the eleven digits below pass it.
        phone.setText("1380013");
        tap(login, "tv_login");
        assertEquals("手机号长度错误", lastToast());
        phone.setText("13800138000");
        tap(login, "tv_login");
        assertEquals("验证码不能为空", lastToast());
        code.setText("1234");
        tap(login, "tv_login");
        // A typed code is still refused until a code has been requested.
        assertEquals("请获取验证码", lastToast());
        tap(login, "txt_login_getverify");
        tap(login, "tv_login");
        next(MainActivity.class);

        // Registering is tapped with no input at all and still has to lead to the main screen.
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        settle();
        tap(regist, "btn_regist");
        next(MainActivity.class);
    }

    /** Registering (phone and SMS code) gives each account a password of its own, not one fixed in the app. */
    @Test
    public void registeringGivesNoFixedPassword() throws Exception {
        Screens.device();
        String first = registeredPassword();
        String second = registeredPassword();
        // Two registrations that produce equal passwords fail the second assertion, even if
        // neither password is 123456.
        assertNotEquals("123456", first);
        assertNotEquals(first, second);
    }

    private static String registeredPassword() throws Exception {
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        settle();
        tap(regist, "btn_regist");
        // The field is read after the tap, so it holds what that registration filled in; the
        // lookup depends on the name registerB.
        Field sent = RegistActivity.class.getDeclaredField("registerB");
        sent.setAccessible(true);
        return ((RegisterB) sent.get(regist)).getPassword();
    }
}
