/*
 * Covers two endings of the call screen that do not lead to a talk: an incoming call refused by
 * the callee, and an outgoing call from a user's page to someone who is offline. Both tests first
 * run loggedIn, which resets and rebuilds the signed-in app state that the call screen needs. The
 * first test also starts a second RTM client for 1002 and checks that it receives the refusal. The
 * second test goes through the details page and checks the toast and the screen closing.
 */
package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.RingtoneManager;

import com.app.controller.BaseControllerFactory;
import com.app.form.CallInfoForm;
import com.app.form.UserForm;
import com.app.model.protocol.VoiceCallP;
import com.app.yuewangame.DetailsActivity;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.MainActivity;
import com.io.agoralib.RtmChatManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The results the call screen gives besides an answered call: the callee refuses (/api/call_histories/call_refuse),
 * the screen closes and the caller (1002 on another phone, see VoiceCallTest) hears it; a call placed from a user's page
 * (/api/call_histories/call) to a user who is not online ends (/hang_up) with 对方不在线.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallRefuseTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    /**
     * Order matters here: the old RTM session is dropped before MainActivity logs in again;
     * RECORD_AUDIO is granted before any call screen asks for it; the ringtone is registered with
     * ShadowMediaPlayer before a screen plays it; and the started activities are cleared last, so
     * next() only finds activities the test itself starts.
     */
    private static void loggedIn() {
        RtmChatManager.get().loginOut(); // an earlier test's session in this JVM; MainActivity logs in again
        Screens.device();
        Screens.logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // ShadowMediaPlayer needs media info for a data source before it can prepare it; this
        // gives the ringtone a 3000 ms duration with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @Test
    public void theCalleeRefusesAndTheCallScreenCloses() throws Exception {
        loggedIn();
        // 1002's client logs in before the screen opens, so the refusal sent to it can be
        // received.
        VoiceCallTest.Phone caller = new VoiceCallTest.Phone("1002");
        CallInfoForm form = new CallInfoForm();
        // iscoming marks the call as incoming, and account 1002 is the caller that the refusal
        // goes back to.
        form.iscoming = true;
        form.account = "1002";
        form.sessionId = 78;
        form.from_nickname = "来电的阿杰";
        form.videoCallP = new VoiceCallP();
        form.videoCallP.id = 78;
        form.videoCallP.channel_name = "call_78";
        // The form reaches the screen as the "param" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VioceRoomActivity.class).putExtra("param", form);
        VioceRoomActivity call = Robolectric.buildActivity(VioceRoomActivity.class, intent).setup().get();
        settle();
        assertTrue(texts(call), texts(call).contains("来电的阿杰"));
        tap(call.findViewById(Screens.id("img_call_refuse")));
        assertTrue(call.isFinishing());
        // caller.next waits up to five seconds; a refusal message contains the quoted "refuse"
        // value.
        assertTrue(caller.next().contains("\"refuse\""));
    }

    @Test
    public void aCallFromAUsersPageToAUserNotOnlineEnds() {
        loggedIn();
        UserForm user = new UserForm();
        user.user_id = 1002;
        // Opens the details page of user 1002.
        BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(user);
        DetailsActivity page = next(DetailsActivity.class);
        tap(page.findViewById(Screens.id("layout_call")));
        VioceRoomActivity call = next(VioceRoomActivity.class);
        // The call screen shows the callee's nickname 小鹿 from the details data.
        assertTrue(texts(call), texts(call).contains("小鹿"));
        assertEquals("对方不在线", lastToast());
        // The screen finishes only after the pending tasks from the hang-up run, hence the settle
        // before the check.
        settle();
        assertTrue(call.isFinishing());
    }
}
