package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.lastDialog;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;

import com.app.form.CallInfoForm;
import com.app.model.protocol.VoiceCallP;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Job 35: an incoming 1:1 voice call is answered (/api/call_histories/connect) and hung up (/hang_up), which shows the call's result. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void anAnsweredCallShowsBothSidesAndItsResultAfterHangingUp() {
        Screens.device();
        Screens.logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // The device's ringtone, which the call screen plays until the call is answered.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The form DetailsPresenter.call builds from /api/call_histories/call, as the callee receives it.
        CallInfoForm form = new CallInfoForm();
        form.iscoming = true;
        form.account = "1002";
        form.sessionId = 77;
        form.from_nickname = "来电的阿杰";
        form.videoCallP = new VoiceCallP();
        form.videoCallP.id = 77;
        form.videoCallP.channel_name = "call_77";
        form.videoCallP.receiver_channel_key = "rtc-receive";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VioceRoomActivity.class).putExtra("param", form);
        VioceRoomActivity call = Robolectric.buildActivity(VioceRoomActivity.class, intent).setup().get();
        settle();
        assertTrue(texts(call), texts(call).contains("来电的阿杰"));

        tap(call.findViewById(Screens.id("img_call_accept")));
        String shown = texts(call);
        assertTrue(shown, shown.contains("来电的阿杰") && shown.contains("小橙子"));

        call.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        ((AlertDialog) lastDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        Dialog result = lastDialog();
        String evaluation = texts(result.getWindow().getDecorView());
        assertTrue(evaluation, evaluation.contains("来电的阿杰") && evaluation.contains("01:05"));
    }
}
