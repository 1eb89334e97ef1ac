/*
 * Feeds scanned strings straight into the scanner's handleResult, without using the camera. A
 * server link whose answer is an error shows that error as a toast, and scanning resumes. A string
 * that is not an http(s) link is refused with a toast. A login link opens a confirmation dialog.
 * Confirming asks the server, toasts success and closes the scanner.
 */
package com.app.activity;

import static com.brirorix.app.oledu.Screens.id;
import static com.brirorix.app.oledu.Screens.lastDialog;
import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.app.zxing.activity.QrCodeActivity;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * A scanned text that is no http(s) link is refused; a link is asked, the user confirms the PC
 * login, the returned auth_url is asked, and the screen says so and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class QrLoginTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void onlyALinkIsAcceptedAndConfirmedLoginClosesTheScanner() throws Exception {
        Screens.logIn();
        BaseQrCodeActivity scanner = Robolectric.buildActivity(BaseQrCodeActivity.class).setup().get();
        settle();

        Field decoding = QrCodeActivity.class.getDeclaredField("decoding");
        decoding.setAccessible(true);
        // The private QrCodeActivity flag is cleared by reflection so the scanner starts out idle;
        // the assertion below then shows that a refused code turns it back on.
        decoding.setBoolean(scanner, false);
        scanner.handleResult(System.getProperty("server.url") + "/api/play_with_orders/evaluation_detail");
        settle();
        // The toast text is the error the backend returns for that URL, so this shows server
        // messages are passed to the user as they come.
        assertEquals("该订单尚未评价", lastToast());
        // Advances the main looper by two seconds of its clock, enough for any delayed restart of
        // decoding to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue("scanning goes on after a refused code", decoding.getBoolean(scanner));

        scanner.handleResult("hello");
        // A non-link is rejected locally with no request and no settle needed, since the toast is
        // already shown when handleResult returns.
        assertEquals("二维码不合法", lastToast());

        scanner.handleResult(System.getProperty("server.url") + "/api/qrcode_logins/scan?uuid=pc-42");
        settle();
        Dialog ask = lastDialog();
        assertNotNull(ask);
        // The dialog's text is gathered from its whole view tree, and the joined string is also
        // the failure message.
        assertTrue(texts(ask.getWindow().getDecorView()), texts(ask.getWindow().getDecorView()).contains("是否登录pc端"));
        // The right-hand button is the confirm action; it sends the request to the auth_url the
        // scan returned.
        ask.findViewById(id("txt_dialog_currency_bnt_right")).performClick();
        settle();
        assertEquals("登录成功", lastToast());
        settle();
        // Settled twice: once for the response and its toast, once more for the finish that
        // follows it.
        assertTrue(scanner.isFinishing());
    }
}
