/*
 * Drives the joke editor end to end in Robolectric. From the jokes main screen's write icon it
 * opens the editor, checks that publishing with no content is refused and keeps the screen open,
 * then walks the photo grid through an eight-photo pick and deletions back to the add tile. With
 * text typed and a clip picked through a fake media-store provider, a publish finishes the editor,
 * toasts success, posts a refresh event the test hears on EventBus, and uploads the clip, whose
 * logged progress and stored copy are checked. A last publish with no network and an unreachable
 * server must show the network failure toast.
 */
package com.app.jokes;

import static com.app.jokes.JokesTests.login;
import static com.brirorix.app.oledu.Screens.id;
import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;

import com.app.jokes.activity.JokesMainActivity;
import com.app.jokes.activity.WriteJokesActivity;
import com.app.jokes.controller.StaticFields;
import com.app.imagePicker.bean.ImageItem;
import com.app.jokes.protocol.MessageEvent;
import com.app.util.MLog;
import com.brirorix.app.oledu.TestBackend;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The write icon opens the editor; an empty feed is refused, a feed with text and a chosen video is
 * published, and the video is uploaded with the config the login fetched (the OSS stand-in
 * keeps it in the app's files), its progress reaching the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class WriteJokesTest {
    /**
     * Holds the message text of each MessageEvent posted while this test object is registered, as
     * collected by onEvent.
     */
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
    public void anEmptyFeedIsRefusedATextWithAVideoIsPublishedAndUploaded() throws Exception {
        login();
        JokesMainActivity jokes = Robolectric.buildActivity(JokesMainActivity.class).setup().get();
        settle();
        tap(jokes, "icon_right_edit");
        WriteJokesActivity write = next(WriteJokesActivity.class);

        // With the content box still empty, the top-right publish button only shows a toast, so
        // the editor must not be finishing.
        tap(write, "btn_top_right");
        assertEquals("请输入内容！", lastToast());
        assertFalse(write.isFinishing());

        // eight photos picked, one deleted: seven photos and one add tile
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GridView grid = (GridView) view(write, "grid_view");
        // Tapping the first tile's photo opens a popup, and its album button starts the picker for
        // a result. That result is answered below with eight items whose paths name files that are
        // never created.
        tap(grid.getAdapter().getView(0, null, grid).findViewById(id("img_photo")));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id("btn_camera_pop_album")));
        ArrayList<ImageItem> photos = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            photos.add(new ImageItem(new File(write.getCacheDir(), "photo" + i + ".png").getPath()));
        }
        shadowOf(write).receiveResult(shadowOf(write).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("extra_result_items", photos));
        // Each pass deletes the first tile and checks the count. After the first delete, 7 photos
        // plus the add tile give 8; after the eighth delete only the add tile is left, giving 1.
        for (int left = 8; left > 0; left--) {
            tap(grid.getAdapter().getView(0, null, grid).findViewById(id("img_delete")));
            assertEquals(left, grid.getAdapter().getCount());
        }

        // Registered only now so the events list holds just what the successful publish posts; it
        // is unregistered after the upload checks.
        EventBus.getDefault().register(this);
        ((EditText) view(write, "edit_content")).setText("今天也很好笑");
        // a clip in the app's own folder (the package name has dots), picked from the media store
        File video = new File(write.getFilesDir(), "clip.mp4");
        // The clip is plain text bytes, and the check at the end compares the stored copy with
        // them.
        Files.write(video.toPath(), "a short clip".getBytes(StandardCharsets.UTF_8));
        // The text file has no media header, so Robolectric's metadata retriever is told to report
        // a 15000 ms duration for this path.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "15000");
        // Registers Clips under the media store's authority so the editor's query for the picked
        // video reaches it.
        Robolectric.setupContentProvider(Clips.class, MediaStore.AUTHORITY);
        tap(write, "icon_video");
        // The video picker is answered with the media store's external video URI, which Clips
        // resolves to the clip's path.
        shadowOf(write).receiveResult(shadowOf(write).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
        // Turns on the app's debug logging before publishing so the upload's progress lines appear
        // under the progress tag read below.
        MLog.debug = true;
        tap(write, "btn_top_right");
        // The editor is finishing straight after the tap, before the looper is settled.
        assertTrue(write.isFinishing());
        settle();
        assertEquals("发布成功", lastToast());
        assertTrue(events.contains(StaticFields.Event_Refresh));
        String progress = "";
        // The upload finishes off the main thread, so this polls at most 20 times, settling each
        // time, until a logged progress line contains =100.
        for (int i = 0; i < 20 && !progress.contains("=100"); i++) {
            settle();
            progress = ShadowLog.getLogsForTag("progress").toString();
        }
        assertTrue(progress, progress.contains("=100"));
        // The upload's copy lands under this folder in the app's files, and exactly one file must
        // be there.
        File[] stored = new File(write.getFilesDir(), "oss/oledu-media/feeds/video").listFiles();
        assertEquals(1, stored.length);
        // The stored name is 32 lowercase hex digits plus .mp4, not the clip's own name.
        assertTrue(stored[0].getName(), stored[0].getName().matches("[0-9a-f]{32}\\.mp4"));
        assertEquals("a short clip", new String(Files.readAllBytes(stored[0].toPath()), StandardCharsets.UTF_8));
        EventBus.getDefault().unregister(this);

        // a publish that cannot reach the server while offline says so
        write = Robolectric.buildActivity(WriteJokesActivity.class).setup().get();
        ((EditText) view(write, "edit_content")).setText("今天也很好笑");
        // No active network plus a server URL on port 1, where nothing listens, make the publish
        // fail. The backend is started again in finally so later tests can reach it.
        shadowOf((ConnectivityManager) write.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        System.setProperty("server.url", "http://127.0.0.1:1");
        try {
            tap(write, "btn_top_right");
            settle();
        } finally {
            TestBackend.start();
        }
        assertEquals("网络连接失败，请检查网络设置", lastToast());
    }

    /** The device's media store, holding one clip in the app's own folder. */
    public static class Clips extends ContentProvider {
        /**
         * There is nothing to set up, and returning true marks the provider as loaded.
         */
        public boolean onCreate() { return true; }
        /**
         * Ignores the URI, selection and order and returns one row holding the clip's path.
         * MatrixCursor rejects a row whose length differs from the column count, so this works
         * only when the query asks for exactly one column.
         */
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor clips = new MatrixCursor(columns);
            clips.addRow(new Object[]{new File(getContext().getFilesDir(), "clip.mp4").getPath()});
            return clips;
        }
        /**
         * None of these are used by the test; they change nothing and return null or 0.
         */
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
