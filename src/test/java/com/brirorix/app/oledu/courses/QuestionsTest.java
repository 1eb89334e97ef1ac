/*
 * Robolectric tests walk the question feature against the local test backend. The main test goes
 * from the category screen's 推荐 tab to the question list, out to the interest picker and back,
 * then into one question's answers and a like. Views are found by resource name through the
 * Screens helpers. Each newly started screen is picked up with next(), and the checks read toasts
 * and shown text. A second test rebuilds the answers screen through recreate() and checks that its
 * content comes back.
 */
package com.brirorix.app.oledu.courses;

import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brirorix.app.oledu.Screens;
import com.app.form.BaseForm;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.InterestActivity;
import com.brirorix.app.oledu.activity.KoalaQueDetailsActivity;
import com.brirorix.app.oledu.activity.KoalaQuestionActivity;
import com.brirorix.app.oledu.activity.RoomListV2Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * From the 推荐 tab's questions: the list (/kapi/questions), choosing interests (/kapi/labels, with the code's
 * check), a question's answers (/kapi/answers) with their courses, liking an answer.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void questionsAnswersAndLike() {
        Screens.device();
        Screens.logIn();
        RoomListV2Activity categories = Robolectric.buildActivity(RoomListV2Activity.class).setup().get();
        settle();
        ViewPager pager = (ViewPager) view(categories, "mViewPager");
        // Page 3 of the pager is the 推荐 tab; settle() lets it build before its questions title is
        // tapped.
        pager.setCurrentItem(3);
        settle();
        tap(categories, "ll_recommond_enquire_title");
        KoalaQuestionActivity questions = next(KoalaQuestionActivity.class);
        assertTrue(texts(questions), texts(questions).contains("口语怎么练？"));

        tap(questions, "ll_go_interest");
        InterestActivity interest = next(InterestActivity.class);
        tap(interest, "txt_go_main");
        // With no tag chosen, the interest check refuses to go on and shows this toast.
        assertEquals("请选择感兴趣的知识！", lastToast());
        ViewGroup tags = (ViewGroup) view(interest, "id_flowlayout");
        assertEquals("时间管理", ((TextView) tags.getChildAt(1)).getText().toString());
        // Tapping the second tag selects it; the next tap on txt_go_main then saves and finishes
        // the picker.
        tap(tags.getChildAt(1));
        tap(interest, "txt_go_main");
        assertEquals("保存成功", lastToast());
        assertTrue(interest.isFinishing());

        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) view(questions, "ptr_koalaquestion_list")).getRefreshableView();
        // The click goes through the list's own item-click path with position 1 and id 1, opening
        // that question's answers.
        list.performItemClick(list.getChildAt(1), 1, 1);
        settle();
        KoalaQueDetailsActivity details = next(KoalaQueDetailsActivity.class);
        String shown = texts(details);
        assertTrue(shown, shown.contains("共2个回答"));
        assertTrue(shown, shown.contains("定个小目标，每天半小时"));
        assertTrue(shown, shown.contains("时间管理入门"));

        tap(details, "li_koaladetails_like");
        assertEquals("点赞成功", lastToast());
        // The head counter shows 4 once the like has been accepted.
        assertEquals("4", ((TextView) view(details, "txt_koaladetails_headnum")).getText().toString());

        // a refresh that gets no answer keeps the questions shown
        System.setProperty("server.url", "http://127.0.0.1:1");
        try {
            // Nothing answers on port 1 of the loopback address, so this reload of the first page
            // fails. The finally block brings the test backend back whether or not it throws.
            questions.getPresenter().getFirst();
            settle();
        } finally {
            TestBackend.start();
        }
        // The presenter still holds 2 questions, so a failed reload leaves the earlier list in
        // place.
        assertEquals(2, questions.getPresenter().getQuestionsBList().size());
        assertTrue(texts(questions), texts(questions).contains("口语怎么练？"));
    }

    /** The answer pages come back when the screen is made anew (rotation, restore). */
    @Test
    public void answersAfterTheScreenIsMadeAgain() {
        Screens.device();
        Screens.logIn();
        BaseForm form = new BaseForm();
        form.setId(31);
        form.setTitle("怎么坚持每天学习？");
        // The form carries question 31 and its title as the "param" extra, which the rebuilt
        // screen must get back from its intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KoalaQueDetailsActivity.class).putExtra("param", form);
        ActivityController<KoalaQueDetailsActivity> details = Robolectric.buildActivity(KoalaQueDetailsActivity.class, intent).setup();
        settle();
        // recreate() destroys the activity and builds a new one from its saved state, as a
        // rotation would.
        details.recreate();
        settle();
        String shown = texts(details.get());
        assertTrue(shown, shown.contains("共2个回答") && shown.contains("定个小目标，每天半小时"));
    }
}
