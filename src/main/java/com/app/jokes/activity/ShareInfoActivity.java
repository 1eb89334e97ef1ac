/*
 * A sharing screen with two tabs over one container. Tapping a tab shows its fragment and hides
 * the other; each fragment is created the first time it is shown and then kept, so switching tabs
 * does not rebuild it. The ShareDetailsP comes from the MessageForm parameter in onCreateContent
 * and stays in a field that the fragments fetch through getShareDetailsP.
 */
package com.app.jokes.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.app.activity.YWBaseActivity;
import com.app.jokes.fragment.GoodFriendFragment;
import com.app.jokes.fragment.GroupShareFragment;
import com.app.jokes.protocol.MessageForm;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.presenter.Presenter;
import com.example.funnyjokeprojects.R;

/**
 * Shares a feed (the MessageForm's ShareDetailsP) with friends or group chats inside the app: two
 * tabs, GoodFriendFragment and GroupShareFragment, which read getShareDetailsP() when attached.
 */
public class ShareInfoActivity extends YWBaseActivity {

    private ShareDetailsP shareDetailsP;
    private View txt_tab_friend;
    private View txt_tab_group;
    private Fragment friendFragment;
    private Fragment groupFragment;

    @Override
    protected Presenter getPresenter() {
        return null;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The layout goes in first so the findViewById calls below find the tabs.
        setContentView(R.layout.activity_shareinfo);
        super.onCreateContent(savedInstanceState);
        MessageForm form = getParam();
        if (form != null) {
            shareDetailsP = form.getShareDetailsP();
        }
        setLeftFinishIcon();
        setTitle("分享到");
        txt_tab_friend = findViewById(R.id.txt_tab_friend);
        txt_tab_group = findViewById(R.id.txt_tab_group);
        txt_tab_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(0);
            }
        });
        txt_tab_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(1);
            }
        });
        // Opens on the friends tab, which creates the first fragment.
        showTab(0);
    }

    /** 0 shows the friends, 1 the group chats; each tab is created the first time it is shown. */
    private void showTab(int index) {
        txt_tab_friend.setSelected(index == 0);
        txt_tab_group.setSelected(index == 1);
        // Both existing fragments are hidden first, so exactly one is visible after the commit.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (friendFragment != null) {
            ft.hide(friendFragment);
        }
        if (groupFragment != null) {
            ft.hide(groupFragment);
        }
        // Any index other than 0 selects the group tab.
        if (index == 0) {
            if (friendFragment == null) {
                friendFragment = new GoodFriendFragment();
                ft.add(R.id.layout_content, friendFragment);
            } else {
                ft.show(friendFragment);
            }
        } else {
            if (groupFragment == null) {
                groupFragment = new GroupShareFragment();
                ft.add(R.id.layout_content, groupFragment);
            } else {
                ft.show(groupFragment);
            }
        }
        // Unlike commit, this does not throw when the activity state has already been saved; the
        // change may then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * Null when no MessageForm was passed, so the fragments must handle a null value.
     */
    public ShareDetailsP getShareDetailsP() {
        return shareDetailsP;
    }
}
