/*
 * Drives the ask-question screen through its checks in order on a single activity. Sending with no
 * topic is refused first. Topic and sub-topic are then picked by confirming each picker dialog as
 * it opens, and sending with an empty question is refused. A filled question is finally accepted.
 * Each step relies on the state the step before it left behind.
 */
package com.brirorix.app.oledu.courses;

import static com.brirorix.app.oledu.Screens.lastDialog;
import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.AskQuestionsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Asking a question: topic and sub-topic from /kapi/labels/get_labels, the code's checks, then /kapi/questions/ask. */
@RunWith(RobolectricTestRunner.class)
public class AskQuestionTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void askChecksAndSend() {
        Screens.device();
        Screens.logIn();
        AskQuestionsActivity ask = Robolectric.buildActivity(AskQuestionsActivity.class).setup().get();
        // Lets the label requests finish before the first tap, so the pickers have entries to
        // show.
        settle();
        tap(ask, "btn_top_right");
        assertEquals("请选择话题", lastToast());

        tap(ask, "layout_askque_topic");
        // Confirming without scrolling keeps the picker's first entry, which is the value the next
        // assert expects.
        lastDialog().findViewById(Screens.id("txt_dialog_ok")).performClick();
        settle();
        assertEquals("学习方法", ((TextView) view(ask, "txt_askque_select_topic")).getText().toString());
        // The sub-topic picker is opened only after the topic is set, and its first entry is then
        // "学习方法1".
        tap(ask, "layout_askque_title");
        lastDialog().findViewById(Screens.id("txt_dialog_ok")).performClick();
        settle();
        assertEquals("学习方法1", ((TextView) view(ask, "txt_askque_select_title")).getText().toString());

        tap(ask, "btn_top_right");
        assertEquals("请填写问题！", lastToast());
        ((EditText) view(ask, "edit_askque_introduction")).setText("怎么做笔记？");
        tap(ask, "btn_top_right");
        assertEquals("提问成功", lastToast());
    }
}
