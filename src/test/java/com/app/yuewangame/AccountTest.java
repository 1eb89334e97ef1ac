/*
 * Seven tests, each building one account screen against the backend. Each fills fields found by id
 * name, taps, and checks toasts, dialogs, the next started screen through started(), and the
 * current user or sid held by UserControllerImpl and RuntimeData. These holders are process-wide,
 * so several tests set the current user directly before building a screen, and the screen then
 * reads that user instead of logging in.
 */
package com.app.yuewangame;

import static com.brirorix.app.oledu.Screens.lastDialog;
import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.id;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import android.widget.EditText;

import com.app.controller.BaseControllerFactory;
import com.app.controller.impl.UserControllerImpl;
import com.app.model.RuntimeData;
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

/** The account screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Starts the backend once for the class; every account request goes to it.
     */
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    /** The login button waits for both fields, then /api/users/login opens the main screen. */
    @Test
    public void passwordLogin() {
        // Built with no intent extras, so the screen opens in its default mode.
        LoginRegistActivity login = Robolectric.buildActivity(LoginRegistActivity.class).setup().get();
        EditText phone = (EditText) view(login, "edt_login_phone");
        EditText password = (EditText) view(login, "edt_login_password");
        phone.setText("13800138000");
        // Clickability follows both fields: with only the phone filled the button stays off.
        assertFalse(view(login, "btn_login").isClickable());
        password.setText("secret1");
        assertTrue(view(login, "btn_login").isClickable());
        tap(login, "btn_login");
        // started() takes the most recent pending start, which must be the main screen.
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        // The kept user's mobile must be the typed phone, taken from the login answer.
        assertEquals("13800138000", UserControllerImpl.getInstance().getCurrentLocalUser().getMobile());
    }

    /**
     * The code needs a phone number; the code sent, /api/users/mobile_login signs in. In bind mode
     * (app://users/bind_mobile) /api/users/bind_mobile_v2 answers the user, which is kept with the phone.
     */
    @Test
    public void smsLogin() {
        LoginbindMobileActivity login = Robolectric.buildActivity(LoginbindMobileActivity.class).setup().get();
        // With no bind route the submit button shows the login label; in bind mode below it shows
        // the bind label.
        assertEquals("登录", ((TextView) view(login, "btn_bind_submit")).getText().toString());
        tap(login, "txt_get_code");
        // An empty phone gets this toast instead of a code request.
        assertEquals("请输入手机号！", lastToast());
        ((EditText) view(login, "edt_bind_phone")).setText("13900139000");
        tap(login, "txt_get_code");
        assertEquals("验证码下发成功", lastToast());
        // After the code is sent, the button turns into a countdown whose text begins with the
        // resend label.
        assertTrue(((TextView) view(login, "txt_get_code")).getText().toString().startsWith("重发("));
        ((EditText) view(login, "edt_bind_code")).setText("1234");
        tap(login, "btn_bind_submit");
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("13900139000", UserControllerImpl.getInstance().getCurrentLocalUser().getMobile());

        // The router opens the bind screen for this client URL, and next picks up that screen.
        BaseControllerFactory.getCurrentFunctionRouterImpl().notifyClientUrl("app://users/bind_mobile?src=qq");
        LoginbindMobileActivity bind = next(LoginbindMobileActivity.class);
        assertEquals("绑定手机", ((TextView) view(bind, "btn_bind_submit")).getText().toString());
        ((EditText) view(bind, "edt_bind_phone")).setText("13600136000");
        tap(bind, "txt_get_code");
        ((EditText) view(bind, "edt_bind_code")).setText("1234");
        tap(bind, "btn_bind_submit");
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        UserDetailP user = UserControllerImpl.getInstance().getCurrentLocalUser();
        assertEquals("13600136000", user.getMobile());
        // A diamond count of 128 comes from the bind answer, so the kept user was replaced by the
        // answer's user while the phone is the typed one.
        assertEquals(128, user.getDiamond());
    }

    /** Of the phone's accounts the first is shown; /api/users/select_login signs in with it. */
    @Test
    public void pickOneOfSeveralAccounts() {
        // A user with a login token and two accounts is set directly, so no login request is made.
        UserDetailP user = new UserDetailP();
        user.setLogin_token("tok9");
        List<UserSearchB> accounts = new ArrayList<>();
        for (int id : new int[]{2001, 2002}) {
            UserSearchB account = new UserSearchB();
            account.setId(id);
            // The uid is "88" followed by the id, for example 882001.
            account.setUid("88" + id);
            account.setNickname("账号" + id);
            accounts.add(account);
        }
        user.setUsers(accounts);
        UserControllerImpl.getInstance().setCurrentLocalUser(user);

        MultipleAccountLoginActivity pick = Robolectric.buildActivity(MultipleAccountLoginActivity.class).setup().get();
        // The first account in the list, 2001, is the one shown.
        assertEquals("账号2001", ((TextView) view(pick, "txt_name")).getText().toString());
        tap(pick, "txt_go");
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        // After select_login the current user is the shown account, id 2001.
        assertEquals(2001, UserControllerImpl.getInstance().getCurrentLocalUser().getId());
    }

    /** From the settings the code is sent for reset_password and /api/users/reset_password closes the screen. */
    @Test
    public void resetPassword() {
        UserForm form = new UserForm();
        // Opened from the settings; the form goes under "param".
        form.click_from = "setting";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgetPasswordActivity.class);
        intent.putExtra("param", form);
        ForgetPasswordActivity reset = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
        ((EditText) view(reset, "edt_forget_phone")).setText("");
        tap(reset, "btn_forget_getcode");
        assertEquals("请输入手机号！", lastToast());
        ((EditText) view(reset, "edt_forget_phone")).setText("13800138000");
        tap(reset, "btn_forget_getcode");
        assertEquals("验证码已发送，请查收！！！", lastToast());
        ((EditText) view(reset, "edt_forget_code")).setText("1234");
        ((EditText) view(reset, "edt_forget_password")).setText("newpass1");
        tap(reset, "btn_forget_login");
        // Runs main-looper work scheduled up to 300 ms ahead; the screen is only finishing after
        // that.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(reset.isFinishing());
    }

    /** A user without a phone binds one (send_auth, /api/users/bind_mobile); then it is bound. */
    @Test
    public void bindPhone() {
        UserDetailP user = new UserDetailP();
        // Only an id is set, and no mobile, so the screen starts as unbound.
        user.setId(1001);
        UserControllerImpl.getInstance().setCurrentLocalUser(user);
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        assertEquals("未绑定", ((TextView) view(security, "txt_bind_phone")).getText().toString());
        tap(security, "layout_setting_bind_phone");
        // A confirmation dialog must be accepted before the bind fields are filled.
        tap(lastDialog().findViewById(id("btn_sure_event")));
        ((EditText) view(security, "edt_bind_phone")).setText("13700137000");
        tap(security, "txt_get_code");
        ((EditText) view(security, "edt_bind_code")).setText("1234");
        tap(security, "btn_bind_submit");
        assertEquals("绑定成功！", lastToast());
        // The bound number is masked as its first three and last four digits: 13700137000 becomes
        // 137****7000.
        assertEquals("137****7000", ((TextView) view(security, "txt_bind_phone")).getText().toString());
        tap(security, "layout_setting_bind_phone");
        // A second tap is refused with a toast instead of opening the bind flow again.
        assertEquals("你已经绑定过手机号了", lastToast());
    }

    /** A scanned code that is no web address is refused; a web one is asked for, confirmed and sent. */
    @Test
    public void qrLoginOfAnotherDevice() {
        YWQrCodeActivity scan = Robolectric.buildActivity(YWQrCodeActivity.class).setup().get();
        // A non-web scheme is refused without any request being made.
        scan.handleResult("weixin://abc");
        assertEquals("二维码不合法", lastToast());
        // Built on the backend's base URL so the scan request reaches it; the settle lets its
        // answer raise the dialog.
        scan.handleResult(RuntimeData.getInstance().getURL("/api/qrcodes/scan?code=pc77"));
        settle();
        assertEquals("确认登录吗", ((TextView) lastDialog().findViewById(id("txt_center_message"))).getText().toString());
        tap(lastDialog().findViewById(id("btn_sure_event")));
        assertEquals("登录成功", lastToast());
        assertTrue(scan.isFinishing());
    }

    /** The settings' log-out button calls /api/users/logout and the session is given up. */
    @Test
    public void logout() {
        // A sid set before the screen is built, so the user counts as logged in.
        RuntimeData.getInstance().setSid("1001s13800138000");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settle();
        assertTrue(BaseControllerFactory.getUserController().isLogin());
        tap(settings, "btn_setting_login_out");
        assertFalse(BaseControllerFactory.getUserController().isLogin());
        // After logout the sid is not emptied but replaced by a different value.
        assertEquals("8827d0a1b2c", RuntimeData.getInstance().getSid());
    }

    /** The screen the app asked to start last. */
    static Intent started() {
        // Robolectric removes the intent it returns, so each call yields the next pending start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Null means no screen start has been recorded since the last read.
        if (intent == null) {
            throw new AssertionError("no screen started");
        }
        return intent;
    }
}
