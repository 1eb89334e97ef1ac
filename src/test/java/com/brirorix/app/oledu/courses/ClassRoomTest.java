package com.brirorix.app.oledu.courses;

import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.app.form.BaseForm;
import com.app.form.PlayForm;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.ClassRoomActivity;
import com.brirorix.app.oledu.activity.PlayActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Job 21: the classroom (/kapi/chapters/room) shows the chapter and its teacher; fullscreen opens PlayActivity, which hands back the page shown. */
@RunWith(RobolectricTestRunner.class)
public class ClassRoomTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void classroomAndFullscreen() {
        Screens.device();
        Screens.logIn();
        BaseForm chapter = new BaseForm();
        chapter.setChapter_id("501");
        chapter.setCourse_id("7");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassRoomActivity.class);
        intent.putExtra("param", chapter);
        ClassRoomActivity room = Robolectric.buildActivity(ClassRoomActivity.class, intent).setup().get();
        settle();
        String shown = texts(room);
        assertTrue(shown, shown.contains("写作第一课"));
        assertTrue(shown, shown.contains("王老师"));
        assertTrue(shown, shown.contains("(1/2)"));

        tap(room, "imgView_full_screen");
        ShadowActivity.IntentForResult full = shadowOf(room).getNextStartedActivityForResult();
        assertEquals(PlayActivity.class.getName(), full.intent.getComponent().getClassName());
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, full.intent).setup().get();
        settle();
        assertTrue(texts(play), texts(play).contains("(1/2)"));
        tap(play, "imgView_full_screen");
        assertTrue(play.isFinishing());
        Intent back = shadowOf(play).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(play).getResultCode());
        PlayForm form = (PlayForm) back.getSerializableExtra("param");
        assertEquals(0, form.curItem);
        assertEquals("写作第一课", form.chaptersRoom.getTitle());
    }
}
