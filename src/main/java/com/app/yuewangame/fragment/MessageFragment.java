package com.app.yuewangame.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.controller.BaseControllerFactory;
import com.app.hx.R;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.UserP;
import com.app.util.MLog;
import com.app.yuewangame.CreateGroupActivity;
import com.app.yuewangame.FindFriendActivity;
import com.app.yuewangame.GroupSearchActivity;
import com.app.yuewangame.YWQrCodeActivity;
import com.app.yuewangame.iview.IMessageView;
import com.app.yuewangame.presenter.MessagePresenter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMucSharedFile;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts two pages, messages (index 0) and contacts (index 1), and keeps the tab bar, the pager and
 * the red dots in sync. Both tab and pager indexes follow mTitleList order.
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener, IMessageView {

    /**
     * Assigned only in getPresenter(). The direct uses below assume that method has already been
     * called.
     */
    private  MessagePresenter presenter;

    private CommonTabLayout mTabLayout_6;
    /**
     * The length sets both the tab count and the page count, and getItem treats every index other
     * than 0 as contacts.
     */
    private String[] mTitleList = new String[]{"消息", "联系人"};
    private ViewPager mViewPager;
    private View layout_menu;
    private EMGroupChangeListener emGroupChangeListener;
    private ConversationFragment conversationFragment;
    private ContactFragment contactFragment;


    @Override
    protected MessagePresenter getPresenter() {
        if (presenter==null){
            presenter=new MessagePresenter(this);
        }
        return presenter;
    }


    @Override
    protected void addViewAction() {
        super.addViewAction();

        // Paired with unregister in onDestroy. Registering twice on the same instance would make
        // EventBus throw, so a view made again keeps the first registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        ImageView mImgView_back = (ImageView) findViewById(R.id.iv_top_left);
        mImgView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });


        // 右上角按钮
        setTopRightIcon(com.brirorix.app.oledu.R.drawable.icon_friend_add, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the menu also hides the friend-management guide overlay.
                if (layout_menu.getVisibility() == View.VISIBLE) {
                    layout_menu.setVisibility(View.GONE);
                } else {
                    layout_menu.setVisibility(View.VISIBLE);

                    findViewById(com.brirorix.app.oledu.R.id.imgView_friend_management_guide_bg).setVisibility(View.GONE);
                    findViewById(com.brirorix.app.oledu.R.id.imgView_friend_management_guide_icon).setVisibility(View.GONE);
                    findViewById(com.brirorix.app.oledu.R.id.txt_friend_management_guide).setVisibility(View.GONE);
                }
            }
        });

        // 左上角按钮
        setTopLeftIcon(com.brirorix.app.oledu.R.drawable.icon_titlebar_back, new OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseControllerFactory.getCurrentFunctionRouterImpl().openDrawableLayout(getActivity());
            }
        });


        // layout_menu is created in onCreateView, so this method must run after it or this line
        // dereferences null.
        layout_menu.setOnClickListener(this);
        layout_menu.findViewById(com.brirorix.app.oledu.R.id.txt_add_friend).setOnClickListener(this);
        layout_menu.findViewById(com.brirorix.app.oledu.R.id.txt_join_group).setOnClickListener(this);
        layout_menu.findViewById(com.brirorix.app.oledu.R.id.txt_create_group).setOnClickListener(this);
        layout_menu.findViewById(com.brirorix.app.oledu.R.id.txt_richScan).setOnClickListener(this);
        layout_menu.findViewById(com.brirorix.app.oledu.R.id.txt_friend_management).setOnClickListener(this);


        // Every callback only logs, except join requests, which refresh the unread counts.
        emGroupChangeListener = new EMGroupChangeListener() {

            @Override
            public void onInvitationReceived(String groupId, String groupName, String inviter,
                                             String reason) {
                // 接收到群邀请
                MLog.d("XX","环杏:群聊事件监听:onInvitationReceived");
            }

            @Override
            public void onInvitationAccepted(String groupId, String inviter, String reason) {
                // 群邀请被同意
                MLog.d("XX","环杏:群聊事件监听:onInvitationAccepted");
            }

            @Override
            public void onInvitationDeclined(String groupId, String invitee, String reason) {
                // 群邀请被拒绝
                MLog.d("XX","环杏:群聊事件监听:onInvitationDeclined");
            }

            @Override
            public void onUserRemoved(String groupId, String groupName) {
                // 当前用户被群主从群中移除
                MLog.d("XX","环杏:群聊事件监听:onUserRemoved");
            }

            @Override
            public void onGroupDestroyed(String groupId, String groupName) {
                // 群被解散
                MLog.d("XX","环杏:群聊事件监听:onGroupDestroyed");
            }

            @Override
            public void onAutoAcceptInvitationFromGroup(String groupId, String inviter,
                                                        String inviteMessage) {
                // 如果设置了群自动同意邀请，会收到此回调
                MLog.d("XX","环杏:群聊事件监听:onAutoAcceptInvitationFromGroup");
            }

            @Override
            public void onMuteListAdded(String groupId, List<String> mutes, long muteExpire) {
                MLog.d("XX","环杏:群聊事件监听:onMuteListAdded");
            }

            @Override
            public void onMuteListRemoved(String groupId, List<String> mutes) {
                MLog.d("XX","环杏:群聊事件监听:onMuteListRemoved");
            }

            @Override
            public void onAdminAdded(String groupId, String administrator) {
                MLog.d("XX","环杏:群聊事件监听:onAdminAdded");
            }

            @Override
            public void onAdminRemoved(String groupId, String administrator) {
                MLog.d("XX","环杏:群聊事件监听:onAdminRemoved");
            }

            @Override
            public void onOwnerChanged(String groupId, String newOwner, String oldOwner) {
                MLog.d("XX","环杏:群聊事件监听:onOwnerChanged");
            }

            @Override
            public void onMemberJoined(String groupId, String member) {
                MLog.d("XX","环杏:群聊事件监听:onMemberJoined");
            }

            @Override
            public void onMemberExited(String groupId, String member) {
                MLog.d("XX","环杏:群聊事件监听:onMemberExited");
            }

            @Override
            public void onAnnouncementChanged(String groupId, String announcement) {
                MLog.d("XX","环杏:群聊事件监听:onAnnouncementChanged");
            }

            @Override
            public void onSharedFileAdded(String groupId, EMMucSharedFile sharedFile) {
                MLog.d("XX","环杏:群聊事件监听:onSharedFileAdded");
            }

            @Override
            public void onSharedFileDeleted(String groupId, String fileId) {
                MLog.d("XX","环杏:群聊事件监听:onSharedFileDeleted");
            }


            @Override
            public void onRequestToJoinAccepted(String groupId, String groupName, String accepter) {
                MLog.d("XX","环杏:群聊事件监听:onRequestToJoinAccepted");
            }

            @Override
            public void onRequestToJoinDeclined(String groupId, String groupName, String decliner, String reason) {
                MLog.d("XX","环杏:群聊事件监听:onRequestToJoinDeclined");
            }


            @Override
            public void onRequestToJoinReceived(String groupId, String groupName, String applyer, String reason) {
                MLog.d("XX","环杏:群聊事件监听:onRequestToJoinReceived");
                //接到申请加入群提示
                presenter.getUnreadMessage();
            }


        };

        // The same instance must be passed to removeGroupChangeListener in onDestroy, or the
        // listener stays attached.
        EMClient.getInstance().groupManager().addGroupChangeListener(emGroupChangeListener);

        presenter.isFirstAddFriendManagement();
    }

    /**
     * Either child fragment is null until the pager has created it, so a refresh before that does
     * nothing.
     */
    public void friendRefresh() {
        if (contactFragment != null) {
            contactFragment.friendRefresh();
        }
        if (this.conversationFragment != null) {
            this.conversationFragment.refresh();
        }
    }

    public void groupRefresh() {
        if (contactFragment != null) {
            contactFragment.refresh();
        }

        if (this.conversationFragment != null) {
            this.conversationFragment.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the backdrop of the menu closes it.
            case com.brirorix.app.oledu.R.id.layout_menu:
                layout_menu.setVisibility(View.GONE);
                break;
            case com.brirorix.app.oledu.R.id.txt_add_friend:
                goTo(FindFriendActivity.class);
                break;
            case com.brirorix.app.oledu.R.id.txt_join_group:
                goTo(GroupSearchActivity.class);
                break;
            case com.brirorix.app.oledu.R.id.txt_create_group:
                goTo(CreateGroupActivity.class);
                break;
            case com.brirorix.app.oledu.R.id.txt_richScan:
                goTo(YWQrCodeActivity.class);
                break;
            case com.brirorix.app.oledu.R.id.txt_friend_management:
                BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex("url://m/friends/index");
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.brirorix.app.oledu.R.layout.fragment_message, container, false);
        setRootView(view);

        // 加入popupwindow
        ViewGroup basicLayout = (ViewGroup) findViewById(com.brirorix.app.oledu.R.id.view_basic);
        // The menu is inflated against basicLayout to get its layout params, then added by hand so
        // it can be shown and hidden.
        layout_menu = LayoutInflater.from(getActivity()).inflate(com.brirorix.app.oledu.R.layout.fragment_message_popup, basicLayout, false);
        basicLayout.addView(layout_menu);
        layout_menu.setVisibility(View.GONE);


        mTabLayout_6 = (CommonTabLayout) findViewById(com.brirorix.app.oledu.R.id.tl_6);
        ArrayList<CustomTabEntity> mTabEntities_6 = new ArrayList<>();
        for (int i = 0; i < mTitleList.length; i++) {
            final int index = i;
            // Title-only tabs; 0 means no icon.
            mTabEntities_6.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return mTitleList[index];
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }
        mTabLayout_6.setTabData(mTabEntities_6);

        mViewPager = (ViewPager) findViewById(com.brirorix.app.oledu.R.id.vp_contact);
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(myPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab bar in step after a swipe and clears the dot of the page just
                // opened.
                mTabLayout_6.setCurrentTab(position);
                mTabLayout_6.hideMsg(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mTabLayout_6.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab taps drive the pager. onPageSelected then sets the tab again, which gives
                // the same result.
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        mTabLayout_6.setCurrentTab(0);
        mViewPager.setCurrentItem(0);

        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EMClient.getInstance().groupManager().removeGroupChangeListener(emGroupChangeListener);

        // This clears sticky events for the whole default bus, not only the ones this fragment
        // received.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(CommomsResultP bean) {
        // The clear flag wins over any counts in the same bean.
        if (bean.isClearMsg()) {
            mTabLayout_6.hideMsg(0);
        } else {
            if (null != mTabLayout_6) {
                // Tab 0 shows a dot when either count is positive, for example unread 0 and feed
                // 2.
                if (bean.getUnread_num() > 0 || bean.getFeed_message_num() > 0) {
                    mTabLayout_6.showDot(0);
                } else {
                    mTabLayout_6.hideMsg(0);
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        MLog.i("XX", "fragment生命周期:" + this.getClass().getName() + ":onHiddenChanged:" + hidden);
    }

    @Override
    public void onMessageNum(CommomsResultP bean) {
        // The conversation page is created early so the counts are not lost if they arrive before
        // the pager asks for page 0. getItem returns this same instance.
        if (conversationFragment == null) {
            conversationFragment = new ConversationFragment();
        }
        conversationFragment.setCommomsResultP(bean);
        if (contactFragment != null) {
            contactFragment.refreshMessageNum(bean);
        }
        if (bean.getApply_add_group_chat_user_num() > 0) {
            // No dot on the contacts tab while the user is already on it.
            if (mTabLayout_6.getCurrentTab() != 1) {
                mTabLayout_6.showDot(1);
            }
        }

        // This fragment is itself subscribed, so the post also updates the tab 0 dot through
        // onEventBus(CommomsResultP).
        EventBus.getDefault().post(bean);
    }

    class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mTitleList.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleList[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the cached fields so the refresh and count methods reach the same instances
            // the pager shows.
            if (position == 0) {

                if (conversationFragment == null) {
                    conversationFragment = new ConversationFragment();
                }
                return conversationFragment;

            } else {
                if (contactFragment == null) {
                    contactFragment = new ContactFragment();
                }


                return contactFragment;
            }
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }


    /**
     * Dropped if the conversation page has not been created yet.
     */
    public void setUnReadJocksNum(int unReadJocksNum) {
        if (conversationFragment != null) {
            conversationFragment.setNetaUnreadNum(unReadJocksNum);
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(UserP user) {
       if (null!=mTabLayout_6){
           if (user.isShowMessageRedDot()){
               mTabLayout_6.showDot(0);
           }else {
               mTabLayout_6.hideMsg(0);
           }

           if (user.isShowContactRedDot()){
               mTabLayout_6.showDot(1);
           }else {
               mTabLayout_6.hideMsg(1);
           }
       }

    }


}
