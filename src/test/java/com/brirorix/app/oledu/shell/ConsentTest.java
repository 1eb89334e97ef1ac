/*
 * Walks the first start from the launcher. Refusing the consent dialog leaves it open. Agreeing
 * clears the first-start flag and shows a permission notice, and granting the requested
 * permissions leads to device activation and the guide screen. A second test points the server
 * address at an unreachable port to show that a failed agreement fetch still reaches the
 * permission request.
 */
package com.brirorix.app.oledu.shell;

import static com.brirorix.app.oledu.Screens.lastDialog;
import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.app.model.RuntimeData;
import com.brirorix.app.oledu.APPConst;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.GuideActivity;
import com.brirorix.app.oledu.activity.LauncherActivity;
import com.tencent.mmkv.MMKV;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** First start: consent dialog, permission notice and request, device activation. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void consentThenPermissionsThenActivationOpenTheGuide() {
        Screens.device();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        settle();
        Dialog consent = lastDialog();
        assertTrue(texts(consent.getWindow().getDecorView()).startsWith("用户协议与隐私政策 | 欢迎使用本应用"));

        tap(consent.findViewById(Screens.id("btn_refuse")));
        assertEquals("同意后方可使用本软件", lastToast());
        // Refusing only shows a toast; the dialog stays up until the user agrees.
        assertTrue(consent.isShowing());

        tap(consent.findViewById(Screens.id("btn_agree")));
        // The default of true means the assertion also fails if agreeing never wrote the
        // first_start key.
        assertFalse(MMKV.defaultMMKV().getBoolean("first_start", true));
        Dialog notice = lastDialog();
        tap(notice.findViewById(Screens.id("tv_submit")));

        // Robolectric records the request instead of showing a system prompt, so the test grants
        // the same permissions and passes the result back by hand; the new int array is all zeros,
        // which is PERMISSION_GRANTED.
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        shadowOf(launcher.getApplication()).grantPermissions(request.requestedPermissions);
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        settle();

        // The session id is the one the backend returns on activation, so this shows activation
        // ran after the permissions were granted.
        assertEquals("8827d0a1b2c", RuntimeData.getInstance().getSid());
        next(GuideActivity.class);
    }

    /** When the agreement cannot be fetched at first start (no answer at all), the launcher goes on to the permission request. */
    @Test
    public void unreachableAgreementStillLeadsToThePermissionRequest() {
        Screens.device();
        String ip = APPConst.IP;
        // APPConst.IP holds the server address in Base64, so the test stores the Base64 form of
        // port 1 on the local host, where no answer comes.
        APPConst.IP = Base64.getEncoder().encodeToString("http://127.0.0.1:1".getBytes(StandardCharsets.UTF_8));
        try {
            LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            settle();
            assertNotNull(shadowOf(launcher).getLastRequestedPermission());
        } finally {
            // Restored in finally so later tests keep the backend address even if the assertion
            // fails.
            APPConst.IP = ip;
        }
    }
}
