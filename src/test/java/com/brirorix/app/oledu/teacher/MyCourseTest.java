/*
 * Opens MyCourseActivity with an empty UserP as its "param" extra. It checks the teacher name and
 * the single courses shown first, then switches to the series tab and checks the series with its
 * price. From there it opens TeacherdataActivity, where an empty name is refused with a toast and
 * a filled name is saved and closes the screen.
 */
package com.brirorix.app.oledu.teacher;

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

import com.app.model.protocol.UserP;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.MyCourseActivity;
import com.brirorix.app.oledu.activity.TeacherdataActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A teacher's courses (/kapi/users/courses, single and series tabs) and the teacher's data (/kapi/users/update) with its check. */
@RunWith(RobolectricTestRunner.class)
public class MyCourseTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void coursesAndTeacherData() {
        Screens.device();
        Screens.logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCourseActivity.class);
        intent.putExtra("param", new UserP());
        MyCourseActivity mine = Robolectric.buildActivity(MyCourseActivity.class, intent).setup().get();
        settle();
        String shown = texts(mine);
        assertTrue(shown, shown.contains("学习者"));
        assertTrue(shown, shown.contains("写作入门"));
        // Switches to the series tab; the texts are read again after the tap instead of reusing
        // shown.
        tap(mine, "txt_function_loan_strategy");
        assertTrue(texts(mine), texts(mine).contains("写作系列课"));
        assertTrue(texts(mine), texts(mine).contains("30元"));

        tap(mine, "ll_settings");
        TeacherdataActivity data = next(TeacherdataActivity.class);
        EditText name = (EditText) view(data, "edtTxt_name");
        // The name field starts with the same name the course screen showed.
        assertEquals("学习者", name.getText().toString());
        // Emptied so that saving triggers the nickname check before a real name is entered.
        name.setText("");
        tap(data, "btn_top_right");
        assertEquals("请填写昵称", lastToast());
        name.setText("王老师");
        tap(data, "btn_top_right");
        assertEquals("更新成功", lastToast());
        assertTrue(data.isFinishing());
    }
}
