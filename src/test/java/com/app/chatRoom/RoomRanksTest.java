/*
 * Opens the rank dialog from the fans winner view and reads its contribution, charm and fans tabs.
 * It also opens the fans tasks through the chat input's fans panel. Every test starts from the
 * user's own room, and the tab tests share openRanks, which returns the dialog's decor view so
 * that the tab taps and the text checks act on the same view tree.
 */
package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The room's ranks (Fanscontroller, /api/room_fans/rank_list) from the fans winner view (contribution, charm and fans tabs), and the fans tasks (/api/room_fans/tasks) from the text input's fans panel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h740dp") // a phone's height: the fans page's header leaves its list no room on the default 470dp
public class RoomRanksTest {
    /**
     * Runs once before the first test, so the rank and task lists are served.
     */
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void theContributionRankShowsItsFirst() {
        ChatRoomActivity room = RoomScreens.ownRoom();
        // The contribution tab is the one that shows first when the dialog opens.
        tap(room, "fans_winner_view");
        Dialog rank = ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("mRoomRankFragmentDialog")).getDialog();
        assertTrue(texts(rank.getWindow().getDecorView()), texts(rank.getWindow().getDecorView()).contains("榜一大哥"));
    }

    @Test
    public void theCharmTabShowsTheCharmRank() {
        View rank = openRanks();
        // row() finds the tab by its label, and the list under it then shows the charm value
        // followed by the name.
        tap(RoomScreens.row(rank, "魅力榜"));
        assertTrue(texts(rank), texts(rank).contains("魅力：520 | 魅力小仙"));
    }

    @Test
    public void theFansTabShowsTheFansRank() {
        View rank = openRanks();
        tap(RoomScreens.row(rank, "粉丝榜"));
        assertTrue(texts(rank), texts(rank).contains("铁粉阿强"));
    }

    /**
     * Returns the rank dialog's whole decor view, so callers can tap tabs and read every text
     * inside it.
     */
    private static View openRanks() {
        ChatRoomActivity room = RoomScreens.ownRoom();
        tap(room, "fans_winner_view");
        return ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("mRoomRankFragmentDialog")).getDialog().getWindow().getDecorView();
    }

    @Test
    public void theFansPanelOpensTheFansTasks() {
        ChatRoomActivity room = RoomScreens.ownRoom();
        // The chat button opens the input dialog tagged inputfragment, and the fans panel lives
        // inside it.
        tap(room, "imgb_chat");
        Dialog input = ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("inputfragment")).getDialog();
        tap(input.findViewById(Screens.id("roomFansView")));
        // settle() lets the fans panel load before its tasks button is tapped.
        settle();
        // The tasks open in their own DialogFragment tagged mFansTaskFragment.
        tap(input.findViewById(Screens.id("tv_get_or_task_fans")));
        Dialog tasks = ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("mFansTaskFragment")).getDialog();
        // Each task row reads its action, the intimacy it gives, and its description.
        assertTrue(texts(tasks.getWindow().getDecorView()), texts(tasks.getWindow().getDecorView()).contains("去完成 | 亲密度+10 | 送出一个礼物"));
    }
}
