/*
 * Reports course 7 through ReportActivity, opened with a BaseForm carrying the course id. The
 * checks run in order on one activity. Sending with no type is refused. A type is picked by
 * confirming the picker's first entry, and sending with no content is refused. Sending with
 * content is accepted. Each refusal leaves the screen as it was for the next step.
 */
package com.brirorix.app.oledu.courses;

import static com.brirorix.app.oledu.Screens.lastDialog;
import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.app.form.BaseForm;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.ReportActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reporting a course: types from /kapi/course_reports/report_type, the code's checks, then /kapi/course_reports/report. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void reportChecksAndSend() {
        Screens.device();
        Screens.logIn();
        BaseForm course = new BaseForm();
        course.setCourse_id("7");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class);
        intent.putExtra("param", course);
        // The course id comes in through the "param" extra, as the app passes forms between
        // screens.
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        settle();

        // btn_buy is the send button on this screen.
        tap(report, "btn_buy");
        assertEquals("请选择举报类型", lastToast());

        tap(report, "ll_report");
        Dialog picker = lastDialog();
        // Confirming without scrolling keeps the first report type, "内容低俗".
        picker.findViewById(Screens.id("txt_dialog_ok")).performClick();
        settle();
        assertEquals("内容低俗", ((TextView) view(report, "txt_report_title")).getText().toString());
        tap(report, "btn_buy");
        assertEquals("请输入举报内容", lastToast());

        ((EditText) view(report, "edt_report_content")).setText("盗用他人课件");
        tap(report, "btn_buy");
        assertEquals("举报成功！", lastToast());
    }
}
