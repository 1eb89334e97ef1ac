/*
 * Robolectric tests that drive the audiobook tab of the categories screen against the test
 * backend, which is started once per class. bookTab builds a logged-in categories activity, moves
 * its pager to the novel page and returns the list row under test. tapText and find locate a
 * visible TextView by exact text and tap its nearest clickable ancestor. Each test starts from
 * that row and follows taps into the recommendations, chapter list or player screens, picking each
 * one up with next. The player test relies on AudioPlayManager being a singleton and on media info
 * being registered with ShadowMediaPlayer before playback begins.
 */
package com.brirorix.app.oledu.novel;

import static com.brirorix.app.oledu.Screens.item;
import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.app.service.AudioPlayManager;
import com.brirorix.app.oledu.activity.NovelChapterListActivity;
import com.brirorix.app.oledu.activity.NovelPlayActivity;
import com.brirorix.app.oledu.fragment.RecommendNovelFragment;
import com.brirorix.app.oledu.receiver.NotificationReceiver;
import com.brirorix.app.oledu.activity.RecommendClassicNovelActivity;
import com.brirorix.app.oledu.activity.RoomListV2Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Audiobooks from the categories' "有声书" tab (/api/books/...). */
@RunWith(RobolectricTestRunner.class)
public class NovelTest {
    @BeforeClass
    public static void server() {
        // Runs once before the first test of the class, so all three tests share one backend.
        TestBackend.start();
    }

    /** The audiobook tab of the categories screen, as "more" on the home opens it, scrolled to its list row. */
    private static View bookTab() {
        Screens.device();
        Screens.logIn();
        // setup() takes the activity through create, start and resume, so the pager's fragments
        // exist before settle runs their pending work.
        RoomListV2Activity categories = Robolectric.buildActivity(RoomListV2Activity.class).setup().get();
        settle();
        ViewPager pager = (ViewPager) view(categories, "mViewPager");
        // Index 5 must be the page that holds RecommendNovelFragment; if the tab order changes,
        // page stays null and the lookup below throws a NullPointerException.
        pager.setCurrentItem(5);
        settle();
        // Drops the activities recorded as started during setup, so a later look at the next
        // started activity only finds one that the test's taps launched.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        View page = null;
        // Other fragments leave page unchanged, so the view of the last RecommendNovelFragment
        // wins; if there is none, page stays null.
        for (Fragment fragment : categories.getSupportFragmentManager().getFragments()) {
            page = fragment instanceof RecommendNovelFragment ? fragment.getView() : page;
        }
        RecyclerView list = page.findViewById(Screens.id("xRecyclerView"));
        return item(list, 2); // after XRecyclerView's refresh row and the fragment's header
    }

    /** Taps the row or button that shows the text. */
    private static void tapText(View root, String text) {
        View found = find(root, text);
        if (found == null) {
            throw new AssertionError("no " + text + " in " + texts(root));
        }
        // A text inside a row usually has no listener of its own, so this climbs the parents to
        // the first one that has.
        while (!found.hasOnClickListeners()) {
            found = (View) found.getParent();
        }
        tap(found);
    }

    /**
     * Depth-first search that visits children in index order and returns the first match; the text
     * must be equal exactly, and isShown also requires every ancestor to be visible.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The novel home (/api/books/home) and its "more" recommendations (/api/books/recommend). */
    @Test
    public void homeAndRecommendations() {
        View books = bookTab();
        String shown = texts(books);
        // The home row must show the now-playing header, the book title and its chapter count, all
        // served by the backend.
        assertTrue(shown, shown.contains("正在热播") && shown.contains("夜航船") && shown.contains("共2章节"));
        tap(books.findViewById(Screens.id("txt_view_more")));
        RecommendClassicNovelActivity more = next(RecommendClassicNovelActivity.class);
        assertTrue(texts(more), texts(more).contains("山海旧事"));
    }

    /** The chapter list (/api/books/chapters) collects the book and offers sharing. */
    @Test
    public void chapterListCollectAndShare() {
        View books = bookTab();
        // Tapping the chapter-count text opens the chapter list for that book.
        tapText(books, "共2章节");
        NovelChapterListActivity chapters = next(NovelChapterListActivity.class);
        String shown = texts(chapters);
        assertTrue(shown, shown.contains("夜航船") && shown.contains("共2个声音") && shown.contains("第1章 出发"));
        tap(chapters, "view_collection");
        // Collecting flips the label to the collected text, with no further confirmation step.
        assertEquals("已收藏", ((TextView) view(chapters, "tv_collection")).getText().toString());

        tap(chapters, "img_share");
        // The share sheet is a PopupWindow, so it is read from the application shadow rather than
        // from the activity's views.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share != null && share.isShowing());
        // No app for this share option is installed on the test device, so choosing it only shows
        // the toast asking to install it.
        tapText(share.getContentView(), "微信");
        assertEquals("请先安装此app!", lastToast());
        // leaving the list lets the player drop it (AudioPlayManager is a singleton)
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(chapters);
        // Reflection reads the set by its field name exactly as spelled, so renaming the field
        // breaks this check.
        assertTrue(!((java.util.Set<?>) org.robolectric.util.ReflectionHelpers.getField(AudioPlayManager.instance(), "linsteners")).contains(chapters));
    }

    /**
     * A chapter on the home opens the player, which plays it and posts the media notification; the
     * notification's buttons (NotificationReceiver's actions) pause and skip to the next chapter.
     */
    @Test
    public void playerAndItsNotificationButtons() {
        // ShadowMediaPlayer has to know a data source before it can prepare it. Each of the two
        // chapter sources gets a 60000 ms duration and no preparation delay, covering the first
        // chapter and the one that next skips to.
        for (String audio : new String[]{"http://127.0.0.1:1/a1.mp3", "http://127.0.0.1:1/a2.mp3"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // the home's chapter cell loads its book (/api/books/chapters) and follows app://book_chapters/detail
        tapText(bookTab(), "第1章 出发");
        NovelPlayActivity player = next(NovelPlayActivity.class);
        TextView chapter = (TextView) view(player, "txt_book_chapter_name");
        assertEquals("第1章 出发", chapter.getText().toString());
        // Playback has to start as soon as the player opens, without a further tap.
        assertTrue(AudioPlayManager.instance().isPlaying());
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).size() > 0);

        // The explicit component sends the broadcast straight to NotificationReceiver. While audio
        // is playing, the play action pauses it.
        app.sendBroadcast(new Intent(app.getPackageName() + ".action.music.play").setComponent(new ComponentName(app, NotificationReceiver.class)));
        settle();
        assertTrue(AudioPlayManager.instance().isPaused());
        app.sendBroadcast(new Intent(app.getPackageName() + ".action.music.next").setComponent(new ComponentName(app, NotificationReceiver.class)));
        settle();
        // The TextView captured before the broadcasts is checked again, so the player must update
        // the same view in place for the next chapter.
        assertEquals("第2章 风暴", chapter.getText().toString());
        assertTrue(AudioPlayManager.instance().isPlaying());
    }
}
