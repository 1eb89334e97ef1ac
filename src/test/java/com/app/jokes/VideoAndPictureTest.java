/*
 * Runs on a very tall screen so that the list lays out every row at once and views in the lower
 * rows exist to be found. It clicks the first picture in the second feed's image grid and expects
 * the image preview with its image-list extra. It then taps the third feed's play area and expects
 * the video player to receive a SimpleForm with the video address, width and height.
 */
package com.app.jokes;

import static com.app.jokes.JokesTests.inRow;
import static com.app.jokes.JokesTests.login;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.app.imagePicker.ui.ImagePreviewYLActivity;
import com.app.jokes.activity.JokesMainActivity;
import com.app.jokes.activity.VideoPlayActivity;
import com.app.jokes.Form.SimpleForm;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** On a tall screen, so every row of the list is laid out: a feed's video opens the player with its address and size; a feed's picture opens the preview. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class VideoAndPictureTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void aVideoPlaysAndAPictureIsPreviewed() {
        login();
        JokesMainActivity jokes = Robolectric.buildActivity(JokesMainActivity.class).setup().get();
        settle();
        GridView pictures = (GridView) inRow(jokes.getWindow().getDecorView(), "笑点第二条：冷笑话一则", "grid_view");
        // performItemClick fires the grid's item listener the way a tap would; child 0, with
        // position 0 and id 0, is the first picture.
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        settle();
        ImagePreviewYLActivity preview = next(ImagePreviewYLActivity.class);
        // The preview is checked only through the intent that started it; its own content is not
        // read.
        assertTrue(preview.getIntent().hasExtra("extra_image_items"));

        // The main screen's view tree is searched again, because the next row is found from there.
        tap(inRow(jokes.getWindow().getDecorView(), "笑点第三条：一段视频", "layout_play_video"));
        VideoPlayActivity player = next(VideoPlayActivity.class);
        // The player's form arrives under the same param key that open uses for forms.
        SimpleForm video = (SimpleForm) player.getIntent().getSerializableExtra("param");
        assertEquals("http://127.0.0.1/videos/103.mp4", video.getUrl());
        assertEquals(720, video.getWidth());
        assertEquals(1280, video.getHeight());
    }
}
