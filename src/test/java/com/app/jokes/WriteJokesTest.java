package com.app.jokes;

import static com.app.jokes.JokesTests.login;
import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.app.jokes.activity.JokesMainActivity;
import com.app.jokes.activity.WriteJokesActivity;
import com.app.jokes.controller.StaticFields;
import com.app.jokes.protocol.MessageEvent;
import com.brirorix.app.oledu.TestBackend;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A7: the write icon opens the editor; an empty feed is refused, a feed with text is published. */
@RunWith(RobolectricTestRunner.class)
public class WriteJokesTest {
    private final List<String> events = new ArrayList<>();

    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event.getForm().getMessage());
    }

    @Test
    public void anEmptyFeedIsRefusedATextIsPublished() {
        login();
        JokesMainActivity jokes = Robolectric.buildActivity(JokesMainActivity.class).setup().get();
        settle();
        tap(jokes, "icon_right_edit");
        WriteJokesActivity write = next(WriteJokesActivity.class);

        tap(write, "btn_top_right");
        assertEquals("请输入内容！", lastToast());
        assertFalse(write.isFinishing());

        EventBus.getDefault().register(this);
        ((EditText) view(write, "edit_content")).setText("今天也很好笑");
        tap(write, "btn_top_right");
        assertTrue(write.isFinishing());
        settle();
        assertEquals("发布成功", lastToast());
        assertTrue(events.contains(StaticFields.Event_Refresh));
        EventBus.getDefault().unregister(this);
    }
}
