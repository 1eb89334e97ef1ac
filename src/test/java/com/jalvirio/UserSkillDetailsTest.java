/*
 * Runs two tests of the companion skill page as user 7. Given an OrderStatusForm for user 12, type
 * 1, the page must show the nickname, order count, rating count and rating texts from the backend.
 * Its submit button must then start CreateOrderActivity carrying the same user and type. Opened
 * without a form, the page must toast a type error and finish at once.
 */
package com.jalvirio;

import static com.jalvirio.OrderScreens.lastToast;
import static com.jalvirio.OrderScreens.next;
import static com.jalvirio.OrderScreens.open;
import static com.jalvirio.OrderScreens.signIn;
import static com.jalvirio.OrderScreens.tap;
import static com.jalvirio.OrderScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.form.OrderStatusForm;
import com.brirorix.app.oledu.TestBackend;
import com.jalvirio.activity.CreateOrderActivity;
import com.jalvirio.activity.UserSkillDerailsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A companion's skill page shows the skill and its ratings, and its order button opens the order form. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class UserSkillDetailsTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void theSkillPageShowsTheCompanionAndLeadsToAnOrder() {
        signIn(7, 1);
        OrderStatusForm form = new OrderStatusForm();
        form.order_receive_UserId = 12;
        form.type = 1;
        UserSkillDerailsActivity skill = open(UserSkillDerailsActivity.class, form);
        String shown = texts(skill);
        // The backend's answers for user 12 drive these texts, so they change with its data files.
        assertTrue(shown, shown.contains("小鹿") && shown.contains("接单数：35") && shown.contains("评价（2)"));
        assertTrue(shown, shown.contains("带飞，很耐心") && shown.contains("国服打野，带你上分"));

        tap(skill, "tv_submit");
        CreateOrderActivity order = next(CreateOrderActivity.class);
        // The form is read from the started intent; equal ids and type show that the page passes
        // its own form's fields on to the order screen.
        OrderStatusForm sent = (OrderStatusForm) order.getIntent().getSerializableExtra("param");
        assertEquals(12, sent.order_receive_UserId);
        assertEquals(1, sent.type);
    }

    @Test
    public void withoutASkillFormThePageTellsAndCloses() {
        signIn(7, 1);
        UserSkillDerailsActivity skill = open(UserSkillDerailsActivity.class, null);
        // open settles after creation, so the toast the page raised is already recorded when it is
        // read.
        assertEquals("资质类型错误", lastToast());
        assertTrue(skill.isFinishing());
    }
}
