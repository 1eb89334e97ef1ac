/*
 * Opens the treasure box from the banner of the user's own room and checks the key counter at each
 * step: refused ten opens, one paid open, a key purchase, then the win history. Every step reads
 * the same box dialog and the same key TextView, so the counts run on from one step to the next
 * (2, still 2 after the refusal, 1 after one open, then whatever the purchase reply sets). The
 * history pager is only read after settle, so that its page request has been answered.
 */
package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.texts;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The room banner (/api/rooms/activities) opens the treasure box (/api/treasure_box_draws/detail); ten opens with two keys are refused, one goes to /api/treasure_box_draws; bought keys show; 中奖记录 opens the history (TreasureHistoryActivity). */
@RunWith(RobolectricTestRunner.class)
public class TreasureBoxTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void theBoxOpensOnlyWithKeys() {
        ChatRoomActivity room = RoomScreens.ownRoom();
        ViewGroup banner = (ViewGroup) view(room, "layout_room_banner");
        // The first child of the banner's first child is the entry that opens the box.
        tap(((ViewGroup) banner.getChildAt(0)).getChildAt(0));
        Dialog box = null;
        // Keeps the last dialog that is still showing and has the key counter, because other
        // dialogs shown earlier in the room are also in this list.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            box = shown.isShowing() && shown.findViewById(Screens.id("txt_remaining_keys")) != null ? shown : box;
        }
        TextView keys = box.findViewById(Screens.id("txt_remaining_keys"));
        // The backend starts the user with two keys and shows 520 diamonds.
        assertEquals("2", keys.getText().toString());
        assertTrue(texts(box.getWindow().getDecorView()), texts(box.getWindow().getDecorView()).contains("520"));

        // With ten opens chosen and only two keys held, the box refuses before any draw request,
        // so the counter stays at 2.
        tap(box.findViewById(Screens.id("txt_times_10")));
        tap(box.findViewById(Screens.id("imgView_box_close")));
        assertEquals("请先购买钥匙", lastToast());
        // One open costs one key: the counter goes from 2 to 1.
        tap(box.findViewById(Screens.id("txt_times_1")));
        tap(box.findViewById(Screens.id("imgView_box_close")));
        assertEquals("1", keys.getText().toString());
        // The reply has no image_url, so no animation runs: the box must be tappable again.
        assertTrue(box.findViewById(Screens.id("imgView_box_close")).isEnabled());

        // 买钥匙: two keys bought (/api/treasure_box_draws/buy_treasure_box_key) show with the diamonds left.
        tap(box.findViewById(Screens.id("txt_buy_key")));
        // The buy key tap opens its own dialog, which is the most recent one shown.
        Dialog buy = ShadowDialog.getLatestDialog();
        tap(buy.findViewById(Screens.id("txt_key_add")));
        tap(buy.findViewById(Screens.id("txt_buy")));
        assertEquals("购买成功", lastToast());
        // After the purchase the counter shows 2 and the diamonds drop from the 520 shown earlier
        // to 500.
        assertEquals("2", keys.getText().toString());
        assertEquals("500", ((TextView) box.findViewById(Screens.id("txt_diamond"))).getText().toString());

        tap(box.findViewById(Screens.id("txt_win_record")));
        // next returns the history activity that the tap started.
        TreasureHistoryActivity history = next(TreasureHistoryActivity.class);
        // The history pager has two pages.
        assertEquals(2, ((ViewPager) view(history, "v_vp")).getAdapter().getCount());
        // Lets the page's request finish before its text is read.
        settle();
        assertTrue(texts(history), texts(history).contains("玫瑰 x1"));
    }
}
