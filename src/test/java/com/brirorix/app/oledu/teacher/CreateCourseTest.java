/*
 * Opens CreateCourseActivity for a single course and walks through its submit checks. Each tap on
 * the add button stops at the first field that is still missing or wrong. Filling one field at a
 * time therefore brings up the next toast in turn: empty title, short title, date, price,
 * category. A second test sets a spell price and then types the regular price step by step,
 * checking that the spell price is left alone.
 */
package com.brirorix.app.oledu.teacher;

import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.app.form.BaseForm;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.CreateCourseActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Creating a single course (MyCourseActivity's "new course", type 1) checks title, date, price and category in order. */
@RunWith(RobolectricTestRunner.class)
public class CreateCourseTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void createCourseChecks() {
        CreateCourseActivity create = openSingleCourse();

        tap(create, "tv_add_course");
        assertEquals("课程标题不能为空", lastToast());

        EditText title = (EditText) view(create, "edt_course_title");
        // Two characters fail the title length rule; the six-character title set below passes it
        // and moves the check on to the date.
        title.setText("写作");
        tap(create, "tv_add_course");
        assertEquals("课程标题不可小于4个字节", lastToast());

        title.setText("写作入门四讲");
        tap(create, "tv_add_course");
        assertEquals("开课日期不能为空", lastToast());

        ((TextView) view(create, "tv_select_date")).setText("2027-01-05 20:00");
        tap(create, "tv_add_course");
        assertEquals("价格不能为空", lastToast());

        ((EditText) view(create, "edit_how_much")).setText("9");
        tap(create, "tv_add_course");
        // No category is ever picked, so the checks always end here.
        assertEquals("请选择课程分类", lastToast());
    }

    /** A spell price already set stays while the regular price is typed digit by digit up to a higher one. */
    @Test
    public void spellPriceStaysWhilePriceIsTyped() {
        CreateCourseActivity create = openSingleCourse();

        EditText spell = (EditText) view(create, "edit_how_much_spell");
        EditText price = (EditText) view(create, "edit_how_much");
        spell.setText("50");
        // Each setText fires the field's text listeners. At 1 and 10 the price is below the spell
        // price of 50, and at 100 it is above it; none of these steps may change the spell field.
        price.setText("1");
        price.setText("10");
        price.setText("100");
        settle();
        assertEquals("50", spell.getText().toString());
    }

    /** Signs in and opens the new-course screen for a single course (type 1). */
    private static CreateCourseActivity openSingleCourse() {
        Screens.device();
        Screens.logIn();
        BaseForm single = new BaseForm();
        single.setType(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateCourseActivity.class);
        intent.putExtra("param", single);
        CreateCourseActivity create = Robolectric.buildActivity(CreateCourseActivity.class, intent).setup().get();
        settle();
        return create;
    }
}
