/*
 * Opens the music screens from the user's own room menu: the library, the online search, and the
 * local music read through a fake media store. A final test drives AudioPlayer directly to check
 * that deleting a song queued earlier keeps the current song. The Songs provider must be
 * registered under MediaStore.AUTHORITY before local music queries the store, and storage
 * permissions must be granted before the local music entry is tapped.
 */
package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.app.model.protocol.bean.Music;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.io.agoralib.AudioPlayer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The room menu's music opens MusicLibraryActivity with the user's songs (/api/users/musics); its search (SearchMusicActivity, /api/musics?search_name=, with a word when nothing matches) and its local music (LocalMusicActivity, read from the media store). */
@RunWith(RobolectricTestRunner.class)
public class RoomMusicTest {
    /**
     * Runs once per class, before the library and search screens load from /api/users/musics and
     * /api/musics.
     */
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void theMenuOpensTheMusicLibrary() {
        ChatRoomActivity room = RoomScreens.ownRoom();
        // In the user's own room, menu index 1 opens MusicLibraryActivity.
        RoomScreens.menu(room, 1);
        MusicLibraryActivity music = next(MusicLibraryActivity.class);
        assertTrue(texts(music), texts(music).contains("晴天"));
    }

    @Test
    public void theSearchFindsASong() {
        RoomScreens.menu(RoomScreens.ownRoom(), 1);
        // The search screen opens from the library's search bar, not from the room.
        tap(next(MusicLibraryActivity.class), "layout_search");
        SearchMusicActivity search = next(SearchMusicActivity.class);
        ((EditText) Screens.view(search, "edt_music_search")).setText("七里香");
        tap(search, "tv_search");
        // A match shows a row of size and singer, here 4.1M followed by the singer.
        assertTrue(texts(search), texts(search).contains("4.1M-周杰伦"));
        ((EditText) Screens.view(search, "edt_music_search")).setText("无此歌");
        tap(search, "tv_search");
        assertTrue(texts(search), texts(search).contains("暂无音乐"));
    }

    @Test
    public void theLocalMusicListsTheDevicesSongs() throws Exception {
        // Any query against the media store's authority now reaches Songs, both before and after
        // the room opens.
        Robolectric.setupContentProvider(Songs.class, MediaStore.AUTHORITY);
        RoomScreens.menu(RoomScreens.ownRoom(), 1);
        // Granting both storage permissions before the tap keeps local music from stopping at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(next(MusicLibraryActivity.class), "img_music_lib_more");
        // Local music is reached from the library's more popup, which is the latest popup after
        // the tap above.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(Screens.id("layout_pop_local_music")));
        LocalMusicActivity local = next(LocalMusicActivity.class);
        // The store is read off the main thread, so the test waits for the first song and then
        // settles to let the list finish.
        RoomScreens.waitFor(() -> texts(local).contains("本地小调"));
        settle();
        // Each row reads title | artist, taken from the third and fourth values of a Songs row.
        assertTrue(texts(local), texts(local).contains("本地小调 | 阿杰") && texts(local).contains("山歌 | 阿树"));
    }

    @Test
    public void deletingAnEarlierSongKeepsTheSongThatPlays() throws Exception {
        RoomScreens.ownRoom();
        // AudioPlayer.get() is used after the room opens, so this player is the room's.
        AudioPlayer player = AudioPlayer.get();
        player.initPalyEngin(); // as the room's music panel does
        Music first = song("甲"), playing = song("丙");
        player.addMusic(first);
        player.addMusic(song("乙"));
        player.addMusic(playing);
        // The queue is 甲, 乙, 丙 with the third one playing.
        player.playMusic(playing);
        // Removing 甲 moves 丙 from position 2 to position 1, and the player must still report 丙 as
        // the song that plays.
        player.deleteMusic(first);
        assertEquals("丙", player.getPlayMusic().getName());
    }

    /**
     * Each song gets its own new temp file as its local url, so each one points at a file that
     * exists.
     */
    private static Music song(String name) throws Exception {
        Music music = new Music();
        music.setName(name);
        music.setFile_local_url(File.createTempFile("song", ".mp3").getPath());
        return music;
    }

    /** The device's media store, holding two songs. */
    public static class Songs extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * The uri, selection and order are ignored, so every query gets the same two rows. Columns
         * come from the caller's projection, and MatrixCursor.addRow throws if that projection
         * does not have exactly ten columns.
         */
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor songs = new MatrixCursor(columns);
            // Values are positional, so they must follow the order of the columns that local music
            // asks for.
            songs.addRow(new Object[]{7, 1, "本地小调", "阿杰", "专辑", 3, "/sdcard/Music/7.mp3", "7.mp3", 4200000, 215000});
            songs.addRow(new Object[]{8, 1, "山歌", "阿树", "专辑", 3, "/sdcard/Music/8.mp3", "8.mp3", 3100000, 182000});
            return songs;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
