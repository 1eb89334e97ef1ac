package com.app.yuewangame;

import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import android.widget.EditText;

import com.app.controller.impl.UserControllerImpl;
import com.app.form.UserForm;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.UserSearchB;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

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

    /** Job 2: the code needs a phone number; the code sent, /api/users/mobile_login signs in. */
    @Test
    public void smsLogin() {
        LoginbindMobileActivity login = Robolectric.buildActivity(LoginbindMobileActivity.class).setup().get();
        assertEquals("登录", ((TextView) view(login, "btn_bind_submit")).getText().toString());
        tap(login, "txt_get_code");
        assertEquals("请输入手机号！", lastToast());
        ((EditText) view(login, "edt_bind_phone")).setText("13900139000");
        tap(login, "txt_get_code");
        assertEquals("验证码下发成功", lastToast());
        assertTrue(((TextView) view(login, "txt_get_code")).getText().toString().startsWith("重发("));
        ((EditText) view(login, "edt_bind_code")).setText("1234");
        tap(login, "btn_bind_submit");
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("13900139000", UserControllerImpl.getInstance().getCurrentLocalUser().getMobile());
    }

    /** Job 3: of the phone's accounts the first is shown; /api/users/select_login signs in with it. */
    @Test
    public void pickOneOfSeveralAccounts() {
        UserDetailP user = new UserDetailP();
        user.setLogin_token("tok9");
        List<UserSearchB> accounts = new ArrayList<>();
        for (int id : new int[]{2001, 2002}) {
            UserSearchB account = new UserSearchB();
            account.setId(id);
            account.setUid("88" + id);
            account.setNickname("账号" + id);
            accounts.add(account);
        }
        user.setUsers(accounts);
        UserControllerImpl.getInstance().setCurrentLocalUser(user);

        MultipleAccountLoginActivity pick = Robolectric.buildActivity(MultipleAccountLoginActivity.class).setup().get();
        assertEquals("账号2001", ((TextView) view(pick, "txt_name")).getText().toString());
        tap(pick, "txt_go");
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(2001, UserControllerImpl.getInstance().getCurrentLocalUser().getId());
    }

    /** Job 4: from the settings the code is sent for reset_password and /api/users/reset_password closes the screen. */
    @Test
    public void resetPassword() {
        UserForm form = new UserForm();
        form.click_from = "setting";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgetPasswordActivity.class);
        intent.putExtra("param", form);
        ForgetPasswordActivity reset = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
        tap(reset, "btn_forget_getcode");
        assertEquals("请输入手机号！", lastToast());
        ((EditText) view(reset, "edt_forget_phone")).setText("13800138000");
        tap(reset, "btn_forget_getcode");
        assertEquals("验证码已发送，请查收！！！", lastToast());
        ((EditText) view(reset, "edt_forget_code")).setText("1234");
        ((EditText) view(reset, "edt_forget_password")).setText("newpass1");
        tap(reset, "btn_forget_login");
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(reset.isFinishing());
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
