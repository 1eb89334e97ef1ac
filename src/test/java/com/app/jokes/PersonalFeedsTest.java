/*
 * Logs in through Screens.logIn rather than JokesTests.login, opens the profile detail screen and
 * taps its feeds entry. It then checks that the personal feeds screen received a MessageForm for
 * user 1001 and lists that user's feeds. Deleting a feed goes through a confirmation dialog, after
 * which only the other feed remains. Finally, with id-card auth set on the current user, the
 * top-right icon opens the editor.
 */
package com.app.jokes;

import static com.app.jokes.JokesTests.inRow;
import static com.app.jokes.JokesTests.open;
import static com.app.jokes.JokesTests.waitFor;
import static com.brirorix.app.oledu.Screens.id;
import static com.brirorix.app.oledu.Screens.lastDialog;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.app.controller.impl.UserControllerImpl;
import com.app.jokes.activity.PersonalFeedsActivity;
import com.app.jokes.activity.WriteJokesActivity;
import com.app.jokes.protocol.MessageForm;
import com.app.yuewangame.DetailsActivity;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user's own feeds, from their profile's 动态 (/api/feeds?user_id= of /api/users/detail's user); one is deleted after confirming, and the edit icon opens the editor (for an id-card-authed user). */
@RunWith(RobolectricTestRunner.class)
public class PersonalFeedsTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void ownFeedsCanBeDeletedAndWritten() {
        Screens.logIn();
        tap(open(DetailsActivity.class, null), "rl_peduncle");
        PersonalFeedsActivity feeds = next(PersonalFeedsActivity.class);
        // The form is read back from the intent that started the screen, under the same param key
        // the router uses.
        assertEquals(1001, ((MessageForm) feeds.getIntent().getSerializableExtra("param")).getUser_id());
        // startsWith below requires the screen's title to come first in the text that texts
        // returns.
        String shown = waitFor(feeds, "笑点第二条");
        assertTrue(shown, shown.startsWith("动态"));
        assertTrue(shown, shown.contains("笑点第一条：我的钱包减肥成功了"));

        // img_remove is looked up from the first feed's title, so the button tapped is the one in
        // that feed's row and not the second feed's.
        tap(inRow(feeds.getWindow().getDecorView(), "笑点第一条", "img_remove"));
        Dialog confirm = lastDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("删除后就不能找回来了!"));
        tap(confirm.findViewById(id("btn_sure_event")));
        // This text is read straight after the confirm tap with no waitFor, so the removal must
        // already show by the time that tap returns.
        shown = texts(feeds);
        assertFalse(shown, shown.contains("笑点第一条"));
        assertTrue(shown, shown.contains("笑点第二条"));

        // The auth flag is changed on the controller's current user just before the tap, so the
        // editor's check reads the new value.
        UserControllerImpl.getInstance().getCurrentLocalUser().setId_card_auth(1);
        tap(feeds, "iv_top_right");
        next(WriteJokesActivity.class);
    }
}
