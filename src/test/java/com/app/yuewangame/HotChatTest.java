/*
 * Checks the hot chat room screen: its message list, the send button, the paid headline dialog and
 * the emoji panel. Before each test, a device and a logged-in user are set up and MainActivity is
 * started, because the room's messages go through it. Each test then builds its own
 * HotChatMsgLIstActivity and settles before reading any views. topBar searches only the direct
 * children of the list's parent, because some id names also occur inside the list's rows.
 */
package com.app.yuewangame;

import static com.brirorix.app.oledu.Screens.item;
import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.model.protocol.bean.EmojiB;

import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The hot chat room's input and headline. */
@RunWith(RobolectricTestRunner.class)
public class HotChatTest {
    /**
     * Starts the backend once for the whole class.
     */
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    /**
     * Runs before each test, so every room screen finds a user and a started main screen.
     */
    @Before
    public void user() {
        Screens.device();
        Screens.logIn();
        // the main screen signs in to the IM service, through which the room's messages go
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
    }

    /** An empty message is refused with its toast; a typed one goes to /api/chat_rooms/send_message and shows as the user's own sent row; the history shows as rows, the user's own as sent ones. */
    @Test
    public void sendToHotChat() {
        HotChatMsgLIstActivity hot = Robolectric.buildActivity(HotChatMsgLIstActivity.class).setup().get();
        settle();
        RecyclerView list = (RecyclerView) view(hot, "recycle_chat_list");
        // the history from /api/chat_rooms?type=detail, last first: the user's own line is a sent row
        assertEquals("小橙子 | 我在，来聊", texts(item(list, 0)));
        assertEquals("段子手阿强 | 晚上好，有人一起聊天吗", texts(item(list, 1)));
        // Tapping send with an empty input must be refused with a toast.
        tap(hot, "tv_send_chat");
        assertEquals("请先输入内容", lastToast());
        ((EditText) view(hot, "edt_msg")).setText("大家好");
        tap(hot, "tv_send_chat");
        // sent: no error toast follows the earlier one
        assertEquals("请先输入内容", lastToast());
        // the server's answer goes into the room as the user's own message: a sent row (type 1)
        assertEquals("小橙子 | 大家好", texts(item(list, 2)));
        assertEquals(1, list.getAdapter().getItemViewType(2));
    }

    /** The headline button shows the price from /api/chat_rooms/top_detail; an empty headline is refused, a typed one shows in the top bar. */
    @Test
    public void headline() {
        HotChatMsgLIstActivity hot = Robolectric.buildActivity(HotChatMsgLIstActivity.class).setup().get();
        settle();
        tap(hot, "tv_battle_msg");
        // The headline dialog is a DialogFragment tagged mTopDialog; its views are read from the
        // fragment's own view, because a dialog has its own window and is not part of the
        // activity's layout.
        View dialog = ((DialogFragment) hot.getSupportFragmentManager().findFragmentByTag("mTopDialog")).getView();
        // Joining amount and unit into one string checks both with a single assertion.
        assertEquals("20 | 钻石/条", texts(dialog.findViewById(R.id.tv_amount)) + " | " + texts(dialog.findViewById(R.id.tv_unit_txt)));
        tap(dialog.findViewById(R.id.layout_send_msg));
        assertEquals("头条内容不可为空", lastToast());
        // a headline sent through /api/chat_rooms/send_top shows in the top bar, with the user and its price
        tap(hot, "tv_battle_msg");
        // Looked up again after the reopening tap, so the text goes into the dialog that is now
        // showing.
        dialog = ((DialogFragment) hot.getSupportFragmentManager().findFragmentByTag("mTopDialog")).getView();
        ((EditText) dialog.findViewById(R.id.edit_msg)).setText("今晚一起开黑");
        tap(dialog.findViewById(R.id.layout_send_msg));
        assertEquals("小橙子 | 今晚一起开黑 | 20", texts(topBar(hot, "tv_name")) + " | " + texts(topBar(hot, "tv_content")) + " | " + texts(topBar(hot, "tv_amount")));
    }

    /** The emoji panel shows an emoji that comes with a picture. */
    @Test
    public void emojiWithAPicture() {
        HotChatMsgLIstActivity hot = Robolectric.buildActivity(HotChatMsgLIstActivity.class).setup().get();
        settle();
        EmojiB emoji = new EmojiB();
        emoji.setName("猴子");
        emoji.setImage_url("/images/monkey.png");
        // Feeds the emoji list straight into the screen's success callback instead of making a
        // request, so an emoji with an image_url is among those shown.
        hot.emojiDataSuccess(Collections.singletonList(emoji));
        // the input bar's own emoji button (the list's rows have an img_emoji of their own)
        tap(view(hot, "mChatInputView").findViewById(R.id.img_emoji));
        ViewPager pages = (ViewPager) view(hot, "viewPager_emoji");
        // Jumps to the last page without animation, where the added emoji is expected, then
        // settles so that page's views exist.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        settle();
        String shown = texts(view(hot, "layout_emoji_content"));
        assertTrue(shown, shown.contains("猴子"));
    }

    /** A view of the top bar by its id name (the list's rows have a tv_content of their own). */
    private static View topBar(HotChatMsgLIstActivity hot, String name) {
        // The list's parent is the screen layout, and the top bar's views sit directly in it.
        ViewGroup screen = (ViewGroup) view(hot, "recycle_chat_list").getParent();
        for (int i = 0; i < screen.getChildCount(); i++) {
            // Screens.id turns the id name into a resource id; a child matches only on its own id,
            // not on the ids of its descendants.
            if (screen.getChildAt(i).getId() == Screens.id(name)) {
                return screen.getChildAt(i);
            }
        }
        // Null when no direct child has the id; texts then receives null.
        return null;
    }
}
