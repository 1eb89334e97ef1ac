/*
 * Walks the real-name screen through its gates. The next-step button stays disabled until both the
 * name and the ID number hold text. A tap without the agreement checked only shows a toast and
 * keeps the screen open. With the box checked, the tap submits the ID, reports it in a toast,
 * moves the current user's id_card_auth from 0 to 2 and finishes the screen.
 */
package com.app.activity;

import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.app.controller.impl.UserControllerImpl;
import com.app.model.RuntimeData;
import com.app.model.protocol.UserDetailP;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The real-name check asks for both fields and the agreement, then posts /api/id_card_auths. */
@RunWith(RobolectricTestRunner.class)
public class NameAuthTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void bothFieldsAndTheAgreementAreNeededThenTheIdIsSent() {
        RuntimeData.getInstance().setSid("9010s13800138000");
        UserDetailP me = new UserDetailP();
        me.setId(9010);
        // Starting from 0 makes the later change to 2 visible as the effect of the submission.
        me.setId_card_auth(0);
        UserControllerImpl.getInstance().setCurrentLocalUser(me);

        NameAuthActivity screen = Robolectric.buildActivity(NameAuthActivity.class).setup().get();
        settle();
        // Re-checked after each field, so the button depends on both fields, not on either one.
        assertFalse(view(screen, "tv_next_step").isEnabled());

        ((EditText) view(screen, "et_auth_name")).setText("张三");
        assertFalse(view(screen, "tv_next_step").isEnabled());
        ((EditText) view(screen, "et_auth_id_number")).setText("110101199003071234");
        assertTrue(view(screen, "tv_next_step").isEnabled());

        tap(screen, "tv_next_step");
        // Enabled is not enough: the agreement checkbox is checked at tap time, and failing it
        // neither submits nor closes the screen.
        assertEquals("请阅读并同意《实名认证协议》", lastToast());
        assertFalse(screen.isFinishing());

        ((CheckBox) view(screen, "check_now")).setChecked(true);
        tap(screen, "tv_next_step");
        assertEquals("身份证110101199003071234已提交审核", lastToast());
        // The local user object is updated after the post succeeds, so other screens see the new
        // state without fetching it again.
        assertEquals(2, UserControllerImpl.getInstance().getCurrentLocalUser().getId_card_auth());
        assertTrue(screen.isFinishing());
    }
}
