package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertTrue;

import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 28: the room menu's music opens MusicLibraryActivity with the user's songs (/api/users/musics). */
@RunWith(RobolectricTestRunner.class)
public class RoomMusicTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void theMenuOpensTheMusicLibrary() {
        ChatRoomActivity room = RoomScreens.ownRoom();
        RoomScreens.menu(room, 1);
        MusicLibraryActivity music = next(MusicLibraryActivity.class);
        assertTrue(texts(music), texts(music).contains("晴天"));
    }
}
