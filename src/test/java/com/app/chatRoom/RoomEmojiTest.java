package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;

/** Job 11: the host's emoji button lists /api/emoticon_images; an emoji goes out over RTM (sendgif), a dice game after /api/rooms/play_report with its result. */
@RunWith(RobolectricTestRunner.class)
public class RoomEmojiTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void anEmojiAndADiceThrowReachTheRoom() throws Exception {
        ChatRoomActivity room = RoomScreens.enter(2105, ChatRoomActivity.class);
        BlockingQueue<String> channel = RoomScreens.listen("room_2105");
        tap(room, "icon_emoji");
        tap(item(room, "开心"));
        String emoji = RoomScreens.nextMessage(channel, "sendgif");
        assertNotNull(emoji);
        assertTrue(emoji, emoji.contains("\"code\":\"happy\""));

        Thread.sleep(3100); // the picker takes the next emoji 3 s after the last
        tap(room, "icon_emoji");
        tap(item(room, "骰子"));
        String dice = RoomScreens.nextMessage(channel, "sendgif");
        assertNotNull(dice);
        assertTrue(dice, dice.contains("\"code\":\"dice\"") && dice.contains("\"randomNumber\":\"4\""));
    }

    /** The row of the emoji picker that shows the name. */
    private static View item(ChatRoomActivity room, String name) {
        Dialog picker = ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("emojiDialog")).getDialog();
        View row = find(picker.getWindow().getDecorView(), name);
        assertNotNull(texts(picker.getWindow().getDecorView()), row);
        return row;
    }

    private static View find(View view, String name) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof TextView && name.contentEquals(((TextView) child).getText())) {
                    return group;
                }
                View found = find(child, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
