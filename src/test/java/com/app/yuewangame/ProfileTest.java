package com.app.yuewangame;

import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.app.form.InfoForm;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.TestBackend;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Social jobs 9 and 18: editing the nickname, and the block list. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    /** Job 9: a nickname over 20 (a CJK character counts 2) is refused; the saved one goes back to the profile. */
    @Test
    public void editNickname() {
        ChangeNickNameActivity change = Robolectric.buildActivity(ChangeNickNameActivity.class).setup().get();
        EditText name = (EditText) view(change, "edt_nickname");
        name.setText("小橙子爱唱歌");
        name.append("一二三四五六七八");
        assertEquals("输入字数超过限制！", lastToast());
        assertEquals("小橙子爱唱歌", name.getText().toString());
        tap(change, "btn_nickname_sava");
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        InfoForm form = (InfoForm) shadowOf(change).getResultIntent().getSerializableExtra("data");
        assertEquals("小橙子爱唱歌", form.getName());
    }

    /** Job 18: the block list shows /api/blacks; unblocking a row sends DELETE /api/blacks and reloads. */
    @Test
    public void blockList() {
        DeFriendListActivity blocked = Robolectric.buildActivity(DeFriendListActivity.class).setup().get();
        settle();
        ListView list = ((PullToRefreshListView) view(blocked, "listView")).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        assertEquals(2, adapter.getCount());
        View row = adapter.getView(0, null, list);
        assertTrue(texts(row), texts(row).contains("路人甲"));
        tap(row.findViewById(R.id.tv_cancle));
        assertEquals(2, adapter.getCount());
    }
}
