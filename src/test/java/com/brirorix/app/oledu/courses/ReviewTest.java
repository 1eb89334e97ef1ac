/*
 * Opens course 7's review list with a BaseForm carrying the id and a score of "4.5", and checks a
 * listed review. It then opens the write-review screen and runs its two checks. An empty review is
 * refused. A review one character over the 200 limit is also refused. No review is ever sent, so
 * the server receives no new comment.
 */
package com.brirorix.app.oledu.courses;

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

import com.app.form.BaseForm;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.CourseEvaluationActivity;
import com.brirorix.app.oledu.activity.EvaluationListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A course's reviews (/kapi/course_comments) and writing one, with the code's own checks. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void reviewsListAndChecksBeforeSending() {
        Screens.device();
        Screens.logIn();
        BaseForm course = new BaseForm();
        course.setCourse_id("7");
        // The score travels in the same form as the id to the list screen.
        course.setScore("4.5");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EvaluationListActivity.class);
        intent.putExtra("param", course);
        EvaluationListActivity list = Robolectric.buildActivity(EvaluationListActivity.class, intent).setup().get();
        settle();
        assertTrue(texts(list), texts(list).contains("讲得清楚"));

        tap(list, "txt_evalist_submit");
        // next returns the CourseEvaluationActivity that the submit tap started.
        CourseEvaluationActivity review = next(CourseEvaluationActivity.class);
        tap(review, "txt_courseeva_submit");
        assertEquals("请填写评价内容！", lastToast());

        EditText content = (EditText) view(review, "edit_courseeva_introduction");
        // A new char[201] holds 201 '\0' characters; replacing each with '好' gives 201 characters,
        // one over the limit.
        content.setText(new String(new char[201]).replace('\0', '好'));
        tap(review, "txt_courseeva_submit");
        assertEquals("最多只能填写200字！", lastToast());
    }
}
