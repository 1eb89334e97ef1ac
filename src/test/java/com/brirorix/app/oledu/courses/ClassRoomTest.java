/*
 * Each test signs in and opens ClassRoomActivity with a BaseForm for course 7 and a chapter id,
 * then settles so the room's requests complete. Different chapter ids (501 to 504) are expected to
 * return different room data: pages, messages, a refused play, or a leave reply.
 * classroomAndFullscreen builds its activity inline and follows the fullscreen round trip through
 * PlayActivity. The other tests go through open.
 */
package com.brirorix.app.oledu.courses;

import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.texts;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.app.form.BaseForm;
import com.app.form.PlayForm;
import com.app.service.AudioPlayManager;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.ClassRoomActivity;
import com.brirorix.app.oledu.activity.PersonalQuestionsActivity;
import com.brirorix.app.oledu.activity.PlayActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The classroom (/kapi/chapters/room) shows the chapter and its teacher; fullscreen opens PlayActivity, which
 * hands back the page shown; its messages (/kapi/messages/room, /kapi/messages/mail), play (/kapi/chapters/play) and
 * leaving (/kapi/chapters/leave_room).
 */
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
        // "(1/2)" is the page indicator: the first of two wares.
        assertTrue(shown, shown.contains("(1/2)"));

        tap(room, "imgView_full_screen");
        // Fullscreen is started for a result. Robolectric records the intent but launches nothing,
        // so the test builds PlayActivity from that intent itself.
        ShadowActivity.IntentForResult full = shadowOf(room).getNextStartedActivityForResult();
        assertEquals(PlayActivity.class.getName(), full.intent.getComponent().getClassName());
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, full.intent).setup().get();
        settle();
        assertTrue(texts(play), texts(play).contains("(1/2)"));
        tap(play, "imgView_full_screen");
        // A second fullscreen tap, inside PlayActivity, closes it and sets the result.
        assertTrue(play.isFinishing());
        Intent back = shadowOf(play).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(play).getResultCode());
        PlayForm form = (PlayForm) back.getSerializableExtra("param");
        // curItem 0 is the first ware, matching the "(1/2)" shown before. The returned PlayForm
        // carries both the page and the chapter back to the room.
        assertEquals(0, form.curItem);
        assertEquals("写作第一课", form.chaptersRoom.getTitle());
    }

    /**
     * Returns the controller rather than the activity, so leave can drive the lifecycle on to
     * destroy.
     */
    private static ActivityController<ClassRoomActivity> open(String chapterId) {
        Screens.device();
        Screens.logIn();
        BaseForm chapter = new BaseForm();
        chapter.setChapter_id(chapterId);
        chapter.setCourse_id("7");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassRoomActivity.class);
        intent.putExtra("param", chapter);
        ActivityController<ClassRoomActivity> room = Robolectric.buildActivity(ClassRoomActivity.class, intent).setup();
        settle();
        return room;
    }

    /** The room's messages (/kapi/messages/room) show under the guide row: the student's question and the teacher's reply. */
    @Test
    public void messagesShown() {
        ClassRoomActivity room = open("502").get();
        ListView list = ((PullToRefreshListView) view(room, "pullToRefreshListView")).getRefreshableView();
        // The adapter count includes the list's header and footer views, so both are taken away.
        // For example, 1 header + 2 rows + 1 footer gives 4 - 1 - 1 = 2 rows.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Position headerCount + 1 is the second real row, the one below the guide row. A null
        // convertView makes the adapter inflate a fresh row.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        String shown = texts(row);
        assertTrue(shown, shown.contains("@小红"));
        assertTrue(shown, shown.contains("第二段怎么写？"));
        assertTrue(shown, shown.contains("先写景再写人"));
    }

    /** The list button shows the wares; choosing the second moves the page to it. */
    @Test
    public void coursewareList() {
        ClassRoomActivity room = open("501").get();
        tap(room, "imgView_courseware_list");
        ListView wares = (ListView) view(room, "listView_courseware");
        View second = wares.getAdapter().getView(1, null, wares);
        // Ware numbering starts at 1, so index 1 reads "2 | ...".
        assertTrue(texts(second), texts(second).startsWith("2 | "));
        tap(second);
        // After choosing the second ware, the indicator is expected to read "(2/2)".
        assertTrue(texts(room), texts(room).contains("(2/2)"));
    }

    /** A question sent (/kapi/messages/mail) empties the box and shows the message notice. */
    @Test
    public void messageSent() {
        ClassRoomActivity room = open("501").get();
        EditText ask = (EditText) view(room, "edt_ask");
        ask.setText("能再讲一遍吗");
        tap(room, "txt_ask");
        // The emptied box and the visible notice together show that the send went through.
        assertEquals("", ask.getText().toString());
        assertEquals(View.VISIBLE, view(room, "layout_message").getVisibility());
    }

    /** The message notice opens the questions of this chapter. */
    @Test
    public void messageNoticeOpensTheChaptersQuestions() {
        ClassRoomActivity room = open("501").get();
        // Clearing first ensures the started intent read next is the one this tap launches, not
        // one left over from setup.
        shadowOf(room.getApplication()).clearNextStartedActivities();
        tap(room, "layout_message");
        Intent questions = Screens.started(PersonalQuestionsActivity.class.getName());
        assertEquals("501", ((BaseForm) questions.getSerializableExtra("param")).getChapter_id());
    }

    /** Play starts the ware's audio and reports it (/kapi/chapters/play); the server's refusal is shown. */
    @Test
    public void play() {
        ClassRoomActivity room = open("503").get();
        tap(room, "imgView_play");
        // AudioPlayManager is a single shared instance, so its URL reflects the last play started
        // in this JVM.
        assertEquals("http://127.0.0.1/ware31.mp3", AudioPlayManager.instance().getPlayUrl());
        // The toast text is the server's refusal for this ware, shown as received.
        assertEquals("课件631试听已结束", lastToast());
    }

    /** Leaving the classroom tells the server (/kapi/chapters/leave_room) which chapter was left. */
    @Test
    public void leave() {
        ActivityController<ClassRoomActivity> room = open("504");
        // The tap only finishes the activity. The leave toast is checked only after the controller
        // has run pause, stop and destroy and the queue has settled.
        tap(room.get(), "view_top_left");
        assertTrue(room.get().isFinishing());
        room.pause().stop().destroy();
        settle();
        assertEquals("已离开课堂504", lastToast());
    }
}
