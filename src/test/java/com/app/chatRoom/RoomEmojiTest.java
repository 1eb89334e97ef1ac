/*
 * Checks the host's emoji picker in room 2105 from end to end. The channel is listened to first;
 * then a plain emoji and a dice throw are picked, and each must go out as a sendgif message with
 * its code, the dice message also carrying its random result. That dice message is then played
 * back into the room with RoomScreens.say, and the main looper is advanced until the host's emoji
 * view shows a dice face. The private item helper finds a picker row by the name it shows.
 */
package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The host's emoji button lists /api/emoticon_images; an emoji goes out over RTM (sendgif), a dice game after /api/rooms/play_report with its result, whose face the room then shows. */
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
        // The plain emoji goes out with its code only.
        assertTrue(emoji, emoji.contains("\"code\":\"happy\""));

        Thread.sleep(3100); // the picker takes the next emoji 3 s after the last
        tap(room, "icon_emoji");
        tap(item(room, "骰子"));
        String dice = RoomScreens.nextMessage(channel, "sendgif");
        assertNotNull(dice);
        // The dice message carries its random number as a quoted string, not as a number.
        assertTrue(dice, dice.contains("\"code\":\"dice\"") && dice.contains("\"randomNumber\":\"4\""));

        RoomScreens.say(dice); // the host's throw, as the room hears it: the fifth face shows halfway through
        // Advances the main looper by 3200 ms of clock time without real waiting, so the dice
        // animation can run.
        ShadowLooper.idleMainLooper(3200, TimeUnit.MILLISECONDS);
        ImageView face = (ImageView) view(room, "img_host_emoji");
        // The face is checked by the resource id the drawable was created from.
        assertEquals(R.drawable.game_dice_5, shadowOf(face.getDrawable()).getCreatedFromResId());
    }

    /** The row of the emoji picker that shows the name. */
    private static View item(ChatRoomActivity room, String name) {
        // The picker dialog is looked up again on every call, because each emoji tap opens it
        // anew.
        Dialog picker = ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("emojiDialog")).getDialog();
        // Returns the row of the picker window that shows the given name.
        return RoomScreens.row(picker.getWindow().getDecorView(), name);
    }
}
