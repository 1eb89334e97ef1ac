/*
 * Runs a chat screen with one peer. It reads a MessageChatForm passed as the activity parameter,
 * asks ChatPresenter for conversation details, gifts and emoji, and renders the results through
 * ChatAdapter, the input menu, and two ViewPagers that show either play-with orders or skills.
 * Sending takes two steps: an input callback calls a presenter report method, and the presenter
 * answers through reportSuccess, reportGiftSuccess, reportGameSuccess or reportRecommendMessage.
 * Each of these builds an EMMessage with the sender's and receiver's names and avatars plus type
 * attributes, then hands it back to the presenter to send. Incoming chat messages come through the
 * EMMessageListener added in onCreateContent, game-invite updates through a local broadcast, and
 * friend acceptance through EventBus; onDestroy detaches all three. onAfterCreate depends on views
 * and chatAdapter that initView builds from onCreateContent.
 */
package com.app.yuewangame;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.app.activity.BaseCameraActivity;
import com.app.chatRoom.VioceRoomActivity;
import com.app.chatRoom.roomwidget.ChatGiftManager;
import com.app.chatRoom.roomwidget.EmojiListener;
import com.app.chatRoom.roomwidget.GameListener;
import com.app.chatRoom.roomwidget.GiftListener;
import com.app.chatinputmenu.ChatInputMenu;
import com.app.controller.BaseControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.dialog.ExitRoomDialog;
import com.app.form.CallInfoForm;
import com.app.form.MessageChatForm;
import com.app.form.OrderStatusForm;
import com.app.form.UserForm;
import com.app.hx.R;
import com.app.hx.chat.EaseVoiceRecorderView;
import com.app.hx.main.HXHelper;
import com.app.hx.model.EaseConstant;
import com.app.hx.utils.EaseCommonUtils;
import com.app.model.RuntimeData;
import com.app.model.WebSocketMsgForm;
import com.app.model.protocol.GamesP;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.ChatMessageP;
import com.app.model.protocol.bean.CpMessageB;
import com.app.model.protocol.bean.EmojiB;
import com.app.model.protocol.bean.GamesB;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.MatchGameB;
import com.app.model.protocol.bean.OrderDetailsinfoB;
import com.app.model.protocol.bean.RecommendGameEvent;
import com.app.presenter.ImagePresenter;
import com.app.util.MLog;
import com.app.utils.BaseUtils;
import com.app.views.CircleImageView;
import com.app.views.DragView;
import com.app.widget.GiftManager;
import com.app.widget.YwDialogManager;
import com.app.yuewangame.adapter.ChatAdapter;
import com.app.yuewangame.adapter.ChatOrderListViewPagerAdapter;
import com.app.yuewangame.adapter.ChatSkillAdapter;
import com.app.yuewangame.widget.ChatEmojiManager;
import com.jalvirio.activity.CreateOrderActivity;
import com.jalvirio.activity.OrderDetailsActivity;
import com.jalvirio.activity.UserSkillDerailsActivity;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.io.agoralib.AgoraHelper;
import com.brirorix.app.oledu.iview.IChatView;
import com.brirorix.app.oledu.presenter.ChatPresenter;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatActivity extends BaseCameraActivity implements IChatView, View.OnClickListener, EMMessageListener, ChatInputMenu.OnChatInputListener, PullToRefreshBase.OnRefreshListener2, View.OnTouchListener {

    /**
     * chatListView is the ListView inside pullRefreshList, so both refer to one list. chatAdapter
     * is attached through the wrapper in initView and holds the messages that several methods read
     * and append to.
     */
    protected PullToRefreshListView pullRefreshList;
    protected ListView chatListView;
    protected ChatAdapter chatAdapter;

    /**
     * Logged-in user, read once in initView. Its nickname and small avatar fill the chat_from_*
     * attributes of every outgoing message and are needed before any send callback runs.
     */
    protected UserDetailP currentUser;

    /**
     * Parameter the screen was opened with. If it is null, onAfterCreate stops after a toast.
     * toUserId is the peer id as a string and is parsed as an int in several places.
     */
    protected MessageChatForm chatForm;

    protected ChatInputMenu inputMenu;

    protected EaseVoiceRecorderView voiceRecorderView;

    /**
     * Set by sendVoiceMessage before a voice report and read in reportSuccess when the voice
     * EMMessage is built, so the recorded length survives the presenter round trip.
     */
    protected int voiceDuration = 0;

    private TextView txt_top_center_bottom;
    /**
     * Created with the activity. It defers the list selection in getDataSucess and the refresh
     * completion in loadingFinish.
     */
    protected Handler handler = new Handler();

    /**
     * Last GroupChatP from getDataSucess, and null until the first answer arrives. The call
     * buttons, chat settings, blocking and order creation all do nothing while it is null.
     */
    private GroupChatP chatInfo;
    /**
     * CP data from the latest details response. It is non-null only when the response carried it,
     * and the CP room button click uses it to find the room to enter.
     */
    private CpMessageB cp_messages;
    private ImagePresenter imagePresenter;

    /**
     * Compared with chatForm.getWhereFrom(). Only the message and details origins turn on the
     * greet handling in getDataSucess, onNewIntent and onMessageReceived.
     */
    public static String TYPE_FROM_MESSAGE = "type_from_message";
    public static String TYPE_FROM_DETAILS = "type_from_details";
    public static String TYPE_FROM_OTHER = "type_from_other";
    private ViewPager view_pager_gift, view_pager_game;
    private LinearLayout layout_small_gift, layout_small_game;
    private LinearLayout layout_small_zero;
    private ViewPager view_pager_emoji;
    private ViewPager viewPager_orderList;
    private ViewPager viewPager_skill;
    private CirclePageIndicator circlePageIndicator;
    private CirclePageIndicator circlePageIndicator_skill;
    private ChatOrderListViewPagerAdapter pagerAdapter;
    private ChatSkillAdapter skillAdapter;
    private List<View> order_views = new ArrayList<>();
    private List<View> skill_views = new ArrayList<>();
    /**
     * Gift picked in the gift grid by giftListener. sendGift sets its count and reports it, and
     * shows a toast instead while nothing is picked.
     */
    private GiftB giftB;
    private View imgView_cpbg;
    private DragView imgView_cproom;
    private TextView txt_unread;
    /**
     * 未读消息数量
     */
    private int badgeNumber = 0;
    /**
     * Makes a recommended-game view clickable. A click copies the id, name and both icon URLs into
     * a new GamesB and reports it as a game message, but only once BaseUtils.inRoom invokes its
     * exit listener.
     */
    private void clickRecommendGames(View v, final MatchGameB.GamesBean gameBean){
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BaseUtils.inRoom(getActivity(), null, new ExitRoomDialog.OnExitRoomListener() {
                    @Override
                    public void onExitListener() {
                        GamesB gamesB=new GamesB();
                        gamesB.setIcon_small_url(gameBean.getIcon_small_url());
                        gamesB.setName(gameBean.getName());
                        gamesB.setId(gameBean.getId());
                        gamesB.setIcon_url(gameBean.getIcon_url());
                        if (!BaseUtils.isEmptyObj(gamesB)) {
                            getPresenter().reportGameMessage(getActivity(), gamesB);
                        }
                    }
                });
            }
        });
    }

    /**
     * Gift animations that arrived while another was playing, kept in arrival order. isPlaying is
     * set by playSvga and cleared only by the SVGA callback once this queue is empty.
     */
    private LinkedList<GiftNotifyB> svgaUrls = new LinkedList<>();
    private boolean isPlaying = false;
    private SVGAImageView imgView_SVGA;
    private View imgView_call_video;
    private View imgView_call_voice;
    private View title_top_chat;
    private View last_choose_gift_view;
    private TextView tv_add_friend, tv_block_user;
    private View rl_add_friend, layout_add_user, layout_block_user;
    /**
     * Type keys passed to reportChatMessage. reportSuccess compares the echoed type with Type_TXT,
     * Type_IMG and Type_VOICE to choose how to build the EMMessage.
     */
    public final static String Type_IMG = "image/image";
    public final static String Type_TXT = "text/plain";
    public final static String Type_VOICE = "audio/mp3";
    public final static String Type_GAME = "game";
    public final static String Type_GIFT = "goods/gift";

    /**
     * Rebuilds the display data for a received gift from the same attribute names that
     * reportGiftSuccess writes. Any attribute that is missing becomes an empty string, so the
     * result is never null.
     */
    private GiftNotifyB getGiftInfo(EMMessage msg) {
        GiftNotifyB giftNotifyB = new GiftNotifyB();
        giftNotifyB.setSender_avatar_small_url(msg.getStringAttribute("chat_from_avatar", ""));
        giftNotifyB.setUser_nickname(msg.getStringAttribute("chat_to_nick_name", ""));
        giftNotifyB.setUser_avatar_small_url(msg.getStringAttribute("chat_to_avatar", ""));
        giftNotifyB.setSender_nickname(msg.getStringAttribute("chat_from_nick_name", ""));
        giftNotifyB.setName(msg.getStringAttribute("gift_name", ""));
        giftNotifyB.setSvga_image_url(msg.getStringAttribute("gift_svga_image_url", ""));
        giftNotifyB.setSvga_image_name(msg.getStringAttribute("gift_svga_image_url", ""));
        return giftNotifyB;
    }

    /**
     * Registers with EventBus first, so onDestroy's unregister has a matching registration even
     * when the form is missing and the method returns early.
     */
    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        // Every later step reads the peer from this form.
        chatForm = (MessageChatForm) getParam();
        if (chatForm == null) {
            showToast("不存在该用户");
            return;
        }
        presenter.setToUserId(chatForm.toUserId);
        MLog.i("XX测试", "toUserForm.toUserId:" + chatForm.toUserId);
        // The gift list is requested only for a non-empty peer id. Integer.parseInt throws on a
        // non-numeric id, and the presenter answers through setGiftView.
        if (!TextUtils.isEmpty(chatForm.toUserId)){
            //拉去礼物列表
            getPresenter().getGift(Integer.parseInt(chatForm.toUserId));
        }
        setTitle(chatForm.toNickName);

        // Sends any pending game recommendation before the first page of history is requested.
        isMatchGame();
        initData();
        // chatAdapter was created in initView, so it is already non-null here.
        chatAdapter.setToUserId(chatForm.toUserId);

        //注册游戏状态广播
        MLog.i("XX测试","注册游戏状态广播");
        // Receives game-invite status updates for the whole lifetime of the activity. onDestroy
        // unregisters the receiver through the same localBroadcastManager.
        webSocketBrod = new WebSocketBrod();
        IntentFilter intentFilter = new IntentFilter("action.game.websorcket.msg");
        localBroadcastManager =LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(webSocketBrod,intentFilter);

    }
/**
     * 是否首次启动
     */
public boolean isFirstLauncher(){
    // Compares the installed versionCode with the one stored under VERSION_KEY_CHAT. Example:
    // stored 0 and installed 12 writes 12 and returns true, and the next call finds 12 > 12 false
    // and returns false. If the package info cannot be read, it returns true without storing
    // anything.
    String packageName = this.getPackageName();
    int versionCode = 0;
        try {

                versionCode = this.getPackageManager().getPackageInfo(packageName, 0).versionCode;

        } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
                return true;
        }
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

                int oldVersionCode = sharedPreferences.getInt("VERSION_KEY_CHAT", 0);

        if (versionCode > oldVersionCode) {
            // commit writes synchronously, so the new code is already stored when true is
            // returned.
            sharedPreferences.edit().putInt("VERSION_KEY_CHAT", versionCode).commit();
            return true;
        }
              return false;
}
    /************************** 视图事件处理    **********************/
    @Override
    public void onBackPressed() {
        // Applies to one-to-one chats only. It joins the ids of the adapter's pending games and
        // reports leaving the chat. Example: ids 4 and 9 build "4,9," and the trailing comma is
        // then cut to give "4,9"; an empty or null list sends "".
        if (!isGroup()) {
            List<ChatAdapter.Game> list = chatAdapter.getGameIds();
            StringBuffer game_ids = new StringBuffer();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    game_ids.append(list.get(i).getId() + ",");
                }
                // Removes the comma appended after the last id. This runs only when at least one
                // id was added.
                game_ids.delete(game_ids.length() - 1, game_ids.length());

            }
            getPresenter().leaveChat(chatForm.toUserId, game_ids.toString());
        }
        super.onBackPressed();
    }

    /**
     * Wires click, refresh and touch listeners to views assigned in initView, so initView has to
     * run first.
     */
    @Override
    protected void addViewAction() {
        findViewById(com.brirorix.app.oledu.R.id.txt_call_video_menu).setOnClickListener(this);
        findViewById(com.brirorix.app.oledu.R.id.txt_call_voice_menu).setOnClickListener(this);

        imgView_call_video.setOnClickListener(this);
        imgView_call_voice.setOnClickListener(this);
        pullRefreshList.setOnRefreshListener(this);
        pullRefreshList.getRefreshableView().setOnTouchListener(this);

        // The settings icon on the right appears only on non-group pages. isGroupPage always
        // returns false in this class.
        if (!isGroupPage()) {
            setRightPic(com.brirorix.app.oledu.R.drawable.activity_chat_members, this);
        }
        txtTitle.setOnClickListener(this);
        findViewById(com.brirorix.app.oledu.R.id.tv_gold_rest).setOnClickListener(this);
        findViewById(com.brirorix.app.oledu.R.id.tv_diamond_rest).setOnClickListener(this);
        // Each animation plays a single loop, so onFinished fires once per gift and moves the
        // queue forward.
        imgView_SVGA.setLoops(1);

        tv_add_friend.setOnClickListener(this);
        layout_add_user.setOnClickListener(this);
        layout_block_user.setOnClickListener(this);
        tv_block_user.setOnClickListener(this);

        SVGACallback svgaCallback = new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                // Plays the next queued gift while any remain. Once the queue is empty, it clears
                // isPlaying and hides the view so the next playSvga starts directly.
                if (svgaUrls.size() > 0) {
                    GiftNotifyB giftNotifyB = svgaUrls.removeFirst();
                    showSVGAGfit(giftNotifyB);
                } else {
                    isPlaying = false;
                    imgView_SVGA.setVisibility(View.GONE);
                    MLog.d("XX", "SVGA礼物播放完了");
                }
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        };
        imgView_SVGA.setCallback(svgaCallback);
        imgView_cproom.setClickable(true);
        // Does nothing until details have supplied cp_messages. Otherwise it broadcasts a request
        // to enter that CP room, tagged with the current activity's class, and closes this chat.
        imgView_cproom.setOnClickListener(new DragView.OnCustomClickListener() {
            @Override
            public void onClick() {
                if (cp_messages != null) {
                    UserForm userForm=new UserForm();
                    userForm.room_id=cp_messages.getRoom_id();
                    userForm.aClass=RuntimeData.getInstance().getCurrentActivity().getClass();
                    BaseControllerFactory.getCurrentFunctionRouterImpl().sendEnterRoomBrodCast(userForm);
                    finish();
                }

            }
        });
    }
    /**
     * Binds every view and creates chatAdapter, the order pager and the skill pager. It also
     * starts the emoji request that emojiSuccess completes. Everything later assumes these fields
     * are set.
     */
    private void initView() {
        imgView_call_video = findViewById(com.brirorix.app.oledu.R.id.imgView_call_video);
        imgView_call_voice = findViewById(com.brirorix.app.oledu.R.id.imgView_call_voice);
        imgView_cpbg = findViewById(com.brirorix.app.oledu.R.id.imgView_cpbg);
        imgView_cproom = (DragView) findViewById(com.brirorix.app.oledu.R.id.imgView_cproom);
        txtTitle = (TextView) findViewById(R.id.txt_top_center);
        MobclickAgent.onEvent(this, "chat");
        view_pager_gift = (ViewPager) findViewById(com.brirorix.app.oledu.R.id.view_pager_gift);
        layout_small_gift = (LinearLayout) findViewById(com.brirorix.app.oledu.R.id.layout_small_gift);
        view_pager_game = (ViewPager) findViewById(com.brirorix.app.oledu.R.id.view_pager_game);
        layout_small_game = (LinearLayout) findViewById(com.brirorix.app.oledu.R.id.layout_small_game);

        setLeftPic(R.drawable.icon_back_finish, this);

        // Marks a chat screen as open. onDestroy sets this back to false.
        HXHelper.getInstance().getHxUI().setChatActivity(true);

        // Fills a missing global context with the application context so that shared helpers have
        // one.
        if (RuntimeData.getInstance().getContext() == null) {
            RuntimeData.getInstance().setContext(getApplication().getApplicationContext());
        }
        currentUser = BaseControllerFactory.getUserController().getCurrentLocalUser();

        pullRefreshList = (PullToRefreshListView) findViewById(com.brirorix.app.oledu.R.id.prl_chat_list);
        chatListView = pullRefreshList.getRefreshableView();
        voiceRecorderView = (EaseVoiceRecorderView) findViewById(com.brirorix.app.oledu.R.id.voice_recorder);
        txt_top_center_bottom = (TextView) findViewById(com.brirorix.app.oledu.R.id.txt_top_center_bottom);

        inputMenu = (ChatInputMenu) findViewById(com.brirorix.app.oledu.R.id.layout_face_moji);

        inputMenu.setGroup(isGroupPage());

        inputMenu.setOnChatInputListener(this);

        // Only a pull from the top triggers refresh. That calls onPullDownToRefresh and loadMore
        // to fetch older messages.
        pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // The adapter receives the presenter and the inner ListView. getPresenter creates the
        // presenter here, so later direct uses of the field find it set.
        chatAdapter = new ChatAdapter(this, this, getPresenter(), pullRefreshList.getRefreshableView());
        pullRefreshList.setAdapter(chatAdapter);

        layout_small_zero = (LinearLayout) findViewById(com.brirorix.app.oledu.R.id.layout_small_zero);
        view_pager_emoji = (ViewPager) findViewById(com.brirorix.app.oledu.R.id.view_pager_emoji);
        title_top_chat = findViewById(com.brirorix.app.oledu.R.id.title_top_chat);

        rl_add_friend = findViewById(com.brirorix.app.oledu.R.id.rl_add_friend);
        layout_add_user = findViewById(com.brirorix.app.oledu.R.id.layout_add_user);
        layout_block_user = findViewById(com.brirorix.app.oledu.R.id.layout_block_user);
        tv_add_friend = (TextView) findViewById(com.brirorix.app.oledu.R.id.tv_add_friend);
        tv_block_user = (TextView) findViewById(com.brirorix.app.oledu.R.id.tv_block_user);
        imgView_SVGA = (SVGAImageView) findViewById(com.brirorix.app.oledu.R.id.imgView_SVGA);
        txt_unread = (TextView) findViewById(com.brirorix.app.oledu.R.id.txt_unread);
        txt_unread.setOnClickListener(this);

        chatListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Checks that the first visible item is not item 0 and that the last visible item
                // is the last item. Example: first 10, visible 8, total 18 gives 10 + 8 == 18. The
                // last child's bottom must also equal the list height before the unread badge is
                // hidden.
                if (i != 0 && i + i1 == i2) {
                    View view = chatListView.getChildAt(chatListView.getChildCount() - 1);
                    if (view != null && view.getBottom() == chatListView.getHeight()) {
                        // 滚动到底部
                        MLog.d("XX", "##### 滚动到底部 ######");
                        txt_unread.setVisibility(View.GONE);
                    }
                }
            }
        });
        // The answer arrives in emojiSuccess, which builds the emoji panel.
        getPresenter().getEmojiInfo();

        viewPager_orderList = (ViewPager) findViewById(com.brirorix.app.oledu.R.id.viewpager_order);
        circlePageIndicator = (CirclePageIndicator) findViewById(com.brirorix.app.oledu.R.id.order_indicator);
        // The adapter shares the order_views list. getDataSucess clears and refills that list,
        // then notifies the adapter.
        pagerAdapter = new ChatOrderListViewPagerAdapter(order_views, presenter, this);
        viewPager_orderList.setAdapter(pagerAdapter);
        circlePageIndicator.setViewPager(viewPager_orderList);

        viewPager_skill = (ViewPager) findViewById(com.brirorix.app.oledu.R.id.viewpager_skills);
        circlePageIndicator_skill = (CirclePageIndicator) findViewById(com.brirorix.app.oledu.R.id.skill_indicator);
        // Shares skill_views in the same way, filled by getDataSucess when there are no orders.
        skillAdapter = new ChatSkillAdapter(skill_views, this);
        viewPager_skill.setAdapter(skillAdapter);
        circlePageIndicator_skill.setViewPager(viewPager_skill);
    }


    /**
     * 判断是否在匹配游戏
     */

    private void isMatchGame() {
        // Sends a recommendation only when all three hold: in-status is 1, the form asks for a
        // recommendation, and its game list is non-empty. The built message is sent in
        // reportRecommendMessage.
        if (chatForm.getInStatus() == 1) {//在匹配游戏
            if (chatForm.isIs_send_recommend_game()) {//需要发送推荐的游戏
                if (!BaseUtils.isEmptyList(chatForm.getGameList())) {
                    getPresenter().reportRecommendMessage(chatForm.getGameList());
                }
            }
        }
    }

    protected void initData() {

        //从服务器获取会话详情
        getPresenter().getData(chatForm.toUserId + "", 1, 20);

    }


    /**
     * Lazily creates the presenter on first use and returns the same instance afterwards.
     */
    @Override
    protected ChatPresenter getPresenter() {
        if (presenter == null) {
            presenter = new ChatPresenter(this);
        }
        return presenter;
    }

    private ChatPresenter presenter;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Reports a game picked from the game panel as a game message, after BaseUtils.inRoom calls
     * back. It does nothing for an empty GamesB.
     */
    private GameListener gameListener = new GameListener() {
        @Override
        public void sendChatGame(GamesB gamesB) {
            BaseUtils.inRoom(getActivity(), null, new ExitRoomDialog.OnExitRoomListener() {
                @Override
                public void onExitListener() {
                    if (!BaseUtils.isEmptyObj(gamesB)) {
                        getPresenter().reportGameMessage(ChatActivity.this, gamesB);
                    }
                }
            });

        }
    };
    /**
     * Ignores emoji without a dynamic image URL. Otherwise it reports a text-type message carrying
     * the emoji; reportSuccess sees the emoji and builds a gif message.
     */
    private EmojiListener emojiListener = new EmojiListener() {

        @Override
        public void sendRoomEmoji(int mPosition, EmojiB mInfo) {
            if (TextUtils.isEmpty(mInfo.getDynamic_image_url())) {
                return;
            }
            startRequestData();
            getPresenter().reportChatMessage(Type_TXT, mInfo);
        }
    };
    /**
     * Only selects a gift: it restores the previous tile's background, highlights the new tile,
     * and keeps the gift in giftB. Sending waits for sendGift.
     */
    private GiftListener giftListener = new GiftListener() {
        @Override
        public void sendChatGift(int mPosition, View mInfo, GiftB data) {


            if (!BaseUtils.isEmptyObj(last_choose_gift_view)) {
                last_choose_gift_view.setBackgroundResource(R.color.white_normal);
            }
            last_choose_gift_view = mInfo;
            mInfo.setBackgroundResource(com.brirorix.app.oledu.R.drawable.bg_gift_choosed);
            giftB = data;

        }

    };

    /**
     * Runs after the presenter has charged for a gift. It hides the panel, shows the returned
     * balances, and sends a "[name]" text message carrying the gift attributes. gift_charmNum is
     * blank for gold payment and otherwise holds a charm-value line.
     */
    @Override
    public void reportGiftSuccess(GiftBackP giftBackP, GiftB data) {
        inputMenu.hideGift();
        inputMenu.setDiamonds(giftBackP.getDiamond());
        inputMenu.setGold(giftBackP.getGold());
        EMMessage msg = EMMessage.createTxtSendMessage("[" + data.getName() + "]", chatForm.toUserId);
        msg.setAttribute("chat_to_avatar", chatForm.toUserAvatar);
        msg.setAttribute("chat_to_nick_name", chatForm.toNickName);
        msg.setAttribute("chat_from_avatar", currentUser.getAvatar_small_url());
        msg.setAttribute("chat_from_nick_name", currentUser.getNickname());
        msg.setAttribute("gift_svga_image_url", data.getSvga_image_url());
        msg.setAttribute("gift_image_url", data.getImage_url());
        msg.setAttribute("gift_reminderType", data.getRender_type());

        if (giftBackP.getData().getPay_type().equals("gold")) {
            msg.setAttribute("gift_charmNum", "");
        } else {
            msg.setAttribute("gift_charmNum", "为你+" + giftBackP.getData().getCharm_value() + "魅力值");
        }

        // Adds the count to the name. Example: a gift named Rose with count 3 becomes "Rose x3",
        // and the receiver's getGiftInfo and setThank read that name.
        msg.setAttribute("gift_name", data.getName() + " x" + data.getGive_count());

        setGroupMessage(msg);


        msg.setAttribute("Chat_SupportType", EaseConstant.SUPPORTTYPES[3]);
        getPresenter().sendMessage(msg);
        // For SVGA gifts the sender sees the animation at once. showSVGAGfit is called directly,
        // without the playSvga queue or the isPlaying flag.
        if (data.getRender_type().equals(GiftB.RENDER_TYPE_SVGA)) {
            GiftNotifyB giftNotifyB = new GiftNotifyB();
            giftNotifyB.setSender_avatar_small_url(msg.getStringAttribute("chat_from_avatar", ""));
            giftNotifyB.setUser_nickname(msg.getStringAttribute("chat_to_nick_name", ""));
            giftNotifyB.setUser_avatar_small_url(msg.getStringAttribute("chat_to_avatar", ""));
            giftNotifyB.setSender_nickname(msg.getStringAttribute("chat_from_nick_name", ""));
            giftNotifyB.setName(msg.getStringAttribute("gift_name", ""));
            giftNotifyB.setSvga_image_url(msg.getStringAttribute("gift_svga_image_url", ""));
            giftNotifyB.setSvga_image_name(msg.getStringAttribute("gift_svga_image_url", ""));
            showSVGAGfit(giftNotifyB);
        }

    }

    /**
     * Builds the recommendation message. Games 1 to 3 are serialized to JSON as
     * chat_recommend_game1 to chat_recommend_game3; a list of any other size adds none of these
     * keys. A RecommendGameEvent is posted after the send.
     */
    @Override
    public void reportRecommendMessage(ChatMessageP chatMessageP) {
        EMMessage msg = EMMessage.createTxtSendMessage(chatMessageP.getContent(), chatForm.toUserId);
        msg.setAttribute("chat_to_avatar", chatForm.toUserAvatar);
        msg.setAttribute("chat_to_nick_name", chatForm.toNickName);
        msg.setAttribute("chat_from_avatar", currentUser.getAvatar_small_url());
        msg.setAttribute("chat_from_nick_name", currentUser.getNickname());

        Gson gson = new Gson();

        switch (chatMessageP.getGameList().size()) {
            case 1:
                msg.setAttribute("chat_recommend_game1", gson.toJson(chatMessageP.getGameList().get(0)));
                break;
            case 2:
                msg.setAttribute("chat_recommend_game1", gson.toJson(chatMessageP.getGameList().get(0)));
                msg.setAttribute("chat_recommend_game2", gson.toJson(chatMessageP.getGameList().get(1)));

                break;
            case 3:
                msg.setAttribute("chat_recommend_game1", gson.toJson(chatMessageP.getGameList().get(0)));
                msg.setAttribute("chat_recommend_game2", gson.toJson(chatMessageP.getGameList().get(1)));
                msg.setAttribute("chat_recommend_game3", gson.toJson(chatMessageP.getGameList().get(2)));
                break;
        }

        msg.setAttribute("Chat_SupportType", "GameType");
        setGroupMessage(msg);
        getPresenter().sendMessage(msg);
        EventBus.getDefault().post(new RecommendGameEvent());
    }

    /**
     * Sends the game invite message. chat_game_beginTime is in seconds, for example 12345678 ms
     * becomes 12345. Once the send succeeds, the game id and the sent message's id are passed to
     * reportGameMessageId.
     */
    @Override
    public void reportGameSuccess(ChatMessageP chatMessageP) {
        inputMenu.hideView();
        EMMessage msg = EMMessage.createTxtSendMessage(chatMessageP.getContent(), chatForm.toUserId);
        msg.setAttribute("chat_to_avatar", chatForm.toUserAvatar);
        msg.setAttribute("chat_to_nick_name", chatForm.toNickName);
        msg.setAttribute("chat_from_avatar", currentUser.getAvatar_small_url());
        msg.setAttribute("chat_from_nick_name", currentUser.getNickname());
        msg.setAttribute("chat_game_id", chatMessageP.getGamesB().getId());
        msg.setAttribute("chat_game_name", chatMessageP.getGamesB().getName());
        msg.setAttribute("chat_game_Icon", chatMessageP.getGamesB().getIcon_small_url());
        msg.setAttribute("chat_game_beginTime", System.currentTimeMillis() / 1000);
        msg.setAttribute("Chat_SupportType", "GameType");
        setGroupMessage(msg);
        getPresenter().sendMessage(msg);
        msg.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                getPresenter().reportGameMessageId(chatMessageP.getGamesB().getId() + "", msg.getMsgId());
            }

            @Override
            public void onError(int code, String error) {

            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });


    }

    /**
     * Changes nothing for one-to-one chats. When the form carries a group, it switches the message
     * to group type and adds the group name, avatar, id, sender id and role. Callers run it before
     * or after setting Chat_SupportType, since the keys differ.
     */
    private void setGroupMessage(EMMessage msg) {

        if (chatForm.getGroupChat() != null) {
            msg.setChatType(EMMessage.ChatType.GroupChat);
            msg.setAttribute("extra_group_name", chatForm.getGroupChat().getName());
            msg.setAttribute("extra_group_avatar", chatForm.getGroupChat().getAvatar_file_small_url());
            msg.setAttribute("extra_group_chat_id", chatForm.getGroupChat().getId());
            msg.setAttribute("extra_group_from_user_id", currentUser.getId());
            msg.setAttribute("Reminder_role", chatForm.getGroupChat().getRole());
        }

    }



    /************************** 刷新数据回调    **********************/
    @Override
    public void refreshList() {
    }

    /**
     * Resets the unread count and scrolls to the last message. The badge view is hidden only when
     * onMessageReceived or a click next redraws it.
     */
    @Override
    public void refreshToLast() {
        badgeNumber=0;
        chatAdapter.refreshSelectLast();
    }

    /**
     * True only when a form exists and carries group data. It gates the leave-chat report and
     * getToUserId.
     */
    @Override
    public boolean isGroup() {
        return !BaseUtils.isEmptyObj(chatForm) && chatForm.getGroupChat() != null;
    }

    /**
     * The listener is registered before the grid is built, so tile clicks reach giftListener from
     * the start.
     */
    @Override
    public void setGiftView(GiftInfoP giftInfoP) {
        inputMenu.setDiamonds(giftInfoP.getDiamond());
        inputMenu.setGold(giftInfoP.getGold());
        ChatGiftManager.getIntance().registerListener(giftListener);
        ChatGiftManager.getIntance().initGiftView(this, giftInfoP.getGifts(), layout_small_gift, view_pager_gift);
    }

    @Override
    public void setGameView(GamesP gamesP) {

    }

    /**
     * Registers emojiListener before building the emoji pager, for the same reason.
     */
    @Override
    public void emojiSuccess(List<EmojiB> list) {
        ChatEmojiManager.getIntance().registerListener(emojiListener);
        ChatEmojiManager.getIntance().initEmojiView(this, list, layout_small_zero, view_pager_emoji);
    }

    /**
     * Hides the add-friend bar and its divider once the friendship is accepted.
     */
    @Override
    public void acceptFriendSuccess() {
        rl_add_friend.setVisibility(View.GONE);
        findViewById(com.brirorix.app.oledu.R.id.view_line_add_friend).setVisibility(View.GONE);
        showToast("你们已经是好友啦~");
    }

    /**
     * Disables the add button and relabels it. onClick compares that label, so the new text stops
     * a second request.
     */
    @Override
    public void addFriendSuccess() {
        showToast("您已发送好友请求，等待对方同意~");
        tv_add_friend.setText("等待对方同意");
        tv_add_friend.setEnabled(false);
    }

    /**
     * The label text acts as the block state: onClick reads it to choose block or unblock. Only a
     * block updates the cached chatInfo user, so isNotFriend keeps showing blocked after an
     * unblock until details reload.
     */
    @Override
    public void blockUser(boolean isBlocked) {
        if (tv_block_user != null) {
            if (isBlocked) {
                if (chatInfo != null && chatInfo.getUser() != null) {
                    chatInfo.getUser().setIs_blacked(isBlocked);
                }
                tv_block_user.setText("已拉黑");
            } else {
                tv_block_user.setText("加入黑名单");
            }
        }
    }

    @Override
    public void callHistoriesAgree(CallInfoForm callInfoForm) {
        chatAdapter.notifyDataSetChanged();
    }

    @Override
    public void callSuccess(CallInfoForm callInfoForm) {
        goTo(VioceRoomActivity.class, callInfoForm);
    }

    /**
     * Removes an order message from the local conversation. An out-of-range position, such as -1,
     * scans every adapter item from last to first. It removes each message whose play_with_order
     * JSON has the local user as receiver, a matching order number and status 5. A valid position
     * removes that item after marking order_status 10. Both paths end by checking the order's
     * count timer.
     */
    @Override
    public void deleteOrderMsg(String order_no, int position) {
        EMMessage msg = null;
        if (position < 0 || chatAdapter.getCount() <= position){
            for (int i = (chatAdapter.getCount() - 1); i >= 0; i--) {
                   EMMessage message=chatAdapter.getItem(i);
                String support_type=message.getStringAttribute("Chat_SupportType","");
                if (!TextUtils.isEmpty(message.getStringAttribute("play_with_order", ""))) {
                    OrderDetailsinfoB playWithOrder = new Gson().fromJson(message.getStringAttribute("play_with_order", ""), OrderDetailsinfoB.class);
                    if (playWithOrder != null && playWithOrder.getReceiver_id() == presenter.getCurrentLocalUser().getId() && playWithOrder.getOrder_no().equals(order_no) && playWithOrder.getOrder_status() == 5) {
                        // The create flag is true, so a missing conversation is created. The null
                        // check returns before checkOrderCountTimer runs.
                        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(presenter.toChatUsername, EaseCommonUtils.getConversationType(presenter.chatType), true);
                        if (conversation == null) {
                            return;
                        }
                        msg = message;
                        conversation.updateMessage(msg);
                        conversation.removeMessage(msg.getMsgId());
                        refreshToLast();
                    }
                }
            }
        }else{
            // Marks the message with status 10 before it is updated and removed from the stored
            // conversation.
            msg=chatAdapter.getItem(position);
            msg.setAttribute("order_status", 10);
            if (null!=msg){
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(presenter.toChatUsername, EaseCommonUtils.getConversationType(presenter.chatType), true);
                if (conversation == null) {
                    return;
                }
                conversation.updateMessage(msg);
                conversation.removeMessage(msg.getMsgId());
                refreshToLast();
            }

        }
        chatAdapter.checkOrderCountTimer(order_no);
    }


    /**
     * Needs a gift picked in the grid first. The quantity overwrites the gift's count, and
     * reportGiftSuccess sends the message once the presenter confirms.
     */
    @Override
    public void sendGift(int quantity) {
        if (!BaseUtils.isEmptyObj(giftB)) {
            giftB.setGive_count(quantity);
            getPresenter().reportGiftMessage(this, giftB);
        } else {
            showToast("请选择相应礼物~~~");
        }


    }

    /**
     * A non-empty path from the picker is reported as an image through callbackSelectPic.
     */
    @Override
    public void selectPic() {
        takePicture(callbackSelectPic, null, 0);
    }

    /**
     * Requests camera and storage permission under code 20000 when the camera permission is
     * missing, then opens the camera. A non-empty photo path is logged to analytics and reported
     * as an image.
     */
    @Override
    public void selectPicFromCamera() {
        if (!isGranted(Manifest.permission.CAMERA)) {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 20000);
        }

        camera(new RequestDataCallback<String>() {
            @Override
            public void dataCallback(String obj) {
                if (!TextUtils.isEmpty(obj)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("src", "拍照");
                    MobclickAgent.onEvent(getActivity(), "10021", map);

                    getPresenter().reportChatMessage(Type_IMG, null, obj);
                }
            }
        }, null);
    }

    /**
     * A non-empty album path is logged to analytics and reported as an image after
     * startRequestData.
     */
    @Override
    public void selectPicFromLocal() {
        selectAlbum(new RequestDataCallback<String>() {
            @Override
            public void dataCallback(String obj) {
                if (!TextUtils.isEmpty(obj)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("src", "相册");
                    MobclickAgent.onEvent(getActivity(), "10021", map);
                    startRequestData();
                    getPresenter().reportChatMessage(Type_IMG, null, obj);
                }
            }
        }, null);
    }

    @Override
    public void openBigimg(String remoteFilePath, String localFilePath) {
    }

    /**
     * Refuses voice messages while AgoraHelper reports a joined channel, returning false so the
     * touch is not consumed. Otherwise the pressed background and cancel label are shown. All
     * three recorder outcomes restore them, and only a completed recording is sent.
     */
    @Override
    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
        if (AgoraHelper.getInstance().isJoinChannel()){
            showToast(com.brirorix.app.oledu.R.string.text_unable_voice_msg);
            return false;
        }

        final View rl_voice = findViewById(com.brirorix.app.oledu.R.id.v_recorder);
        rl_voice.setBackgroundResource(com.brirorix.app.oledu.R.drawable.img_recorder_press);
        final TextView tv_cancle = (TextView) findViewById(com.brirorix.app.oledu.R.id.tv_recorder_cancel);
        tv_cancle.setVisibility(View.VISIBLE);

        return voiceRecorderView.onPressToSpeakBtnTouch(v, tv_cancle, rl_voice, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {
            @Override
            public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                sendVoiceMessage(voiceFilePath, voiceTimeLength);
                rl_voice.setBackgroundResource(com.brirorix.app.oledu.R.drawable.img_recorder_normal);
                tv_cancle.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDiscardRecording() {
                rl_voice.setBackgroundResource(com.brirorix.app.oledu.R.drawable.img_recorder_normal);
                tv_cancle.setVisibility(View.INVISIBLE);
            }

            @Override
            public void recorderException() {
                rl_voice.setBackgroundResource(com.brirorix.app.oledu.R.drawable.img_recorder_normal);
                tv_cancle.setVisibility(View.INVISIBLE);
            }
        });


    }

    /**
     * Pulling from the top loads older messages. Pull-up is unused because the mode is
     * PULL_FROM_START.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        loadMore();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    /**
     * Loads older local messages only when the list is at its first item and the presenter reports
     * more. Otherwise it shows a toast and ends the spinner through loadingFinish.
     */
    private void loadMore() {
        MLog.i("sz","getFirstVisiblePosition()" + pullRefreshList.getRefreshableView().getFirstVisiblePosition());
        MLog.i("sz","prl_chat_list.isRefreshing()" + pullRefreshList.isRefreshing());
        MLog.i("sz","presenter.isHaveMoreData()" + getPresenter().isHaveMoreData());
        if (pullRefreshList.getRefreshableView().getFirstVisiblePosition() == 0 && getPresenter().isHaveMoreData()) {
            getPresenter().loadMoreLocalMessage();
        } else {
            Toast.makeText(getActivity(), getActivity().getResources().getString(com.brirorix.app.oledu.R.string.no_more_messages), Toast.LENGTH_SHORT).show();
            loadingFinish();
        }
    }

    /**
     * Blocks empty text. The EMMessage itself is built in reportSuccess after the presenter
     * accepts the report.
     */
    @Override
    public void onSendMessage(String content) {
        if (TextUtils.isEmpty(content)) {
            showToast(com.brirorix.app.oledu.R.string.txt_chat_noempty);
            return;
        }

        MLog.d("XX","消息:"+content);
        getPresenter().reportChatMessage(Type_TXT, content, null);
    }

    @Override
    public void requestDataFail(String message) {
        super.requestDataFail(message);
    }

    /**
     * Passes the position to the adapter so it can move the list there.
     */
    @Override
    public void refreshSeekTo(int position) {
        chatAdapter.refreshSeekTo(position);
    }

    /**
     * Pre-fills a thank-you in the input box. A gift without an SVGA URL gets one text and an SVGA
     * gift another. It does nothing when the input menu is missing.
     */
    @Override
    public void setThank(EMMessage msg) {
        if (BaseUtils.isEmptyObj(inputMenu)) {
            return;
        }

        if (TextUtils.isEmpty(msg.getStringAttribute("gift_svga_image_url", ""))) {
            inputMenu.setInput("谢谢你送的礼物~~");
        } else {
            inputMenu.setInput("感谢土豪送的大礼");
        }
    }

    /**
     * Before opening settings, copies the peer's name, avatar and id from the newest message into
     * chatInfo's user. A received message supplies sender attributes and getFrom; a sent one
     * supplies receiver attributes and getTo. Example: last received from "1024" sets id 1024. A
     * non-numeric id leaves the id unchanged.
     */
    protected void openChatSettings() {
        //消息页面的聊天设置
        if (chatInfo != null) {
            if (chatAdapter.getMessages().size() > 0) {
                EMMessage emMessage = chatAdapter.getMessages().get(chatAdapter.getMessages().size() - 1);
                if (emMessage.direct() == EMMessage.Direct.RECEIVE) {
                    chatInfo.getUser().setNickname(emMessage.getStringAttribute("chat_from_nick_name", ""));
                    chatInfo.getUser().setAvatar_url(emMessage.getStringAttribute("chat_from_avatar", ""));
                    try {
                        chatInfo.getUser().setId(Integer.parseInt(emMessage.getFrom()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    chatInfo.getUser().setNickname(emMessage.getStringAttribute("chat_to_nick_name", ""));
                    chatInfo.getUser().setAvatar_small_url(emMessage.getStringAttribute("chat_to_avatar", ""));
                    try {
                        chatInfo.getUser().setId(Integer.parseInt(emMessage.getTo()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            goTo(ChatSettingsActivity.class, chatInfo);

        }
    }

    /**
     * Opens the gift panel. It does nothing if the input menu does not exist.
     */
    @Override
    public void openGift() {
        if (BaseUtils.isEmptyObj(inputMenu)) {
            return;
        }
        inputMenu.clickGift();
    }

    @Override
    public MessageChatForm getToUserForm() {
        return chatForm;
    }


    /**
     * Only request code 450 with RESULT_OK refreshes and scrolls to the end.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 450 && resultCode == RESULT_OK) {
            refreshToLast();
        }

    }

    /**
     * Disables fitsSystemWindows, since the layout is handled by ImmersionBar in onCreateContent.
     */
    @Override
    protected boolean isFitsSystemWindows() {
        return false;
    }

    /**
     * Always false here. It keeps the settings icon, tells the input menu this is not a group, and
     * allows CP styling in getDataSucess.
     */
    protected boolean isGroupPage() {
        return false;
    }

    /**
     * Keeps one screen per peer. When the new form names the same peer, the intent goes to normal
     * handling; otherwise this screen finishes and a new one starts with the incoming intent. The
     * greet flag is copied first when the current origin is message or details.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        MessageChatForm temp = (MessageChatForm) getParam();

        if (BaseUtils.isEquals(chatForm.getWhereFrom(), TYPE_FROM_MESSAGE) || BaseUtils.isEquals(chatForm.getWhereFrom(), TYPE_FROM_DETAILS)) {
            getPresenter().setGreetsb(temp.isGreetsb());
        }

        if (temp != null && chatForm != null && temp.toUserId.equals(chatForm.toUserId)) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }

    }

    /**
     * On every return to the screen, clears notifications, resets the input menu's selection, and
     * reloads details for one-to-one chats. The first argument is true when the origin is details
     * or message.
     */
    @Override
    protected void onResume() {
        super.onResume();

        HXHelper.getInstance().getNotifier().reset();
        if (!BaseUtils.isEmptyObj(inputMenu)) {
            inputMenu.clearClick();
        }

        if (null != chatForm && chatForm.getGroupChat() == null){
            getPresenter().getChatsDetail(BaseUtils.isEquals(chatForm.getWhereFrom(), TYPE_FROM_DETAILS) || BaseUtils.isEquals(chatForm.getWhereFrom(), TYPE_FROM_MESSAGE), chatForm.toUserId);
        }

    }

    /**
     * removeAllStickyEvents clears sticky events from the whole default bus, not only this
     * subscriber's. The message listener is removed only while logged in, and the local receiver
     * only if it was registered.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        if (chatAdapter != null) {
            chatAdapter.stopVoice();
        }
        ChatEmojiManager.getIntance().unRegisterListener();
        ChatGiftManager.getIntance().unRegisterListener();
        HXHelper.getInstance().getHxUI().setChatActivity(false);
        if (EMClient.getInstance().isLoggedInBefore()) {
            //登录状态，移除监听
            EMClient.getInstance().chatManager().removeMessageListener(this);
        }
        if (null!=localBroadcastManager){
            localBroadcastManager.unregisterReceiver(webSocketBrod);
        }
        webSocketBrod=null;
        MLog.i("XX测试","取消注册游戏广播");
        super.onDestroy();
        MobclickAgent.onEvent(this, "chat");
    }

    /**
     * Below API 23 permissions are granted at install, so this reports true. From API 23 it asks
     * ContextCompat.
     */
    public boolean isGranted(String permission) {
        return !isMarshmallow() || isGranted_(this, permission);
    }


    public boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= 23;
    }

    /**
     * Checks the permission against this activity.
     */
    public boolean isGranted_(final Activity activity, final String permission) {
        return ContextCompat.checkSelfPermission(this,
                permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Sets the layout before initView looks views up. The message listener is added here, and
     * onDestroy removes it while logged in.
     */
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(com.brirorix.app.oledu.R.layout.activity_chat);
        EMClient.getInstance().chatManager().addMessageListener(this);
        super.onCreateContent(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white_normal)
                .statusBarDarkFont(true, 0.3f)
                .keyboardEnable(true)
                .init();
        imagePresenter = new ImagePresenter(0);
        initView();
    }

    /**
     * Acts only for the current peer, compared as strings: userId 57 becomes "57". Status 11
     * applies CP styling, 12 applies normal styling, and any other value is ignored.
     */
    public void changeCPChat(int userId, int status) {
        if (chatForm == null || !chatForm.toUserId.equals(userId + "")) {
            return;
        }
        if (status == 11) {
            setCpChat();
            MLog.d("XX","ChatActivity:单聊系统消息:cp匹配成功");
        } else if (status == 12)  {
            setNormalChat();
            MLog.d("XX","ChatActivity:单聊系统消息:解除cp");
        }
    }

    //CP聊天
    private void setCpChat() {
        // The txtTitle check stops styling before views are bound. CP mode shows the CP background
        // and draggable room button and marks the adapter as CP.
        if (txtTitle == null) {
            return;
        }
      imgView_cpbg.setVisibility(View.VISIBLE);
      imgView_cproom.setVisibility(View.VISIBLE);
        txt_top_center_bottom.setTextColor(getResources().getColor(R.color.white_normal));
        chatAdapter.setCp(true);
    }

    //普通聊天
    private void setNormalChat() {
        // Restores the back icon, title colors, title bar background and settings icon, and hides
        // both CP views. getDataSucess uses this as its default style.
        if (txtTitle == null) {
            return;
        }
        setLeftPic(R.drawable.icon_back_finish, this);
        txtTitle.setTextColor(getResources().getColor(com.brirorix.app.oledu.R.color.color_title_top));
        imgView_cpbg.setVisibility(View.GONE);
        imgView_cproom.setVisibility(View.GONE);
        txt_top_center_bottom.setTextColor(getResources().getColor(com.brirorix.app.oledu.R.color.color_title_top));
        title_top_chat.setBackgroundColor(getResources().getColor(R.color.whites));
        setRightPic(com.brirorix.app.oledu.R.drawable.activity_chat_members, this);
    }


    /**
     * Shared picker callback: a non-empty path is reported as an image.
     */
    private RequestDataCallback<String> callbackSelectPic = new RequestDataCallback<String>() {
        @Override
        public void dataCallback(String obj) {
            if (!TextUtils.isEmpty(obj)) {
                getPresenter().reportChatMessage(Type_IMG, null, obj);
            }
        }
    };

    /**
     * Starts the animation at once when idle. While one plays, the gift is queued, and the SVGA
     * callback's onFinished plays it later.
     */
    @Override
    public void playSvga(EMMessage message) {
        if (isPlaying) {
            svgaUrls.add(getGiftInfo(message));
        } else {
            isPlaying = true;
            showSVGAGfit(getGiftInfo(message));
            MLog.d("XX", "playSvga:" + imgView_SVGA.getVisibility() + ",8");


        }


    }

    /**
     * Builds the text and image slots the animation fills. sender_receiver joins the sender, the
     * word for "gave", the receiver, the word for "sent" and the gift name. Example: senders A and
     * B with gift "Rose x2" give "A给B送Rose x2".
     */
    private void showSVGAGfit(GiftNotifyB giftNotifyB) {
        MLog.d("XX", "播放SVGA礼物：" + giftNotifyB.getName() + "," + giftNotifyB.getId());
        HashMap<String, String> avatarMap = new HashMap<>();
        avatarMap.put("sender_avatar", giftNotifyB.getSender_avatar_small_url());
        HashMap<String, String> nickNameMap = new HashMap<>();
        nickNameMap.put("receiver_nickname", giftNotifyB.getUser_nickname());
        avatarMap.put("receiver_avatar", giftNotifyB.getUser_avatar_small_url());
        nickNameMap.put("sender_nickname", giftNotifyB.getSender_nickname());
        nickNameMap.put("sender_receiver", giftNotifyB.getSender_nickname() + "给" + giftNotifyB.getUser_nickname() + "送" + giftNotifyB.getName());
        GiftManager.getIntance().showLocalGift(imgView_SVGA, giftNotifyB.getSvga_image_name(), giftNotifyB.getSvga_image_url(), avatarMap, nickNameMap, true,giftNotifyB.getMusic_url());

    }

    /**
     * Only the last message of a batch is checked for an order attribute, which triggers a details
     * reload. A received last message also clears the greet flag for message or details origins.
     * Each message adds one to the unread count. SVGA gifts play only when sent by the current
     * peer.
     */
    @Override
    public void onMessageReceived(List<EMMessage> list) {

        EMMessage lastMessage = list.get(list.size() - 1);
        if (!TextUtils.isEmpty(lastMessage.getStringAttribute("Chat_SupportType", "")) && !TextUtils.isEmpty(lastMessage.getStringAttribute("play_with_order", ""))) {
            OrderDetailsinfoB order = new Gson().fromJson(lastMessage.getStringAttribute("play_with_order", ""), OrderDetailsinfoB.class);
            if (order != null) {
                if (chatForm != null && chatForm.getGroupChat() == null) {
                    getPresenter().getChatsDetail(BaseUtils.isEquals(chatForm.getWhereFrom(), TYPE_FROM_DETAILS) || BaseUtils.isEquals(chatForm.getWhereFrom(), TYPE_FROM_MESSAGE), chatForm.toUserId);
                }
            }
        }

        if (lastMessage.direct() == EMMessage.Direct.RECEIVE) {
            if (BaseUtils.isEquals(chatForm.getWhereFrom(),  TYPE_FROM_MESSAGE) || BaseUtils.isEquals(chatForm.getWhereFrom(), TYPE_FROM_DETAILS)) {
                presenter.setGreetsb(false);
            }
            MLog.i("XX测试","是否是打招呼关系:false");
        }

        for (EMMessage msg : list) {
            MLog.i("XX","环杏:聊天页:onMessageReceived:"+msg.toString());
            badgeNumber++;
            //礼物消息处理
            if (!TextUtils.isEmpty(msg.getStringAttribute("gift_name", ""))) {
                if (!TextUtils.isEmpty(msg.getStringAttribute("gift_svga_image_url", "")) && chatForm != null) {

                    if (chatForm.toUserId.equals(msg.getFrom())) {
                        playSvga(msg);
                        chatAdapter.recordPlayGift(msg);
                    } else {
                        MLog.d("XX", "不是当前用户送的礼物：" + chatForm.toUserId + "," + msg.getFrom());
                    }


                } else {
                    MLog.d("XX", "普通礼物:" + msg.getStringAttribute("gift_name", ""));
                }
            }


        }
        //刷新消息列表
        if (chatListView.getLastVisiblePosition() >= (chatAdapter.getMessages().size() - 1)) {
            refreshToLast();
        } else {
            chatAdapter.refresh();
        }
        MLog.d("XX","未读消息数:"+badgeNumber);
        // The badge is updated on the UI thread, so this listener callback can touch the view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (badgeNumber > 0) {
                    txt_unread.setText(badgeNumber + "");
                    txt_unread.setVisibility(View.VISIBLE);
                } else {
                    txt_unread.setVisibility(View.GONE);
                }

            }
        });

    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {

    }

    @Override
    public void onMessageRead(List<EMMessage> list) {

    }

    @Override
    public void onMessageDelivered(List<EMMessage> list) {

    }

    @Override
    public void onMessageChanged(EMMessage emMessage, Object o) {

    }

    @Override
    public void onMessageRecalled(List<EMMessage> list) {

    }

    /**
     * Touching the list closes the keyboard and input panels. Returning false lets the list still
     * scroll.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        BaseUtils.hideKeyBoard(getActivity());
        inputMenu.hideView();
        inputMenu.clearClick();
        return false;
    }

    @Override
    public void requestPermission() {
        // Asks for microphone access under code 10000 when it is not granted.
        if (!isGranted(Manifest.permission.RECORD_AUDIO)) {
            //申请权限
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 10000);
        }
    }
    /**
     * True only when the last adapter message was received and carries chat_is_say_hi_mes set to
     * true. An empty list gives false.
     */
    @Override
    public boolean isResponseGreet() {
        if (chatAdapter.getCount() != 0) {
            EMMessage msgTemp = chatAdapter.getLastMessage();
            if (msgTemp.direct() == EMMessage.Direct.RECEIVE && msgTemp.getBooleanAttribute("chat_is_say_hi_mes", false)) {
                return true;
            }
        }
        return false;
    }
    /**
     * toUserIsAccept starts true and becomes false once getDataSucess sees that the peer does not
     * accept greetings. A false result also adds the notice message.
     */
    @Override
    public boolean checkIsAccept() {
        if (toUserIsAccept) {
            return true;
        } else {
            setNoAcceptPrompt();
        }
        return toUserIsAccept;
    }
    private EMMessage emMessageNotAccept = null;
    /**
     * The notice is a local-only message appended to the adapter list and never sent. The field
     * guard adds it at most once per screen.
     */
    private void setNoAcceptPrompt() {
        if (emMessageNotAccept == null) {
            chatAdapter.setSystem_notice("该用户设置不接受非好友消息，先加TA为好友吧！");
            emMessageNotAccept = EMMessage.createTxtSendMessage("该用户设置不接受非好友消息，先加TA为好友吧！", chatForm.toUserId);
            emMessageNotAccept.setAttribute("GroupReminder", "GroupReminder");
            emMessageNotAccept.setAttribute("Reminder_systemNotify_textColor", "#FF969696");
            emMessageNotAccept.setAttribute("Reminder_type", 99);
            emMessageNotAccept.setAttribute("chat_beOperatedname", "该用户设置不接受非好友消息，先加TA为好友吧！");
            chatAdapter.getMessages().add(emMessageNotAccept);
            chatAdapter.notifyDataSetChanged();
        }
    }
    private boolean toUserIsAccept = true;
    /**
     * Shows the add-friend bar. Status 2 shows a disabled waiting label and 3 shows accept; other
     * statuses keep the current label. The block label follows the cached blocked flag.
     */
    private void isNotFriend(int mFriend_status) {
        rl_add_friend.setVisibility(View.VISIBLE);
        findViewById(com.brirorix.app.oledu.R.id.view_line_add_friend).setVisibility(View.VISIBLE);
        if (mFriend_status == 2) {
            tv_add_friend.setText("等待对方同意");
            tv_add_friend.setEnabled(false);
        } else if (mFriend_status == 3) {
            tv_add_friend.setText("接受");
        }
        if (chatInfo != null && chatInfo.getUser().isIs_blacked()) {
            tv_block_user.setText("已拉黑");
        } else {
            tv_block_user.setText("加入黑名单");
        }

    }
    @Override
    public void onClick(View v) {

        // Call type sent for voice calls. Video calls pass 1.
        int form_type = 2;
        switch (v.getId()) {
                case R.id.btn_top_left:
                case R.id.iv_top_left:
                case R.id.view_top_left:
                    onBackPressed();
                    break;
                case R.id.btn_top_right:
                case R.id.iv_top_right:
                case R.id.view_top_right:
                    openChatSettings();
                    break;

            // Tapping the badge clears the count and scrolls to the last message.
            case com.brirorix.app.oledu.R.id.txt_unread:
                badgeNumber=0;
                if (null!=chatAdapter){
                    chatAdapter.refreshSelectLast();
                }
                break;
            case com.brirorix.app.oledu.R.id.imgView_call_video:
            case com.brirorix.app.oledu.R.id.txt_call_video_menu:
                // Calls need details loaded first. If the peer id does not parse, to_user_id keeps
                // its default.
                if (chatInfo == null) {
                    return;
                }
                CallInfoForm callinfo = new CallInfoForm();
                try {
                    callinfo.to_user_id = Integer.parseInt(chatForm.toUserId);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                callinfo.action = "video";
                callinfo.account = presenter.getCurrentLocalUser().getId() + "";
                callinfo.from_nickname = presenter.getCurrentLocalUser().getNickname();
                callinfo.to_nickname = chatForm.toNickName;
                callinfo.from_avatar = presenter.getCurrentLocalUser().getAvatar_url();
                callinfo.to_avatar =  chatForm.toUserAvatar;
                getPresenter().callNormal(1, callinfo.to_user_id, callinfo);
                MLog.i("wzc","callInfoForm:"+new Gson().toJson(callinfo));
                break;
            case com.brirorix.app.oledu.R.id.imgView_call_voice:
            case com.brirorix.app.oledu.R.id.txt_call_voice_menu:
                if (chatInfo == null) {
                    return;
                }
                // From API 23 a voice call needs microphone access. Without it, the permission is
                // requested under code 201 and the user must tap again.
                if (Build.VERSION.SDK_INT > 22) {
                    int permission = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
                    if(permission != PackageManager.PERMISSION_GRANTED) {
                        //申请权限
                        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 201);
                        return;
                    }
                }
                CallInfoForm callInfoForm = new CallInfoForm();
                try {
                    callInfoForm.to_user_id = Integer.parseInt(chatForm.toUserId);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                callInfoForm.action = "voice";
                callInfoForm.account = presenter.getCurrentLocalUser().getId() + "";
                callInfoForm.from_nickname = presenter.getCurrentLocalUser().getNickname();
                callInfoForm.to_nickname = chatForm.toNickName;
                callInfoForm.from_avatar = presenter.getCurrentLocalUser().getAvatar_url();
                callInfoForm.to_avatar =  chatForm.toUserAvatar;
                getPresenter().callNormal(form_type, callInfoForm.to_user_id, callInfoForm);
                break;
            case com.brirorix.app.oledu.R.id.tv_diamond_rest:
                MobclickAgent.onEvent(getActivity(), "10025", new HashMap<String, String>());
                getPresenter().getAppController().getFunctionRouter().openWebView("/m/users/account", true);
                break;
            case com.brirorix.app.oledu.R.id.layout_add_user:
            case com.brirorix.app.oledu.R.id.tv_add_friend:
                // The button label decides the action. "加好友" sends a request, "接受" accepts one,
                // and other labels do nothing.
                if (tv_add_friend.getText().toString().equals("加好友")) {
                    presenter.addFriend(Integer.valueOf(chatForm.toUserId), "", ChatActivity.this);
                } else if (tv_add_friend.getText().toString().equals("接受")) {
                    getPresenter().acceptFriend(Integer.valueOf(chatForm.toUserId), ChatActivity.this);
                }
                break;
            case com.brirorix.app.oledu.R.id.layout_block_user:
            case com.brirorix.app.oledu.R.id.tv_block_user:
                // The block label decides between unblock and block. Both need chatInfo's user.
                if (tv_block_user.getText().toString().equals("已拉黑")) {
                    if (chatInfo != null && chatInfo.getUser() != null) {
                        presenter.blockUserCancle(chatInfo.getUser().getId());
                    }
                } else {
                    if (chatInfo != null && chatInfo.getUser() != null) {
                        presenter.blockUser(chatInfo.getUser().getId());
                    }

                }
                break;
            default:
                break;

        }

    }


    /**
     * Makes the view open order creation through toCreateOrder.
     */
    public void createOrder(View view, final OrderDetailsinfoB orderDetailsinfoB) {

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toCreateOrder(orderDetailsinfoB);
            }
        });
    }

    private void toUserSkillDetails(View view, final OrderDetailsinfoB orderDetailsinfoB) {

        // The skills screen receives the order's type along with the receiver id.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderStatusForm orderStatusForm = new OrderStatusForm();
                orderStatusForm.order_receive_UserId=orderDetailsinfoB.getReceiver_id();

                // 没有接单者时使用当前聊天对象
                if (orderDetailsinfoB.getReceiver_id()<=0&&chatInfo!=null&&chatInfo.getUser()!=null){
                    orderStatusForm.order_receive_UserId=chatInfo.getUser().getId();
                }

                orderStatusForm.type = orderDetailsinfoB.getType();
                goTo(UserSkillDerailsActivity.class, orderStatusForm);

            }
        });
    }

    /**
     * Makes the view open the order detail screen by order number.
     */
    public void toOrderDetails(View view, final OrderDetailsinfoB orderDetailsinfoB) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toOrderDetailsPage(orderDetailsinfoB);
            }
        });
    }

    /**
     * Does nothing until details have loaded. The receiver is always the chat peer, and only the
     * type comes from the order.
     */
    public void toCreateOrder(OrderDetailsinfoB orderDetailsinfoB) {

        OrderStatusForm orderStatusForm = new OrderStatusForm();
        if (chatInfo != null && chatInfo.getUser() != null) {
            orderStatusForm.order_receive_UserId = chatInfo.getUser().getId();
            orderStatusForm.type = orderDetailsinfoB.getType();
            orderStatusForm.receive_order_userName = chatInfo.getUser().getNickname();
            orderStatusForm.receive_user_avatar = chatInfo.getUser().getAvatar_small_url();
            goTo(CreateOrderActivity.class, orderStatusForm);
        }
    }

    public void toOrderDetailsPage(OrderDetailsinfoB orderDetailsinfoB) {

        OrderStatusForm orderStatusForm = new OrderStatusForm();
        orderStatusForm.orderId = orderDetailsinfoB.getOrder_no();
        goTo(OrderDetailsActivity.class, orderStatusForm);
    }

    /**
     * Fills one order row, then sets the status button from the order status and from whether the
     * local user is the order's receiver. Statuses 1, 10, 45, 55 and 60 offer a new order. Status
     * 5 lets the receiver accept. Status 15 lets the receiver start after confirming, and 20 and
     * 25 start without confirming. Status 30 lets the other side complete. Statuses 35, 36, 40, 50
     * and 51 open details. Any other status leaves the inflated button as it was.
     */
    private void initOrderStatusInfo(final OrderDetailsinfoB order, CircleImageView SImgView, TextView txt_sitter_name, TextView txt_sitter_price, final TextView txt_sitter_status) {
        if (!TextUtils.isEmpty(order.getImage_small_url())) {
            imagePresenter.displayImageWithCacheable(order.getImage_small_url(), SImgView);
        }
        txt_sitter_name.setText(order.getName());
        txt_sitter_price.setText(order.getUnitPrice());

        boolean isReceive = false;
        UserDetailP userInfo = presenter.getCurrentLocalUser();
        if (order.getReceiver_id() == userInfo.getId()) {
            isReceive = true;
        } else {
            isReceive = false;
        }
        //订单状态查询
        if (order.getOrder_status() == 1) {
            txt_sitter_status.setText("下单");
            createOrder(txt_sitter_status, order);
            txt_sitter_status.setTextColor(Color.WHITE);
            txt_sitter_status.setBackgroundResource(com.brirorix.app.oledu.R.drawable.shape_third_login);
        } else if (order.getOrder_status() == 5) {
            if (isReceive) {
                //接受者
                txt_sitter_status.setText("立即接单");
                txt_sitter_status.setTextColor(Color.WHITE);
                txt_sitter_status.setBackgroundResource(com.brirorix.app.oledu.R.drawable.shape_third_login);
                txt_sitter_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // -1 is not a valid list index. deleteOrderMsg, when given such a
                        // position, falls back to searching by order number.
                        presenter.agreeOrder(order.getOrder_no(), -1);
                    }
                });
            } else {
                txt_sitter_status.setText("待接单");
                toOrderDetails(txt_sitter_status, order);
                txt_sitter_status.setTextColor(0xFFFF7681);
                txt_sitter_status.setBackgroundColor(Color.TRANSPARENT);
            }


        } else if (order.getOrder_status() == 10) {
            txt_sitter_status.setText("下单");
            createOrder(txt_sitter_status, order);
            txt_sitter_status.setTextColor(Color.WHITE);
            txt_sitter_status.setBackgroundResource(com.brirorix.app.oledu.R.drawable.shape_third_login);
        } else if (order.getOrder_status() == 15) {
            if (isReceive) {
                //接受者
                txt_sitter_status.setText("立即服务");
                txt_sitter_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // Only status 15 asks for confirmation before starting the service. Cancel
                        // does nothing.
                        YwDialogManager.Instance().showCommonDialog(ChatActivity.this, "确定要立即服务吗？", "", "取消", "确定", new YwDialogManager.EventListener() {
                            @Override
                            public void sureListener() {
                                presenter.applyStartService(order.getOrder_no());
                            }

                            @Override
                            public void cancleListener() {

                            }

                            @Override
                            public void customListener(Object msg) {
                            }
                        });
                    }
                });
                txt_sitter_status.setTextColor(0xFFFF7681);
                txt_sitter_status.setBackgroundResource(com.brirorix.app.oledu.R.drawable.shape_bind_phone_bg);
            } else {
                txt_sitter_status.setText("等待服务");
                txt_sitter_status.setTextColor(0xFFFF7681);
                txt_sitter_status.setBackgroundColor(Color.TRANSPARENT);
                toOrderDetails(txt_sitter_status, order);
            }

        } else if (order.getOrder_status() == 20) {
            if (isReceive) {
                //接受者
                txt_sitter_status.setText("立即服务");
                txt_sitter_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.applyStartService(order.getOrder_no());
                    }
                });
                txt_sitter_status.setTextColor(0xFFFF7681);
                txt_sitter_status.setBackgroundResource(com.brirorix.app.oledu.R.drawable.shape_bind_phone_bg);
            } else {
                txt_sitter_status.setText("等待服务");
                toOrderDetails(txt_sitter_status, order);
                txt_sitter_status.setTextColor(0xFFFF7681);
                txt_sitter_status.setBackgroundColor(Color.TRANSPARENT);

            }
        } else if (order.getOrder_status() == 25) {
            if (isReceive) {
                //接受者
                txt_sitter_status.setText("立即服务");
                txt_sitter_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.applyStartService(order.getOrder_no());
                    }
                });
                txt_sitter_status.setTextColor(0xFFFF7681);
                txt_sitter_status.setBackgroundResource(com.brirorix.app.oledu.R.drawable.shape_bind_phone_bg);
            } else {
                txt_sitter_status.setText("等待服务");
                toOrderDetails(txt_sitter_status, order);
                txt_sitter_status.setTextColor(0xFFFF7681);
                txt_sitter_status.setBackgroundColor(Color.TRANSPARENT);
            }
        } else if (order.getOrder_status() == 30) {
            if (isReceive) {
                txt_sitter_status.setText("等待对方确认完成");
                toOrderDetails(txt_sitter_status, order);
                txt_sitter_status.setTextColor(0xFFFF7681);
                txt_sitter_status.setBackgroundColor(Color.TRANSPARENT);
            } else {
                txt_sitter_status.setText("确认完成");
                txt_sitter_status.setTextColor(0xFFFF7681);
                txt_sitter_status.setBackgroundResource(com.brirorix.app.oledu.R.drawable.shape_bind_phone_bg);
                txt_sitter_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the non-receiver side can mark a status-30 order complete.
                        presenter.completeOrder(order.getOrder_no());
                    }
                });
            }

        } else if (order.getOrder_status() == 35) {
            txt_sitter_status.setText("订单取消中");
            txt_sitter_status.setTextColor(0xFFFF7681);
            txt_sitter_status.setBackgroundColor(Color.TRANSPARENT);
            toOrderDetails(txt_sitter_status, order);
        } else if (order.getOrder_status() == 36) {
            txt_sitter_status.setText("订单取消中");
            txt_sitter_status.setTextColor(0xFFFF7681);
            txt_sitter_status.setBackgroundColor(Color.TRANSPARENT);
            toOrderDetails(txt_sitter_status, order);
        } else if (order.getOrder_status() == 40 || order.getOrder_status() == 50 || order.getOrder_status() == 51) {
            txt_sitter_status.setText("订单取消中");
            txt_sitter_status.setTextColor(0xFFFF7681);
            txt_sitter_status.setBackgroundColor(Color.TRANSPARENT);
            toOrderDetails(txt_sitter_status, order);


        } else if (order.getOrder_status() == 45) {
            txt_sitter_status.setTextColor(Color.WHITE);
            txt_sitter_status.setBackgroundResource(com.brirorix.app.oledu.R.drawable.shape_third_login);
            txt_sitter_status.setText("下单");
            createOrder(txt_sitter_status, order);
        } else if (order.getOrder_status() == 55) {
            txt_sitter_status.setTextColor(Color.WHITE);
            txt_sitter_status.setBackgroundResource(com.brirorix.app.oledu.R.drawable.shape_third_login);
            txt_sitter_status.setText("下单");
            createOrder(txt_sitter_status, order);

        }else if (order.getOrder_status() == 60) {
        txt_sitter_status.setText("下单");
        txt_sitter_status.setTextColor(Color.WHITE);
        txt_sitter_status.setBackgroundResource(com.brirorix.app.oledu.R.drawable.shape_third_login);
        createOrder(txt_sitter_status, order);
        }
    }

    /**
     * Handles game-invite updates. Agree, refuse and cancel each remove one invite by message id,
     * and agree also opens its URL when one is present. Leaving the chat clears every invite. The
     * list is refreshed for any type carried by this action.
     */
    class WebSocketBrod extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            MLog.i("XX测试","接到游戏状态通知");

            // Stops before the switch, because switching on a null string would throw.
            if (intent.getAction() == null) {
                return;
            }

            switch (action) {
                case "action.game.websorcket.msg":
                    WebSocketMsgForm websocketForm = intent.getParcelableExtra("parcel");
                        if (websocketForm.type.equals("game_agree")){
                            chatAdapter.removeGameList(websocketForm.message_id);
                            if (!TextUtils.isEmpty(websocketForm.getUrl())){
                                presenter.getAppController().getFunctionRouter().openWebView(websocketForm.getUrl(),true);
                            }
                        }else  if (websocketForm.type.equals("game_refuse")){
                            chatAdapter.removeGameList(websocketForm.message_id);
                        }else if (websocketForm.type.equals("game_cancel")){
                            chatAdapter.removeGameList(websocketForm.message_id);
                        }else if (websocketForm.type.equals("game_leave_chat")){
                            chatAdapter.clearGameList();
                        }

                    chatAdapter.notifyDataSetChanged();
                    break;
            }
        }


    }

    /**
     * Created in onAfterCreate and set back to null in onDestroy after it is unregistered.
     */
    private WebSocketBrod webSocketBrod;

    /**
     * Builds the message for a type the presenter accepted. Plain text uses SUPPORTTYPES[0] and is
     * logged to analytics. An emoji becomes "[name]" with gif_url and SUPPORTTYPES[2]. An image or
     * voice file gets SUPPORTTYPES[0], and voice takes its length from voiceDuration. Any other
     * type sends nothing.
     */
    @Override
    public void reportSuccess(String type, ChatMessageP chatMessageP) {

        if (type.equals(Type_TXT)) {
            if (chatMessageP.getEmojiB() == null) {
                EMMessage msg = EMMessage.createTxtSendMessage(chatMessageP.getContent(), chatForm.toUserId);
                msg.setAttribute("chat_to_avatar", chatForm.toUserAvatar);
                msg.setAttribute("chat_to_nick_name", chatForm.toNickName);
                msg.setAttribute("chat_from_avatar", currentUser.getAvatar_small_url());
                msg.setAttribute("chat_from_nick_name", currentUser.getNickname());
                msg.setAttribute("Chat_SupportType", EaseConstant.SUPPORTTYPES[0]);
                Map<String, String> map = new HashMap<>();
                map.put("src", "文本");
                MobclickAgent.onEvent(getActivity(), "10021", map);

                setGroupMessage(msg);
                getPresenter().sendMessage(msg);
            } else {
                EmojiB emojiB = chatMessageP.getEmojiB();
                MLog.d("XX", "发送表情:" + emojiB.getName() + "," + emojiB.getImage_url());
                EMMessage msg = EMMessage.createTxtSendMessage("[" + emojiB.getName() + "]", chatForm.toUserId);
                msg.setAttribute("chat_to_avatar", chatForm.toUserAvatar);
                msg.setAttribute("chat_to_nick_name", chatForm.toNickName);
                msg.setAttribute("chat_from_avatar", currentUser.getAvatar_small_url());
                msg.setAttribute("chat_from_nick_name", currentUser.getNickname());
                msg.setAttribute("gif_url", emojiB.getDynamic_image_url());
                msg.setAttribute("chat_to_avatar", chatForm.toUserAvatar);
                setGroupMessage(msg);
                msg.setAttribute("Chat_SupportType", EaseConstant.SUPPORTTYPES[2]);
                getPresenter().sendMessage(msg);
            }

        } else if (type.equals(Type_IMG)) {
            EMMessage message = EMMessage.createImageSendMessage(chatMessageP.getFile(), true, chatForm.toUserId);
            message.setAttribute("chat_to_avatar", chatForm.toUserAvatar);
            message.setAttribute("chat_to_nick_name", chatForm.toNickName);
            message.setAttribute("chat_from_avatar", currentUser.getAvatar_small_url());
            message.setAttribute("chat_from_nick_name", currentUser.getNickname());
            setGroupMessage(message);
            message.setAttribute("Chat_SupportType", EaseConstant.SUPPORTTYPES[0]);
            getPresenter().sendMessage(message);
        } else if (type.equals(Type_VOICE)) {
            EMMessage voiceSendMessage = EMMessage.createVoiceSendMessage(chatMessageP.getFile(), voiceDuration, chatForm.toUserId);
            // Nothing is sent when no voice message could be created from the file.
            if (voiceSendMessage != null) {
                voiceSendMessage.setAttribute("chat_to_avatar", chatForm.toUserAvatar);
                voiceSendMessage.setAttribute("chat_to_nick_name", chatForm.toNickName);
                voiceSendMessage.setAttribute("chat_from_avatar", currentUser.getAvatar_small_url());
                voiceSendMessage.setAttribute("chat_from_nick_name", currentUser.getNickname());
                setGroupMessage(voiceSendMessage);
                voiceSendMessage.setAttribute("Chat_SupportType", EaseConstant.SUPPORTTYPES[0]);
                getPresenter().sendMessage(voiceSendMessage);
            }
        }


    }

    /**
     * Stores the details and appends any system notice as a local group-typed reminder. Selecting
     * the last row is posted 250 ms later, after that append. The response then decides CP
     * styling, peer name and avatar, greeting, title, call icons, the add-friend bar, and whether
     * orders or skills are shown.
     */
    @Override
    public void getDataSucess(GroupChatP mChatInfo) {
        chatInfo = mChatInfo;
        if (!TextUtils.isEmpty(mChatInfo.getSystem_notice())) {
            chatAdapter.setSystem_notice(mChatInfo.getSystem_notice());

            EMMessage msg = EMMessage.createTxtSendMessage(mChatInfo.getSystem_notice(), chatForm.toUserId);
            msg.setAttribute("GroupReminder", "GroupReminder");
            msg.setChatType(EMMessage.ChatType.GroupChat);
            msg.setAttribute("Reminder_type", 99);
            msg.setAttribute("chat_beOperatedname", mChatInfo.getSystem_notice());
            chatAdapter.getMessages().add(msg);
            chatAdapter.notifyDataSetChanged();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullRefreshList.getRefreshableView().setSelection(chatAdapter.getCount() - 1);
            }
        }, 250);
        //根据CP消息切换聊天样式
        if (!isGroupPage()) {
            // CP styling needs CP data with no notice flag and a room id above 0. Example: room 5
            // applies CP styling, while room 0 or a set notice flag applies normal styling.
            if (mChatInfo.getCp_messages()==null) {
               setNormalChat();
            }else{
                cp_messages=mChatInfo.getCp_messages();
                inputMenu.setCp_messages(cp_messages);//设置CP消息
               if (cp_messages.isIs_show_cp_notice()){
                   setNormalChat();
               }
               else if (cp_messages.getRoom_id()>0){
                   setCpChat();
               }else{
                   setNormalChat();
               }

            }
        }

        if (mChatInfo.getUser() != null) {
            //设置推送头像和昵称
            if (TextUtils.isEmpty(chatForm.toUserAvatar)) {
                // Fills the peer's avatar and nickname only when the form lacks an avatar, so
                // values passed in the intent win.
                chatForm.toUserAvatar = mChatInfo.getUser().getAvatar_small_url();
                chatForm.toNickName = mChatInfo.getUser().getNickname();
            }
            presenter.setToUserAvatar(mChatInfo.getUser().getAvatar_small_url());
            if (!mChatInfo.getUser().isIs_accept_greet()) {
                toUserIsAccept = false;
            }
            // A greeting is sent when there is no history or the last message is a received
            // non-greeting one. Nothing is sent when the last message was sent by the local user
            // or is a received greeting.
            if (BaseUtils.isEquals(chatForm.getWhereFrom(), TYPE_FROM_MESSAGE) || BaseUtils.isEquals(chatForm.getWhereFrom(), TYPE_FROM_DETAILS)) {
                chatForm.setGreetsb(mChatInfo.getUser().isIs_greet_friend());
                getPresenter().setGreetsb(mChatInfo.getUser().isIs_greet_friend());
                if (!BaseUtils.isEmptyObj(chatAdapter)) {
                    if (chatAdapter.getCount() != 0) {
                        EMMessage msgTemp = chatAdapter.getLastMessage();
                        if (msgTemp.direct() == EMMessage.Direct.RECEIVE && !msgTemp.getBooleanAttribute("chat_is_say_hi_mes", false)) {
                            getPresenter().sayGreet(chatForm, mChatInfo.getUser().isIs_greet_friend());
                        }
                    } else {
                        //无聊天记录
                        getPresenter().sayGreet(chatForm, mChatInfo.getUser().isIs_greet_friend());
                    }
                } else {
                    getPresenter().sayGreet(chatForm, mChatInfo.getUser().isIs_greet_friend());
                }


            }

            if (!BaseUtils.isEmptyStr(mChatInfo.getUser().getFriend_note())) {
                setTitle(mChatInfo.getUser().getFriend_note());
            } else {
                setTitle(mChatInfo.getUser().getNickname());
            }
            if (BaseUtils.isEmptyStr(mChatInfo.getUser().getDevice_model_text())) {
                txt_top_center_bottom.setVisibility(View.GONE);
            } else {
                txt_top_center_bottom.setText(mChatInfo.getUser().getDevice_model_text());
                txt_top_center_bottom.setVisibility(View.VISIBLE);
            }
            //单聊且不是好友时显示加好友入口
            if (mChatInfo.getUser().getFriend_status() != 1 && chatForm.getGroupChat() == null) {
                isNotFriend(mChatInfo.getUser().getFriend_status());
            }
            // Status 0 hides both call icons, 1 shows voice, 2 shows video, and 3 shows both.
            // Other values leave the icons as they were.
            switch (mChatInfo.getUser().getTalent_status()) {
                case 0://不显示语音视频
                    imgView_call_video.setVisibility(View.GONE);
                    imgView_call_voice.setVisibility(View.GONE);
                    break;
                case 1://显示语音
                    imgView_call_video.setVisibility(View.GONE);
                    imgView_call_voice.setVisibility(View.VISIBLE);
                    break;
                case 2://显示视频
                    imgView_call_video.setVisibility(View.VISIBLE);
                    imgView_call_voice.setVisibility(View.GONE);
                    break;
                case 3://显示音频视频
                    imgView_call_video.setVisibility(View.VISIBLE);
                    imgView_call_voice.setVisibility(View.VISIBLE);
                    break;
            }
        }

        //玩一玩
        order_views.clear();
        // Rebuilds one pager page per order. A tap on the row opens details, a tap on the avatar
        // opens skills, and the status button follows initOrderStatusInfo.
        if (null != mChatInfo.getPlay_with_orders()) {
            View view_order;
            for (int i = 0; i < mChatInfo.getPlay_with_orders().size(); i++) {
                view_order = LayoutInflater.from(this).inflate(com.brirorix.app.oledu.R.layout.item_chat_orderlist_info, getRootView(), false);
                CircleImageView SImgView = (CircleImageView) view_order.findViewById(com.brirorix.app.oledu.R.id.imgView_sitter1);
                TextView txt_sitter_name = (TextView) view_order.findViewById(com.brirorix.app.oledu.R.id.txt_sitter_name1);
                TextView txt_sitter_price = (TextView) view_order.findViewById(com.brirorix.app.oledu.R.id.txt_sitter_price1);
                TextView txt_sitter_status = (TextView) view_order.findViewById(com.brirorix.app.oledu.R.id.txt_sitter_status1);
                OrderDetailsinfoB orderDetailsinfoB = mChatInfo.getPlay_with_orders().get(i);
                toOrderDetails(view_order,orderDetailsinfoB);
                toUserSkillDetails(SImgView, orderDetailsinfoB);
                initOrderStatusInfo(orderDetailsinfoB,SImgView, txt_sitter_name, txt_sitter_price, txt_sitter_status);

                order_views.add(view_order);

            }
            pagerAdapter.setData(mChatInfo.getPlay_with_orders());

        }
        circlePageIndicator.invalidate();
        pagerAdapter.notifyDataSetChanged();
        // Orders take priority. The skills pager appears only when there are no orders and at
        // least one play-with user. skill_views is cleared only when new skills arrive.
        if (order_views.size() > 0) {
            viewPager_orderList.setVisibility(View.VISIBLE);
            circlePageIndicator.setVisibility(View.VISIBLE);
            viewPager_skill.setVisibility(View.GONE);
            circlePageIndicator_skill.setVisibility(View.GONE);

        } else {

            viewPager_orderList.setVisibility(View.GONE);
            circlePageIndicator.setVisibility(View.GONE);
            // 玩一玩  没有接过订单 展示玩一玩的技能列表
            if (null != mChatInfo.getPlay_with_users() && mChatInfo.getPlay_with_users().size() > 0) {
                View view_skill;
                skill_views.clear();
                for (int i = 0; i < mChatInfo.getPlay_with_users().size(); i++) {
                    view_skill = LayoutInflater.from(this).inflate(com.brirorix.app.oledu.R.layout.item_chat_orderlist_info, getRootView(), false);
                    CircleImageView SImgView = (CircleImageView) view_skill.findViewById(com.brirorix.app.oledu.R.id.imgView_sitter1);
                    TextView txt_sitter_name = (TextView) view_skill.findViewById(com.brirorix.app.oledu.R.id.txt_sitter_name1);
                    TextView txt_sitter_price = (TextView) view_skill.findViewById(com.brirorix.app.oledu.R.id.txt_sitter_price1);
                    TextView txt_sitter_status = (TextView) view_skill.findViewById(com.brirorix.app.oledu.R.id.txt_sitter_status1);
                    OrderDetailsinfoB orderDetailsinfoB = mChatInfo.getPlay_with_users().get(i);
                    if (!TextUtils.isEmpty(orderDetailsinfoB.getImage_small_url())) {
                        imagePresenter.displayImageWithCacheable(orderDetailsinfoB.getImage_small_url(), SImgView);
                    }
                    txt_sitter_name.setText(orderDetailsinfoB.getName());
                    txt_sitter_price.setText(orderDetailsinfoB.getUnitPrice());
                    toUserSkillDetails(SImgView, orderDetailsinfoB);
                    // Skill pages always offer a new order, whatever the order status.
                    createOrder(txt_sitter_status, orderDetailsinfoB);
                    skill_views.add(view_skill);
                }
                skillAdapter.notifyDataSetChanged();
                circlePageIndicator_skill.invalidate();
                viewPager_skill.setVisibility(View.VISIBLE);
                circlePageIndicator_skill.setVisibility(View.VISIBLE);
            } else {
                viewPager_skill.setVisibility(View.GONE);
                circlePageIndicator_skill.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Sets the group chat type but adds none of setGroupMessage's group attributes or
     * Chat_SupportType.
     */
    private void sendImageMessage(String path) {
        EMMessage message = EMMessage.createImageSendMessage(path, true, chatForm.toUserId);
        message.setAttribute("chat_to_avatar", chatForm.toUserAvatar);
        message.setAttribute("chat_to_nick_name", chatForm.toNickName);
        message.setAttribute("chat_from_avatar", currentUser.getAvatar_small_url());
        message.setAttribute("chat_from_nick_name", currentUser.getNickname());
        if (chatForm.getGroupChat() != null) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }

        getPresenter().sendMessage(message);
    }


    /**
     * Stores the length for reportSuccess before reporting, since the presenter answers with only
     * the file path.
     */
    private void sendVoiceMessage(String filePath, int length) {
        Map<String, String> map = new HashMap<>();
        map.put("src", "录音");
        MobclickAgent.onEvent(getActivity(), "10021", map);
        voiceDuration = length;
        getPresenter().reportChatMessage(Type_VOICE, null, filePath);
    }

    /**
     * Ends the pull spinner only while it is refreshing, posting the call through the handler.
     */
    @Override
    public void loadingFinish() {
        if (pullRefreshList.isRefreshing()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    pullRefreshList.onRefreshComplete();
                }
            });

        }
    }

    /**
     * Returns "" for group chats or a missing form.
     */
    public String getToUserId() {
        if (chatForm != null && !isGroup()) {
            return chatForm.toUserId;
        }
        return "";
    }

    /**
     * Acts only for the current peer and is driven by the button label. "加好友" becomes accept, and
     * "等待对方同意" hides the bar and shows a toast. Other labels are left unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(AgroaMsg msg) {
        if (msg.user_id==Integer.valueOf(chatForm.toUserId)){
           if (tv_add_friend.getText().toString().equals("加好友")) {
              tv_add_friend.setText("接受");
         } else if (tv_add_friend.getText().toString().equals("等待对方同意")) {
             rl_add_friend.setVisibility(View.GONE);
             findViewById(com.brirorix.app.oledu.R.id.view_line_add_friend).setVisibility(View.GONE);
             showToast("对方同意了你的好友请求，你们已经是好友啦～");
          }
        }
    }
}
