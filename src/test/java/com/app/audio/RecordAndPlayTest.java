/*
 * Records, plays back and saves a voice clip through the jokes screens. From JokesMainActivity the
 * edit icon opens WriteJokesActivity, and its audio icon opens RecorderJockActivity. The first
 * record tap writes an MP3 into FileUtil.getGiftImagePath(), and the second tap stops recording.
 * Playback goes through the shadowed MediaPlayer with a registered length. Saving finishes the
 * recorder with result code 19001 and hands back the file's path and its length in seconds. The
 * file must begin with an MPEG audio frame sync.
 */
package com.app.audio;

import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.app.jokes.activity.JokesMainActivity;
import com.app.jokes.activity.RecorderJockActivity;
import com.app.jokes.activity.WriteJokesActivity;
import com.app.util.FileUtil;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The feed editor's voice recorder records the microphone into an MP3 (the recorder's
 * AudioRecoder with AudioManager's encoder); after a pause, listening plays it through VoicePlayer and says
 * when it is over; saving hands the finished MP3 and its length back to the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordAndPlayTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void aRecordingIsPlayedBackAndSaved() throws IOException {
        Screens.device();
        Screens.logIn();
        // Granted before the recorder opens, so recording starts on the first tap without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        JokesMainActivity jokes = Robolectric.buildActivity(JokesMainActivity.class).setup().get();
        settle();
        tap(jokes, "icon_right_edit");
        WriteJokesActivity write = next(WriteJokesActivity.class);
        tap(write, "icon_audio");
        RecorderJockActivity recorder = next(RecorderJockActivity.class);

        tap(recorder, "imgView_record");
        File recording = null;
        // Up to 20 settle rounds until the directory holds exactly one .mp3 of non-zero length. A
        // leftover second file would keep recording null and fail the assertion.
        for (int i = 0; i < 20 && (recording == null || recording.length() == 0); i++) {
            settle();
            File[] mp3 = new File(FileUtil.getGiftImagePath()).listFiles((dir, name) -> name.endsWith(".mp3"));
            recording = mp3 != null && mp3.length == 1 ? mp3[0] : null;
        }
        assertTrue(recording != null && recording.length() > 0);
        // The second tap on the same control stops recording.
        tap(recorder, "imgView_record");

        // The shadow MediaPlayer only plays sources registered with it: here the file is given
        // 12000 ms of length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording.getPath()), new ShadowMediaPlayer.MediaInfo(12000, 0));
        tap(recorder, "layout_audition");
        TextView listen = (TextView) view(recorder, "txt_audition");
        assertEquals("正在试听", listen.getText().toString());
        // 13 seconds of looper time is past the 12 s length, so the completion callback runs,
        // toasts and resets the label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        assertEquals("试听完成", lastToast());
        assertEquals("试听", listen.getText().toString());

        tap(recorder, "btn_top_right");
        // Saving may need several looper rounds; up to 10 are tried before the result is read.
        for (int i = 0; i < 10 && !recorder.isFinishing(); i++) {
            settle();
        }
        assertEquals(19001, shadowOf(recorder).getResultCode());
        Intent result = shadowOf(recorder).getResultIntent();
        assertEquals(recording.getPath(), result.getStringExtra("voice_path"));
        // 12 is the 12000 ms length from above expressed in whole seconds.
        assertEquals(12, result.getIntExtra("voice_duration", 0));
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(recording)) {
            assertEquals(2, in.read(head));
        }
        // An MPEG audio frame starts with eleven set sync bits: all of the first byte (0xFF) and
        // the top three bits of the second (mask 0xE0).
        assertTrue("MPEG audio frame", (head[0] & 0xFF) == 0xFF && (head[1] & 0xE0) == 0xE0);
    }
}
