/*
 * Two Robolectric tests of the voice recorder screen, each logging in against the test backend
 * started once for the class. The first reaches the recorder through the editor's voice icon and
 * checks the toasts for listening with nothing recorded and for recording while a room id is set.
 * The second writes a small PNG to a temp file, hands the recorder a course pointing at it, and
 * checks that the poster view then has a drawable.
 */
package com.app.jokes;

import static com.app.jokes.JokesTests.login;
import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.app.jokes.activity.RecorderJockActivity;
import com.app.jokes.activity.WriteJokesActivity;
import com.app.jokes.protocol.model.CourseWaresB;
import com.app.model.FRuntimeData;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** The editor's voice icon opens the recorder; listening needs a recording, and recording is refused in a room; a course's picture shows as its poster. */
@RunWith(RobolectricTestRunner.class)
public class RecordVoiceTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void listeningNeedsARecordingAndARoomRefusesRecording() {
        login();
        // setup() drives the editor to the resumed state so its views exist before they are
        // tapped.
        WriteJokesActivity write = Robolectric.buildActivity(WriteJokesActivity.class).setup().get();
        settle();
        tap(write, "icon_audio");
        // Takes the recorder that the tap launched, so the screen under test is the one the editor
        // opened rather than a fresh instance.
        RecorderJockActivity recorder = next(RecorderJockActivity.class);

        // Nothing has been recorded yet, so the listen area only shows a toast.
        tap(recorder, "layout_audition");
        assertEquals("请先录制语音", lastToast());

        // The recorder treats a nonzero current room id as being in a room. The finally block sets
        // it back to 0 so the shared runtime singleton does not carry the room into other tests.
        FRuntimeData.getInstance().setCurrentRoomId(5);
        try {
            tap(recorder, "imgView_record");
            assertEquals("请先退出房间，再使用录音功能！", lastToast());
        } finally {
            FRuntimeData.getInstance().setCurrentRoomId(0);
        }
    }

    @Test
    public void theCoursesPictureShowsAsThePoster() throws Exception {
        login();
        RecorderJockActivity recorder = Robolectric.buildActivity(RecorderJockActivity.class).setup().get();
        settle();
        // A real 4x4 PNG is written so the poster has a decodable file rather than a bare path.
        File picture = File.createTempFile("poster", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CourseWaresB course = new CourseWaresB();
        course.setImagePath(picture.getAbsolutePath());
        // getDataSucceed is called directly with the course, as a successful data load would call
        // it, so no server answer is needed for the poster.
        recorder.getDataSucceed(course);
        // A drawable on the poster view shows that the image at the course's path was loaded.
        assertNotNull(((ImageView) view(recorder, "imgView_poster")).getDrawable());
    }
}
