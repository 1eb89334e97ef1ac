/*
 * Robolectric test that walks from a teacher's chapter preview into its courseware grid and the
 * recorder, against the test backend. It opens the chapter through the router, checks which grid
 * cells show the record icon, and confirms that backing out warns about images without voice. It
 * then enters edit mode to drag and delete, records audio, and hands the recorder's result back to
 * the grid itself. drag synthesizes a down, move, move, up touch sequence between cell centres,
 * settling before the finger lifts.
 */
package com.brirorix.app.oledu.teacher;

import static com.brirorix.app.oledu.Screens.lastDialog;
import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.GridView;

import com.app.controller.BaseControllerFactory;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.CoursePreviewActivity;
import com.brirorix.app.oledu.activity.RecorderActivity;
import com.brirorix.app.oledu.activity.UploadCourseActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * A chapter not yet open (app://teachers/chapter_detail) and its coursewares (/kapi/course_wares): one without
 * voice keeps the screen from being left as finished; in edit mode a courseware is deleted (/kapi/course_wares/delete);
 * the silent one opens the recorder (/kapi/course_wares/detail), where listening first asks to record, and a recording
 * saved (/kapi/course_wares/update) gives the courseware its voice.
 */
@RunWith(RobolectricTestRunner.class)
public class CoursewaresTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void coursewaresAndRecorder() {
        Screens.device();
        Screens.logIn();
        // The chapter is opened by its route with chapter_id 501, not by building the activity, so
        // the router's mapping to CoursePreviewActivity is covered as well.
        BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex("app://teachers/chapter_detail?chapter_id=501");
        settle();
        CoursePreviewActivity chapter = next(CoursePreviewActivity.class);
        assertTrue(texts(chapter), texts(chapter).contains("第一讲 选题"));

        tap(chapter, "btn_add_file");
        UploadCourseActivity wares = next(UploadCourseActivity.class);
        GridView grid = (GridView) view(wares, "draggableGridView");
        // Of the three coursewares, the first already has voice (record icon gone) and the second
        // lacks it.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(Screens.id("imgView_record")).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(Screens.id("imgView_record")).getVisibility());

        // With a courseware still silent, going back shows a warning dialog instead of finishing;
        // its right button is tapped, and the steps below keep using the same screen.
        wares.onBackPressed();
        settle();
        assertTrue(texts(lastDialog().getWindow().getDecorView()), texts(lastDialog().getWindow().getDecorView()).contains("部分图片未录制语音"));
        tap(lastDialog().findViewById(Screens.id("txt_dialog_currency_bnt_right")));

        // The top-right button switches the grid to edit mode, which announces itself with the
        // drag hint toast.
        tap(wares, "btn_top_right");
        assertEquals("长按拖动更改排序", lastToast());
        // a courseware dragged onto the next one and back takes its place each time
        Object first = grid.getAdapter().getItem(0);
        drag(grid, 0, 1);
        // assertSame checks that the adapter moves the same item object, not an equal copy.
        assertSame(first, grid.getAdapter().getItem(1));
        drag(grid, 1, 0);
        assertSame(first, grid.getAdapter().getItem(0));
        // Because the drags restored the order, cell 0 is the voiced courseware. Confirming with
        // the left button removes it (3 to 2), which leaves the silent one at position 0.
        tap(grid.getChildAt(0).findViewById(Screens.id("imgView_delete")));
        tap(lastDialog().findViewById(Screens.id("txt_dialog_currency_bnt_left")));
        assertEquals(2, grid.getAdapter().getCount());
        // A second tap on the same button leaves edit mode, so the record icon can be tapped
        // again.
        tap(wares, "btn_top_right");
        View silent = grid.getChildAt(0).findViewById(Screens.id("imgView_record"));
        assertEquals(View.VISIBLE, silent.getVisibility());

        // Granted before the tap, so the recorder's audio-permission check passes without a system
        // prompt.
        shadowOf(wares.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        tap(silent);
        RecorderActivity recorder = next(RecorderActivity.class);
        tap(recorder, "layout_audition");
        // Listening before anything has been recorded is refused with a toast.
        assertEquals("请先录制语音", lastToast());

        // Every data source, including the file just recorded, gets a 3000 ms duration and no
        // delay, so the shadow player can handle the recording.
        ShadowMediaPlayer.setMediaInfoProvider(recording -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The first tap starts recording, as the state label shows, and the second tap stops it.
        tap(recorder, "imgView_record");
        assertEquals("正在录制", ((TextView) view(recorder, "txt_record_state")).getText().toString());
        tap(recorder, "imgView_record");
        tap(recorder, "btn_top_right");
        assertEquals("保存成功", lastToast());
        assertTrue(recorder.isFinishing());
        // Robolectric does not pass results between activities by itself, so the intent that wares
        // started for a result is answered with the recorder's result code and no data.
        shadowOf(wares).receiveResult(shadowOf(wares).getNextStartedActivityForResult().intent, shadowOf(recorder).getResultCode(), null);
        settle();
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(Screens.id("imgView_record")).getVisibility());
        // Now that every courseware has voice, going back finishes at once, without the warning.
        wares.onBackPressed();
        assertTrue(wares.isFinishing());
    }

    /** Drags the item at from onto the cell at to, as a finger does, letting the grid lay out on the way. */
    private static void drag(GridView grid, int from, int to) {
        // getChildAt takes a child index, which equals the adapter position only while the grid
        // shows its first item at the top.
        View a = grid.getChildAt(from), b = grid.getChildAt(to);
        // Centres are in the grid's own coordinates, as dispatchTouchEvent expects; for example, a
        // cell with left 0 and width 200 gives x 100.
        float x = a.getLeft() + a.getWidth() / 2f, y = a.getTop() + a.getHeight() / 2f;
        float tx = b.getLeft() + b.getWidth() / 2f, ty = b.getTop() + b.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y + 30, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, tx, ty, 0));
        // Lets work the grid posted during the moves run before the finger lifts.
        settle();
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, tx, ty, 0));
        settle();
    }
}
