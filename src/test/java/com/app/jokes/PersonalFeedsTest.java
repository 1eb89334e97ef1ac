package com.app.jokes;

import static com.app.jokes.JokesTests.ME;
import static com.app.jokes.JokesTests.inRow;
import static com.app.jokes.JokesTests.login;
import static com.app.jokes.JokesTests.open;
import static com.app.jokes.JokesTests.waitFor;
import static com.brirorix.app.oledu.Screens.id;
import static com.brirorix.app.oledu.Screens.lastDialog;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.app.jokes.activity.PersonalFeedsActivity;
import com.app.jokes.activity.WriteJokesActivity;
import com.app.jokes.protocol.MessageForm;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A2: the user's own feeds; one is deleted after confirming, and the edit icon opens the editor. */
@RunWith(RobolectricTestRunner.class)
public class PersonalFeedsTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void ownFeedsCanBeDeletedAndWritten() {
        login();
        MessageForm form = new MessageForm();
        form.setUser_id(ME);
        PersonalFeedsActivity feeds = open(PersonalFeedsActivity.class, form);
        String shown = waitFor(feeds, "笑点第二条");
        assertTrue(shown, shown.startsWith("动态"));
        assertTrue(shown, shown.contains("笑点第一条：我的钱包减肥成功了"));

        tap(inRow(feeds.getWindow().getDecorView(), "笑点第一条", "img_remove"));
        Dialog confirm = lastDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("删除后就不能找回来了!"));
        tap(confirm.findViewById(id("btn_sure_event")));
        shown = texts(feeds);
        assertFalse(shown, shown.contains("笑点第一条"));
        assertTrue(shown, shown.contains("笑点第二条"));

        tap(feeds, "iv_top_right");
        next(WriteJokesActivity.class);
    }
}
