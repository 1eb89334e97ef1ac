/*
 * One test walks both sides of course 7's questions. As a student, it opens my questions through
 * the router, expands the first, and sees the teacher's reply. As a teacher, it opens student
 * questions and opens the reply box from the txt_student_question_noreply tap. It then sees an
 * empty answer refused, sends an answer, and sees it in the expanded list. expandFirst opens a
 * list's first question the way a tap would.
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

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.app.controller.BaseControllerFactory;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.MyQuestionsActivity;
import com.brirorix.app.oledu.activity.StudentQuestionsActivity;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * My questions on a course (app://messages/user, /kapi/messages/user) with the teacher's reply; a teacher's
 * student questions (app://messages/course, /kapi/messages/course) and answering one (/kapi/messages/reply).
 */
@RunWith(RobolectricTestRunner.class)
public class InboxTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void myQuestionsAndAnsweringStudents() {
        Screens.device();
        Screens.logIn();
        BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex("app://messages/user?course_id=7");
        settle();
        MyQuestionsActivity mine = next(MyQuestionsActivity.class);
        // Reply text is shown only in an expanded question, so the first question is opened before
        // reading the screen.
        expandFirst(view(mine, "ptr_my_questions_list"));
        String shown = texts(mine);
        assertTrue(shown, shown.contains("第二节的例子没听懂"));
        assertTrue(shown, shown.contains("看课件第三页"));

        BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex("app://messages/course?course_id=7");
        settle();
        StudentQuestionsActivity students = next(StudentQuestionsActivity.class);
        assertTrue(texts(students), texts(students).contains("作业怎么交？"));
        // The reply box is expected to appear after this tap.
        tap(students, "txt_student_question_noreply");
        assertEquals(View.VISIBLE, view(students, "layout_myquestions_reply").getVisibility());
        tap(students, "txt_myquestions_reply");
        // An empty answer is refused with a toast before anything is sent.
        assertEquals("请输入你的回答", lastToast());

        ((EditText) view(students, "edit_myquestions_reply")).setText("按学号分组提交");
        tap(students, "txt_myquestions_reply");
        assertEquals("回复成功", lastToast());
        // A successful reply hides the reply box again.
        assertEquals(View.GONE, view(students, "layout_myquestions_reply").getVisibility());
        // The new answer shows only once the first question is expanded again.
        expandFirst(view(students, "ptr_questions_list"));
        assertTrue(texts(students), texts(students).contains("按学号分组提交"));
    }

    /** Opens the first question, as tapping it does. */
    private static void expandFirst(View list) {
        // The pull-to-refresh wrapper holds the real ExpandableListView; getRefreshableView
        // returns it.
        ExpandableListView questions = ((PullToRefreshExpandableListView) list).getRefreshableView();
        // The first question's view and flat position both come right after any header views, and
        // id 0 is passed. performItemClick runs the list's click listener, as a touch does.
        questions.performItemClick(questions.getChildAt(questions.getHeaderViewsCount()), questions.getHeaderViewsCount(), 0);
        settle();
    }
}
