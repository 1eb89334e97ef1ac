/*
 * Opens the water-the-tree dialog from the egg in the user's own room and checks the result of one
 * watering, ten waterings, and a close during a pending watering. The dialog is found once and
 * reused, so the free count and the prize list are read from the same window as it changes: three
 * free waterings, then two after one. Each step closes the previous prize view before the next
 * watering starts.
 */
package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The room's egg opens "water the tree" (/api/draw_v3_histories/index_v5); one watering (/draw_v5) shows its result and the free waterings left; ten bring several prizes. */
@RunWith(RobolectricTestRunner.class)
public class WaterTreeTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void wateringTheTreeShowsThePrize() {
        ChatRoomActivity room = RoomScreens.ownRoom();
        // The egg in the room opens the tree dialog.
        tap(room, "imgView_egg");
        Dialog tree = null;
        // Keeps the last dialog still showing that has the free count, since other room dialogs
        // are in this list too.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            tree = shown.isShowing() && shown.findViewById(Screens.id("txt_free_number")) != null ? shown : tree;
        }
        assertTrue(texts(tree.getWindow().getDecorView()), texts(tree.getWindow().getDecorView()).contains("剩余免费浇树次数：3"));

        tap(tree.findViewById(Screens.id("imgView_egg_smash_one")));
        settle();
        // After one watering the result layout is visible and the free count drops from 3 to 2.
        assertEquals(View.VISIBLE, tree.findViewById(Screens.id("layout_result")).getVisibility());
        assertTrue(texts(tree.getWindow().getDecorView()), texts(tree.getWindow().getDecorView()).contains("剩余免费浇树次数：2"));

        // ten waterings bring several prizes, the free gift among them
        tap(tree.findViewById(Screens.id("imgView_egg_prize_close")));
        tap(tree.findViewById(Screens.id("imgView_egg_smash_ten")));
        settle();
        ListView prizes = tree.findViewById(Screens.id("listView"));
        // Ten waterings give three rows: the first is 玫瑰 x6, the third the free 小心心 gift.
        assertEquals(3, prizes.getAdapter().getCount());
        assertEquals("玫瑰\t x6", texts(prizes.getAdapter().getView(0, null, prizes)));
        assertEquals("赠送“小心心”x1", texts(prizes.getAdapter().getView(2, null, prizes)));

        // closed through its background while a watering is on its way, the tree stays closed
        tap(tree.findViewById(Screens.id("imgView_egg_prize_close")));
        // performClick with no settle in between, so the background is clicked while the
        // watering's reply is still pending.
        tree.findViewById(Screens.id("imgView_egg_smash_one")).performClick();
        tree.findViewById(Screens.id("layout_root")).performClick();
        settle();
        // The late reply does not reopen the closed dialog.
        assertFalse(tree.isShowing());
    }
}
