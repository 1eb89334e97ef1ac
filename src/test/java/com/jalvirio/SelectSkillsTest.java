/*
 * Opens skill selection as user 7 without real-name auth; the 0 passed as signIn's second argument
 * sets this state. Tapping a skill must show a dialog asking for real-name auth. After that dialog
 * is cancelled and the user is signed in again with auth 1, the same tap on the still-open screen
 * must start SkillsAuthActivity. Its BaseForm must name the skill with type 1, so the auth state
 * is read at tap time.
 */
package com.jalvirio;

import static com.jalvirio.OrderScreens.itemWith;
import static com.jalvirio.OrderScreens.lastDialog;
import static com.jalvirio.OrderScreens.next;
import static com.jalvirio.OrderScreens.open;
import static com.jalvirio.OrderScreens.signIn;
import static com.jalvirio.OrderScreens.tap;
import static com.jalvirio.OrderScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.form.BaseForm;
import com.brirorix.app.oledu.TestBackend;
import com.jalvirio.activity.SelectSkillsActivity;
import com.jalvirio.activity.SkillsAuthActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Applying for a skill needs real-name auth; with it a skill opens its authentication. */
@RunWith(RobolectricTestRunner.class)
public class SelectSkillsTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void aSkillOpensItsAuthenticationOnlyAfterRealNameAuth() {
        signIn(7, 0);
        SelectSkillsActivity select = open(SelectSkillsActivity.class, null);
        String shown = texts(select);
        assertTrue(shown, shown.contains("手游") && shown.contains("王者荣耀") && shown.contains("声优聊天"));

        tap(itemWith(select.getWindow().getDecorView(), "王者荣耀"));
        // lastDialog gives null when no dialog is showing, so a missing prompt fails here with a
        // NullPointerException rather than an assertion message.
        String prompt = texts(lastDialog().getWindow().getDecorView());
        assertTrue(prompt, prompt.contains("请先进行实名认证"));
        // Cancelling the prompt leaves no showing dialog behind before the second tap.
        lastDialog().cancel();

        signIn(7, 1);
        // The row is found again from the decor view; the screen is not reopened, so only the
        // changed user differs from the first tap.
        tap(itemWith(select.getWindow().getDecorView(), "王者荣耀"));
        SkillsAuthActivity auth = next(SkillsAuthActivity.class);
        BaseForm form = (BaseForm) auth.getIntent().getSerializableExtra("param");
        assertEquals(1, form.type);
        assertEquals("王者荣耀", form.title);
    }
}
