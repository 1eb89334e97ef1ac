/*
 * Opens the themes from item 0 of the owner's room menu, checks the theme names shown, and picks
 * the first theme on the first page.
 */
package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.item;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The owner picks a room theme from the room menu (app://room_themes → /api/room_themes, /api/rooms/set_theme); the room takes its background. */
@RunWith(RobolectricTestRunner.class)
public class RoomThemeTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void theOwnerSetsATheme() {
        ChatRoomActivity room = RoomScreens.ownRoom();
        RoomScreens.menu(room, 0);
        DialogFragment themes = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("themeManageDialog");
        ViewGroup page = (ViewGroup) themes.getDialog().findViewById(Screens.id("viewpager_theme"));
        assertTrue(texts(page), texts(page).contains("星空 | 海洋"));

        // The pager's first child is taken as its first page, and item 0 of that page's list as
        // the first theme.
        tap(item(page.getChildAt(0).findViewById(Screens.id("recycle_theme")), 0));
        // The room settles before its background is read; a BitmapDrawable there shows that an
        // image replaced the layout's background.
        settle();
        assertTrue(view(room, "layout_total_view").getBackground() instanceof BitmapDrawable);
    }
}
