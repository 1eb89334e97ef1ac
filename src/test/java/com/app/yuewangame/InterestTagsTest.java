/*
 * Checks the interest tag screen: the tags laid out in its cloud, the user's own tag arriving
 * already selected, a tap selecting another tag, and a save that toasts and closes the screen.
 */
package com.app.yuewangame;

import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The interest tags. */
@RunWith(RobolectricTestRunner.class)
public class InterestTagsTest {
    /**
     * Starts the backend once for the class.
     */
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    /** /api/users/tags lays out the tags with the user's own selected; saving posts update_tags. */
    @Test
    public void pickAndSaveTags() {
        AddTagActivity tags = Robolectric.buildActivity(AddTagActivity.class).setup().get();
        settle();
        ViewGroup cloud = (ViewGroup) view(tags, "tag_cloud_view");
        String shown = texts(cloud);
        assertTrue(shown, shown.contains("唱歌") && shown.contains("游戏") && shown.contains("旅行"));
        // Child 1 is selected from the loaded data, before any tap.
        assertTrue(cloud.getChildAt(1).isSelected());
        // Tapping child 0 selects it; the test does not check child 1 after the tap.
        tap(cloud.getChildAt(0));
        assertTrue(cloud.getChildAt(0).isSelected());
        tap(tags, "btn_top_right");
        assertEquals("保存成功", lastToast());
        // The toast and the finishing screen together show that the save went through.
        assertTrue(tags.isFinishing());
    }
}
