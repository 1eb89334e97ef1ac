/*
 * Drives a teacher's series from its preview screen through three screens that the preview opens.
 * In the editor, a too-short title is refused and a longer one is saved after a confirm dialog.
 * The chapter list shows the chapters. On the sort screen, moving the first chapter down reverses
 * the first two, and the new order is saved. The preview stays open throughout, so each later tap
 * goes back to it and picks up the screen it starts with next.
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
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.app.form.BaseForm;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.CoursePreviewActivity;
import com.brirorix.app.oledu.activity.CourseSeriesListActivity;
import com.brirorix.app.oledu.activity.CurriculumEditorActivity;
import com.brirorix.app.oledu.activity.TeachersChapterListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A teacher's series as MyCourseActivity opens it (/kapi/teachers/course_detail): editing it (title check,
 * /kapi/teachers/course_update), its chapters (/kapi/teachers/chapters) and their order (/kapi/teachers/chapter_sort).
 */
@RunWith(RobolectricTestRunner.class)
public class ChaptersTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void editAndOrderChapters() {
        Screens.device();
        Screens.logIn();
        // The preview receives the series as the "param" extra, here id 9 and type 2, and the
        // texts checked below come from that series.
        BaseForm series = new BaseForm();
        series.setId(9);
        series.setType(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoursePreviewActivity.class);
        intent.putExtra("param", series);
        CoursePreviewActivity preview = Robolectric.buildActivity(CoursePreviewActivity.class, intent).setup().get();
        settle();
        String shown = texts(preview);
        assertTrue(shown, shown.contains("写作系列课"));
        assertTrue(shown, shown.contains("第二讲 结构"));

        tap(preview, "btn_top_right");
        CurriculumEditorActivity editor = next(CurriculumEditorActivity.class);
        EditText title = (EditText) view(editor, "et_cunrric_edit_title");
        // Two characters, fewer than the four the toast asks for; the six-character title set
        // further down passes.
        title.setText("写作");
        tap(editor, "btn_top_right");
        assertEquals("标题至少4个字", lastToast());
        title.setText("写作系列十讲");
        tap(editor, "btn_top_right");
        // Saving goes through a confirm dialog; its right button confirms, after which the editor
        // must show the success toast and be finishing.
        tap(lastDialog().findViewById(Screens.id("txt_dialog_currency_bnt_right")));
        assertEquals("修改成功", lastToast());
        assertTrue(editor.isFinishing());

        tap(preview, "layout_view_more");
        TeachersChapterListActivity chapters = next(TeachersChapterListActivity.class);
        assertTrue(texts(chapters), texts(chapters).contains("第一讲 选题"));

        tap(preview, "tv_preview_add_course");
        CourseSeriesListActivity order = next(CourseSeriesListActivity.class);
        ListView rows = ((PullToRefreshListView) view(order, "ptr_course_series_list")).getRefreshableView();
        // Header views come first among the list's children, so getHeaderViewsCount() is the index
        // of the first chapter row. Tapping that row's down arrow swaps it with the second, which
        // the next assertion checks by where each title appears in the text.
        tap(rows.getChildAt(rows.getHeaderViewsCount()).findViewById(Screens.id("imgView_course_series_down")));
        assertEquals("操作成功", lastToast());
        assertTrue(texts(order), texts(order).indexOf("第二讲 结构") < texts(order).indexOf("第一讲 选题"));
        // The new order is saved only by the top-right button, which must answer with its own
        // toast.
        tap(order, "btn_top_right");
        assertEquals("保存成功", lastToast());
    }
}
