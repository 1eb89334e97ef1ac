/*
 * Plays a classroom's coursewares under Robolectric's media player. Two ware URLs are registered
 * with durations of 60 s and 30 s. A classroom opened for chapter 501 of course 7 plays the first
 * when its play button is tapped, and advancing the main looper 61 s lets that ware finish so the
 * second plays and the page label reads (2/2). After release, the shared player still plays a new
 * URL.
 */
package com.app.service;

import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.app.form.BaseForm;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.ClassRoomActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * The classroom's play button hands its coursewares to AudioPlayManager, which plays the first
 * ware's audio and, when it ends, the next one, the classroom turning to its page.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseAudioTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void theClassroomPlaysItsWaresOneAfterAnother() {
        Screens.device();
        Screens.logIn();
        // MediaInfo takes the duration and the preparation delay in ms, and the 0 delay lets
        // prepare finish without waiting. ShadowMediaPlayer needs media info for each source it is
        // given.
        ShadowMediaPlayer.addMediaInfo(ware("http://127.0.0.1/ware1.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.addMediaInfo(ware("http://127.0.0.1/ware2.mp3"), new ShadowMediaPlayer.MediaInfo(30000, 0));
        BaseForm chapter = new BaseForm();
        chapter.setChapter_id("501");
        chapter.setCourse_id("7");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassRoomActivity.class).putExtra("param", chapter);
        ClassRoomActivity room = Robolectric.buildActivity(ClassRoomActivity.class, intent).setup().get();
        settle();

        tap(room, "imgView_play");
        // AudioPlayManager is a shared instance, so the test reads the same player the classroom
        // drove.
        AudioPlayManager player = AudioPlayManager.instance();
        assertTrue(player.isPlaying());
        assertEquals("http://127.0.0.1/ware1.mp3", player.getPlayUrl());

        // 61 s is just past the first ware's 60 s, so its completion fires and the manager moves
        // to the next ware.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        settle();
        assertTrue(player.isPlaying());
        assertEquals("http://127.0.0.1/ware2.mp3", player.getPlayUrl());
        // The classroom's page label must show the second of two pages.
        assertTrue(texts(room), texts(room).contains("(2/2)"));

        // After release (as at log-out) a new url still plays.
        player.release();
        // playNewUrl is called on the same instance after release(), and a single idle of the main
        // looper must be enough for it to play again.
        player.playNewUrl("http://127.0.0.1/ware1.mp3");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
    }

    /**
     * Builds the DataSource that addMediaInfo registers a URL's media info under.
     */
    private static DataSource ware(String url) {
        return DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url));
    }
}
