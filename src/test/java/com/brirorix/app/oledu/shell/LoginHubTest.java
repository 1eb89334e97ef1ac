/*
 * Drives the login hub through its failure toasts, then through a full phone login. The terms box
 * gates login: while it is unticked, the login button only toasts. Once it is ticked, one-key
 * login falls back to LoginbindMobileActivity. There, requesting a code and submitting logs in,
 * stores the mobile on the current local user and starts MainActivity.
 */
package com.brirorix.app.oledu.shell;

import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.app.controller.BaseControllerFactory;
import com.app.yuewangame.LoginbindMobileActivity;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.MainActivity;
import com.brirorix.app.oledu.activity.ThirdAuthActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The login hub's checks, one-key login falling back to the phone login, which logs in. */
@RunWith(RobolectricTestRunner.class)
public class LoginHubTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void termsMustBeTickedThenOneKeyFallsBackToThePhoneLogin() {
        Screens.device();
        ThirdAuthActivity hub = Robolectric.buildActivity(ThirdAuthActivity.class).setup().get();
        settle();
        ((CheckBox) view(hub, "check_box")).setChecked(false);
        tap(hub, "btn_login");
        assertEquals("亲，请勾选并同意用户条款哟", lastToast());

        // Tapping the label ticks the box, as the next assertion shows.
        tap(hub, "tv_regist_check");
        assertTrue(((CheckBox) view(hub, "check_box")).isChecked());
        // The third-party entries are reached through txt_third_tag. The txt_wx_login tap then
        // only yields a toast and leaves the hub open for the one-key button.
        tap(hub, "txt_third_tag");
        tap(hub, "txt_wx_login");
        assertEquals("请先安装微信", lastToast());

        // With the terms ticked, the same button that toasted before now leads to the phone login
        // screen.
        tap(hub, "btn_login");
        LoginbindMobileActivity phone = next(LoginbindMobileActivity.class);
        ((EditText) view(phone, "edt_bind_phone")).setText("13800138000");
        // The code is requested before it is typed and submitted, in the order the screen expects.
        tap(phone, "txt_get_code");
        assertEquals("验证码下发成功", lastToast());
        ((EditText) view(phone, "edt_bind_code")).setText("1234");
        tap(phone, "btn_bind_submit");

        // The stored user's mobile equals the typed number, which shows that the login result
        // reached the user controller.
        assertEquals("13800138000", BaseControllerFactory.getUserController().getCurrentLocalUser().getMobile());
        next(MainActivity.class);
    }
}
