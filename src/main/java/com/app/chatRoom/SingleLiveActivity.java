/*
 * Runs a single-host voice live room screen: room data from LiveRoomPresenter drives the host
 * seat, the chat list, the topic, the theme and the menus, and the activity joins the Agora RTC
 * and RTM channels for audio and messages. init builds the views and the presenter, then posts
 * HANDLER_INITOVER so the chat adapter exists before room info is requested;
 * getLiveRoomInfoSuccess then joins the channels and fills the screen. receiveChannelMsg handles
 * channel messages on the UI thread by action, while websocket pushes reach RefrshBrodCast as
 * local broadcasts and are either handled locally or re-sent into the channel. Gift and car
 * notifications go into two queues guarded by queueLock, and one background thread drains them and
 * posts each animation back to the UI thread. exitRoom and releaseRoom undo the registrations,
 * stop that thread and clear the room-wide runtime state.
 */
package com.app.chatRoom;
import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.activity.YWBaseActivity;
import com.app.animation.CarPromptAnimation;
import com.app.animation.CpGiftAnimationUtil;
import com.app.animation.GiftPositionB;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPayLiveView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.Iview.IPkInitiateView;
import com.app.chatRoom.adapter.LiveTopicInfoAdapter;
import com.app.chatRoom.adapter.RoomHotWordAdapter;
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.control.ParticleControl;
import com.app.chatRoom.control.PkControl;
import com.app.chatRoom.control.SeatStatusManager;
import com.app.chatRoom.dialog.CountDownDialog;
import com.app.chatRoom.dialog.FansTaskFragmentDialog;
import com.app.chatRoom.dialog.FirstRechargeDialog;
import com.app.chatRoom.dialog.RoomActionMenuDialog;
import com.app.chatRoom.dialog.RoomEmojiDialog;
import com.app.chatRoom.dialog.RoomGiftDialog;
import com.app.chatRoom.dialog.RoomRankFragmentDialog;
import com.app.chatRoom.dialog.ThemeManagerDailog;
import com.app.chatRoom.dialog.UserCardDialog;
import com.app.chatRoom.popup.TopicPopupWindow;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.presenter.PayLivePresenter;
import com.app.chatRoom.roomwidget.EmojiCountDownTimer;
import com.app.chatRoom.roomwidget.EmojiManager;
import com.app.chatRoom.roomwidget.RoomMusicView;
import com.app.chatRoom.roomwidget.RoomThemeManager;
import com.app.chatRoom.views.gifdoublehit.CustormAnim;
import com.app.chatRoom.views.gifdoublehit.GiftControl;
import com.app.chatRoom.views.popup.PopRoomBanner;
import com.app.chatRoom.views.popup.PopupRoomGift;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatRoom.widget.FansWinnerView;
import com.app.chatRoom.widget.SeatView;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.database.GreenDaoManager;
import com.app.form.UserForm;
import com.app.form.UserRoleForm;
import com.app.model.AgChannelMsgManager;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.RuntimeDataBase;
import com.app.model.WebSocketMsgForm;
import com.app.model.agora.GiftAgora;
import com.app.model.agora.PkAgora;
import com.app.model.agora.SeatAgora;
import com.app.model.agora.SimpleAgoraMsg;
import com.app.model.agora.SimpleLiveMsgAgora;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.FIrstRechargeDerails;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.KickUserInfoP;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.MatchRoomDetailsP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.RoomActivitiesP;
import com.app.model.protocol.RoomFansDetailsP;
import com.app.model.protocol.SimpleResultP;
import com.app.model.protocol.TopicDetailsP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.AgoraBroadInfo;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.Blasting_gift;
import com.app.model.protocol.bean.ContinueGiftB;
import com.app.model.protocol.bean.EmojiB;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.HotwordsB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.MatchOrderB;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.model.protocol.bean.Music;
import com.app.model.protocol.bean.PkUserB;
import com.app.model.protocol.bean.RManagerB;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.RoomNotice;
import com.app.model.protocol.bean.RtmPointMessage;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.SimpleGiftAgoraInfoB;
import com.app.model.protocol.bean.SimpleLiveMsg;
import com.app.model.protocol.bean.SimpleSeatAgoraInfoB;
import com.app.model.protocol.bean.ThemeB;
import com.app.presenter.ImagePresenter;
import com.app.support.BaseRecyclerAdapter;
import com.app.util.MLog;
import com.app.util.MMKVUtils;
import com.app.util.ToastUtils;
import com.app.util.Util;
import com.app.utils.BaseUtils;
import com.app.views.CircleImageView;
import com.app.views.MarqueeTextView;
import com.app.websocket.WSManager;
import com.app.widget.FloatPermissionManager;
import com.app.widget.GiftManager;
import com.app.widget.YwDialogManager;
import com.app.zxing.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.AudioPlayer;
import com.io.agoralib.OnPlayerEventListener;
import com.io.agoralib.RtmChatManager;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.loginshare.SharePopwindow;
import com.umeng.loginshare.ThirdManager;
import com.youth.banner.Banner;
import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

/**
 * Single-host live room screen. It registers itself as the listener for room view updates, music
 * playback, rocket and input events, continuous gifting and paid matching.
 * <p>
 * Single-host live room screen. Handles seats, the mic, gifts, menus and match-chat callbacks from
 * its presenter and widgets.
 * <p>
 * 语音直播
 * <p>
 * Live room screen for a single host seat; it turns channel messages into seat, chat, gift, PK,
 * admin and red packet updates.
 * <p>
 * 主房间
 * <p>
 * This is the single-host live room screen. It receives room events and relays websocket pushes to
 * the Agora channel through the inner receiver.
 */
public class SingleLiveActivity extends YWBaseActivity implements View.OnClickListener, ILiveRoomView, OnPlayerEventListener, IPkBigViewAvatarClick, RocketView.RocketListener, InputDialogFragment.InputEventListerner, ContinueControl.ContinueListener,IPayLiveView {
    /**
     * Emoji codes compared with EmojiB.getCode(). emojiSuccess routes these five codes through
     * presenter.emojiGameReport instead of sending them straight to the channel, and
     * emojiGameReportSuccess uses them to choose how the random part of the message is built
     * before the server's number replaces it.
     */
    public static String CODE_DICE = "dice";
    public static String CODE_FILP_CONINS = "flipcoin";
    public static String CODE_MORA = "mora";
    public static String CODE_PUMPING_NUMBER = "pumping_number";
    public static String CODE_SLOT_MACHINE = "slot_machine";
    /**
     * Request code checked in onActivityResult. On RESULT_OK it reads a GiftNotifyB from the
     * "data" extra, fills in the sender and receiver positions and broadcasts it as a GIFT channel
     * message.
     */
    private static final int SENDGIFT = 10086;
    private MMKV mMMKV;//MMKV缓存
    /**
     * Set only by the "websocket exit_room" broadcast from the form's user_id. It is read back
     * when a websocket-originated MODIFYRSEAT message (MSG_FROM == 1) is handled, to report that
     * user's exit through WSManager.
     */
    private int userId;
    /**
     * A weak reference, so the static field does not keep a finished activity alive.
     * <p>
     * A weak reference lets other screens close the open room without keeping the activity in
     * memory after it is destroyed.
     * <p>
     * Held weakly so the static field does not keep a finished activity in memory; releaseRoom
     * sets it to null.
     */
    public static WeakReference<SingleLiveActivity> weakActivity;
    private RecyclerView mRecyclerView_hotWord;
    /**
     * Whether the public chat is open. It starts from the room's isChat value and changes only in
     * the PUBLICCHATLOCK branch of receiveChannelMsg. It decides whether the chat button is
     * clickable, whether addAllTopicList appends systemTopic, and which label the host menu shows.
     */
    private boolean TopicStatus;//true  开启 false 关闭
    //麦克风按钮
    private ImageView img_mic;
    //扬声器
    private ImageView img_speaker;
    //礼物
    private ImageView img_gift;
    //评论
    private ImageView img_chat;               // 聊天按钮
    private SeatView mSeatView_host;
    private CircleImageView img_accepter_avatar;
    private CircleImageView img_sender_avatar;
    private Banner layout_room_banner;        // banner图
    //用户座驾进场动画
    private TextView tv_roomName, txt_accepter_name, txt_sender_name, tv_roomUser_num, tv_room_user_car;
    private TextView tv_edit_room,  tv_follow_host;
    private TextView txt_send_nums;
    private ImageView img_game_launched;
    private ImageView img_match_chat;
    private ImageView img_room_followed;
    private ImageView img_send_gift;
    private ImageView giftView;               // 礼物按钮
    //topic
    private TextView tv_topic, tv_topic_content;
    private AudioManager audoManager;
    /**
     * Holds the value the next speaker tap applies, not the current state:
     * changeSpeakerViewStatus(v) stores !v here. It starts true, so the first call from
     * initRoomBasicInfo turns the speaker on and leaves false here, which a later tap in onClick
     * passes to turn it off.
     */
    private boolean SPEAKEROPEN = true;
    /**
     * Works like SPEAKEROPEN for the microphone: changeMICViewStatus(v, ...) stores !v, so passing
     * this field from onClick flips the mic each tap. Example: after changeMICViewStatus(true,
     * false) it is false, and the next tap calls changeMICViewStatus(false, true).
     */
    private boolean MIC_OPEN = false;
    /**
     * Written only when changeMICViewStatus uploads a change, so it reflects the last mic state
     * the user chose here, not the state restored from saved data.
     */
    private boolean roomMicPhone = true;
    private TextView tv_redpck_num; //红包数量
    private String[] room_category_ids = null;
    private TextView tv_giftshow_info;//礼物礼物通知
    private TextView tv_gift_num;//礼物数量
    /**
     * Shown audience count. It starts from the room's user_num, rises in addLiveUser and on
     * ENTER_ROOM messages, and is replaced outright when a chat message carries onlineNum > 0.
     */
    private int LiveUserNum = 0;
    /**
     * Keyed by the uid as a string. It records leaves that were counted without a matching join in
     * LiveUserNumSet, so that onUserLeaveChannel does not count a second leave for the same uid.
     */
    private HashMap<String, Integer> hashMapUserId = new HashMap<>();
    /**
     * The uids counted by addLiveUser. Each uid adds to the count at most once while it stays in
     * the set. A leave of a uid in the set removes it and subtracts one.
     */
    private HashSet<Integer> LiveUserNumSet = new HashSet<>();
    /**
     * listTopic is the backing list handed to LiveTopicInfoAdapter. listSeats is the seat list
     * that handleSeatMessage searches for the current user's seat, and that setCurrentRoomSeatInfo
     * copies into the room info before PK creation. Both start empty in initView.
     */
    private List<LiveSeatB> listTopic, listSeats;
    private LiveTopicInfoAdapter liveTopicInfoAdapter;
    private ListView listview;                // 消息列表
    private TopicPopupWindow topicPop;
    private FansWinnerView mFansWinnerView;
    /**
     * Returned as is by getColorArray for the view interface; nothing in this class adds to it.
     */
    private List<int[]> colorArray = new ArrayList<>();
    private ImagePresenter imagePresenter;//图片下载类
    private LiveRoomPresenter presenter;//presenter对象
    private SVGAImageView imgView_SVGA;//礼物播放控件
    /**
     * The room id held in FRuntimeData before this room's id is stored. getLiveRoomInfoSuccess
     * compares the two, and a difference means the cached chat and gift messages belong to another
     * room and are cleared.
     */
    private int lastRoomId;
    /**
     * The last PK announced with actionType 1. When a new PK starts before this one's expire_at
     * (seconds), its result is posted to chat first. Score updates, whether from the channel or
     * from ptp websocket pushes, are copied into it.
     */
    private PkActionInfoP currentPKInfo;
    private IPkInitiateView iPkSeatView;
    private PkControl pkControl;
    private CarPromptAnimation carPromptAnimation;//房间提示动画
    private ThemeManagerDailog mThemeManagerDailog;
    private PopupRoomGift popupRoomGift;
    private RoomGiftDialog roomGiftDialog;
    //红包入口
    private View layout_redpack_view; //红包显示
    private View view_showGift;//礼物通知横幅

    /**
     * Forwards the game emoji result from the host seat view to showGameResultPic, which turns it
     * into a chat line and caches it for replay.
     */
    private SeatView.OnGameResultListener mGameResultListener = new SeatView.OnGameResultListener() {

        @Override
        public void gameEmojiResult(LiveSeatB liveSeatB, int[] resultIndex) {
            showGameResultPic(liveSeatB, resultIndex);
        }
    };

    private UserCardDialog mCardDialog;
    //礼物播放
    private LinkedList<GiftNotifyB> giftLink = null;//礼物队列
    //礼物车播放
    private LinkedList<GiftNotifyB> CarLink = null;//座驾动画队列
    /**
     * The single queue thread started by startGiftQueue; startGiftQueue returns early while this
     * thread is alive, so a second call cannot start a second drainer.
     */
    private Thread giftThread;
    /**
     * Guards both giftLink and CarLink, which the UI thread writes and the gift thread reads and
     * removes from.
     */
    private final Object queueLock = new Object();
    // 禁言用户的 id  数组
    private List<Integer> muteMsgUserList = new ArrayList<>();

    private ViewGroup giftGroupView;
    private LiveSeatB systemTopic;
    private RoomEmojiDialog mEmojiDialog;
    private boolean RoomLock;//true  加锁 false 未加密
    //表情
    private ImageView icon_emoji, icon_more;
    // 总布局
    private View layout_bottom, layout_total_view;
    // topic 布局
    private View layout_topic, img_close_hotword;
    private TextView tv_user_name;
    private View popliveUserExitView, popliveUserView, popHostExitView, popHostView;
    // 成员主页的弹窗
    // 普通成员退出提示的弹窗
    private PopupWindow popliveUserExit, popliveUser, popHostExit;


    private GiftControl giftControl;
    private RoomActionMenuDialog mRoomActionMenuDialog;
    private ParticleControl particleControl;//礼物跳动控制器

    private RoomMusicView roomMusicView;
    private ImageView img_copy_topic;
    PopupWindow popHost;
    private int seatStatus = 2;
    /**
     * Target points for flying gift images, filled once by initGiftAnima and copied into
     * giftPositionBS. Index 5 is the host seat, 6 the gift button and 7 the room name, which match
     * the values getUserSeatIndex returns.
     */
    private List<GiftPositionB> giftPositions = new ArrayList<>();
    private GiftPositionB[] giftPositionBS = null;
    private final int HANDLER_INITOVER = 450;

    /**
     * Created with the looper of the thread that builds the activity, so its messages and posted
     * runnables run on the UI thread. It carries HANDLER_INITOVER, the room notice loop and the
     * delayed network dialog; releaseRoom removes all of them.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_INITOVER:
                    // Created here, after init, because a copy in onClick is only attempted when
                    // this is non-null.
                    clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // The adapter is created only now, so receiveChannelTopicMsg drops any chat
                    // message that arrives before this message is handled.
                    liveTopicInfoAdapter = new LiveTopicInfoAdapter(listTopic, SingleLiveActivity.this, imagePresenter, SingleLiveActivity.this);
                    listview.setAdapter(liveTopicInfoAdapter);
                    // getLiveRoomInfoSuccess, which consumes room data, calls initRoomBasicInfo,
                    // and that method writes into the adapter, so the adapter is set before the
                    // request goes out.
                    presenter.getLiveRoomInfo();
                    break;
                case 1:

                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };
    /**
     * Null until getLiveRoomInfoSuccess stores it. Many click handlers and channel branches read
     * it without a null check, so they assume the room data has arrived.
     */
    private LiveRoomInfoP roomInfoP;//房间数据

    private View popAnchorselfView;

    private PopupWindow popAnchorself;

    private ClipboardManager clipboardManager;

    private View layout_one_light;
    private ImageView view_one_light_bg;
	//是否匹配状态
    private boolean matching = false;
    /**
     * Loop flag of the gift thread. stopGiftQueue clears it, and startGiftQueue does not set it
     * back, so once stopped the queue stays stopped for this activity.
     */
    private boolean isRunning = true;
    //当前是否正在播放特效礼物，特效礼物会延迟排队
    private boolean isPlaying = false;
    private ObjectAnimator animator_enter, animator_middle;
    private AnimatorSet animatorSet;//组合动画
    private RocketView rocketView;
    //礼物动画是否已经设置属性
    private boolean gifAnimInit = false;
    /**
     * Started in getLiveRoomInfoSuccess for the room's first_recharge_time seconds.
     * showFirstRechargeDialog cancels it so the delayed fetch does not fire after the dialog is
     * shown.
     */
    private CountDownTimer firstRechargeDownTimer;
    /**
     * Inflated from a ViewStub on the first send that returns continue_num > 0, and reused
     * afterwards.
     */
    private View view_continue_button;//连送礼的view
    //文字
    private InputDialogFragment inputDialogFragment = null;
    private RoomRankFragmentDialog mRoomRankFragmentDialog = null;
    private SVGACallback svgaCallback;
    //观察者
    private RefrshBrodCast refrshBrodCast;
    private LocalBroadcastManager localBroadcastManager;
    private Red_packet red_packet; //红包消息

    private MarqueeTextView tv_room_notify;
    private ImageView img_top_right;

    /**
     * Network loss state for NetstatusChangeReceiver. netChangeTime is a Unix time in seconds,
     * used to measure how long the connection was down.
     */
    private boolean netchange = false;
    private int netChangeTime = 0;
    // 游戏相关
    private String currentGameUrl = null;
    private ContinueControl continueControl;
    private View view_contribution_list;

    private ObjectAnimator view_showGift_anim;

    private EmojiCountDownTimer emojiCountDownTimer;

    private AudioManager mAudioManager;
    //分享窗口
    private SharePopwindow sharePopwindow = null;
    private Handler popHandler = new Handler();

    /**
     * Room notices waiting to be shown. The ROOMNOTICE branch appends and noticeRunnable removes
     * one at a time on the UI thread.
     */
    private LinkedList<RoomNotice> noticeList = new LinkedList<>();
    private FansTaskFragmentDialog mFansTaskFragmentDialog;
    private View view_room_notify;
    /**
     * Cleared and nulled in releaseRoom; nothing in this class fills it.
     */
    private SparseArray<EmojiCountDownTimer> timerHashMap;//用于存放 往 动画View 计时器

    /**
     * Presenter for paid match chat. It is created after init in onCreateContent and is used by
     * the point-message dialog, the match button and matchStartDetailsInfo.
     */
    private PayLivePresenter mLivePresenter;

    /**
     * Self-reposting runnable that shows one queued room notice per round; see onAfterCreate for
     * its timing.
     */
    private Runnable noticeRunnable;
    /**
     * Null until shareSuccess stores it. Share entry points request details first when it is null,
     * and shareSuccess then opens the share window.
     */
    private ShareDetailsP shareP = null;//分享数据提供类

    /**
     * Rebuilt on every showChangeRoomName call, so each open starts with an empty input.
     */
    private Dialog roomChaneDialog = null;

    /**
     * Handles an RTC channel leave on the UI thread. A leave of the host resets the host seat
     * view. The shown count drops only while it is above 1. Example with LiveUserNum 5: uid 42 in
     * LiveUserNumSet gives 4; uid 77 in neither the set nor the map is put in the map and gives 4;
     * a second leave for 77 only removes it from the map and the count stays.
     */
    private void onUserLeaveChannel(int uid) {

        // host left: show the matching state or an empty host seat
        if (uid == presenter.getHostId()) {
            if(matching){
                mSeatView_host.onHostMatching(true);
            }else {
                mSeatView_host.onHostLeaveChannel();
            }
            matching = false;
        }

        // The LiveUserNum > 1 test in both branches keeps the shown count from falling below 1
        // through this method.
        if (null != LiveUserNumSet && LiveUserNumSet.contains(uid) && LiveUserNum > 1) {
            LiveUserNumSet.remove(uid);
            LiveUserNum--;
            tv_roomUser_num.setText("" + LiveUserNum);
        } else {
            // Reached only for uids that were not counted by addLiveUser; the map makes each such
            // uid lower the count on its first leave only.
            if (LiveUserNum > 1 && hashMapUserId != null) if (hashMapUserId.containsKey("" + uid)) {
                hashMapUserId.remove("" + uid);
                tv_roomUser_num.setText("" + LiveUserNum);
            } else {
                hashMapUserId.put("" + uid, uid);
                LiveUserNum--;
                tv_roomUser_num.setText("" + LiveUserNum);
            }
        }
    }

    /**
     * Creates the rank dialog once, then resets its listener on every call. Sending a gift closes
     * the dialog and clicks the gift button; picking a user closes it and asks the presenter for
     * that user's card.
     */
    private void showRoomRankDialog(View v) {
        if (mRoomRankFragmentDialog == null) {
            mRoomRankFragmentDialog = new RoomRankFragmentDialog();
        }
        mRoomRankFragmentDialog.setFansButtonClickListener(new RoomRankFragmentDialog.FansButtonClickListener() {
            @Override
            public void sendGift() {
                mRoomRankFragmentDialog.dismiss();
                img_gift.performClick();
            }

            @Override
            public void showDetailsCard(int userId) {
                mRoomRankFragmentDialog.dismiss();
                presenter.getCardInfo(userId);
            }
        });
        // Guarded so a fragment that is already added is not shown again, which would throw.
        if (!mRoomRankFragmentDialog.isAdded() && !mRoomRankFragmentDialog.isVisible()) {
            mRoomRankFragmentDialog.show(getSupportFragmentManager(), "mRoomRankFragmentDialog");
        }
    }

    /**
     * Mutes a user from chat. The presenter informs the server, and a MUTEMSG channel message lets
     * the target's own client disable its chat button. The seat is marked, the id is recorded once
     * for the host popup, and the chat list is redrawn.
     */
    private void muteSeatUserChat(LiveSeatB liveSeatB, View view) {
        presenter.muteUserChat(liveSeatB.getUser_id());
        popHost.dismiss();
        AgroaMsg roomMsg = new AgroaMsg();
        roomMsg.action = AgroaMsg.ActionType.MUTEMSG.getVelue();
        roomMsg.seatInfo = liveSeatB;
        // The whole seat is serialized so receivers can compare its user id with their own in the
        // MUTEMSG branch of receiveChannelMsg.
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new com.google.gson.Gson().toJson(roomMsg));
        liveSeatB.setUser_chat(true);
        // The contains check keeps the list free of duplicates, which the removal loop in
        // allowSeatUserChat relies on.
        if (!muteMsgUserList.contains(liveSeatB.getUser_id())) {
            muteMsgUserList.add(liveSeatB.getUser_id());
        }
        liveTopicInfoAdapter.notifyDataSetChanged();
    }

    /**
     * Reverse of muteSeatUserChat: tells the server, broadcasts ALLOWMSG so the target's client
     * re-enables chat, clears the seat flag and forgets the id.
     */
    private void allowSeatUserChat(LiveSeatB liveSeatB, View view) {
        presenter.openUserChat(liveSeatB.getUser_id());
        popHost.dismiss();
        AgroaMsg roomMsg = new AgroaMsg();
        roomMsg.action = AgroaMsg.ActionType.ALLOWMSG.getVelue();
        roomMsg.seatInfo = liveSeatB;
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new com.google.gson.Gson().toJson(roomMsg));
        liveSeatB.setUser_chat(false);
        // get(i) returns an Integer that is unboxed for the == comparison, so this compares values
        // rather than references.
        if (muteMsgUserList.contains(liveSeatB.getUser_id())) {
            for (int i = 0; i < muteMsgUserList.size(); i++) {
                if (muteMsgUserList.get(i) == liveSeatB.getUser_id()) {
                    muteMsgUserList.remove(i);
                }
            }
        }
    }

    private void closeHostPopup(View view) {
        popHost.dismiss();
    }

    /**
     * Asks the presenter to flip the public chat. TopicStatus itself changes only when the
     * resulting PUBLICCHATLOCK message is handled.
     */
    private void onSwitchTopicClick(View view) {
        presenter.roomChatSreen(!TopicStatus);
        popHostExit.dismiss();
    }

    /**
     * Passes the fixed seatStatus value to the presenter; the button that calls this is hidden in
     * initpopHostExit.
     */
    private void onSwitchControlSeatClick(View view) {
        presenter.hideOrShowSeat(seatStatus);
        popHostExit.dismiss();
    }

    /**
     * Opens the gift dialog with the chosen user as the first receiver, then closes the user
     * popup.
     */
    private void onSendGiftClick(LiveSeatB liveSeatB, View view) {
        sendGift(liveSeatB);
        popliveUser.dismiss();
    }

    /**
     * Replaces everything in the chat list with one notice line. The system announcement is
     * appended only while public chat is open, so after a close the notice stands alone.
     */
    private void addAllTopicList(String msg) {
        liveTopicInfoAdapter.clearAllMsg();
        List<LiveSeatB> temp = new ArrayList<>();
        LiveSeatB seatB = new LiveSeatB();
        seatB.setLiveMsg(msg);
        seatB.setNickname("消息");
        temp.add(seatB);
        // systemTopic is built in getLiveRoomInfoSuccess through addSystemTopic, so this assumes
        // room data has already arrived.
        if (TopicStatus) {
            temp.add(systemTopic);
        }
        liveTopicInfoAdapter.addAllMsg(temp);
    }


    /**
     * Only a click on the room owner's seat does anything: it fetches that user's card through the
     * presenter.
     */
    private SeatView.OnSeatClickListener mSeatClickListener = new SeatView.OnSeatClickListener() {
        @Override
        public void seatClick(LiveSeatB liveSeatB) {
            if (liveSeatB != null && liveSeatB.getUser_id() == roomInfoP.getUser_id()) { //点击主播的直达用户卡片
                presenter.getCardInfo(liveSeatB.getUser_id());
            }
        }
    };

    /**
     * Adds a car entry under the queue lock. The null check drops entries sent before initView
     * creates the queue.
     */
    private void addCarQue(GiftNotifyB giftSend) {
        synchronized (queueLock) {
            if (null != CarLink) {
                CarLink.add(giftSend);
            }
        }
    }

    /**
     * Adds a gift notification under the queue lock. Callers set an absolute expire_time first,
     * because the gift thread discards entries whose expire_time is below the current time.
     */
    private void addQueue(GiftNotifyB giftSend) {
        synchronized (queueLock) {
            if (null != giftLink) {
                giftLink.add(giftSend);
            }
        }
    }


    /**
     * The fixed system announcement that addAllTopicList re-inserts whenever public chat is
     * reopened.
     */
    private void addSystemTopic() {
        systemTopic = new LiveSeatB();
        systemTopic.setLiveMsg("官方的喇叭公告，请遵守秩序");
        systemTopic.setNickname(getString(com.app.chatroomwidget.R.string.app_name));
    }

    /**
     * Records an analytics event with source "房间", then opens the user's detail page with room_src
     * 1 and this room's id. It clears the selected user and closes the popup.
     */
    private void onCheckUserInfoClick(LiveSeatB liveSeatB, View view) {
        Map<String, String> data = new HashMap<>();
        data.put("src", "房间");
        MobclickAgent.onEvent(this, "10013", data);
        UserForm userForm = new UserForm();
        userForm.user_id = liveSeatB.getUser_id();
        userForm.room_src = 1;
        userForm.room_id = presenter.getRoomId();
        // room_src and room_id tell the detail page that it was opened from a room.
        BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(userForm);
        curentLiveSeatB = null;
        popliveUser.dismiss();
    }

    /**
     * The user last picked from chat, a PK avatar or a user card. initpopHost reads its id to
     * decide between the mute and unmute chat buttons, so callers set it before opening that
     * popup.
     */
    private LiveSeatB curentLiveSeatB;

    private FirstRechargeDialog firstRechargeDialog;

    /**
     * Applies a mic state. value true shows the open icon and enables the Agora mic. With
     * isUpload, the state is also sent to the presenter, saved per room in FRuntimeData's mic map
     * and as the global state, and announced with a "microphoneStatus" channel message. Restores
     * from saved state pass false so nothing is re-sent.
     */
    private void changeMICViewStatus(boolean value, boolean isUpload) {
        if (value) {
            img_mic.setImageResource(com.app.chatroomwidget.R.drawable.icon_liveroom_mic_open);
        } else {
            img_mic.setImageResource(com.app.chatroomwidget.R.drawable.icon_liveroom_mic_close);
        }
        // Stores the opposite of the applied value so the next tap in onClick flips it.
        MIC_OPEN = !value;
        // Only a user-initiated change is persisted. The saved per-room value is what
        // handleSeatMessage and getLiveRoomInfoSuccess restore on the next entry.
        if (isUpload) {
            presenter.setMicStatus(value);
            roomMicPhone = value;
            FRuntimeData.getInstance().getMapMic().put(roomInfoP.getId(), value);
            FRuntimeData.getInstance().setMicState(value);
            presenter.setCurrentRoomMIC(value);
            sendChangeMicAgora(value);
        }
        // The Agora mic is set on every call, even when nothing is persisted.
        AgoraHelper.getInstance().setMICEnable(value);
    }

    /**
     * When chat is not allowed, the click listener is removed outright, so a performClick on the
     * button does nothing.
     */
    private void changePublicChat(boolean isAllowed) {
        if (isAllowed) {
            img_chat.setImageResource(com.app.chatroomwidget.R.drawable.icon_chatroom_chat);
            img_chat.setOnClickListener(this);
        } else {
            img_chat.setImageResource(com.app.chatroomwidget.R.drawable.icon_chatroom_chat_false);
            img_chat.setOnClickListener(null);
        }
    }

    /**
     * Applies a speaker state to the icon, the current user model, the Agora engine and
     * FRuntimeData. It stores the opposite in SPEAKEROPEN so onClick toggles.
     */
    private void changeSpeakerViewStatus(boolean value) {
        if (value) {
            img_speaker.setImageResource(com.app.chatroomwidget.R.drawable.icon_liveroom_speaker_open);
        } else {
            img_speaker.setImageResource(com.app.chatroomwidget.R.drawable.icon_liveroom_speaker_close);
        }
        SPEAKEROPEN = !value;
        presenter.getCurrentUser().setSpeaker(value);
        AgoraHelper.getInstance().setSpeakerEnable(value);
        FRuntimeData.getInstance().setSpeakerState(value);
    }

    /**
     * Hides the music bar and stops playback only if the player is playing or paused, so calling
     * it when nothing plays does nothing.
     */
    private void closePopAndStopPlay() {
        if (AudioPlayer.get().isPlaying() || AudioPlayer.get().isPausing()) {
            roomMusicView.setVisibility(View.GONE);
            AudioPlayer.get().stopPlayer();
        }
    }

    private void onUserPopCancelClick(View view) {
        popliveUser.dismiss();
    }

    /**
     * Leaves the room and finishes the activity. isAutoExit true, used when moving into another
     * room, skips the server exit call. The order matters: the floating window and channel go
     * first, then the runtime room ids, the saved mic and speaker entries of a non-host, the
     * cached messages, the gift queue and the audio, and finally the listeners.
     */
    private void exitRoom(boolean isAutoExit) {
        BaseControllerFactory.getCurrentFunctionRouterImpl().updataFloat(null);
        FRuntimeData.getInstance().setFloatUserForm(null);
        BaseControllerFactory.getCurrentFunctionRouterImpl().updataFloat(null);
        // Leaving the RTC channel comes before clearing the runtime state, so no new channel
        // callbacks refer to the room after its ids are reset.
        AgoraHelper.getInstance().leaveLiveChannel();//离开频道
        // A switch to another room (match agree, or the "enterchatroom from chatroom" broadcast)
        // passes true, so no exit is reported for this room.
        if (!isAutoExit) {
            presenter.roomExit();
        }
        FRuntimeData.getInstance().setCurrentSeat(null);
        FRuntimeData.getInstance().setCurrentRoomId(0);
        AgChannelMsgManager.getInstance().setRoomId(0);
        // Only non-hosts lose their saved per-room mic and speaker choices, so their next entry
        // starts from the defaults; the host's entries are kept.
        if (presenter.getHostId() != presenter.getCurrentUser().getId()) {
            if (FRuntimeData.getInstance().getMapMic().indexOfKey(presenter.getRoomId()) >= 0) {
                FRuntimeData.getInstance().getMapMic().remove(presenter.getRoomId());
            }
            if (FRuntimeData.getInstance().getMapSpeaker().indexOfKey(presenter.getRoomId()) >= 0) {
                FRuntimeData.getInstance().getMapSpeaker().remove(presenter.getRoomId());
            }
        }
        AgChannelMsgManager.getInstance().clearTopicMsg();
        AgChannelMsgManager.getInstance().clearGiftMsg();
        // The gift thread is stopped before releaseRoom, which stops it again; the second call
        // only re-interrupts a thread that may still be finishing.
        stopGiftQueue();
        AudioPlayer.get().stopPlayer();
        presenter.stopAudioPlay();
        presenter.releaseListener();
        // releaseRoom also nulls weakActivity, so finishActivity cannot reach this instance
        // afterwards.
        releaseRoom();
        finish();
    }

    /**
     * Static hook for other screens to close the open room. get() is checked first because the
     * weak reference may already be cleared once the activity is collected.
     */
    public static void finishActivity() {
        if (weakActivity != null && weakActivity.get() != null) {
            weakActivity.get().exitRoom(false);
            weakActivity = null;
        }
    }

    /**
     * Initial setup, run from onCreateContent after setContentView. initView runs first because it
     * creates the presenter that every later step calls. The receiver registered here is removed
     * in releaseRoom.
     */
    private void init() {
        MMKV.initialize(getApplicationContext());
        mMMKV = MMKV.defaultMMKV();
        // Finds every view and creates the presenter, the queues and the seat lists; the steps
        // below depend on all of them.
        initView();
        refrshBrodCast = new RefrshBrodCast();
        localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        // "light_send_gift_notice", "room_rank_list_notice" and "websocket_normal" have no case of
        // their own in RefrshBrodCast; they fall into its default branch, which dispatches on the
        // parcel's action field instead of the intent action.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("editProflie");
        intentFilter.addAction("websocket exit_room");
        intentFilter.addAction("action.finish.liveroom");
        intentFilter.addAction("enterchatroom from chatroom");
        intentFilter.addAction("websocket game_start_or_over");
        intentFilter.addAction("websocket_normal");

        intentFilter.addAction("light_send_gift_notice");
        intentFilter.addAction("room_rank_list_notice");
        intentFilter.addAction("continuous_send_gift_notice");
        localBroadcastManager.registerReceiver(refrshBrodCast, intentFilter);

        audoManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        MobclickAgent.onEvent(this, "chatroom");

        presenter.gettRoomBaseConfig();

        // Posted rather than run inline, so adapter creation and the room info request happen on a
        // later pass of the UI loop, after init and the rest of onCreateContent have returned.
        handler.obtainMessage(HANDLER_INITOVER).sendToTarget();

        popupRoomGift = new PopupRoomGift(this, presenter);

        // Fetched through getInstance with this activity and presenter; gift sends and balance
        // refreshes go through this instance.
        roomGiftDialog = RoomGiftDialog.getInstance(this, presenter);
        particleControl = new ParticleControl(this);

        // 接收聊天室数据
        RtmChatManager.get().setChatListener(new RtmChatManager.RtmChatListener() {

            @Override
            public void onInitMembers(List<RtmChannelMember> members) {

            }

            @Override
            public void pointMessageReceive(RtmMessage rtmMessage, String peerId) {
                // RTM callbacks can arrive off the UI thread, so parsing and every UI step run
                // inside runOnUiThread.
                runOnUiThread(() -> {
                    RtmPointMessage agoraMsg = JSON.parseObject(rtmMessage.getText(), RtmPointMessage.class);
                    if (agoraMsg != null && !TextUtils.isEmpty(agoraMsg.getAction())) {
                        String action = agoraMsg.getAction();
                        MatchOrderB matchOrder = agoraMsg.getMatch_chat_order();
                        if (action.equals("match_room_chat_notice")) {
                            if ("agree".equals(agoraMsg.getMatch_chat_action())) {
                                // Without an order, "agree" does nothing, because the destination
                                // room id comes from the order.
                                if (matchOrder != null) {
                                    UserForm userForm = new UserForm();
                                    userForm.room_id = matchOrder.getRoom_id();
                                    BaseControllerFactory.getCurrentFunctionRouterImpl().gotoChatRoom(SingleLiveActivity.this, userForm);
                                    // true skips the server exit call, because the user is moving
                                    // into the match room rather than leaving.
                                    exitRoom(true);
                                }
                            } else if ("refuse".equals(agoraMsg.getMatch_chat_action())) {//拒绝
                                showToast("对方拒绝了您的申请");
                            } else {
                                if (TextUtils.isEmpty(agoraMsg.getMatch_chat_action())) {
                                    // The dialog is shown on whatever activity RuntimeData reports
                                    // as current, so it still appears if another screen is on top.
                                    CountDownDialog.getInstance().showDialog(RuntimeData.getInstance().getCurrentActivity(), 10, "心动速配", "你有一个新的速配 接受后将会开启锁房私聊", "10秒暂不接受", "立即接受", false, new CountDownDialog.EventListerner() {
                                        @Override
                                        public void cancel() {//拒绝
                                            if (matchOrder != null) {
                                                mLivePresenter.refuseChatLive(matchOrder.getOrder_no(), 1);
                                            }
                                            agoraMsg.setMatch_chat_action("refuse");
                                            RtmChatManager.get().sendPointMessage(peerId, new Gson().toJson(agoraMsg));
                                        }

                                        @Override
                                        public void ok() {
                                            if (matchOrder != null) {
                                                mLivePresenter.agreeChatLive(matchOrder.getOrder_no(), agoraMsg, peerId);
                                            }
                                        }

                                        @Override
                                        public void timeDown() {
                                            if (matchOrder != null) {
                                                mLivePresenter.refuseChatLive(matchOrder.getOrder_no(), 2);
                                            }
                                            agoraMsg.setMatch_chat_action("refuse");
                                            RtmChatManager.get().sendPointMessage(peerId, new Gson().toJson(agoraMsg));
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the coordinate table for flying gift images, indexed the way getUserSeatIndex numbers
     * users. Entries 0 to 4 come from views that are never added to the layout. Entry 5 is the
     * host seat, 6 the gift button and 7 the room name. Only 5 and 7 are ever requested.
     */
    private void initGiftAnima() {
        for (int i = 0; i < 5; i++) {
            GiftPositionB giftPosition = new GiftPositionB();

            View imageView = new View(this);
            int[] location = new int[2];
            imageView.getLocationOnScreen(location);
            giftPosition.px = location[0];
            giftPosition.py = location[1];
            giftPosition.index = i;
            giftPositions.add(giftPosition);
        }
        // The host seat's screen position becomes index 5, the value getUserSeatIndex returns for
        // the host.
        GiftPositionB giftPosition = new GiftPositionB();
        int[] location = new int[2];
        mSeatView_host.getLocationOnScreen(location);
        giftPosition.px = location[0];
        giftPosition.py = location[1];
        giftPosition.index = 5;
        giftPositions.add(giftPosition);

        GiftPositionB giftPosition6 = new GiftPositionB();
        int[] location6 = new int[2];
        giftView.getLocationOnScreen(location6);
        giftPosition6.index = 6;
        giftPosition6.px = location6[0];
        giftPosition6.py = location6[1];
        giftPositions.add(giftPosition6);

        // Added as the eighth entry without setting its index field, and read in window
        // coordinates; non-host senders and receivers (index 7) fly from or to the room name.
        GiftPositionB leftSleedPosition = new GiftPositionB();
        int[] location7 = new int[2];
        tv_roomName.getLocationInWindow(location7);
        leftSleedPosition.px = location7[0];
        leftSleedPosition.py = location7[1];
        giftPositions.add(leftSleedPosition);

        // Set before the array copy; the flag alone stops a second call from appending a duplicate
        // set of entries.
        gifAnimInit = true;


        // CpGiftAnimationUtil takes an array, so the list is copied once here and reused for every
        // later gift.
        giftPositionBS = new GiftPositionB[giftPositions.size()];
        giftPositions.toArray(giftPositionBS);
    }

    /**
     * Called from onResume: if music is playing or paused when the screen comes back, the music
     * bar is shown again with the current track.
     */
    private void initMusicPop() {
        if (AudioPlayer.get().isPlaying() || AudioPlayer.get().isPausing()) {
            Music curMusic = AudioPlayer.get().getPlayMusic();
            if (curMusic != null) {
                showMusicPop(curMusic);
            }
        }
    }

    /**
     * Applies a game notice. A non-empty client_url is kept even for an end notice, so
     * currentGameUrl may still point at the last game.
     */
    private void gameLaunchedOrEnd(AgroaMsg agoraMsg) {
        if (agoraMsg != null) {
            if (!TextUtils.isEmpty(agoraMsg.client_url)) {
                // Stored before the start or end check, so the icon click opens the newest URL.
                currentGameUrl = agoraMsg.client_url;
            }
            // Only a "start" with a URL shows the icon. Anything else, including a start without a
            // URL, hides it.
            if (agoraMsg.type != null && agoraMsg.type.equals("start") && !TextUtils.isEmpty(agoraMsg.client_url)) {   //启动游戏
                img_game_launched.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(agoraMsg.image_url)) {
                    imagePresenter.displayImageWithCacheable(agoraMsg.image_url, img_game_launched);
                }
            } else {        //游戏结束
                img_game_launched.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 加载房间主题背景，无地址时使用默认背景
     */
    private void initThemesUrl(String url) {
        // Glide is given the application context, so the load is not cancelled by this activity's
        // lifecycle; the background is applied when the image is ready.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(this.getApplication())
                    .asDrawable()
                    .load(url)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            layout_total_view.setBackground(resource);
                        }


                    });

        } else {
            layout_total_view.setBackgroundResource(R.drawable.img_signle_live_room_bg);
        }
    }

    /**
     * Shows the banner only when there are activities. The PopRoomBanner is built for its effect
     * on the banner view; the instance is not kept.
     */
    private void initRoomBannerView(RoomActivitiesP roomActivitiesP) {
        if (roomActivitiesP.getActivities() != null && roomActivitiesP.getActivities().size() > 0) {
            layout_room_banner.setVisibility(View.VISIBLE);
            PopRoomBanner popRoomBanner = new PopRoomBanner(this, roomActivitiesP.getActivities(), layout_room_banner);
        } else {
            layout_room_banner.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the screen from room data. It adds the system tips, replays the cached chat and last
     * gift banner when re-entering the same room, then sets the room name, count, host seat and
     * topic, and finally applies chat permission and the speaker state.
     */
    private void initRoomBasicInfo(LiveRoomInfoP liveRoomInfoP) {
        List<String> strings = liveRoomInfoP.system_tips;
        // System tips come first, so in a replayed room they sit above the cached chat lines.
        if (strings != null && strings.size() > 0) {
            for (int i = 0; i < liveRoomInfoP.system_tips.size(); i++) {
                LiveSeatB liveSeatB = new LiveSeatB();
                liveSeatB.setLiveMsg(liveRoomInfoP.system_tips.get(i));
                liveSeatB.setNickname(getString(R.string.app_name));
                liveTopicInfoAdapter.addData(liveSeatB);
            }
        }
        // Compared before setRoomId below. A match means the cached messages were collected in
        // this same room during an earlier visit, so they are replayed; otherwise they belong to
        // another room.
        if (AgChannelMsgManager.getInstance().getRoomId() == presenter.getRoomId()) {
            liveTopicInfoAdapter.addAllMsg(AgChannelMsgManager.getInstance().getTopicMsgList());
            listview.setSelection(liveTopicInfoAdapter.getCount() - 1);
            int length = AgChannelMsgManager.getInstance().getmGiftList().size();
            if (length > 0) {
                List<GiftNotifyB> giftNotifys = AgChannelMsgManager.getInstance().getmGiftList();
                showGiftInfo(giftNotifys.get(length - 1));
            }
        }

        // Tags the message cache with this room, so the next entry into the same room replays it.
        AgChannelMsgManager.getInstance().setRoomId(presenter.getRoomId());
        tv_roomName.setText(liveRoomInfoP.getName());
        tv_roomUser_num.setText(liveRoomInfoP.getUser_num() + "");
        // The server's count is the starting point; joins and leaves adjust it from here.
        LiveUserNum = liveRoomInfoP.getUser_num();
        tv_user_name.setText(liveRoomInfoP.getNickname());
        if (presenter.getCurrentUser().getId() == presenter.getHostId()) {
            tv_topic_content.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(liveRoomInfoP.getTopic())) {
                tv_topic.setText(liveRoomInfoP.getTopic());
            }
        }
        presenter.setRoomName(liveRoomInfoP.getName());
        // Only a locked room gets the lock icon here; the icon is removed by a ROOMOPEN message.
        RoomLock = liveRoomInfoP.isLock();
        if (liveRoomInfoP.isLock()) {
            tv_roomName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_liveroom_lock, 0);
        }

        // The host seat is filled from the room owner's fields, not from a seat list.
        LiveSeatB liveSeatB = new LiveSeatB();
        liveSeatB.setUser_id(liveRoomInfoP.getUser_id());
        liveSeatB.setAvatar_small_url(liveRoomInfoP.getAvatar_small_url());
        liveSeatB.ornament_dynamic_image_url = liveRoomInfoP.getOrnament_dynamic_image_url();
        liveSeatB.setNickname(liveRoomInfoP.getNickname());
        mSeatView_host.updateSeatInfo(liveSeatB);
        if (liveRoomInfoP.getOther_user() != null) {
            liveRoomInfoP.getOther_user().setUser_id(liveRoomInfoP.getOther_user_id());
        }

        // Hosts see the topic text, with the separate content line hidden. Other users see nothing
        // when the topic is empty (INVISIBLE keeps the space), or the topic without the copy icon.
        if (presenter.getCurrentUser().getId() == presenter.getHostId()) {
            tv_topic_content.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(liveRoomInfoP.getTopic())) {
                tv_topic.setText(liveRoomInfoP.getTopic());
            }
        } else {
            if (TextUtils.isEmpty(liveRoomInfoP.getTopic())) {
                layout_topic.setVisibility(View.INVISIBLE);
            } else {
                tv_topic.setText(liveRoomInfoP.getTopic());
                img_copy_topic.setVisibility(View.GONE);
            }
        }
        // Disables the chat button when this user may not chat in the room; MUTEMSG and ALLOWMSG
        // change it later.
        img_chat.setEnabled(liveRoomInfoP.isUser_chat());
        // SPEAKEROPEN is still true on first entry, so this turns the speaker on and leaves the
        // field ready to toggle.
        changeSpeakerViewStatus(SPEAKEROPEN);
    }

    /**
     * Follows the chosen user through the presenter and closes the popup.
     */
    private void onFollowUserClick(LiveSeatB liveSeatB, View view) {
        presenter.followUser(liveSeatB.getUser_id());
        popliveUser.dismiss();
    }

    /**
     * Default receivers for the gift dialog. A non-host gets a one-entry list holding the host
     * with receive_gift_uid set to the host id. The host gets an empty list, so it cannot pick
     * itself as a receiver.
     */
    private List<LiveSeatB> getSendUsers() {
        List<LiveSeatB> liveSeatBS = new ArrayList<>();
        if (presenter.getCurrentUser().getId() != presenter.getHostId()) {
            LiveSeatB liveSeatB = new LiveSeatB();
            liveSeatB.setAvatar_small_url(roomInfoP.getAvatar_small_url());
            liveSeatB.setAvatar_100x100_url(roomInfoP.getAvatar_small_url());
            liveSeatB.setUser_id(roomInfoP.getUser_id());
            liveSeatB.setNickname(roomInfoP.getNickname());
            liveSeatB.setSelect(false);
            liveSeatB.setReceive_gift_uid(presenter.getHostId());
            liveSeatBS.add(liveSeatB);
        }
        return liveSeatBS;
    }

    /**
     * Maps a user to a slot in giftPositionBS: 5 for the host, 7 for everyone else. Example: host
     * id 100 gives 5, user 200 gives 7.
     */
    private int getUserSeatIndex(int userId) {
        int index = 7;
        if (userId == presenter.getHostId()) {
            index = 5;
        }
        return index;
    }

    private void onUserExitPopCancelClick(View token) {
        popliveUserExit.dismiss();
    }

    /**
     * Admin popup for a user picked from their card. Of its buttons only leave-room, cancel and
     * one of mute or unmute chat stay visible. Actions use the passed seat, while the mute check
     * reads curentLiveSeatB, which toManage sets to the same object before calling this.
     */
    private void initpopHost(LiveSeatB liveSeatB) {
        if (liveSeatB == null) {
            return;
        }
        // The view and window are rebuilt on each call, so button visibility always reflects the
        // current mute list.
        popHostView = View.inflate(this, R.layout.pop_liveroom_host, null);
        popHost = new PopupWindow(popHostView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setPopupWindowStyle(popHost);
        Button btn_send_gift = (Button) popHostView.findViewById(R.id.btn_send_gift);
        Button btn_checkuser_info = (Button) popHostView.findViewById(R.id.btn_checkuser_info);
        Button btn_seat_mute = (Button) popHostView.findViewById(R.id.btn_seat_mute);
        Button btn_seat_unmute = (Button) popHostView.findViewById(R.id.btn_seat_unmute);
        Button btn_seat_setuser_leave = (Button) popHostView.findViewById(R.id.btn_seat_setuser_leave);
        Button btn_seat_setuser_leaveroom = (Button) popHostView.findViewById(R.id.btn_seat_setuser_leaveroom);
        Button btn_seat_close = (Button) popHostView.findViewById(R.id.btn_seat_close);
        Button btn_seat_open = (Button) popHostView.findViewById(R.id.btn_seat_open);
        Button btn_cancle = (Button) popHostView.findViewById(R.id.btn_cancle);
        Button btn_setuserup = (Button) popHostView.findViewById(R.id.btn_setuserup);

        Button btn_seat_mutemsg = (Button) popHostView.findViewById(R.id.btn_seat_mutemsg);
        Button btn_seat_unmutemsg = (Button) popHostView.findViewById(R.id.btn_seat_unmutemsg);

        Button btn_setup = popHostView.findViewById(R.id.btn_setup);
        Button btn_music_permissions = popHostView.findViewById(R.id.btn_music_permissions);
        Button btn_follow_user = popHostView.findViewById(R.id.btn_follow_user);

        // Exactly one of the two chat buttons stays visible: unmute for users this client has
        // muted, mute otherwise.
        if (muteMsgUserList.contains(curentLiveSeatB.getUser_id())) {
            btn_seat_mutemsg.setVisibility(View.GONE);
        } else {
            btn_seat_unmutemsg.setVisibility(View.GONE);
        }

        // Removing the user from the room is always offered.
        btn_seat_setuser_leaveroom.setVisibility(View.VISIBLE);

        // Every other action of the shared layout is hidden in this single-host room.
        btn_send_gift.setVisibility(View.GONE);
        btn_checkuser_info.setVisibility(View.GONE);
        btn_seat_mute.setVisibility(View.GONE);
        btn_seat_unmute.setVisibility(View.GONE);
        btn_seat_setuser_leave.setVisibility(View.GONE);
        btn_seat_close.setVisibility(View.GONE);
        btn_seat_open.setVisibility(View.GONE);
        btn_setuserup.setVisibility(View.GONE);
        btn_music_permissions.setVisibility(View.GONE);
        btn_follow_user.setVisibility(View.GONE);
        btn_setup.setVisibility(View.GONE);
        // Each handler also dismisses the popup, so one tap both acts and closes it.
        btn_seat_mutemsg.setOnClickListener(view -> {
            muteSeatUserChat(liveSeatB, view);
        });
        btn_seat_unmutemsg.setOnClickListener(view -> {
            allowSeatUserChat(liveSeatB, view);
        });
        // Asks the presenter to remove the user from the room; the resulting kick is announced
        // through kickUserSucess.
        btn_seat_setuser_leaveroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.leaveRoom(liveSeatB.getUser_id());
                popHost.dismiss();

            }
        });
        btn_cancle.setOnClickListener(view -> {
            closeHostPopup(view);

        });
        popHost.showAtLocation(popHostView, Gravity.BOTTOM, 0, 0);
    }

    // 给主持人点击弹出修改房间名等功能
    private void initpopHostExit() {
        popHostExitView = View.inflate(this, R.layout.pop_liveroom_host_exit, null);
        popHostExit = new PopupWindow(popHostExitView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setPopupWindowStyle(popHostExit);
        Button btn_modify = popHostExitView.findViewById(R.id.btn_modify_roomname);
        btn_modify.setText("修改房间名");
        Button btn_lock = popHostExitView.findViewById(R.id.btn_lock_room);
        Button btn_unlock = popHostExitView.findViewById(R.id.btn_unlock_room);
        Button btn_cancle = popHostExitView.findViewById(R.id.btn_cancle);
        Button btn_seat = popHostExitView.findViewById(R.id.btn_switch_control_seat);
        Button btn_changeTopic_significance = popHostExitView.findViewById(R.id.btn_switch_toptic);
        btn_changeTopic_significance.setText(getString(TopicStatus ? R.string.txt_liveroom_closetopic : R.string.txt_liveroom_opentopic));
        Button btn_exit_room = popHostExitView.findViewById(R.id.btn_exit_room);
        // The seat show/hide switch is hidden, so onSwitchControlSeatClick cannot be reached from
        // here.
        btn_seat.setVisibility(View.GONE);

        Button btn_tech_animator = popHostExitView.findViewById(R.id.btn_change_svg_status);
        // "svg_anim_status" in MMKV, default true, is the setting showSVGAGfit checks before
        // playing any SVGA effect.
        boolean svg_anim_status = mMMKV.getBoolean("svg_anim_status", true);
        btn_tech_animator.setVisibility(View.VISIBLE);
        if (svg_anim_status) {
            btn_tech_animator.setText("关闭特效");
        } else {
            btn_tech_animator.setText("开启特效");
        }
        // Flips the stored setting and relabels the button. The change takes effect for the next
        // SVGA effect without restarting the room.
        btn_tech_animator.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean canSVG = mMMKV.getBoolean("svg_anim_status", true);
                if (canSVG) {
                    mMMKV.putBoolean("svg_anim_status", false);
                    btn_tech_animator.setText("开启特效");
                } else {
                    mMMKV.putBoolean("svg_anim_status", true);
                    btn_tech_animator.setText("关闭特效");
                }
                popHostExit.dismiss();
            }
        });
        // Lock and unlock are offered according to the local RoomLock flag, which lock and open
        // messages update.
        if (RoomLock) {
            btn_lock.setVisibility(View.GONE);
            btn_unlock.setVisibility(View.VISIBLE);
        } else {
            btn_lock.setVisibility(View.VISIBLE);
            btn_unlock.setVisibility(View.GONE);
        }
        btn_changeTopic_significance.setOnClickListener(view -> onSwitchTopicClick(view));
        btn_seat.setOnClickListener(view -> onSwitchControlSeatClick(view));
        btn_modify.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showChangeRoomName();
                popHostExit.dismiss();
            }
        });
        btn_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popHostExit.dismiss();
            }
        });

        // Exiting from here asks for confirmation and then reports the exit to the server, since
        // exitRoom gets false.
        btn_exit_room.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popHostExit.dismiss();
                YwDialogManager
                        .Instance()
                        .showCommonDialog(SingleLiveActivity.this,
                                "温馨提示",
                                "退出房间将从房间列表里消失,\n请问确定退出吗?",
                                "取消",
                                "退出",
                                new YwDialogManager.EventListener() {
                                    @Override
                                    public void sureListener() {
                                        popHostExit.dismiss();
                                        exitRoom(false);
                                    }

                                    @Override
                                    public void cancleListener() {

                                    }

                                    @Override
                                    public void customListener(Object params) {

                                    }
                                });
            }
        });
        // Asks for a password. An empty entry only shows a toast; a non-empty one is sent to
        // presenter.lockRoom, and lockRoomSuccess broadcasts the lock and sets RoomLock.
        btn_lock.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // This toast shows as soon as the button is tapped, before any password is
                // entered.
                Toast.makeText(SingleLiveActivity.this, "房间加锁", Toast.LENGTH_LONG).show();
                YwDialogManager
                        .Instance()
                        .showInputDialog(
                                SingleLiveActivity.this,
                                "房间加锁",
                                "",
                                "请输入房间密码",
                                0,
                                "取消",
                                "确定",
                                new YwDialogManager.EventListener() {

                                    @Override
                                    public void sureListener() {

                                    }

                                    // The input dialog returns the password through
                                    // customListener; sureListener is left empty.
                                    @Override
                                    public void customListener(Object params) {
                                        String pwd = (String) params;
                                        if (!TextUtils.isEmpty(pwd)) {
                                            presenter.lockRoom(pwd);
                                        } else {
                                            Toast.makeText(SingleLiveActivity.this, "您未输入正确的房间密码",
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void cancleListener() {

                                    }
                                });
                popHostExit.dismiss();
            }
        });
        // Unlock needs a confirmation. The ROOMOPEN message is sent before the presenter call, so
        // other clients drop the lock icon without waiting for the server's reply.
        btn_unlock.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                YwDialogManager
                        .Instance()
                        .showCommonDialog(SingleLiveActivity.this, "温馨提示", "你确定要解锁房间吗？", "取消",
                                "解锁",
                                new YwDialogManager.EventListener() {

                                    @Override
                                    public void sureListener() {
                                        // Receivers clear the lock icon and RoomLock in the
                                        // ROOMOPEN branch of receiveChannelMsg.
                                        AgroaMsg msg = new AgroaMsg();
                                        msg.action = AgroaMsg.ActionType.ROOMOPEN.getVelue();
                                        Gson gson = new Gson();
                                        AgoraHelper.getInstance().sendChanalMsg(
                                                presenter.getChannelId(),
                                                gson.toJson(msg));
                                        popHostExit.dismiss();
                                        presenter.unlockRoom();
                                        Toast.makeText(SingleLiveActivity.this, "房间已解锁", Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void cancleListener() {

                                    }

                                    @Override
                                    public void customListener(Object params) {

                                    }
                                });
            }
        });
        popHostExit.showAtLocation(popHostExitView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Action popup for another user: send a gift, view details, follow or cancel. It is rebuilt
     * each time and anchored to the bottom of the window.
     */
    private void initpopliveUser(LiveSeatB liveSeatB) {
        popliveUserView = View.inflate(this, R.layout.pop_liveroom_normal_user, null);
        popliveUser = new PopupWindow(popliveUserView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setPopupWindowStyle(popliveUser);
        Button btn_send_gift = popliveUserView.findViewById(R.id.btn_send_gift);
        Button btn_check_user = popliveUserView.findViewById(R.id.btn_checkuser_info);
        Button btn_cancle = popliveUserView.findViewById(R.id.btn_cancle);
        Button btn_follow_user = popliveUserView.findViewById(R.id.btn_follow_user);
        // A user id of 0 has no one to follow, so the follow button is hidden for it.
        if (liveSeatB.getUser_id() == 0) {
            btn_follow_user.setVisibility(View.GONE);
        }
        btn_send_gift.setOnClickListener(view -> onSendGiftClick(liveSeatB, view));
        btn_check_user.setOnClickListener(view -> onCheckUserInfoClick(liveSeatB, view));
        btn_cancle.setOnClickListener(view -> onUserPopCancelClick(view));
        btn_follow_user.setOnClickListener(view -> onFollowUserClick(liveSeatB, view));
        popliveUser.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Room menu for non-host users: exit, report, effect toggle and, for users allowed to lock the
     * room, lock or unlock.
     */
    private void initpopliveUserExit() {
        popliveUserExitView = View.inflate(this, R.layout.pop_liveroom_exit, null);
        popliveUserExit = new PopupWindow(popliveUserExitView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setPopupWindowStyle(popliveUserExit);
        Button btn_exit_room = popliveUserExitView.findViewById(R.id.btn_exit_room);
        Button btn_report = popliveUserExitView.findViewById(R.id.btn_report_room);
        Button btn_cancle = popliveUserExitView.findViewById(R.id.btn_cancle);
        Button btn_lock = popliveUserExitView.findViewById(R.id.btn_lock_room);
        Button btn_unlock = popliveUserExitView.findViewById(R.id.btn_unlock_room);

        Button btn_svg_status = popliveUserExitView.findViewById(R.id.btn_change_svg_status);
        boolean svg_anim_status = mMMKV.getBoolean("svg_anim_status", true);
        btn_svg_status.setVisibility(View.VISIBLE);

        // Lock controls are changed only for user_role 10 in rooms with show_lock_room; otherwise
        // both keep the visibility set in the layout.
        if (roomInfoP.getUser_role() == 10 && roomInfoP.isShow_lock_room()) {
            btn_unlock.setVisibility(RoomLock ? View.VISIBLE : View.GONE);
            btn_lock.setVisibility(RoomLock ? View.GONE : View.VISIBLE);
        }

        if (svg_anim_status) {
            btn_svg_status.setText("关闭特效");
        } else {
            btn_svg_status.setText("开启特效");
        }
        // The effect toggle gets the button so it can relabel it after the setting flips.
        btn_svg_status.setOnClickListener(view -> onToggleSvgAnimClick(btn_svg_status, view));
        btn_exit_room.setOnClickListener(view -> onExitRoomClick(view));
        btn_report.setOnClickListener(view -> onReportRoomClick(view));
        btn_lock.setOnClickListener(view -> onLockRoomClick(view));
        btn_unlock.setOnClickListener(view -> onUnlockRoomClick(view));
        btn_cancle.setOnClickListener(view -> onUserExitPopCancelClick(view));
        popliveUserExit.showAtLocation(popliveUserExitView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Same toggle as in the host menu: it flips the "svg_anim_status" flag in MMKV, relabels the
     * button and closes the popup.
     */
    private void onToggleSvgAnimClick(Button btn_svg_status, View view) {
        boolean canSvg = mMMKV.getBoolean("svg_anim_status", true);
        if (canSvg) {
            mMMKV.putBoolean("svg_anim_status", false);
            btn_svg_status.setText("开启特效");
        } else {
            mMMKV.putBoolean("svg_anim_status", true);
            btn_svg_status.setText("关闭特效");
        }
        popliveUserExit.dismiss();
    }

    /**
     * exitRoom already releases the listener and finishes the activity, so the later steps repeat
     * calls whose work is already done.
     */
    private void onExitRoomClick(View view) {
        exitRoom(false);
        popliveUserExit.dismiss();
        this.presenter.releaseListener();
        finish();
    }

    /**
     * Logs a report event, then opens the complaint page for this room in a web view. Example:
     * room 123 opens "/m/complaints?room_id=123".
     */
    private void onReportRoomClick(View view) {
        popliveUserExit.dismiss();
        //统计举报
        Map<String, String> map = new HashMap<String, String>();
        MobclickAgent.onEvent(this, "10015", map);
        StringBuilder builder = new StringBuilder();
        builder.append("/m/complaints")
                .append("?")
                .append("room_id")
                .append("=")
                .append(presenter.getRoomId());
        presenter.getAppController().getFunctionRouter().openWebView(builder.toString(), true);
    }

    /**
     * Non-host version of the host's lock button: an empty password shows a toast, otherwise
     * presenter.lockRoom runs. The popup closes right away, while the input dialog stays open.
     */
    private void onLockRoomClick(View view) {
        YwDialogManager
                .Instance()
                .showInputDialog(
                        this,
                        "房间加锁",
                        "",
                        "请输入房间密码",
                        0,
                        "取消",
                        "确定",
                        new YwDialogManager.EventListener() {

                            @Override
                            public void sureListener() {

                            }

                            @Override
                            public void customListener(Object params) {
                                String pwd = (String) params;
                                if (!TextUtils.isEmpty(pwd)) {
                                    presenter.lockRoom(pwd);
                                } else {
                                    Toast.makeText(SingleLiveActivity.this, "您未输入正确的房间密码",
                                            Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void cancleListener() {

                            }
                        });
        popliveUserExit.dismiss();
    }

    /**
     * Confirms, then broadcasts ROOMOPEN, tells the server and shows a toast. As in the host menu,
     * the broadcast goes out before the server call.
     */
    private void onUnlockRoomClick(View view) {
        YwDialogManager
                .Instance()
                .showCommonDialog(this, "温馨提示", "你确定要解锁房间吗？", "取消", "解锁",
                        new YwDialogManager.EventListener() {
                            @Override
                            public void sureListener() {
                                AgroaMsg msg = new AgroaMsg();
                                msg.action = AgroaMsg.ActionType.ROOMOPEN.getVelue();
                                Gson gson = new Gson();
                                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(),gson.toJson(msg));
                                popliveUserExit.dismiss();
                                presenter.unlockRoom();
                                Toast.makeText(SingleLiveActivity.this, "房间已解锁", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void cancleListener() {

                            }
                            @Override
                            public void customListener(Object params) {

                            }
                        });
    }

    /**
     * Single entry point for adding chat lines. The null check drops lines that arrive before
     * HANDLER_INITOVER creates the adapter.
     */
    private void receiveChannelTopicMsg(LiveSeatB liveSeatB) {
        if (liveTopicInfoAdapter != null) {
            liveTopicInfoAdapter.addData(liveSeatB);
        }
    }

    /**
     * Tears down room resources. exitRoom and onBackPressed both call it, and the steps with null
     * guards or nulling are safe to repeat. presenter.onDestroy and the listener removals run on
     * every call.
     */
    private void releaseRoom() {
        // Cleared first, so finishActivity cannot reach an activity that is being released.
        weakActivity = null;
        if (null != imgView_SVGA) {
            imgView_SVGA.stopAnimation();
        }
        // Called on every release, including the second one when exitRoom follows an earlier
        // release.
        presenter.onDestroy();
        if (refrshBrodCast != null) {
            // Nulled after unregistering, so a later release skips this step.
            localBroadcastManager.unregisterReceiver(refrshBrodCast);
            refrshBrodCast = null;
        }
        // Stops the gift thread; see stopGiftQueue for how the interrupt ends the loop.
        stopGiftQueue();
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
            animator_middle = null;
            animator_enter = null;
        }
        if (emojiCountDownTimer != null) {
            emojiCountDownTimer.cancel();
            emojiCountDownTimer = null;
        }
        if (timerHashMap != null) {
            timerHashMap.clear();
        }
        timerHashMap = null;
        EmojiManager.getIntance().unRegisterListener();
        RoomThemeManager.getIntance().unRegisterListener();
        ThirdManager.getInstance().releaseManager(this);
        AudioPlayer.get().removeOnPlayEventListener(this);
        MobclickAgent.onEvent(this, "chatroom");
        SeatStatusManager.getInstance().unRegistListener();
        // Drops the pending HANDLER_INITOVER, the notice loop and any delayed network dialog.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        if (null != hashMapUserId) hashMapUserId.clear();

        if (null != view_showGift) {
            if (null != view_showGift_anim) view_showGift_anim.cancel();
            view_showGift.clearAnimation();
        }
    }

    /*******
     * 重置当前用户在礼物名单的第一位
     *********/
    private LinkedList<GiftNotifyB> reorderList(LinkedList<GiftNotifyB> giftNotifyBListlocal) {
        // Swaps each gift sent by the current user with the head, so after the loop one of them is
        // first. Example: [A, B(me), C(me)] becomes [B, A, C] at index 1, then [C, A, B] at index
        // 2. Runs after sorting, so it overrides the sort for the user's own gifts.
        for (int i = 0; i < giftNotifyBListlocal.size(); i++) {
            if (giftNotifyBListlocal.get(i).getSender_id() == presenter.getCurrentUser().getId()) {
                GiftNotifyB giftNotifyBFirst = giftNotifyBListlocal.get(0);
                giftNotifyBListlocal.set(0, giftNotifyBListlocal.get(i));
                giftNotifyBListlocal.set(i, giftNotifyBFirst);
            }
        }
        return giftNotifyBListlocal;
    }

    //麦上效果已关闭，方法保留
    private synchronized void seatAnimation(int positionLocal, int seatBViewIndex, ImageView expressionViewLocal, LiveSeatB viewAtOldPosition, ImageView[] imageViews, int[] seatGravity) {

    }

    /**
     * changeMICViewStatus passes the mic value it just applied, so microphone is true when the mic
     * was switched to open. The message carries the current user's id.
     */
    private void sendChangeMicAgora(boolean isMute) {
        AgroaMsg msg = new AgroaMsg();
        msg.action = "microphoneStatus";
        msg.user_id = presenter.getCurrentUser().getId();
        msg.microphone = isMute;
        Gson gson = new Gson();
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(),gson.toJson(msg));
    }

    /**
     * Opens the gift dialog with the clicked user first in the receiver list. Any default entry
     * for the same user is removed first, so the clicked user is listed once.
     */
    private void sendGift(LiveSeatB liveSeatB) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("src", "房间");
        List<LiveSeatB> sendUsers = getSendUsers();
        // A match can only be the host entry, because getSendUsers returns at most that one entry.
        for (int i = 0; i < sendUsers.size(); i++) {
            if (liveSeatB.getUser_id() == sendUsers.get(i).getUser_id()) {
                sendUsers.remove(i);
            }
        }
        //把被点击的用户默认作为收礼对象放在第一位
        liveSeatB.setReceive_gift_uid(liveSeatB.getUser_id());
        // receive_gift_uid is set on the caller's object itself, and that object is put at the
        // front.
        sendUsers.add(0, liveSeatB);
        roomGiftDialog.show(getSupportFragmentManager(), "giftdialog");
        roomGiftDialog.setSendUsers(sendUsers);
    }

    /**
     * Tells other screens of the app about the user's new role state, wrapped in a UserRoleForm
     * and sent through the app's inner broadcast.
     */
    private void sendRoleChangeBroadCast(int role) {
        Intent intent = new Intent("action.user.role.change");
        UserRoleForm form = new UserRoleForm();
        form.setRolestate(role);
        presenter.getAppController().sendAppInnerBroadcast(intent, form);
    }

    /**
     * Stores the room info, with the current seat list, in FRuntimeData so the PK creation screen
     * opened next can read it.
     */
    private void setCurrentRoomSeatInfo() {
        //把座位信息更新到当前房间的列表里
        if (roomInfoP != null) {
            roomInfoP.setRoom_seats(listSeats);
        }
        FRuntimeData.getInstance().setLiveRoomInfoP(roomInfoP);
    }

    //设置弹窗风格
    private void setPopupWindowStyle(PopupWindow popWindow) {
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
        // A background drawable is set together with outside touch, so a tap outside the window
        // dismisses it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setOutsideTouchable(true);
        popWindow.setAnimationStyle(R.style.animation_camera_pop_menu);
    }

    /**
     * Dialog for renaming the room. The hint shows the current name and the counter tracks the
     * typed length. Example: current name "MyRoom" starts the counter at "6/10". An empty name
     * shows a toast; anything else is sent through updateRoomInfo with an empty second argument.
     */
    private void showChangeRoomName() {
        roomChaneDialog = new Dialog(this, R.style.myDialogTheme);
        roomChaneDialog.setContentView(R.layout.dialog_modify_room_name);
        ImageView img_close = (ImageView) roomChaneDialog.findViewById(R.id.img_close);//取消
        EditText edt_room_name = (EditText) roomChaneDialog.findViewById(R.id.edt_room_name);//房间名
        TextView tv_room_name_wather = (TextView) roomChaneDialog.findViewById(R.id.tv_room_name_wather);//房间名个数
        Button btn_submit = (Button) roomChaneDialog.findViewById(R.id.btn_submit);//保存
        if (roomInfoP != null) {
            edt_room_name.setHint(roomInfoP.getName());
            // The counter only displays the length; nothing here stops input longer than 10
            // characters.
            tv_room_name_wather.setText(roomInfoP.getName().length() + "/10");
        }

        edt_room_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_room_name_wather.setText(s.length() + "/10");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomChaneDialog.cancel();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String roomName = edt_room_name.getText().toString();
                // Whitespace is not trimmed, so a name made of spaces passes this check.
                if (TextUtils.isEmpty(roomName))
                    showToast("请输入房间名");
                else {
                    presenter.updateRoomInfo(roomName, "");
                    roomChaneDialog.cancel();
                }
            }
        });
        roomChaneDialog.show();
    }

    //格式化通知数据，游戏结果图显示
    private void showGameResultPic(LiveSeatB liveSeatB, int[] gameResult) {
        // Builds a separate chat line for the game result, so the chat entry does not share state
        // with the seat. msgType 2 marks it as a game result line.
        LiveSeatB seatB = new LiveSeatB();
        seatB.setUser_id(liveSeatB.getUser_id());
        seatB.setNickname(liveSeatB.getNickname());
        seatB.setGameResult(gameResult);
        seatB.setCode(liveSeatB.getCode());
        seatB.setSegment(liveSeatB.getSegment());
        if (liveSeatB.getMedal_image_urls() != null && liveSeatB.getMedal_image_urls().size() > 0) {
            seatB.setMedal_image_urls(liveSeatB.getMedal_image_urls());
        } else if (!TextUtils.isEmpty(liveSeatB.getMedal_image_url())) {
            seatB.setMedal_image_url(liveSeatB.getMedal_image_url());
        }
        seatB.setMsgType(2);

        // The original seat also keeps the result and type, for any view that still holds it.
        liveSeatB.setGameResult(gameResult);
        liveSeatB.setMsgType(2);
        // Cached through AgChannelMsgManager, so the line is replayed by initRoomBasicInfo on
        // re-entry to this room.
        AgChannelMsgManager.getInstance().addTopicMsg(seatB);//将消息加到队列列表中
        receiveChannelTopicMsg(seatB);//发送队列消息
    }

    //礼物信息动画
    private void showGiftInfo(GiftNotifyB giftMsgB) {
        // The animator is created only on the first call. If the banner is already visible then,
        // it slides out to -500 and back; otherwise it slides in from -500. Every later call
        // restarts that same animator whatever the banner state.
        if (view_showGift.getVisibility() == View.VISIBLE) {
            float toX = view_showGift.getTranslationX();
            if (view_showGift_anim == null) {
                view_showGift_anim = ObjectAnimator.ofFloat(view_showGift, "translationX", toX, -500, toX);
            }
        } else {
            float toX = view_showGift.getTranslationX();
            if (view_showGift_anim == null) {
                view_showGift_anim = ObjectAnimator.ofFloat(view_showGift, "translationX", -500, toX);
            }
        }
        // Each gift restarts the 1.8 s slide, even if the previous one is still running.
        view_showGift_anim.setDuration(1800);
        view_showGift_anim.start();
        view_showGift.setVisibility(View.VISIBLE);
        view_showGift.setOnClickListener(this);


        StringBuffer sb = new StringBuffer();//送礼物提示信息
        String sender_name = giftMsgB.getSender_nickname();
        String receiver_name = giftMsgB.getUser_nickname();
        // The banner text is updated only when both names exist, so a gift without one of them
        // restarts the slide with the previous text.
        if (!TextUtils.isEmpty(sender_name) && !TextUtils.isEmpty(receiver_name)) {
            // Names longer than four characters are cut to four plus "..": "Alexander" becomes
            // "Alex..".
            if (sender_name != null && sender_name.length() > 4) {
                sender_name = sender_name.substring(0, 4) + "..";
            }
            if (receiver_name != null && receiver_name.length() > 4) {
                receiver_name = receiver_name.substring(0, 4) + "..";
            }
            sb.append("<font color='#FFEB38'>").append(sender_name).append("</font>").append("送给").append("<font color='#FFEB38'>").append(receiver_name).append("</font>").append(giftMsgB.getName());
            tv_giftshow_info.setText(Html.fromHtml(sb.toString()));
            // The count label appears only for quantities above one, e.g. "X5" for 5.
            if (giftMsgB.getNum() > 1) {
                tv_gift_num.setVisibility(View.VISIBLE);
                tv_gift_num.setText("X" + giftMsgB.getNum());
            } else {
                tv_gift_num.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the track in the music bar and sets the play icon from the player's current state.
     */
    private void showMusicPop(Music music) {
        roomMusicView.showMusic(music);
        boolean isPlaying = AudioPlayer.get().isPlaying();
        roomMusicView.changedPlayIcon(isPlaying);
    }

    /**
     * Shown after a long outage. Its only button destroys the RTC engine, then exits the room with
     * a server exit call. It cannot be cancelled, and is skipped when the activity is already
     * finishing.
     */
    private void showNetDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage("网络长时间未连接，已断开连接")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AgoraHelper.getInstance().detoryEngine();
                        exitRoom(false);
                    }
                })
                .setCancelable(false)
                .create();

        // Showing a dialog on a finishing activity fails, so it is skipped in that state.
        if (!isFinishing())
            dialog.show();
    }

    /**
     * 显示抽数字游戏结果
     *
     * @param seatB        数据
     * @param resultIndext 开奖结果的索引
     */
    private void showPUMPING_NUMBERResult(LiveSeatB seatB, int resultIndext) {

        // The winning index picks the text from the sequence_game_result_des array resource. The
        // result is cached and added to chat as msgType 6.
        String result = getResources().getStringArray(R.array.sequence_game_result_des)[resultIndext];
        LiveSeatB msg = new LiveSeatB();
        msg.setUser_id(seatB.getUser_id());
        msg.setNickname(seatB.getNickname());
        msg.setLiveMsg(result);//游戏结果
        msg.setCode(seatB.getCode());
        if (seatB.getMedal_image_urls() != null && seatB.getMedal_image_urls().size() > 0) {
            msg.setMedal_image_urls(seatB.getMedal_image_urls());
        } else {
            if (!TextUtils.isEmpty(seatB.getMedal_image_url())) {
                msg.setMedal_image_url(seatB.getMedal_image_url());
            }
            if (!TextUtils.isEmpty(seatB.getMedal_image_url())) {
                msg.setMedal_image_url(seatB.getMedal_image_url());
            }
        }
        msg.setSegment(seatB.getSegment());
        // msgType 6 is the type the chat adapter receives for these result lines.
        msg.setMsgType(6);
        if (!TextUtils.isEmpty(seatB.getSegment_image_small_url())) {
            msg.setSegment_image_small_url(seatB.getSegment_image_small_url());
        }

        AgChannelMsgManager.getInstance().addTopicMsg(msg);//将消息加到队列列表中
        receiveChannelTopicMsg(msg);//发送队列消息
    }

    /**
     * Shows a room notice with the shared CarPromptAnimation, created on first use. Notices with
     * empty content are skipped.
     */
    private void showRoomNotify(RoomNotice notice) {
        if (!TextUtils.isEmpty(notice.content)) {
            if (carPromptAnimation == null) {
                carPromptAnimation = new CarPromptAnimation(this, view_room_notify, tv_room_notify);
            }
            carPromptAnimation.executeAllAnimations(notice);//执行动画
        }
    }

    /**
     * Plays a full-screen SVGA gift with sender and receiver names and avatars. When the user has
     * turned effects off, nothing plays; startGiftAnim has already set isPlaying, so the queue
     * then waits for the thread's roughly 15 s timeout before moving on.
     */
    private void showSVGAGfit(GiftNotifyB msgB) {
        if (mMMKV.getBoolean("svg_anim_status", true)) {
            HashMap<String, String> avatarString = new HashMap<>();
            avatarString.put("sender_avatar", msgB.getSender_avatar_small_url());
            HashMap<String, String> nameMap_g = new HashMap<>();
            // A gift to all seats shows "全麦" as receiver and GiftManager.ALLSEAT as its avatar key
            // instead of a user.
            if (msgB.isAllSeat()) {
                nameMap_g.put("receiver_nickname", "全麦");
                avatarString.put("receiver_avatar", GiftManager.ALLSEAT);
            } else {
                nameMap_g.put("receiver_nickname", msgB.getUser_nickname());
                avatarString.put("receiver_avatar", msgB.getUser_avatar_small_url());
            }
            nameMap_g.put("sender_nickname", msgB.getSender_nickname());
            nameMap_g.put("sender_receiver", msgB.getSender_nickname() + "给" + msgB.getUser_nickname() + "送" + msgB.getName());
            MLog.d("XX", "播放SVGA礼物：" + msgB.getName() + "," + msgB.getId());
            GiftManager.getIntance().showLocalGift(imgView_SVGA, msgB.getSvga_image_name(), msgB.getSvga_image_url(), avatarString, nameMap_g, true, msgB.getMusic_url());
        }
    }

    /**
     * 分享
     */
    private void showSharePop() {
        // The first call only builds the window, with reports going to presenter.shareReport;
        // later calls reuse it through showSharePop.
        if (sharePopwindow == null) {
            sharePopwindow = new SharePopwindow(SingleLiveActivity.this, layout_total_view, shareP, presenter.getRoomId()) {
                @Override
                protected void thirdShareReport(int shareType, int taskType, int isLight) {
                    presenter.shareReport(shareType, taskType, isLight);
                }

            };
        } else {
            sharePopwindow.showSharePop();
        }
    }

    //主播邀请上麦
    private void showUpSeatDialogByHosy(final LiveSeatB seatB) {
        YwDialogManager.Instance().showCommonDialog(this, "温馨提示", "主播邀请你上麦",
                "拒绝", "开始聊天", new YwDialogManager.EventListener() {
                    @Override
                    public void sureListener() {
                        // Accepting confirms the seat with the server and switches Agora to
                        // broadcaster, so the user can speak. Declining does nothing.
                        presenter.confirmSeatUp(seatB.getId());
                        AgoraHelper.getInstance().setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
                    }

                    @Override
                    public void cancleListener() {

                    }

                    @Override
                    public void customListener(Object o) {

                    }
                });
    }

    //弹出文本输入框
    private void showinputPopupwindow() {
        // Created once, with this activity as its listener; topmsgSend and
        // actionButtonClickListener receive its events.
        if (inputDialogFragment == null) {
            inputDialogFragment = new InputDialogFragment();
            inputDialogFragment.setListener(this);
        }
        // The isAdded check stops a fragment that is already pending from being shown twice.
        if (!inputDialogFragment.isVisible() && !isFinishing()) {
            if (!inputDialogFragment.isAdded()) {
                inputDialogFragment.show(getSupportFragmentManager(), "");
            }
        }
    }

    //登录并加入声网RTM频道
    private void startAgoraChannel(LiveRoomInfoP p) {
        if (p == null)
            return;
        // The RTM account is the user id as a string; the token and channel come from the room
        // data.
        RtmChatManager.get().loginAndJionChannel(p.getAgora_rtm_token(), presenter.getCurrentUser().getId() + "", p.getChannel_name());
    }

    //礼物播放动画
    private void startGiftAnim(final GiftNotifyB gift) {
        // Called from the gift thread, so all view work is posted to the UI thread. SVGA gifts set
        // isPlaying, which holds back the queue. Other gifts fly between seat positions and may
        // add particles. Paid gifts that are not gift_type 2 may also show the light effect and
        // the banner.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Both ends use getUserSeatIndex, so each index is 5 for the host and 7 for anyone
                // else.
                int start_seat_index = getUserSeatIndex(gift.getSender_id());
                int end_seat_index = getUserSeatIndex(gift.getUser_id());
                // Only SVGA gifts set isPlaying, so only they pause the queue until SVGA
                // onFinished or the timeout.
                if (gift.getRender_type() != null && gift.getRender_type().equals(GiftB.RENDER_TYPE_SVGA)) {
                    isPlaying = true;
                    showSVGAGfit(gift);
                } else {//开始播放动画,隐藏礼物显示
                    // Gifts from another room (PK) fly without replacing the gift image.
                    if (gift.isSame_room()) {
                        imagePresenter.displayImageWithCacheable(gift.getImage_small_url(), giftView);
                    }
                    // The position table is built on the first flying gift, when the layout has
                    // real coordinates.
                    if (!gifAnimInit) {
                        initGiftAnima();
                    }
                    //送全麦并且接收者有数据
                    List<Integer> list_target_s_index = new ArrayList<>();
                    // For all-seat gifts each receiver id is parsed from its string; since
                    // getUserSeatIndex returns only 5 or 7, every receiver passes the limit of 8.
                    if (gift.isAllSeat() && gift.getList_receiver() != null) {
                        for (int i = 0; i < gift.getList_receiver().size(); i++) {
                            int id = Integer.parseInt(gift.getList_receiver().get(i));
                            int target_seat = getUserSeatIndex(id);
                            if (target_seat <= 8) { //防止观战位置显示出问题
                                list_target_s_index.add(getUserSeatIndex(id));
                            }
                        }
                        CpGiftAnimationUtil.animateGroup1(list_target_s_index, giftGroupView, giftView, start_seat_index, end_seat_index, giftPositionBS);
                    } else {
                        CpGiftAnimationUtil.animate1(giftView, start_seat_index, end_seat_index, giftPositionBS);
                    }
                    //打开了显示4倍的开关同时存在广播点才表示该礼物为4d礼物，播放离子动画
                    if (gift.getShow_ion_effects() == 1 && !TextUtils.isEmpty(gift.getIon_effects_position())) {
                        showGiftParticle(gift);
                    }
                }
                //是商城礼物可展示的时候播放全屏特效
                if (gift.getGift_type() != 2 && !TextUtils.isEmpty(gift.getPay_type())) {//2代表是豆子礼物
                    // The light effect needs an effect image; other paid gifts skip it.
                    if (!TextUtils.isEmpty(gift.getGift_effect_image_url()) && gift.getGift_effect_image_url() != null) {
                        showOneLightGift(gift);
                    }
                    // The text banner is only shown for gifts from this room.
                    if (gift.isSame_room()) {
                        //展示礼物通知，本房间送礼物
                        showGiftInfo(gift);
                    }
                }
            }
        });
    }

    //启动礼物队列
    private void startGiftQueue() {// 出队判断
        //礼物队列，有累计的礼物就显示
        if (giftThread != null && giftThread.isAlive()) {
            return;
        }

        // Queue loop. While isPlaying is set it sleeps 666 ms per round and clears the flag after
        // 23 rounds (about 15.3 s). Otherwise a car entry wins over gifts. A gift round drops
        // expired entries, sorts, puts the user's own gift first, animates the head and sleeps 2
        // s.
        giftThread = new Thread() {
            @Override
            public void run() {
                int i = 0;
                while (true) {
                    try {
                        // stopGiftQueue clears the flag and interrupts; the interrupted sleep
                        // lands in the catch below, whose continue brings the loop back here, and
                        // the loop ends.
                        if (!isRunning)
                            return;
                        if (isPlaying) {
                            Thread.sleep(666);
                            i++;
                            // Safety valve: if SVGA onFinished never fires, the queue resumes
                            // after 23 × 666 ms.
                            if (i > 22) {
                                isPlaying = false;
                                i = 0;
                            }
                        } else {
                            i = 0;
                            GiftNotifyB carGift = null;
                            // Only removal happens under the lock; the animation is posted after
                            // the lock is released.
                            synchronized (queueLock) {
                                if (CarLink != null && CarLink.size() > 0) {
                                    carGift = CarLink.removeFirst();
                                }
                            }
                            // Car entries neither set isPlaying nor sleep, so several queued cars
                            // are posted back to back.
                            if (carGift != null) {
                                final GiftNotifyB car = carGift;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showSVGAGfit(car);
                                        userCarAnimShow(car.getNotice_content());
                                    }
                                });
                            } else {
                                GiftNotifyB giftB = null;
                                synchronized (queueLock) {
                                    // Walks backwards so removing an entry does not shift the
                                    // entries still to be checked. expire_time is an absolute time
                                    // in ms, set when the entry is queued.
                                    for (int index = giftLink.size() - 1; index >= 0; index--) {
                                        if (giftLink.get(index).getExpire_time() < System.currentTimeMillis()) {
                                            giftLink.remove(index);
                                        }
                                    }
                                    if (giftLink != null && giftLink.size() > 0) {
                                        // Ordering comes from GiftNotifyB's own compareTo;
                                        // reorderList then moves the current user's gift to the
                                        // head.
                                        Collections.sort(giftLink);
                                        reorderList(giftLink);
                                        giftB = giftLink.removeFirst();
                                    }
                                }
                                if (giftB != null) {
                                    startGiftAnim(giftB);
                                    // A fixed 2 s gap between non-SVGA gifts keeps their fly
                                    // animations apart.
                                    Thread.sleep(2000);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception, including the interrupt from stopGiftQueue, is logged;
                        // the loop pauses 250 ms and goes round again, where isRunning decides
                        // whether it ends.
                        MLog.w("XX", "giftThread:" + e.toString());
                        SystemClock.sleep(250);
                        continue;
                    }
                }
            }
        };
        giftThread.start();
    }

    // 停止礼物队列的出队和判断
    private void stopGiftQueue() {
        // The flag is cleared before the interrupt, so when the interrupted sleep returns, the
        // loop sees false and ends.
        isRunning = false;
        if (giftThread != null && giftThread.isAlive()) {
            giftThread.interrupt();
        }
    }

    /**
     * Pulses the host seat when the host is speaking. Entries below volume 25 are ignored. uid 0
     * is the local user and counts only when that user is the room owner; any other uid counts
     * when it is the owner's id. Example: {uid 0, volume 30} on the host's own phone pulses the
     * seat, {uid 0, volume 20} does not.
     */
    private void updateSeatVolumes(List volumeInfoList) {
        for (Object object : volumeInfoList) {
            IRtcEngineEventHandler.AudioVolumeInfo info = (IRtcEngineEventHandler.AudioVolumeInfo) object;
            if (info.volume >= 25) {
                final int uid = info.uid;
                if (uid == 0) {//0是本地用户
                    if (roomInfoP.getUser_id() == presenter.getCurrentUser().getId()) {//本地用户为主播
                        mSeatView_host.startVoice();
                    }
                } else {
                    if (uid == roomInfoP.getUser_id()) {//视频上麦后，圆环保存不动
                        mSeatView_host.startVoice();
                    }
                }
            }
        }
    }

    /**
     * Slides the car banner off to the left over 200 ms and hides it when done. The SVGA
     * onFinished callback calls it when the banner is visible.
     */
    private void userCarAnimHide() {
        // The offset is the full screen width, so the banner leaves the screen completely before
        // it is hidden.
        ObjectAnimator car_hide_anim = ObjectAnimator.ofFloat(tv_room_user_car, "translationX", 0, -ScreenUtils.getScreenWidth());
        car_hide_anim.setDuration(200);
        car_hide_anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                tv_room_user_car.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        car_hide_anim.start();
    }

    /**
     * Shows the car entry text, which comes as HTML. The banner slides in from the right over 500
     * ms, then its alpha pulses 1 to 0.5 to 1 over 2 s. It stays visible until userCarAnimHide
     * runs.
     */
    private void userCarAnimShow(String content) {
        if (content == null)
            return;
        // On API 24 and later the HTML spans are kept; older versions get plain text with the
        // styling stripped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_room_user_car.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT));
        } else {
            tv_room_user_car.setText(Html.fromHtml(content).toString());
        }

        tv_room_user_car.setVisibility(View.VISIBLE);
        ObjectAnimator car_show_anim = ObjectAnimator.ofFloat(tv_room_user_car, "translationX", ScreenUtils.getScreenWidth(), 0);
        car_show_anim.setDuration(500);
        car_show_anim.setInterpolator(new LinearInterpolator());
        ObjectAnimator car_alpha_anim = ObjectAnimator.ofFloat(tv_room_user_car, "alpha", 1f, 0.5f, 1f);
        car_alpha_anim.setDuration(2000);
        AnimatorSet carAnimatorSet = new AnimatorSet();
        // The alpha pulse starts only after the slide-in ends, so the whole show takes about 2.5
        // s.
        carAnimatorSet.play(car_alpha_anim).after(car_show_anim);
        carAnimatorSet.start();
    }

    /**
     * True for the host, the host's co-host and uid 0 (the local user in RTC callbacks).
     */
    private boolean userIsBrodcast(int userID) {
        return userID == presenter.getHostId() || userID == presenter.getHostCpId() || userID == 0;
    }

    /**
     * 授予主播麦上再进房间的权限
     */
    private void grantHostBroadcastRole(String channelName) {
        // A join callback for another channel, or a user who is not the host, leaves the role
        // unchanged.
        if (channelName.equals(presenter.getChannelId()) && presenter.getCurrentUser().getId() == presenter.getHostId()) {//主播和主播PK进房间设置为主播角色
            AgoraHelper.getInstance().setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        }
    }

    /**
     * Sends all main controls to onClick, except the rank strip, which opens the rank dialog
     * directly.
     */
    @Override
    protected void addViewAction() {
        img_room_followed.setOnClickListener(this);
        img_mic.setOnClickListener(this);
        tv_edit_room.setOnClickListener(this);
        img_speaker.setOnClickListener(this);
        img_top_right.setOnClickListener(this);
        img_chat.setOnClickListener(this);
        img_gift.setOnClickListener(this);
        tv_roomUser_num.setOnClickListener(this);
        icon_more.setOnClickListener(this);
        icon_emoji.setOnClickListener(this);
        layout_total_view.setOnClickListener(this);
        view_contribution_list.setOnClickListener(this);
        layout_redpack_view.setOnClickListener(this);
        img_game_launched.setOnClickListener(this);
        img_match_chat.setOnClickListener(this);
        tv_topic.setOnClickListener(this);
        tv_topic_content.setOnClickListener(this);
        tv_follow_host.setOnClickListener(this);
        img_copy_topic.setOnClickListener(this);
        mFansWinnerView.setOnClickListener(v -> showRoomRankDialog(v));
    }

    /**
     * Handles an RTC channel join on the UI thread. A host join restores the host avatar and ends
     * the matching state. The count rises once per uid, because the set records who was already
     * counted.
     */
    private void addLiveUser(int uid) {
        //判断uid是房主则显示头像
        if (uid == presenter.getHostId()) {
            mSeatView_host.updateSeatAvatar(roomInfoP.getAvatar_small_url());
            matching = false;
        }

        //直播间人数只增不减
        if (LiveUserNumSet != null && !LiveUserNumSet.contains(uid)) {
            // A uid that leaves and rejoins was removed from the set on leave, so it counts again
            // on rejoin.
            LiveUserNumSet.add(uid);
            LiveUserNum++;
            tv_roomUser_num.setText(LiveUserNum + "");
        }

    }

    /**
     * Applies a MODIFYRSEAT message to the current user. It is synchronized and returns early on
     * an empty seat list or a missing seat. If the seat belongs to this user, it shows a host
     * invite or music permission change and syncs mic, role and emoji state. Otherwise, a user who
     * is on no seat and is neither host nor co-host is dropped to the audience state.
     */
    synchronized void handleSeatMessage(AgroaMsg msg) {
        // With no seats loaded, nothing about seats can be resolved, so the message is ignored.
        if (listSeats.size() == 0) {
            return;
        }
        // Without seat data there is no user id to act on, so the message is dropped before
        // SeatStatusManager sees it.
        LiveSeatB seatInfo = msg.seatInfo;
        if (seatInfo == null) {
            return;
        }
        //更新座位列表上数据
        SeatStatusManager.getInstance().seatStatusChanged(seatInfo);

        removeMute();

        // 1: 主播角色, 2: 观众角色
        int rule = presenter.getCurrentUser().getId() == presenter.getHostId() || presenter.getCurrentUser().getId() == presenter.getHostCpId() ? 1 : 2;
        LiveSeatB currentSeat = null;
        // Finds this user's seat in the local list; null means the user is not seated.
        for (int i = 0; i < listSeats.size(); i++) {
            if (listSeats.get(i).getUser_id() == presenter.getCurrentUser().getId()) {
                currentSeat = listSeats.get(i);
                break;
            }
        }
        //当前推过来的座位信息是自己的
        if (seatInfo.getUser_id() == presenter.getCurrentUser().getId()) {
            // A seat placed by the host asks the user to confirm before speaking, unless the
            // activity is finishing.
            if (seatInfo.isByHost()) {
                if (isFinishing()) {
                    return;
                }
                showUpSeatDialogByHosy(seatInfo);
            }
            // Music permission changes on this user's seat show a toast and broadcast the matching
            // role state.
            if (seatInfo.isMusicPowerByHost()) {
                if (seatInfo.getUser_id() == presenter.getCurrentUser().getId()) {
                    if (seatInfo.isCan_play_music()) {
                        ToastUtils.showToast(this, "房主打开了该麦位音乐权限", Toast.LENGTH_LONG);
                        sendRoleChangeBroadCast(UserRoleForm.STATE_OPEN_MUSIC_POWER);
                    } else {
                        ToastUtils.showToast(this, "房主关闭了该麦位音乐权限", Toast.LENGTH_LONG);
                        sendRoleChangeBroadCast(UserRoleForm.STATE_CLOSE_MUSIC_POWER);
                    }
                }

            }
            // Only a seat found in the local list updates the seat id, mic button and runtime
            // seat.
            if (currentSeat != null) {
                presenter.getCurrentUser().setSeatId(currentSeat.getId());
                img_mic.setEnabled(currentSeat.isMicrophone());
                FRuntimeData.getInstance().setCurrentSeat(currentSeat);
                // Seats that did not come from a host invite switch Agora to role 1 at once;
                // invited seats switch in the invite dialog.
                if (currentSeat.isByHost()) {
                    //初始进入这个默认开启发声
                } else {
                    //必须保证设置角色时，开关都是打开的
                    AgoraHelper.getInstance().setClientRole(1);
                }
                // With mic rights, a host-placed seat applies false with upload. Otherwise the
                // saved choice for this room is restored, and without one the mic opens without
                // upload.
                if (currentSeat.isMicrophone()) {
                    //新申请上麦，开启
                    if (currentSeat.isByHost()) {
                        // Uploading here saves the state for this room, so later restores follow
                        // it.
                        changeMICViewStatus(false, true);
                    } else {
                        //之前已操作过麦,以之前操作为准
                        if (FRuntimeData.getInstance().getMapMic().indexOfKey(roomInfoP.getId()) >= 0) {
                            // The saved choice is restored without upload, because it was
                            // announced when it was first made.
                            changeMICViewStatus(
                                    FRuntimeData.getInstance().getMapMic().get(roomInfoP.getId(), false),
                                    false);
                        } else {
                            //之前没操作过直接开启
                            changeMICViewStatus(true, false);
                        }
                    }
                    img_mic.setEnabled(true);
                } else {
                    changeMICViewStatus(false, false);
                    img_mic.setEnabled(false);
                }
                // Tells other screens whether the mic is muted, or open with music rights; open
                // without music rights sends nothing.
                if (!currentSeat.isMicrophone()) {
                    sendRoleChangeBroadCast(UserRoleForm.STATE_MUTE_MIC);
                } else if (currentSeat.isMicrophone() && currentSeat.isCan_play_music()) {
                    sendRoleChangeBroadCast(UserRoleForm.STATE_OPEN_MIC);
                }

                // Seated users get the emoji button, and any music bar playback stops.
                icon_emoji.setVisibility(View.VISIBLE);
                closePopAndStopPlay();
            }
        } else {
            //本人已不在麦上且不是房主
            if (currentSeat == null && presenter.getCurrentUser().getId() != presenter.getHostId() && presenter.getCurrentUser().getId() != presenter.getHostCpId()) {
                // The user has left all seats: mic disabled, seat cleared, Agora role set to the
                // computed audience value, emoji hidden, music stopped and a seat-closed broadcast
                // sent.
                img_mic.setEnabled(false);
                presenter.getCurrentUser().setSeatId(0);
                FRuntimeData.getInstance().setCurrentSeat(null);
                // rule is 2 here, because host and co-host were excluded by the condition above.
                AgoraHelper.getInstance().setClientRole(rule);
                changeMICViewStatus(false, false);
                icon_emoji.setVisibility(View.INVISIBLE);
                closePopAndStopPlay();
                if (seatInfo.getUser_id() == 0) {
                    if (seatInfo.isByHost()) {
                        //房主让用户下麦  房主关闭麦序
                    }
                }
                // Sent whenever the user is no longer seated; the empty host-removal branch above
                // adds nothing before it.
                sendRoleChangeBroadCast(UserRoleForm.STATE_SEAT_CLOSE);
            }
        }
    }

    /**
     * 显示脉冲红包入口
     */
    void showRedpackView() {
        // bringToFront keeps the red packet entry above views added later.
        if (layout_redpack_view != null) {
            layout_redpack_view.bringToFront();
            layout_redpack_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示烟花点亮礼物
     *
     * @param giftNotifyB
     */
    void showOneLightGift(GiftNotifyB giftNotifyB) {
        // The light-effect layout lives in a ViewStub that is inflated on first use. A null
        // background view means the stub has not been inflated yet, and after inflation the fields
        // are looked up again.
        if (view_one_light_bg == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.viewstub_layout_onelight);
            viewStub.inflate();
            img_accepter_avatar = findViewById(R.id.img_light_accepter_avatar);
            img_sender_avatar = findViewById(R.id.img_light_sender_avatar);
            txt_sender_name = findViewById(R.id.txt_light_sender_name);
            txt_accepter_name = findViewById(R.id.txt_light_accepter_name);
            img_send_gift = findViewById(R.id.img_send_gift);
            txt_send_nums = findViewById(R.id.txt_send_nums);
            view_one_light_bg = findViewById(R.id.view_one_light_bg);
            layout_one_light = findViewById(R.id.layout_one_light);
        }
        if (giftNotifyB != null) {
            // Cancelling a running set also runs its end listener, which hides the layout and
            // nulls animatorSet; the new run shows the layout again after it starts.
            if (animatorSet != null && animatorSet.isRunning()) {
                animatorSet.cancel();
                animatorSet = null;
                animator_enter = null;
                animator_middle = null;
            }
            if (!TextUtils.isEmpty(giftNotifyB.getGift_effect_image_url()) && giftNotifyB.getGift_effect_image_url() != null) {
                imagePresenter.displayImageWithCacheable(giftNotifyB.getGift_effect_image_url(), view_one_light_bg);
            }
            if (!TextUtils.isEmpty(giftNotifyB.getImage_small_url())) {
                imagePresenter.displayImageWithCacheable(giftNotifyB.getImage_small_url(), img_send_gift);
            }
            if (!TextUtils.isEmpty(giftNotifyB.getUser_nickname())) {
                txt_accepter_name.setText(giftNotifyB.getUser_nickname());
            }
            // When both names exist, receiver_nickname wins, because it is applied after
            // user_nickname.
            if (!TextUtils.isEmpty(giftNotifyB.getReceiver_nickname())) {
                txt_accepter_name.setText(giftNotifyB.getReceiver_nickname());
            }
            if (!TextUtils.isEmpty(giftNotifyB.getSender_nickname())) {
                txt_sender_name.setText(giftNotifyB.getSender_nickname());
            }
            if (!TextUtils.isEmpty(giftNotifyB.getSender_avatar_small_url())) {
                imagePresenter.displayImageWithCacheable(giftNotifyB.getSender_avatar_small_url(), img_sender_avatar);
            }
            // All-seat gifts show a fixed icon in place of one receiver's avatar.
            if (giftNotifyB.isAllSeat()) {
                img_accepter_avatar.setImageResource(R.drawable.icon_all_seat_light);
            } else {
                if (!TextUtils.isEmpty(giftNotifyB.getUser_avatar_small_url())) {
                    imagePresenter.displayImageWithCacheable(giftNotifyB.getUser_avatar_small_url(), img_accepter_avatar);
                }
            }
            if (giftNotifyB.getNum() > 0) {
                txt_send_nums.setText("x" + giftNotifyB.getNum());
            }
            // Always null by this point, because a finished or cancelled set nulls the field in
            // its end listener.
            if (animatorSet == null) {
                animatorSet = new AnimatorSet();
            }
            initLightAnimators();

            // Enter runs 200 ms, then middle waits 1.6 s and runs 200 ms. The card slides in from
            // x=1100, rests from 200 ms to 1800 ms, and slides out to -1100 by 2 s.
            animatorSet.play(animator_enter).before(animator_middle);
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hides the card and drops the set, so the next gift builds a fresh one.
                    layout_one_light.setVisibility(View.GONE);
                    animatorSet = null;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationStart(Animator animation) {

                }
            });
            animatorSet.start();
            // Made visible right after start, so the first frame already sits at the 1100 offset.
            layout_one_light.setVisibility(View.VISIBLE);
        }
    }

    /**
     * New animators are created for each effect, because the set built in showOneLightGift links
     * these two objects in order.
     */
    void initLightAnimators() {
        // enter: 飞入  middle 停留 1.6s then 飞出
        animator_enter = ObjectAnimator.ofFloat(layout_one_light, "translationX", 1100, 0);
        animator_enter.setDuration(200);
        animator_middle = ObjectAnimator.ofFloat(layout_one_light, "translationX", 0, -1100);
        animator_middle.setDuration(200);
        animator_middle.setStartDelay(1600);
    }

    @Override
    public void changeAudioProfile(int mSound_quality, MenuActionItemB item) {
        // Marks the menu item selected only for sound quality 3 and stores the quality on the room
        // info.
        if (mSound_quality == 3) {
            item.select = true;
        } else {
            item.select = false;
        }
        roomInfoP.setSound_quality(mSound_quality);
    }

    /**
     * Routes a "more" menu item by its app URL. Share and more match exactly; themes, music, PK
     * and managers match by prefix; any other URL is opened through openWeex.
     */
    @Override
    public void clickLocalMenu(MenuActionItemB item) {

        // Without share details, they are fetched first and shareSuccess opens the window.
        if (item.getUrl().equals("app://rooms/share")) {
            if (shareP == null) {
                presenter.shareDetails();
            } else {
                showSharePop();
            }
        } else if (item.getUrl().equals("app://rooms/more")) {
            // The host menu needs a known channel name; other users always get their own menu.
            if (presenter.getCurrentUser().getId() == presenter.getHostId()) {
                if (roomInfoP != null && !TextUtils.isEmpty(roomInfoP.getChannel_name())) {
                    initpopHostExit();
                }
            } else {
                initpopliveUserExit();
            }
        } else if (item.getUrl().startsWith("app://room_themes")) {
            // The first use fetches the theme list, and getThemeListSuccess creates and shows the
            // dialog; later uses reopen it.
            if (mThemeManagerDailog == null) {
                presenter.getRoomThemesList(roomInfoP.getId());
            } else {
                if (!isFinishing() && !mThemeManagerDailog.isAdded()) {
                    mThemeManagerDailog.show(getSupportFragmentManager(), "themeManageDialog");
                }
            }

        } else if (item.getUrl().startsWith("app://musics")) {
            // A non-host whose seat has the mic disabled cannot open the music library; the host
            // is never blocked.
            if (presenter.getCurrentUser().getId() != presenter.getHostId()) {
                for (LiveSeatB liveSeatB : listSeats) {
                    if (liveSeatB.getUser_id() == presenter.getCurrentUser().getId()) {
                        //禁麦不能使用
                        if (!liveSeatB.isMicrophone()) {
                            ToastUtils.showToast(this, "当前麦位处于禁麦状态，不能播放音乐", Toast.LENGTH_LONG);
                            return;
                        }
                    }
                }
            }
            goTo(MusicLibraryActivity.class);
        } else if (item.getUrl().startsWith("app://users/pk")) {
            clickPK();
        } else if (item.getUrl().startsWith("app://rooms/managers")) {
            UserForm userForm = new UserForm();
            userForm.room_id = presenter.getRoomId();
            goTo(RoomManagerActivity.class, userForm);
        } else {
            // Any other URL is handed to openWeex unchanged.
            BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex(item.getUrl());
        }
    }

    /**
     * Runs after the user accepts a match. It sends "agree" back to the peer, broadcasts
     * "matching" on the room's RTM channel so receivers show the matching state when the host
     * leaves, opens the match room and exits without a server exit call.
     */
    @Override
    public void agree(RtmPointMessage message, String accountId) {
        // The same message object goes back to the peer, so the peer sees its own order with the
        // "agree" action.
        message.setMatch_chat_action("agree");
        RtmChatManager.get().sendPointMessage(accountId, new Gson().toJson(message));
        AgroaMsg msg = new AgroaMsg();
        msg.action = "matching";
        RtmChatManager.get().sendChannelMessage(roomInfoP.getChannel_name(), new Gson().toJson(msg));
        UserForm form = new UserForm();
        form.room_id = message.getMatch_chat_order().getRoom_id();
        BaseControllerFactory.getCurrentFunctionRouterImpl().gotoChatRoom(this, form);
        // true skips presenter.roomExit, because the user is moving into the match room.
        exitRoom(true);
    }

    /**
     * Stores the seat data for the PK screen before opening it.
     */
    @Override
    public void clickPK() {
        setCurrentRoomSeatInfo();
        goTo(CreatPkActivity.class);
    }

    /**
     * Red packets are reached through the "more" menu, so this taps that button.
     */
    @Override
    public void clickRed_packet() {
        icon_more.performClick();

    }

    /**
     * Repeats the presenter's last continuous gift. One receiver uses sendGift with that id parsed
     * to int; any other count, including zero, uses sendAllSeatGift. A send source ending in
     * "backpack" first marks the gift as coming from the backpack.
     */
    @Override
    public void continueSend(String str) {
        if (presenter.getContinueGiftB() != null) {
            ContinueGiftB continueGiftB = presenter.getContinueGiftB();
            if (str != null && str.endsWith("backpack")) {
                ControllerFactory.getAppController().setTempData("gift_type", "backpack");
            }
            // Receiver ids are stored as strings, so the single id is parsed before sendGift.
            if (continueGiftB.getUids().size() == 1) {
                presenter.sendGift(continueGiftB.getGift_id(), continueGiftB.getNums(), Integer.parseInt(continueGiftB.getUids().get(0)), continueGiftB.getPay_type());
            } else {
                presenter.sendAllSeatGift(continueGiftB.getGift_id(), continueGiftB.getNums(), continueGiftB.getPay_type(), continueGiftB.getUids());
            }
        }
    }

    /**
     * Handles buttons in the input dialog. The dialog is closed first. Index 1 opens the fans task
     * dialog; any other index opens the gift dialog if it is not already showing.
     */
    @Override
    public void actionButtonClickListener(int index) {
        if (inputDialogFragment != null) {
            inputDialogFragment.dismiss();
        }
        // The fans task dialog is created once; each task maps to an existing button: "gift"
        // clicks the gift button, "chat" the chat button, "share" opens sharing, and "watch" or an
        // unknown task does nothing.
        if (index == 1) {
            if (mFansTaskFragmentDialog == null) {
                mFansTaskFragmentDialog = new FansTaskFragmentDialog();
                mFansTaskFragmentDialog.setTaskActionListener(new FansTaskFragmentDialog.TaskActionListener() {
                    @Override
                    public void action(String action) {
                        mFansTaskFragmentDialog.dismiss();
                        // An empty action only closes the dialog.
                        if (action.isEmpty()) {
                            return;
                        }
                        int actionInt = -1;

                        switch (action) {
                            case "watch":
                                actionInt = 3;
                                break;
                            case "share":
                                actionInt = 2;
                                break;
                            case "chat":
                                actionInt = 1;
                                break;
                            case "gift":
                                actionInt = 0;
                                break;
                        }
                        // actionInt stays -1 for unknown actions, so no case matches and nothing
                        // happens.
                        switch (actionInt) {
                            case 0:
                                img_gift.performClick();
                                break;
                            case 1:
                                img_chat.performClick();
                                break;
                            case 2:

                                if (shareP == null) {
                                    presenter.shareDetails();
                                } else {
                                    showSharePop();
                                }
                                break;
                            case 3:
                                break;
                        }
                    }
                });
            }
            if (!mFansTaskFragmentDialog.isVisible() && !mFansTaskFragmentDialog.isAdded()) {
                mFansTaskFragmentDialog.show(getSupportFragmentManager(), "mFansTaskFragment");
            }
        } else {
            // The visibility check keeps the gift dialog from being shown twice.
            if (roomGiftDialog != null && !roomGiftDialog.isVisible()) {
                img_gift.performClick();
            }
        }
    }

    /**
     * Broadcasts a game emoji after the server has accepted it. A null EmojiB means the report
     * failed, and only a toast is shown. The message carries the sender's profile and the
     * duration, and its randomNumber is always the server's value, so every receiver shows the
     * same outcome.
     */
    @Override
    public void emojiGameReportSuccess(EmojiB emojiB, String randomNumber) {
        if (emojiB == null) {
            showToast("请检查网络是否可用");
            return;
        }
        // SENDGIF with isBySelf marks the emoji as sent by this user.
        AgroaMsg agroaMsg = new AgroaMsg();
        agroaMsg.action = AgroaMsg.ActionType.SENDGIF.getVelue();
        agroaMsg.isBySelf = true;
        LiveSeatB seatB = new LiveSeatB();
        agroaMsg.seatInfo = seatB;
        seatB.setCode(emojiB.getCode());
        seatB.setUser_id(presenter.getCurrentUser().getId());
        seatB.setNickname(presenter.getCurrentUser().getNickname());
        seatB.setGifPicUrl(emojiB.getDynamic_image_url());
        seatB.setSegment(presenter.getCurrentUser().getSegment());
        if (presenter.getCurrentUser().getMedal_image_urls() != null && presenter.getCurrentUser().getMedal_image_urls().size() > 0) {
            seatB.setMedal_image_urls(presenter.getCurrentUser().getMedal_image_urls());
        } else if (!TextUtils.isEmpty(presenter.getCurrentUser().getMedal_image_url())) {
            seatB.setMedal_image_url(presenter.getCurrentUser().getMedal_image_url());
        }
        agroaMsg.duration = emojiB.getDuration();
        // Only the slot machine adds a color string, built locally from three random values joined
        // by underscores, e.g. "1_0_2"; receivers split it on "_".
        if (seatB.getCode().equals(CODE_SLOT_MACHINE)) {
            String slotNumbers = Util.getRandomInt(0, 8) + "_" + Util.getRandomInt(0, 8) + "_" + Util.getRandomInt(0, 8);
            String slotColors = Util.getRandomInt(0, 2) + "_" + Util.getRandomInt(0, 2) + "_" + Util.getRandomInt(0, 2);
            agroaMsg.randomNumber = randomNumber;
            agroaMsg.colorRandomNumber = slotColors;
        } else if (seatB.getCode().equals(CODE_MORA)) {
            agroaMsg.randomNumber = String.valueOf(Util.getRandomInt(0, 2));
        } else if (seatB.getCode().equals(CODE_PUMPING_NUMBER)) {
            agroaMsg.randomNumber = String.valueOf(Util.getRandomInt(0, 8));
        } else if (seatB.getCode().equals(CODE_DICE)) {
            agroaMsg.randomNumber = String.valueOf(Util.getRandomInt(0, 5));
        } else if (seatB.getCode().equals(CODE_FILP_CONINS)) {
            agroaMsg.randomNumber = String.valueOf(Util.getRandomInt(0, 1));
        }
        // the server-reported result always wins over the local random value
        agroaMsg.randomNumber = randomNumber;
        // The result is sent through the Agora channel; receivers parse it in the SENDGIF branch
        // of receiveChannelMsg.
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(agroaMsg));
        // Clears the bottom bar background after the emoji is sent.
        layout_bottom.setBackgroundColor(getResources().getColor(com.app.chatroomwidget.R.color.transparent));
        MobclickAgent.onEvent(getActivity(), "10009", new HashMap<String, String>());
    }

    /**
     * Returns the shared color list as is, so callers see later changes to it.
     */
    @Override
    public List<int[]> getColorArray() {
        return colorArray;
    }

    /**
     * Shows the emoji dialog with a fresh list. The dialog is created once, but its data and click
     * listener are replaced on each call. Only emojis with an id above 0 react: game codes go
     * through the server, and every other code is sent straight to the channel as SENDGIF.
     */
    @Override
    public void emojiSuccess(List<EmojiB> list) {
        // Later emoji clicks in onClick reopen this instance without fetching again.
        if(mEmojiDialog == null){
            mEmojiDialog = new RoomEmojiDialog();
        }
        mEmojiDialog.setDataList(list);
        mEmojiDialog.setEmojiClickListener(new RoomEmojiDialog.EmojiClickListener() {
            @Override
            public void emojiClick(EmojiB emojiB) {
                // Entries with id 0 or lower do nothing when clicked.
                if (emojiB.getId() > 0){
                    // game emojis are reported to the server first, the rest are sent directly
                    if (emojiB.getCode().equals(CODE_SLOT_MACHINE) || emojiB.getCode().equals(CODE_MORA)
                            || emojiB.getCode().equals(CODE_DICE) || emojiB.getCode().equals(CODE_FILP_CONINS)
                            || emojiB.getCode().equals(CODE_PUMPING_NUMBER)) {
                       // The result returns through emojiGameReportSuccess, which broadcasts it.
                       presenter.emojiGameReport(emojiB);
                    }else{
                        // Same message shape as a game emoji without random numbers; it also
                        // carries the segment image.
                        AgroaMsg agroaMsg = new AgroaMsg();
                        agroaMsg.action = AgroaMsg.ActionType.SENDGIF.getVelue();
                        agroaMsg.isBySelf = true;
                        LiveSeatB seatB = new LiveSeatB();
                        seatB.setCode(emojiB.getCode());
                        seatB.setUser_id(presenter.getCurrentUser().getId());
                        seatB.setNickname(presenter.getCurrentUser().getNickname());
                        seatB.setGifPicUrl(emojiB.getDynamic_image_url());
                        seatB.setSegment(presenter.getCurrentUser().getSegment());
                        seatB.setSegment_image_small_url(presenter.getCurrentUser().getSegment_image_small_url());


                        if(presenter.getCurrentUser().getMedal_image_urls() != null && presenter.getCurrentUser().getMedal_image_urls().size()>0){
                            seatB.setMedal_image_urls(presenter.getCurrentUser().getMedal_image_urls());
                        }else if (!TextUtils.isEmpty(presenter.getCurrentUser().getMedal_image_url())){
                            seatB.setMedal_image_url(presenter.getCurrentUser().getMedal_image_url());
                        }
                        agroaMsg.duration = emojiB.getDuration();
                        agroaMsg.seatInfo = seatB;
                        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(),new Gson().toJson(agroaMsg));
                        MobclickAgent.onEvent(getActivity(),"10009",new HashMap<String, String>());
                    }
                }
            }
        });
        if (!mEmojiDialog.isAdded() && !mEmojiDialog.isVisible()) {
            mEmojiDialog.show(getSupportFragmentManager(), "emojiDialog");
        }
    }

    /**
     * After a successful follow the follow text is replaced by the followed icon; a non-empty
     * message is shown as a toast.
     */
    @Override
    public void followHostSuccess(String msg) {
        if (!TextUtils.isEmpty(msg)) showToast(msg);
        if (tv_follow_host != null) {
            tv_follow_host.setVisibility(View.GONE);
            img_room_followed.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies room activity data: banner, rocket progress, game icon and URL, past PK scores and
     * the red packet entry.
     */
    @Override
    public void getActvitiesDataSuccess(RoomActivitiesP roomActivitiesP) {
        initRoomBannerView(roomActivitiesP);
        // The rocket starts from the stored progress; the second argument is true here and false
        // for live BOOM_GIFT updates.
        if (roomActivitiesP.getBoom_gift() != null)
            rocketView.setPercent(roomActivitiesP.getBoom_gift(), true);
        if (roomActivitiesP.getGame() != null && !TextUtils.isEmpty(roomActivitiesP.getGame().getIcon())) {
            if (!TextUtils.isEmpty(roomActivitiesP.getGame().getUrl()))
                currentGameUrl = roomActivitiesP.getGame().getUrl();
            img_game_launched.setVisibility(View.VISIBLE);
            imagePresenter.displayImageWithCacheable(roomActivitiesP.getGame().getIcon(), img_game_launched);
        }
        // Past PK data is marked actionType 1 before it reaches PkControl.
        PkActionInfoP pkActionInfoP = roomActivitiesP.getPk_history();
        if (pkActionInfoP != null) {
            pkActionInfoP.actionType = 1;
            pkControl.updatePKScore(roomActivitiesP.getPk_history());
        }

        Red_packet red_packet = roomActivitiesP.getRed_packet();

        // The red packet entry appears only when packets remain; otherwise it is hidden.
        if (red_packet != null && red_packet.num > 0){
            this.red_packet = red_packet;
            layout_redpack_view.setVisibility(View.VISIBLE);
            tv_redpck_num.setText(red_packet.num+"");
        }else {
            layout_redpack_view.setVisibility(View.GONE);
        }
    }

    /**
     * Hands the gift list to the gift dialog; isReFlashMoney is passed through unchanged.
     */
    @Override
    public void getGiftInfoSuccess(GiftInfoP giftInfoP, boolean isReFlashMoney) {
        roomGiftDialog.initGiftInfo(giftInfoP, isReFlashMoney);
    }

    /**
     * Main entry once room data arrives. It stores ids on the presenter and the runtime, clears
     * another room's cached messages, starts the engine if needed, and joins RTM and RTC. It fills
     * the screen, sets role, mic and chat, starts side requests, and registers the floating
     * window, history entry, first recharge timer and hot words. Earlier steps feed later ones.
     */
    @Override
    public void getLiveRoomInfoSuccess(LiveRoomInfoP liveRoomInfoP) {
        // Set only now, so finishActivity can reach the activity only after room data exists.
        weakActivity = new WeakReference<>(this);
        this.roomInfoP = liveRoomInfoP;
        presenter.setRoomId(roomInfoP.getId());
        // Read before setCurrentRoomId below, so it still holds the previous room's id.
        lastRoomId = FRuntimeData.getInstance().getCurrentRoomId();
        rocketView.setChannelId(presenter.getChannelId());
        presenter.setHostId(roomInfoP.getUser_id());

        // A co-host is registered and unmuted in Agora only when the room has an other user.
        if (roomInfoP.getOther_user() != null){
            presenter.setHostCpId(roomInfoP.getOther_user_id());
            AgoraHelper.getInstance().muteUser(roomInfoP.getOther_user_id(),false);
        }

        if (!TextUtils.isEmpty(liveRoomInfoP.getSeat_background_image_small_url())){
            String url = liveRoomInfoP .getSeat_background_image_small_url();
            this.presenter.setSeat_background_image_small_url(url);
        }

        presenter.getCurrentUser().setCurrent_room_id(liveRoomInfoP.getId());
        presenter.setChannel(liveRoomInfoP.getChannel_name());
        presenter.setThemesId(liveRoomInfoP.getRoom_theme_id());
        // Stored after lastRoomId was read, so the comparison below sees old and new ids.
        FRuntimeData.getInstance().setCurrentRoomId(roomInfoP.getId());

        if (!TextUtils.isEmpty(liveRoomInfoP.getTheme_image_url()))
            initThemesUrl(liveRoomInfoP.getTheme_image_url());
        if (roomGiftDialog != null)
            roomGiftDialog.setStartTitle(liveRoomInfoP.getTitle());
        if (liveRoomInfoP.getAvatar_small_url() != null){
            String url = liveRoomInfoP .getAvatar_small_url();
            this.presenter.setHostAvatarUrl(url);
        }

        // Entering another room clears the old room's cached chat and gifts; re-entering the same
        // room keeps them for replay.
        if (lastRoomId != FRuntimeData.getInstance().getCurrentRoomId()) {
            AgChannelMsgManager.getInstance().clearTopicMsg();
            AgChannelMsgManager.getInstance().clearGiftMsg();
            // The RTC engine is started with the room's app id only when none exists.
            if (AgoraHelper.getInstance().getRtcEngine() == null) {
                AgoraHelper.getInstance().startReCEngin(liveRoomInfoP.getApp_id());
            }
        }

        // RTM is joined before RTC; the point-message and chat callbacks depend on the RTM login.
        startAgoraChannel(liveRoomInfoP);

        // The RTC uid is the current user's id, and the room's sound quality is passed in.
        AgoraHelper.getInstance().jionLiveChannel(liveRoomInfoP.getChannel_key(), liveRoomInfoP.getChannel_name(),
                presenter.getCurrentUser().getId(), liveRoomInfoP.getSound_quality());
        // Runs after the presenter has the room and host ids, which initRoomBasicInfo compares
        // against.
        initRoomBasicInfo(liveRoomInfoP);
        // audience role
        AgoraHelper.getInstance().setClientRole(2);
        // Everyone starts as audience with the mic disabled; the owner and co-host are promoted
        // below.
        img_mic.setEnabled(false);
        if (liveRoomInfoP.isShow_topic())
            presenter.getTopicDetails(liveRoomInfoP.getId());
        // The presenter gets the full manager list; finding the current user in it sets the
        // deadline and the administrator flag.
        List<RManagerB> managerBs = liveRoomInfoP.getManagers();
        if (managerBs != null) {
            presenter.setManagers(managerBs);
            for (int i = 0; i < managerBs.size(); i++) {
                MLog.d("XX","检查管理员:"+managerBs.get(i).getUser_id()+
                        ",自己ID:"+presenter.getCurrentUser().getId());
                if (managerBs.get(i).getUser_id() == presenter.getCurrentUser().getId()) {
                    presenter.setDeadline(managerBs.get(i).getDeadline());
                    presenter.setAdministrator(true);
                    break;
                }
            }
        }

        // The owner and co-host become broadcasters, restore their saved mic state for this room
        // (open by default) and lose the match button.
        if (roomInfoP.getUser_id() == presenter.getCurrentUser().getId() || roomInfoP.getOther_user_id() == presenter.getCurrentUser().getId()) {
            // broadcaster role
            AgoraHelper.getInstance().setClientRole(1);
            if(FRuntimeData.getInstance().getMapMic().indexOfKey(liveRoomInfoP.getId()) >= 0){
                changeMICViewStatus(FRuntimeData.getInstance().getMapMic().get(liveRoomInfoP.getId(), false),false);
            }else {
                changeMICViewStatus(true,false);
            }
            img_mic.setEnabled(true);
            img_match_chat.setVisibility(View.GONE);
        }

        // Emoji access goes to user_role 5 or 15 and to the co-host; seat messages may grant it
        // later.
        if(liveRoomInfoP.getUser_role() == 5||liveRoomInfoP.getUser_role() == 15 ||liveRoomInfoP.getOther_user_id()==presenter.getCurrentUser().getId()){

            icon_emoji.setVisibility(View.VISIBLE);
        }

        AudioPlayer.get().addOnPlayEventListener(this);
        // Chat permission and the system announcement are set up here, after the adapter and the
        // roles.
        TopicStatus = liveRoomInfoP.isChat();
        changePublicChat(TopicStatus);
        addSystemTopic();
        // The owner sees the edit-room control instead of follow; others see the followed icon if
        // they already follow.
        if (presenter.getHostId() == presenter.getCurrentUser().getId()) {
            tv_follow_host.setVisibility(View.GONE);
            tv_edit_room.setVisibility(View.VISIBLE);
        } else {
            if (liveRoomInfoP.isIs_follow()) {
                tv_follow_host.setVisibility(View.GONE);
                img_room_followed.setVisibility(View.VISIBLE);
            }
        }
        // Room tag ids are kept as strings, e.g. [3, 7] becomes ["3", "7"].
        if (liveRoomInfoP.getRoom_tag_ids() != null && liveRoomInfoP.getRoom_tag_ids().length > 0){
            room_category_ids = new String[liveRoomInfoP.getRoom_tag_ids().length];
            for (int i = 0; i < liveRoomInfoP.getRoom_tag_ids().length;i++){
                room_category_ids[i] = String.valueOf(liveRoomInfoP.getRoom_tag_ids()[i]);
            }
        }
        mFansWinnerView.updtaRank(liveRoomInfoP.getRank_users());
        presenter.getActivitiesData();

        // 加入悬浮窗
        UserForm floatUserForm = new UserForm();
        // Registers the floating-window entry for this room; exitRoom clears it.
        floatUserForm.room_id = presenter.getRoomId();
        floatUserForm.avatar_url = presenter.getHostAvatarUrl();
        floatUserForm.roomType = 2;
        floatUserForm.nickName = liveRoomInfoP.getName();

        FRuntimeData.getInstance().setFloatUserForm(floatUserForm);
        BaseControllerFactory.getCurrentFunctionRouterImpl().updataFloat(floatUserForm);

        // Records the room in local history with the host avatar.
        GreenDaoManager.getInstance().updataLastData(""+presenter.getRoomId(),
                presenter.getHostAvatarUrl(),
                "liveroom");

        RuntimeDataBase.getInstance().setPlayImageUrl(liveRoomInfoP.getAvatar_small_url());

        // The delay is given in seconds; e.g. 30 gives a 30000 ms timer ticking each second.
        if (liveRoomInfoP.getFirst_recharge_time() > 0){
            firstRechargeDownTimer = new CountDownTimer(liveRoomInfoP.getFirst_recharge_time() *1000,1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // When the timer ends, the offer is fetched only if the activity is alive and
                    // no recharge dialog was ever created.
                    if (!isFinishing() && firstRechargeDialog == null)
                        presenter.getFirstRechargeInfo(""+presenter.getRoomId());
                }
            };
            firstRechargeDownTimer.start();
        }

        // Hot words appear as a horizontal strip; tapping one sends its text as a chat message.
        if (liveRoomInfoP.getHot_words() != null && liveRoomInfoP.getHot_words().size() > 0) {
            mRecyclerView_hotWord.setVisibility(View.VISIBLE);
            img_close_hotword.setVisibility(View.VISIBLE);

            BaseRecyclerAdapter<HotwordsB> adapter = new RoomHotWordAdapter(this, liveRoomInfoP.getHot_words(), com.app.chatroomwidget.R.layout.item_room_hotwords);
            mRecyclerView_hotWord.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));
            mRecyclerView_hotWord.setAdapter(adapter);

            // Builds a chat message with the hot word text and the sender's profile, adding the
            // bubble color and fan card saved for this room. msg_id carries the hot word's id.
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    SimpleLiveMsgAgora messge = new SimpleLiveMsgAgora();
                    messge.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
                    messge.content = liveRoomInfoP.getHot_words().get(position).getContent();
                    SimpleLiveMsg simpleLiveMsg = new SimpleLiveMsg();

                    simpleLiveMsg.setUser_id(presenter.getCurrentUser().getId());
                    simpleLiveMsg.setNickname(presenter.getCurrentUser().getNickname());

                    if(presenter.getCurrentUser().getMedal_image_urls() != null && presenter.getCurrentUser().getMedal_image_urls().size()>0){
                        simpleLiveMsg.setMedal_image_urls(presenter.getCurrentUser().getMedal_image_urls());
                    }else if (!TextUtils.isEmpty(presenter.getCurrentUser().getMedal_image_url())){
                        simpleLiveMsg.setMedal_image_url(presenter.getCurrentUser().getMedal_image_url());
                    }

                    simpleLiveMsg.setLiveMsg(messge.content);
                    if (!TextUtils.isEmpty(presenter.getCurrentUser().getSegment()))
                        simpleLiveMsg.setSegment(presenter.getCurrentUser().getSegment());
                    if (!TextUtils.isEmpty(presenter.getCurrentUser().getSegment_image_small_url()))
                        simpleLiveMsg.setSegment_image_small_url(presenter.getCurrentUser().getSegment_image_small_url());

                    // Both MMKV keys end with the current room id, so each room keeps its own
                    // bubble color and fan data.
                    String room_air_buttle_color = MMKVUtils.getStringData("room_air_buttle_color"+FRuntimeData.getInstance().getCurrentRoomId());
                    if (!TextUtils.isEmpty(room_air_buttle_color))
                        simpleLiveMsg.setAir_bubble_color(room_air_buttle_color);

                    String fansJson = MMKVUtils.getStringData("fansDetails"+FRuntimeData.getInstance().getCurrentRoomId());

                    if (!TextUtils.isEmpty(fansJson)){
                        RoomFansDetailsP fansDetailsP = null;
                        // Unreadable fan JSON is ignored, and the message goes out without fan
                        // details.
                        try{
                            fansDetailsP = new Gson().fromJson(fansJson,RoomFansDetailsP.class);
                        }catch (Exception e){

                        }

                        if (fansDetailsP != null){
                            simpleLiveMsg.setFans_level(fansDetailsP.getLevel());
                            simpleLiveMsg.setCard_name(fansDetailsP.getCard_name());
                        }
                    }

                    messge.seatInfo = simpleLiveMsg;
                    messge.room_id = presenter.getRoomId();
                    messge.msg_id = liveRoomInfoP.getHot_words().get(position).getId();
                    // The presenter sends it; sendTopicMessageSuccess then broadcasts it on the
                    // channel.
                    presenter.sendToicMessage(messge,messge.content);
                }
            });
        }
    }

    /**
     * The form this activity was opened with, cast from the base activity's parameter.
     */
    @Override
    public UserForm getRoomForm() {
        return (UserForm) getParam();
    }

    /**
     * Shows the theme dialog. It is created once and its click goes to presenter.setRoomThemes;
     * the current theme URL and list are refreshed on each call.
     */
    @Override
    public void getThemeListSuccess(List<ThemeB> themeList) {
        if (mThemeManagerDailog == null) {
            mThemeManagerDailog = new ThemeManagerDailog();
            mThemeManagerDailog.setThemeClickListener(new ThemeManagerDailog.ItemThemeClickListener() {
                @Override
                public void itemClick(int id, boolean is_default) {
                    presenter.setRoomThemes(id, is_default);
                }

                @Override
                public void gotoThemeStore() {

                }
            });
        }
        // Reads the room info, so this needs room data to have arrived.
        mThemeManagerDailog.setCurrentThemeUrl(roomInfoP.getTheme_image_url());
        mThemeManagerDailog.setDataList(themeList);
        if (!isFinishing() && !mThemeManagerDailog.isAdded()) {
            mThemeManagerDailog.show(getSupportFragmentManager(), "themeManageDialog");
        }
    }

    /**
     * The topic popup is created once and refreshed with new details on each call; it is not shown
     * on a finishing activity.
     */
    @Override
    public void getTopicSuccess(TopicDetailsP details) {
        if (topicPop == null) {
            topicPop = new TopicPopupWindow(this);
        }
        topicPop.setDetails(details);
        if (!isFinishing()) {
            topicPop.showWindow(tv_topic);
        }
    }

    /**
     * Broadcasts the seat visibility value through the channel as HIDDENALLSEAT.
     */
    @Override
    public void hideSeat(int hide_room_seat) {
        AgroaMsg msgB1 = new AgroaMsg();
        msgB1.action = AgroaMsg.ActionType.HIDDENALLSEAT.getVelue();
        msgB1.hide_room_seat = hide_room_seat;
        String str = new Gson().toJson(msgB1);
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), str);
    }

    /**
     * 更多列表中的操作
     */
    @Override
    public void initMoreActionMenu(List<MenuActionItemB> mMenuList) {
        // The menu dialog is created once and its clicks go to clickLocalMenu.
        if (mRoomActionMenuDialog == null) {
            mRoomActionMenuDialog = new RoomActionMenuDialog();
            mRoomActionMenuDialog.setMenuClickListener(new RoomActionMenuDialog.ItemMenuClickListener() {
                @Override
                public void itemClick(MenuActionItemB menuActionItemB) {
                    clickLocalMenu(menuActionItemB);
                }
            });
        }
        // A null list becomes empty, so the dialog always gets a list.
        if (null == mMenuList) {
            mMenuList = new ArrayList<>();
        }
        mRoomActionMenuDialog.setMenuList(mMenuList);
        if (!mRoomActionMenuDialog.isAdded() && !isFinishing()) {
            mRoomActionMenuDialog.show(getSupportFragmentManager(), "roomMenuDialog");
        }
    }

    /**
     * Finds views and creates helpers. The presenter is created first because later setup and
     * callbacks use it. The queues and seat lists start here, so anything sent to them earlier is
     * dropped.
     */
    @SuppressLint("WrongViewCast")
    void initView() {
        mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // Every later call into the presenter relies on this instance.
        presenter = new LiveRoomPresenter(this);
        imagePresenter = new ImagePresenter(0);
        imgView_SVGA = this.findViewById(R.id.imgView_SVGA);
        // One loop per SVGA gift; onFinished then clears isPlaying so the queue resumes.
        imgView_SVGA.setLoops(1);
        imgView_SVGA.setCallback(svgaCallback = new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                MLog.d("XX", "SVGA礼物播放完了");
                // Clearing the flag lets the gift thread take the next entry on its next round,
                // and an open car banner is hidden with the effect.
                isPlaying = false;
                if (tv_room_user_car.getVisibility() == View.VISIBLE) {
                    userCarAnimHide();
                }
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        });
        mSeatView_host = this.findViewById(R.id.seat_host);
        rocketView = this.findViewById(R.id.rocketView);
        rocketView.setRocketListener(this);
        tv_topic = this.findViewById(R.id.tv_topic);
        layout_topic = findViewById(R.id.layout_topic);
        tv_topic_content = this.findViewById(R.id.tv_topic_content);
        tv_user_name = this.findViewById(R.id.tv_user_name);
        roomMusicView = findViewById(R.id.music_pop_view);
        img_copy_topic = findViewById(R.id.img_copy_topic);
        tv_follow_host = findViewById(R.id.tv_follow_host);
        tv_edit_room = findViewById(R.id.tv_edit_room);
        img_room_followed = findViewById(R.id.img_room_followed);
        mSeatView_host.setOnGameResultListener(mGameResultListener);
        mSeatView_host.setSeatClickListener(mSeatClickListener);
        mRecyclerView_hotWord = findViewById(R.id.recycle_hotword);
        img_close_hotword = findViewById(R.id.img_close_hotword);
        layout_total_view = findViewById(R.id.layout_total_view);
        mRecyclerView_hotWord.setVisibility(View.GONE);
        img_close_hotword.setVisibility(View.GONE);
        findViewById(R.id.imgView_egg).setVisibility(View.GONE);
        listview = (ListView) this.findViewById(R.id.listview_danmu);
        giftView = (ImageView) this.findViewById(R.id.img_giftview);
        giftGroupView = (ViewGroup) this.findViewById(R.id.giftgroupview);
        img_chat = this.findViewById(R.id.imgb_chat);
        img_speaker = this.findViewById(R.id.imgb_speaker);
        img_mic = this.findViewById(R.id.imgb_mic);
        img_gift = this.findViewById(R.id.img_room_gift);
        img_top_right = this.findViewById(R.id.img_live_top_right);
        tv_roomName = this.findViewById(R.id.tv_liveroom_name);
        tv_roomUser_num = this.findViewById(R.id.tv_liveroom_usernum);
        view_showGift = this.findViewById(R.id.layout_gift_show);
        tv_giftshow_info = (TextView) this.findViewById(R.id.tv_showgiftinfo);
        tv_gift_num = (TextView) this.findViewById(R.id.tv_giftnum);
        view_contribution_list = this.findViewById(R.id.view_contribution_list);
        view_contribution_list.setVisibility(View.INVISIBLE);
        BaseUtils.getScreenSize(SingleLiveActivity.this);
        icon_emoji = findViewById(R.id.icon_emoji);
        img_game_launched = findViewById(R.id.img_game_launched);
        img_match_chat = findViewById(R.id.img_match_chat);
        icon_more = findViewById(R.id.icon_more);
        layout_bottom = findViewById(R.id.layout_bottom);
        view_room_notify = findViewById(R.id.view_room_notify);
        tv_room_notify = findViewById(R.id.tv_room_notidy_content);
        tv_room_user_car = findViewById(R.id.tv_user_with_car_info);
        layout_redpack_view = findViewById(R.id.layout_redpack_view);
        tv_redpck_num = findViewById(R.id.txt_redpack_num);
        pkControl = new PkControl(this, this);
        // New empty lists; handleSeatMessage stops at its first check while listSeats is empty.
        listSeats = new ArrayList<>();
        listTopic = new ArrayList<>();
        LinearLayout ll_gift_parent = (LinearLayout) this.findViewById(R.id.ll_gift_parent);
        giftControl = new GiftControl(this);
        // Combo gift layouts for continuous_send_gift_notice; setGiftLayout receives the layout
        // and 2.
        giftControl.setGiftLayout(ll_gift_parent, 2).setHideMode(false).setCustormAnim(new CustormAnim());
        // Volume keys control the voice-call stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        // Created before onAfterCreate starts the gift thread, which reads them.
        giftLink = new LinkedList<>();
        CarLink = new LinkedList<>();
        // These views live in the light-effect ViewStub and stay null until showOneLightGift
        // inflates it.
        img_accepter_avatar = (CircleImageView) findViewById(R.id.img_light_accepter_avatar);
        img_sender_avatar = (CircleImageView) findViewById(R.id.img_light_sender_avatar);
        txt_sender_name = (TextView) findViewById(R.id.txt_light_sender_name);
        txt_accepter_name = (TextView) findViewById(R.id.txt_light_accepter_name);
        img_send_gift = findViewById(R.id.img_send_gift);
        txt_send_nums = (TextView) findViewById(R.id.txt_send_nums);
        view_one_light_bg = (ImageView) findViewById(R.id.view_one_light_bg);
        layout_one_light = findViewById(R.id.layout_one_light);
        layout_room_banner = findViewById(R.id.layout_room_banner);
        mFansWinnerView = findViewById(R.id.fans_winner_view);
        addViewAction();
    }

    /**
     * True only when called on the main thread.
     */
    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Logs a kick event and asks the presenter to remove the user; kickUserSucess broadcasts the
     * result.
     */
    @Override
    public void kickUserLeave(int receive_uid) {
        MobclickAgent.onEvent(this, "10014", new HashMap());
        presenter.kickuserLeaveRoom(receive_uid);
    }

    /**
     * Announces a kick with LEAVEROOM, naming the target in receive_uid. use_role is 5 from the
     * host and 10 otherwise; any value above 0 makes the target see the kicked toast.
     */
    @Override
    public void kickUserSucess(KickUserInfoP kickUserInfoP, int uid) {
        AgroaMsg msgB1 = new AgroaMsg();
        msgB1.action = AgroaMsg.ActionType.LEAVEROOM.getVelue();
        msgB1.service_time = kickUserInfoP.getService_time();
        msgB1.receive_uid = uid;
        // Both values are above 0, so the target always sees the kicked toast.
        if (presenter.getHostId() == presenter.getCurrentUser().getId()) {
            msgB1.use_role = 5;
        } else {
            msgB1.use_role = 10;
        }
        if (!TextUtils.isEmpty(kickUserInfoP.getUser_nickname()) && !TextUtils.isEmpty(kickUserInfoP.getKick_user_message())) {
            showToast("您已成功将" + kickUserInfoP.getUser_nickname() + "踢出房间" + kickUserInfoP.getKick_user_message());
        }
        // The server's message, when present, travels in content.
        if (!TextUtils.isEmpty(kickUserInfoP.getKick_user_message())) {
            msgB1.content = kickUserInfoP.getKick_user_message();
        }
        String data = new Gson().toJson(msgB1);
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), data);
    }

    /**
     * After the server locks the room, ROOMLOCK is broadcast, a toast confirms and RoomLock is set
     * locally.
     */
    @Override
    public void lockRoomSuccess() {
        MobclickAgent.onEvent(getActivity(), "10017", new HashMap());
        AgroaMsg chatMsg = new AgroaMsg();
        chatMsg.action = AgroaMsg.ActionType.ROOMLOCK.getVelue();
        String data = new Gson().toJson(chatMsg);
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), data);
        ToastUtils.showToast(SingleLiveActivity.this, "房间已加密", Toast.LENGTH_LONG);
        // Set locally too, so the menus offer unlock before the broadcast comes back.
        RoomLock = true;
    }

    /**
     * Shows the match offer; on confirm it starts paid chat with this room's id and its owner.
     */
    @Override
    public void matchStartDetailsInfo(MatchRoomDetailsP roomDetailsP) {
        YwDialogManager.Instance().showCommonDialog(this, roomDetailsP.getTitle(), roomDetailsP.getDes(), "取消", "心动私聊", new YwDialogManager.EventListener() {
            @Override
            public void sureListener() {
                mLivePresenter.startChatLive(roomInfoP.getId(), roomInfoP.getUser_id());
            }

            @Override
            public void cancleListener() {

            }

            @Override
            public void customListener(Object view) {

            }
        });
    }

    /**
     * Broadcasts a seat change carrying music permission. Seat holders see it in handleSeatMessage
     * through the music-power flags.
     */
    @Override
    public void musicPermission(LiveSeatB seatB) {
        AgroaMsg msgB = new AgroaMsg();
        msgB.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
        msgB.seatInfo = seatB;
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msgB));
    }

    /**
     * Handles results from other screens. The third-party login handler gets every result at the
     * end.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The returned gift is broadcast with positions from getUserSeatIndex, e.g. 7 for a
            // non-host sender and 5 for the host.
            if (requestCode == SENDGIFT) {
                GiftNotifyB gift = (GiftNotifyB) data.getSerializableExtra("data");
                AgroaMsg msgB1 = new AgroaMsg();
                msgB1.action = AgroaMsg.ActionType.GIFT.getVelue();
                // Positions are computed here because the gift screen does not know this room's
                // layout.
                gift.setSend_position(getUserSeatIndex(gift.getSender_id()));
                gift.setReceive_position(getUserSeatIndex(gift.getUser_id()));
                msgB1.gift = gift;
                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msgB1));
            } else if (requestCode == 10010) {
                presenter.getRoomThemesList(presenter.getRoomId());
            }
        } else if (requestCode == 200) {
            // Code 200 is handled only when the result is not OK. If the float permission check
            // returns true, the room closes.
            boolean result = FloatPermissionManager.getInstance().applyFloatWindowOnlyFinish(this);
            if (result) {
                onBackPressed();
                presenter.releaseListener();
                finish();
            }
        }
        // Called for every result, including the ones handled above.
        ThirdManager.getInstance().LoginResult(getApplicationContext(), requestCode, resultCode, data);
    }

    /**
     * Runs after creation: starts the gift thread, asks for the microphone on API 23 and later
     * when it is not granted, and starts the notice loop.
     */
    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // Starts the queue thread that drains gifts and cars; initView has already created the
        // queues.
        startGiftQueue();
        // Runtime permission requests exist only from API 23; older versions grant at install.
        if (ContextCompat.checkSelfPermission(SingleLiveActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 10000);
        }
        // Each run shows at most one notice and reposts itself: after expire_time seconds if the
        // notice has one, or after 8 s when there is none. Example: expire_time 5 waits 5000 ms.
        // releaseRoom stops the loop.
        noticeRunnable = new Runnable() {
            @Override
            public void run() {
                RoomNotice currentNotice = null;
                if (null != noticeList && noticeList.size() > 0) {
                    currentNotice = noticeList.removeFirst();
                    showRoomNotify(currentNotice);
                }
                // show the next notice once the current one expires, or after 8 seconds
                handler.postDelayed(this, null == currentNotice || 0 == currentNotice.expire_time ? 8000 : currentNotice.expire_time * 1000);
            }
        };
        // The first run happens on the next handler pass; an empty queue just waits 8 s.
        handler.post(noticeRunnable);
    }

    /**
     * RTC volume callbacks arrive off the UI thread, so the seat update is posted.
     */
    @Override
    public void onAudioVolumeIndication(List<IRtcEngineEventHandler.AudioVolumeInfo> speakers) {
        runOnUiThread(() -> updateSeatVolumes(speakers));
    }

    /**
     * Releases room resources and then finishes through the default back handling. This path does
     * not leave the channel, call roomExit or clear the floating-window form.
     */
    @Override
    public void onBackPressed() {
        // Runs before super, while the presenter and receivers are still valid.
        releaseRoom();
        super.onBackPressed();
    }

    /**
     * A new track from the player is shown in the music bar.
     */
    @Override
    public void onChange(Music music) {
        showMusicPop(music);
        MLog.i("wzc", "isplaying:" + AudioPlayer.get().isPlaying());
    }

    @Override
    public void onChannelUserList(List<String> list) {
        runOnUiThread(() -> {

        });
    }

    /**
     * Dispatches clicks by view id; the gift banner is matched by reference because it is checked
     * after the id branches.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_topic) {
            if (presenter.getCurrentUser().getId() == presenter.getHostId()) {
                UserForm form = new UserForm();
                form.channel_name = presenter.getChannelId();
                form.room_id = presenter.getRoomId();
                goTo(TopicSettingActivity.class, form);
            }
        } else if (id == R.id.tv_topic_content) {
            if (presenter.getHostId() != presenter.getCurrentUser().getId()) {
                presenter.getTopicDetails(presenter.getRoomId());
            }
        } else if (id == R.id.img_copy_topic) {
            if (presenter.getCurrentUser().getId() == presenter.getHostId()) {
                UserForm form = new UserForm();
                form.room_id = presenter.getRoomId();
                form.channel_name = presenter.getChannelId();
                goTo(TopicSettingActivity.class, form);
            } else if (clipboardManager != null && !TextUtils.isEmpty(tv_topic.getText().toString())) {
                /*
                 * 新建一个 ClipData
                 */
                ClipData clipData = ClipData.newPlainText(null, tv_topic.getText().toString());
                /*
                 * 将新建的 ClipData 放入 ClipboardManager
                 */
                clipboardManager.setPrimaryClip(clipData);
                showToast("复制成功");
            }
        } else if (id == R.id.img_match_chat) {
            mLivePresenter.startMatchDetails();
        } else if (id == R.id.img_live_top_left) {
            onBackPressed();
        } else if (id == R.id.img_live_top_right) {
            onBackPressed();
        } else if (id == R.id.img_room_gift) {
            // The dialog is shown before its receivers are set, and the isAdded check prevents a
            // second show.
            if (!roomGiftDialog.isAdded() && !isFinishing()) {
                roomGiftDialog.show(getSupportFragmentManager(), "giftdialog");
                /***设置赠送用户为可以送礼用户队列***/
                List<LiveSeatB> liveSeatBS = getSendUsers();
                roomGiftDialog.setSendUsers(liveSeatBS);
            }
        } else if (id == R.id.imgb_speaker) {
            // SPEAKEROPEN holds the opposite of the current state, so this toggles.
            changeSpeakerViewStatus(SPEAKEROPEN);
        } else if (id == R.id.imgb_mic) {
            // MIC_OPEN holds the opposite of the current state, and true uploads the change.
            changeMICViewStatus(MIC_OPEN, true);
        } else if (id == R.id.imgb_chat) {
            showinputPopupwindow();
        } else if (id == R.id.img_room_followed) {
            // The followed icon also opens the chat input.
            showinputPopupwindow();
        } else if (id == R.id.img_host_avatar || id == R.id.img_host_avatar_right) {
            // host avatar clicks are not handled here
        } else if (id == R.id.icon_more) {
            presenter.getActionMenus();
        } else if (id == R.id.icon_emoji) {
            if (mEmojiDialog == null) {
                presenter.getEmojiInfo();
            } else if (!mEmojiDialog.isAdded() && !mEmojiDialog.isVisible()) {
                mEmojiDialog.show(getSupportFragmentManager(), "emojiDialog");
            }
        } else if (id == R.id.tv_liveroom_usernum) {
            UserForm form = new UserForm();
            form.user_id = presenter.getCurrentUser().getId();
            form.room_src = 0;
            form.room_id = presenter.getRoomId();
            goTo(RoomUserListActivity.class, form);
        } else if (id == R.id.layout_total_view) {
            // total view clicks are not handled here
        } else if (id == R.id.icon_share) {
            if (shareP == null)
                presenter.shareDetails();
            else
                showSharePop();
        } else if (view == view_showGift) {
            // Tapping the gift banner opens this room's gift record screen.
            UserForm form = new UserForm();
            form.room_id = presenter.getRoomId();
            goTo(RoomGiftActivity.class, form);
        } else if (id == R.id.view_contribution_list) {
            presenter.openWealthRankList();
        } else if (id == R.id.img_game_launched) {
            if (!TextUtils.isEmpty(currentGameUrl)) {
                // The first recharge URL fetches the offer here; any other URL is opened through
                // openWeex.
                if (currentGameUrl.startsWith("app://rooms/first_recharge")) {
                    presenter.getFirstRechargeInfo(roomInfoP.getId() + "");
                } else {
                    presenter.getAppController().getFunctionRouter().openWeex(currentGameUrl);
                }
            }
        } else if (id == R.id.layout_redpack_view) {
            if (red_packet != null && !TextUtils.isEmpty(red_packet.client_url)) {
                presenter.getAppController().getFunctionRouter().openWeex(red_packet.client_url);
            }
        } else if (id == com.app.chatroomwidget.R.id.tv_follow_host) {
            presenter.followHost();
        } else if (id == com.app.chatroomwidget.R.id.tv_edit_room) {
            showChangeRoomName();
        }
    }

    /**
     * 窗口焦点发生改变
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && giftView != null) {
            int[] location = new int[2];
            giftView.getLocationOnScreen(location);
        }
    }

    /**
     * Sets up the screen. Keep-screen-on is added first, the layout is set before init because
     * initView finds views in it, and the paid-chat presenter is created last.
     */
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // Keeps the display on for as long as the room is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreateContent(savedInstanceState);
        ImmersionBar.with(this).transparentStatusBar().init();
        // Must come before init, which looks up views in this layout.
        setContentView(R.layout.activity_single_live);
        // init runs before mLivePresenter exists; it is only used later, from callbacks and
        // clicks.
        init();
        mLivePresenter = new PayLivePresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs after joining the Agora channel. When the room has not_signalling_notify 0, it
     * broadcasts an entry chat line with the online count and, if the user has a car, a CAR
     * message.
     */
    @Override
    public void onHostJionAgoraSuccess(String channelId) {
        SimpleLiveMsgAgora simpleLiveMsgAgora = new SimpleLiveMsgAgora();
        simpleLiveMsgAgora.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
        simpleLiveMsgAgora.user_id = presenter.getCurrentUser().getId();
        simpleLiveMsgAgora.seatInfo = new SimpleLiveMsg();
        simpleLiveMsgAgora.seatInfo.setMsgType(1);
        simpleLiveMsgAgora.seatInfo.setLiveMsg("进入房间");
        simpleLiveMsgAgora.seatInfo.setUser_id(presenter.getCurrentUser().getId());
        simpleLiveMsgAgora.seatInfo.setNickname(presenter.getCurrentUser().getNickname());
        simpleLiveMsgAgora.seatInfo.setSegment(presenter.getCurrentUser().getSegment());
        simpleLiveMsgAgora.seatInfo.setSegment_image_small_url(presenter.getCurrentUser().getSegment_image_small_url());
        if (presenter.getCurrentUser().getMedal_image_urls() != null && presenter.getCurrentUser().getMedal_image_urls().size() > 0)
            simpleLiveMsgAgora.seatInfo.setMedal_image_urls(presenter.getCurrentUser().getMedal_image_urls());
        else if (!TextUtils.isEmpty(presenter.getCurrentUser().getMedal_image_url()))
            simpleLiveMsgAgora.seatInfo.setMedal_image_url(presenter.getCurrentUser().getMedal_image_url());
        // With a non-zero flag, nothing is broadcast from here.
        if (roomInfoP != null && roomInfoP.getNot_signalling_notify() == 0) {
            simpleLiveMsgAgora.service_time = roomInfoP.getService_time();
            simpleLiveMsgAgora.seatInfo.onlineNum = roomInfoP.getUser_num();
            simpleLiveMsgAgora.room_id = roomInfoP.getId();
            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(simpleLiveMsgAgora));

            if (roomInfoP.getUser_car_gift() != null) {
                GiftNotifyB car_user = roomInfoP.getUser_car_gift();
                // The car is marked gift_type 2, so startGiftAnim skips its paid-gift effects.
                car_user.setGift_type(2);
                GiftAgora agora = new GiftAgora();
                agora.action = AgroaMsg.ActionType.CAR.getVelue();
                Gson gson = new Gson();
                // The JSON round trip copies the fields shared by name into the smaller message
                // type.
                agora.gift = gson.fromJson(gson.toJson(car_user), SimpleGiftAgoraInfoB.class);
                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(agora));
            }
        }
    }

    /**
     * The join callback can come off the UI thread; the role check runs on it.
     */
    @Override
    public void onHostJoinChannel(String channel, int uid) {
        runOnUiThread(() -> grantHostBroadcastRole(channel));
    }

    /**
     * The back key is sent to onBackPressed and reported as consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                onBackPressed();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPlayerPause() {
        MLog.i("wzc", "onPlayerPause:");
        if (roomMusicView != null) {
            roomMusicView.changedPlayIcon(false);
        }
    }

    @Override
    public void onPlayerStart() {
        MLog.i("wzc", "onPlayerStart:");
        roomMusicView.changedPlayIcon(true);
    }

    /**
     * Refreshes the diamond balance in both gift views when the user comes back from another
     * screen.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        presenter.getUserBasicInfo(new RequestDataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP p) {
                if (p != null) {
                    if (popupRoomGift != null)
                        popupRoomGift.setDiamondNum(p.getDiamond());
                    if (roomGiftDialog != null)
                        roomGiftDialog.setDiamond_count(p.getDiamond());
                }
            }
        });
    }

    /**
     * Restores the music bar in case playback changed while the user was away.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initMusicPop();
    }

    /**
     * Turns a rocket burst into a queued SVGA gift for everyone. Only a non-empty SVGA URL is
     * used. The name is the part after the last "/", e.g. "a/b/boom.svga" gives "boom.svga".
     */
    @Override
    public void onShowGift(Blasting_gift info) {
        if (info != null && !TextUtils.isEmpty(info.svga_image_url)) {
            GiftNotifyB giftNotifyB = new GiftNotifyB();
            giftNotifyB.setName("爆礼物喽");
            giftNotifyB.setRender_type("svga");
            // The fixed "svga" set just above is overwritten with the burst's own render type.
            giftNotifyB.setRender_type(info.render_type);
            giftNotifyB.setNum(1);
            giftNotifyB.setShow_rank(info.show_rank);
            giftNotifyB.setImage_url("");
            giftNotifyB.setSvga_image_url(info.svga_image_url);
            // Without a "/", no name is set and only the URL is logged.
            int start = info.svga_image_url.lastIndexOf("/");
            if (start >= 0) {
                char[] endChar = info.svga_image_url.toCharArray();
                String name = String.copyValueOf(endChar, start + 1, endChar.length - start - 1);
                giftNotifyB.setSvga_image_name(name);
                MLog.d("XX", "火箭:礼物爆炸！ " + name);
            } else {
                MLog.d("XX", "火箭:礼物爆炸！ " + info.svga_image_url);
            }
            giftNotifyB.setImage_big_url("");
            giftNotifyB.setUser_id(-1);
            giftNotifyB.setUser_nickname("");
            giftNotifyB.setSender_id(-1);
            giftNotifyB.setSender_nickname("");
            // A 24-hour expiry keeps the burst from being dropped by the queue's expiry filter.
            giftNotifyB.setExpire_time(System.currentTimeMillis() + 24 * 60 * 60 * 1000);
            giftNotifyB.setReceiver_nickname("所有人");
            // Timer is set to now, like other queued gifts.
            giftNotifyB.setTimer(System.currentTimeMillis());
            giftNotifyB.setUser_nickname("");
            rocketView.setVisibility(View.VISIBLE);
            addQueue(giftNotifyB);
        }
    }

    /**
     * Join callbacks are posted to the UI thread before the count changes.
     */
    @Override
    public void onuserJionChannel(int uid) {
        runOnUiThread(() -> addLiveUser(uid));
    }

    /**
     * Leave callbacks are posted to the UI thread before the count changes.
     */
    @Override
    public void onuserLeaveChannel(int uid) {
        runOnUiThread(() -> onUserLeaveChannel(uid));
    }

    /**
     * Handles a tap on a PK avatar. The host tapping themself opens their own details without a
     * user id. Anyone tapping the host, or any user other than themself, gets the user popup.
     * Non-hosts tapping themselves get nothing.
     */
    @Override
    public void pkAvatarClick(PkUserB avatarUserInfo) {
        curentLiveSeatB = new LiveSeatB();
        curentLiveSeatB.setUser_id(avatarUserInfo.getId());
        curentLiveSeatB.setNickname(avatarUserInfo.getNickname());
        curentLiveSeatB.setAvatar_small_url(avatarUserInfo.getAvatar_small_url());
        // curentLiveSeatB is filled before branching, so the popup uses the tapped user's data.
        if (avatarUserInfo.getId() == presenter.getHostId()) {
            if (presenter.getCurrentUser().getId() == presenter.getHostId()) {
                UserForm userForm = new UserForm();
                userForm.room_src = 1;
                BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(userForm);
                return;
            } else
                initpopliveUser(curentLiveSeatB);
        } else if ((presenter.getCurrentUser().getId() != avatarUserInfo.getId())) {
            initpopliveUser(curentLiveSeatB);
        }
    }

    /**
     * Adds the PK end text to chat as msgType 4.
     */
    @Override
    public void pkFinish(String msg) {
        LiveSeatB seatB = new LiveSeatB();
        seatB.setMsgType(4);
        seatB.setLiveMsg(msg);
        receiveChannelTopicMsg(seatB);
    }

	/**
	 * Main channel message handler. The message is checked for null; everything else runs on the
	 * UI thread, dispatched by action. After the action branch, websocket-sourced messages
	 * addressed to this user are reported back through WSManager.
	 */
	@Override
	public void receiveChannelMsg(final AgroaMsg message) {
		if (message == null) {
			return;
		}
		// Read once and captured, so the runnable uses the action as it was received.
		final String action = message.action;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (action.equals(AgroaMsg.ActionType.MODIFYRSEAT.getVelue())) {//上麦,下麦操作
					// For websocket-sourced seat changes, the exit of the user last set by
					// "websocket exit_room" is reported before the seat is applied.
					if (message.MSG_FROM == 1) {
						WSManager.instance().exitRoomReport(userId);
					}
					handleSeatMessage(message);
				} else if (action.equals(AgroaMsg.ActionType.ENTER_ROOM.getVelue())) {
					// ENTER_ROOM raises the count without touching LiveUserNumSet, so the same
					// person may also be counted by an RTC join.
					LiveUserNum++;
					if (tv_roomUser_num != null) {
						tv_roomUser_num.setText(LiveUserNum + "");
					}
				} else if (action.equals("matching")) {
					// Only sets the flag; it takes effect when the host next leaves the channel.
					matching = true;
				} else if (action.equals(AgroaMsg.ActionType.SENDTOPICMSG.getVelue())) {
					// Messages with content_type "red_packet" are shown as msgType 5.
					if (message.seatInfo != null && !TextUtils.isEmpty(message.seatInfo.content_type) && message.seatInfo.content_type.equals("red_packet")) {
						message.seatInfo.setMsgType(5);
					}
					// An onlineNum above 0 resets the count, e.g. 120 gives LiveUserNum 120. The
					// set is cleared so later joins are counted again from that base.
					if (message.seatInfo != null && message.seatInfo.onlineNum > 0) {
						LiveUserNum = message.seatInfo.onlineNum;
						if (LiveUserNumSet != null) {
							LiveUserNumSet.clear();
						}
						if (tv_roomUser_num != null) {
							tv_roomUser_num.setText(LiveUserNum + "");
						}
					}
					MLog.i("live", "size=" + AgChannelMsgManager.getInstance().getTopicMsgList().size());
					receiveChannelTopicMsg(message.seatInfo);
				} else if (action.equals(AgroaMsg.ActionType.LEAVEROOM.getVelue())) {
					// The kicked user is receive_uid when it is set, otherwise the sender.
					int user_id = message.receive_uid == 0 ? message.user_id : message.receive_uid;
					// If this user is the target or the sender, the room is exited with a server
					// exit call; a use_role above 0 adds the kicked toast.
					if (presenter.getCurrentUser().getId() == message.receive_uid || message.user_id == presenter.getCurrentUser().getId()) {
						sendRoleChangeBroadCast(UserRoleForm.STATE_LEAVE_ROOM);
						BaseControllerFactory.getCurrentFunctionRouterImpl().updataFloat(null);
						exitRoom(false);
						// Self-exits carry use_role 0 and show no toast.
						if (message.use_role > 0) {
							Toast.makeText(SingleLiveActivity.this, "您被踢出房间", Toast.LENGTH_LONG).show();
						}
					}
					// As in onUserLeaveChannel, the count is adjusted only while above 1.
					if (LiveUserNum > 1) {
						if (LiveUserNumSet != null && LiveUserNumSet.contains(user_id)) {
							LiveUserNumSet.remove(user_id);
							LiveUserNum--;
						} else {
							// A leave not counted by the set is recorded in the map and lowers the
							// count once.
							if (hashMapUserId != null) {
								if (!hashMapUserId.containsKey(user_id + "")) {
									hashMapUserId.put(user_id + "", user_id);
									LiveUserNum--;
								} else {
									hashMapUserId.remove(user_id);
								}
							}
						}
					}
					if (tv_roomUser_num != null) {
						tv_roomUser_num.setText(LiveUserNum + "");
					}

				} else if (action.equals(AgroaMsg.ActionType.ROOMLOCK.getVelue())) {
					// The lock icon is added to the right of the room name.
					Drawable drawable1 = getResources().getDrawable(com.app.chatroomwidget.R.drawable.icon_liveroom_lock);
					tv_roomName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable1, null);
					RoomLock = true;
				} else if (action.equals(AgroaMsg.ActionType.ROOMOPEN.getVelue())) {
					tv_roomName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					RoomLock = false;
				} else if (action.equals(AgroaMsg.ActionType.MODIFYROOM.getVelue())) {

					// The title is always replaced, but the stored name changes only when the new
					// one is non-empty.
					if (!TextUtils.isEmpty(message.content)) {
						roomInfoP.setName(message.content);
					}
					tv_roomName.setText(message.content);
					if (presenter.getCurrentUser().getId() != presenter.getHostId()) {
						Toast.makeText(SingleLiveActivity.this, "房主已修改房间名", Toast.LENGTH_LONG).show();
					}
				} else if (action.equals(AgroaMsg.ActionType.ROOMDES.getVelue())) {
					if (presenter.getCurrentUser().getId() != presenter.getHostId()) {
						Toast.makeText(SingleLiveActivity.this, "房主已修改聊天话题", Toast.LENGTH_LONG).show();
					}
				} else if (action.equals(AgroaMsg.ActionType.GIFT.getVelue())) {
					// Live gift notifications. Ones from this room are cached for replay, while
					// ones from another room lose same_room and so skip the image and banner.
					// expire_time comes in seconds and becomes absolute, e.g. 30 gives now + 30000
					// ms, and 0 or less gives now + 120000 ms.
					GiftNotifyB temp = message.gift;
					temp.setTimer(System.currentTimeMillis());
					if (temp.isAllSeat()) {//如果是全麦主播显示消息
						temp.setUser_nickname("全麦主播");
					}
					// room_id 0 counts as this room; another non-zero id means a PK partner room.
					if (message.room_id == 0 || message.room_id == presenter.getRoomId()) {//PK房间区分
						AgChannelMsgManager.getInstance().addGiftMsg(temp);
					} else {
						temp.setSame_room(false);
					}
					// Converted to an absolute time here, because the gift thread compares it with
					// currentTimeMillis.
					if (temp.getExpire_time() > 0) {
						temp.setExpire_time(System.currentTimeMillis() + temp.getExpire_time() * 1000L);
					} else {
						temp.setExpire_time(System.currentTimeMillis() + 120000);
					}
					addQueue(temp);
					mFansWinnerView.updtaRank(message.rank_users);
				} else if (action.equals(AgroaMsg.ActionType.CAR.getVelue())) {
					// Car notices are queued as they arrive; CarLink has no expiry check.
					GiftNotifyB temp = message.gift;
					temp.setTimer(System.currentTimeMillis());
					addCarQue(temp);
				} else if (action.equals(AgroaMsg.ActionType.GAMENOTICE.getVelue())) {
					// The game icon is updated and the notice text is added to chat as msgType 3.
					gameLaunchedOrEnd(message);
					LiveSeatB tempSeat = new LiveSeatB();
					tempSeat.setMsgType(3);//通知消息
					tempSeat.setLiveMsg(message.content);
					receiveChannelTopicMsg(tempSeat);
				} else if (action.equals(AgroaMsg.ActionType.MUTEMSG.getVelue())) {
					// Only the muted user reacts: chat disabled, toast shown and music stopped.
					if (message.seatInfo != null && message.seatInfo.getUser_id() == presenter.getCurrentUser().getId()) {//自己被禁言
						img_chat.setEnabled(false);
						Toast.makeText(SingleLiveActivity.this, "您已被禁言", Toast.LENGTH_LONG).show();
						closePopAndStopPlay();
					}
				} else if (action.equals(AgroaMsg.ActionType.ALLOWMSG.getVelue())) {
					if (message.seatInfo != null && message.seatInfo.getUser_id() == presenter.getCurrentUser().getId()) {//自己被解除禁言
						img_chat.setEnabled(true);
						Toast.makeText(SingleLiveActivity.this, "您已被解除禁言", Toast.LENGTH_LONG).show();
					}
				} else if (action.equals(AgroaMsg.ActionType.ROOMADMIN.getVelue())) {
					// The target is the admin entry's user id, or the sender when there is no
					// entry. adminActionType 0 adds or extends, anything else removes.
					int id;
					RManagerB temp = null;
					if (message.admin != null) {
						temp = message.admin;
						id = temp.getUser_id();
					} else {
						id = message.user_id;
					}
					int actionType = message.adminActionType;
					// If this user is the target: action 0 extends an existing role or grants a
					// new one, and anything else revokes it and drops the user from the list.
					if (presenter.getCurrentUser().getId() == id) {//自己的管理员变动
						// Action 0 reads message.admin, so it expects the admin entry.
						if (actionType == 0) {
							presenter.setDeadline(message.admin.getDeadline());
							if (presenter.isAdministrator()) {
								presenter.showToast("您已被房主增加管理员时长");
							} else {
								presenter.setAdministrator(true);
								presenter.showToast("您已被房主设置为管理员");
								presenter.getManagers().add(message.admin);
							}
						} else {
							presenter.showToast("您已被房主取消管理员");
							presenter.setAdministrator(false);
							for (int i = 0; i < presenter.getManagers().size(); i++) {
								if (id == (presenter.getManagers().get(i).getUser_id())) {
									presenter.getManagers().remove(i);
								}
							}
						}
					} else {
						// For other users the presenter's manager list is kept in step: the old
						// entry is replaced on action 0 or dropped otherwise, and a missing one is
						// added on action 0.
						if (presenter.getManagers().size() == 0) {//本地无数据
							if (message.admin != null) {
								presenter.getManagers().add(message.admin);
							}
						} else {//本地有数据
							// flag marks that an existing entry was found and handled.
							boolean flag = false;
							if (presenter != null && presenter.getManagers() != null) {
								for (int i = 0; i < presenter.getManagers().size(); i++) {//找到数据
									if (presenter.getManagers().get(i) != null && presenter.getManagers().get(i).getUser_id() == id) {
										presenter.getManagers().remove(i);
										if (actionType == 0) {//添加操作
											presenter.getManagers().add(message.admin);
										}
										flag = true;
										break;
									}

								}
							}
							//未找到数据，新数据
							if (!flag) {
								// An unknown user is added only on action 0 with an admin entry.
								if (actionType == 0) {
									if (message.admin != null) {
										presenter.getManagers().add(message.admin);
									}
								}

							}
						}
					}
					MLog.d("XX", "id:" + id + "被进行管理员操作:" + actionType);
				} else if (action.equals(AgroaMsg.ActionType.ROOMTHEME.getVelue())) {
					initThemesUrl(message.themeUrl);
				} else if (action.equals(AgroaMsg.ActionType.PUBLICCHATLOCK.getVelue())) {
					AgChannelMsgManager.getInstance().clearTopicMsg();
					// The cached chat is cleared, the new state stored, a toast and a chat notice
					// shown, and the chat button updated.
					TopicStatus = message.publicChatLock;
					String tip;
					if (TopicStatus) {
						Toast.makeText(SingleLiveActivity.this, "成功打开公屏", Toast.LENGTH_LONG).show();
						tip = "房主打开公屏";
					} else {
						Toast.makeText(SingleLiveActivity.this, "成功关闭公屏", Toast.LENGTH_LONG).show();
						tip = "房主关闭公屏";
					}
					// Replaces the chat with one notice line, plus the system announcement when
					// chat opens.
					addAllTopicList(tip);
					changePublicChat(TopicStatus);
				} else if (action.equals(AgroaMsg.ActionType.ROOMNOTICE.getVelue())) {
					// Queued only; noticeRunnable shows it on its next round.
					RoomNotice roomNotice = new RoomNotice();
					roomNotice.client_url = message.client_url;
					roomNotice.content = message.content;
					roomNotice.expire_time = message.expire_time;
					noticeList.add(roomNotice);
				} else if (action.equals(AgroaMsg.ActionType.SENDGIF.getVelue())) {
					// Emoji messages are parsed here. Only the room owner's emoji is shown, on the
					// host seat. An underscore-separated random value fills up to three slots:
					// "3_7_1" gives [3, 7, 1]. A single value gives one slot; unreadable parts
					// become 0.
					int userId = message.seatInfo.getUser_id();
					String code = message.seatInfo.getCode();
					String path = message.seatInfo.getGifPicUrl();
					float animDuration = message.duration;
					boolean isByself = message.isBySelf;
					int sendTo = message.seatInfo.getUser_id();
					int selfId = presenter.getCurrentUser().getId();
					List<Integer> imgArrs = new ArrayList<Integer>();
					int[] imgNum = null;
					// Colors are parsed into imgArrs with the same rule.
					if (message.colorRandomNumber != null && !TextUtils.isEmpty(message.colorRandomNumber)) {
						String[] temp = message.colorRandomNumber.split("_");
						if (temp.length > 0) {
							for (String temp1 : temp) {
								imgArrs.add(parseNumber(temp1));
							}
						}
					}
					// An empty randomNumber leaves the random array null.
					if (!TextUtils.isEmpty(message.randomNumber)) {
						if (message.randomNumber.contains("_")) {
							imgNum = new int[3];
							String[] temp = message.randomNumber.split("_");
							int count = Math.min(temp.length, imgNum.length);
							for (int i = 0; i < count; i++) {
								imgNum[i] = parseNumber(temp[i]);
							}
						} else {
							imgNum = new int[]{parseNumber(message.randomNumber)};
						}
					}

					// The received seat object itself gets the duration and random values.
					LiveSeatB tempSeat = message.seatInfo;
					tempSeat.setGifDuration(message.duration);
					tempSeat.setRandomArrays(imgNum);
					// Emojis from anyone but the room owner are not shown here.
					if (tempSeat.getUser_id() == roomInfoP.getUser_id()) {// 如果是主播发的表情
						mSeatView_host.showEmoji(tempSeat);
					}
				} else if (action.equals(AgroaMsg.ActionType.INITIATE_PK.getVelue()) && message.pkInfo != null) {
					// A new PK (actionType 1): if the previous one has not expired, its result
					// goes to chat first. Then the start is announced and stored as currentPKInfo.
					if (message.pkInfo.actionType == 1) {//房主发起PK
						// expire_at is in seconds, so the current time is converted to seconds
						// before comparing.
						if (currentPKInfo != null && currentPKInfo.getExpire_at() > (int) (System.currentTimeMillis() / 1000)) {
							PkUserB left_pk_user = currentPKInfo.getLeft_pk_user();
							PkUserB right_pk_user = currentPKInfo.getRight_pk_user();
							if (left_pk_user != null && right_pk_user != null) {
								if (left_pk_user.getNickname() != null) {
									LiveSeatB tempSeat = new LiveSeatB();
									String msg;
									if (left_pk_user.getScore() > right_pk_user.getScore()) {//左方胜利
										msg = "本场PK结果:" + left_pk_user.getNickname() + "胜利了! PK值 " + left_pk_user.getScore() + ":" + right_pk_user.getScore();
									} else if (left_pk_user.getScore() < right_pk_user.getScore()) {//右方胜利
										msg = "本场PK结果:" + right_pk_user.getNickname() + "胜利了! PK值 " + right_pk_user.getScore() + ":" + left_pk_user.getScore();
									} else {//平局
										msg = "本场PK结果:平局! PK值 " + left_pk_user.getScore() + ":" + left_pk_user.getScore();
									}
									tempSeat.setMsgType(4);//pk结果
									tempSeat.setLiveMsg(msg);
									receiveChannelTopicMsg(tempSeat);
								}
							}
						}
						// The start line needs both players; otherwise only the stored PK changes.
						LiveSeatB tempSeat = new LiveSeatB();
						tempSeat.setMsgType(4);//pk消息  房主发起了某人的PK
						if (message.pkInfo.getLeft_pk_user() != null && message.pkInfo.getRight_pk_user() != null) {
							tempSeat.setLiveMsg("房主发起了" + message.pkInfo.getLeft_pk_user().getNickname() + "和" + message.pkInfo.getRight_pk_user().getNickname() + "的PK");
							receiveChannelTopicMsg(tempSeat);
						}
						currentPKInfo = message.pkInfo;
					}
					// On the host's device, a new PK is marked as hosted and saved on the room
					// info.
					if (presenter.getHostId() == presenter.getCurrentUser().getId()) {//房主标记
						if (message.pkInfo.actionType == 1){
                            message.pkInfo.ishost=true;
							roomInfoP.setPk_history(message.pkInfo);
						}
					}

					// currentPKInfo picks up the latest scores, and PkControl redraws.
					if (currentPKInfo != null) {
						currentPKInfo.getLeft_pk_user().setScore(message.pkInfo.getLeft_pk_user().getScore());
						currentPKInfo.getRight_pk_user().setScore(message.pkInfo.getRight_pk_user().getScore());
					}
					pkControl.updatePKScore(message.pkInfo);
				} else if (action.equals(AgroaMsg.ActionType.BOOM_GIFT.getVelue())) {//火箭消息
					if (rocketView != null) {
						rocketView.setPercent(message.boom_gift, false);
					}
				} else if (action.equals(AgroaMsg.ActionType.RED_PACKET.getVelue())) {//红包消息
					// A missing packet or a count of 0 or less hides the entry; otherwise it is
					// shown with the count.
					Red_packet temp=message.red_packet;
					if(temp==null || temp.num<=0){
						layout_redpack_view.setVisibility(View.GONE);
					} else {
						red_packet=temp;
						layout_redpack_view.setVisibility(View.VISIBLE);
						tv_redpck_num.setText(String.valueOf(temp.num));
					}
				}
				else if(action.equals(AgroaMsg.ActionType.HIDDENALLSEAT.getVelue())){
				}

				// Websocket-sourced messages addressed to this user are reported back with their
				// original action.
				if (message.MSG_FROM == 1 && !TextUtils.isEmpty(message.reprotAction) && message.webform_receive_uid == presenter.getCurrentUser().getId()) {
					WSManager.instance().reportAction(message.user_id, message.reprotAction);
				}
			}
		});

	}

	/**
	 * Parses an int from message text and returns 0 for anything unreadable, e.g. "12" gives 12,
	 * "" and "a" give 0.
	 */
	private static int parseNumber(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

    /**
     * 频道里其他人发言
     */
    @Override
    public void receiveInstantMsg(final AgroaMsg msg) {
        // Handles messages sent only to this user: a seat change makes the user a listener and
        // stops music, LEAVEROOM exits with a kicked toast, and TEXT shows its content.
        if (msg == null)
            return;
        final String action = msg.action;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //修改座位
                if (action.equals(AgroaMsg.ActionType.MODIFYRSEAT.getVelue())) {

                    // Only a toast and music stop; the seat state itself comes through channel
                    // seat messages.
                    ToastUtils.showToast(SingleLiveActivity.this, "您已被设为旁听", Toast.LENGTH_LONG);
                    closePopAndStopPlay();

                } else if (action.equals(AgroaMsg.ActionType.LEAVEROOM.getVelue())) {

                    // Other screens are told the user left before the room exits.
                    Intent intent = new Intent("action.user.role.change");
                    intent.putExtra("action.user.role.change",
                            AgoraBroadInfo.STATE_LEAVE_ROOM);
                    presenter.getAppController().sendAppInnerBroadcast(intent, null);

                    Toast.makeText(SingleLiveActivity.this, "您已被踢出房间", Toast.LENGTH_LONG).show();

                    exitRoom(false);
                } else if (action.equals(AgroaMsg.ActionType.TEXT.getVelue())) {

                    // The text is shown as a long toast.
                    Toast.makeText(SingleLiveActivity.this, msg.content, Toast.LENGTH_LONG).show();

                }

            }
        });
    }

    /**
     * The failure text is shown as is; null shows nothing.
     */
    @Override
    public void requestDataFail(String code) {
        if (code != null) {
            showToast(code);
        }
    }

    /**
     * 公屏开关
     */
    @Override
    public void roomChatSreen() {
        // Broadcasts the opposite of the current chat state. TopicStatus itself changes only when
        // the PUBLICCHATLOCK message is handled.
        AgroaMsg agroaMsg = new AgroaMsg();
        agroaMsg.action = AgroaMsg.ActionType.PUBLICCHATLOCK.getVelue();
        agroaMsg.publicChatLock = !TopicStatus;
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(agroaMsg));
    }

    /**
     * 座位状态改变
     */
    @Override
    public void seatStatusChange(SimpleSeatAgoraInfoB seatInfo) {
        // Broadcasts a seat change with the seat's last update time as service_time.
        SeatAgora seatAgora = new SeatAgora();
        seatAgora.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
        seatAgora.seatInfo = seatInfo;
        seatAgora.service_time = seatInfo.getLastUpdateSeatTime();
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(seatAgora));
    }

    /**
     * 送礼成功
     */
    @Override
    public void sendGiftSuccess(GiftBackP giftBackP) {

        // Handles a successful send. Continuous gifts show the combo button. The notification is
        // enriched with payment, positions, amount, effect and rank, then broadcast as GIFT unless
        // the server flags not_signalling_notify.
        if (giftBackP == null) return;

        // A continue_num above 0 means the gift can be repeated, so the combo button is set up.
        if (giftBackP.getContinue_num() > 0) {
            if (view_continue_button == null) {
                // The combo button lives in a ViewStub and is inflated once.
                view_continue_button = ((ViewStub) findViewById(com.app.chatroomwidget.R.id.view_continue_button)).inflate();
            }
            if (continueControl == null) {
                continueControl = new ContinueControl(view_continue_button);
                continueControl.setListener(this);
            }
            if (view_continue_button.getVisibility() != View.VISIBLE) {
                view_continue_button.setVisibility(View.VISIBLE);
            }

            continueControl.setSend_src(giftBackP.getSend_src());
            continueControl.setContinueNus(giftBackP.getContinue_num());
        }
        // The gift dialog is told even when there is no notification data.
        roomGiftDialog.sendGiftSuccess(giftBackP);

        GiftNotifyB giftNotify = giftBackP.getData();
        if (giftNotify == null) return;

        giftNotify.setPay_type(giftBackP.getPay_type());
        // Positions come from getUserSeatIndex for the sender and the receiver.
        giftNotify.setSend_position(getUserSeatIndex(presenter.getCurrentUser().getId()));
        giftNotify.setReceive_position(getUserSeatIndex(giftNotify.getUser_id()));

        giftNotify.setTotal_amount(giftBackP.getTotal_amount());

        if (!TextUtils.isEmpty(giftBackP.getGift_effect_image_url())) {
            giftNotify.setGift_effect_image_url(giftBackP.getGift_effect_image_url());
        }
        giftNotify.setImage_big_url("");

        // GIF gifts without an effect image are sent without avatars.
        if (giftNotify.getRender_type().equals("gif") && TextUtils.isEmpty(giftNotify.getGift_effect_image_url())) {
            giftNotify.setSender_avatar_small_url("");
            giftNotify.setUser_avatar_small_url("");
        }

        giftNotify.setRank_users(giftBackP.getRank_users());
        giftNotify.setRoom_id(presenter.getRoomId());
        GiftAgora giftAgora = new GiftAgora();
        giftAgora.action = AgroaMsg.ActionType.GIFT.getVelue();
        Gson gson = new Gson();
        // The JSON round trip copies the fields shared by name into the message type.
        giftAgora.gift = gson.fromJson(gson.toJson(giftNotify), SimpleGiftAgoraInfoB.class);
        giftAgora.rank_users = giftBackP.getRank_users();
        giftAgora.service_time = giftBackP.getService_time();
        MLog.d("sendGiftSuccess", "getNot_signalling_notify==" + giftBackP.getNot_signalling_notify());
        // Only a flag of 0 broadcasts; otherwise nothing goes out from here.
        if (giftBackP.getNot_signalling_notify() == 0)
            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(giftAgora));
    }

    /**
     * 设置房间主题
     */
    @Override
    public void setRoomThemes(CommomsResultP result) {
        // Broadcasts the chosen theme's image URL with the server time.
        AgroaMsg agroaMsg = new AgroaMsg();
        agroaMsg.action = AgroaMsg.ActionType.ROOMTHEME.getVelue();
        agroaMsg.themeUrl = result.getTheme_image_url();
        agroaMsg.service_time = result.getService_time();
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(agroaMsg));
    }

    /**
     * Stores the share details and opens the share window.
     */
    @Override
    public void shareSuccess(ShareDetailsP data) {
        this.shareP = data;
        showSharePop();
    }

    /**
     * 显示用户卡片
     */

    @Override
    public void showCard(UserDetailP userDetailP) {

        // The card dialog is created once; manage opens initpopHost and gift opens sendGift for
        // the shown user.
        if (mCardDialog == null) {
            mCardDialog = new UserCardDialog();
            mCardDialog.setPresenter(presenter);
            mCardDialog.setCardClickListener(new UserCardDialog.CardClickListener() {
                @Override
                public void toManage(LiveSeatB mUserDetail) {
                    curentLiveSeatB = mUserDetail;
                    initpopHost(mUserDetail);
                }

                @Override
                public void toSendGift(LiveSeatB mUserDetail) {
                    sendGift(mUserDetail);
                }
            });
        }

        mCardDialog.setUser_role(roomInfoP.getUser_role());
        mCardDialog.setUserInfo(userDetailP);
        if (!mCardDialog.isAdded() && !mCardDialog.isVisible() && !isFinishing()) {
            mCardDialog.show(getSupportFragmentManager(), "user_card");
        }
    }

    @Override
    public void showSeatEmoji(int usid, LiveSeatB seat, ImageView imageView, ImageView[] seatViews, int[] seatemoji) {

    }

    @Override
    public synchronized void showSeatNormalGif(int index, LiveSeatB userDetail, GifImageView seatGift) {

    }

    @Override
    public void fansCallUpDialog() {

    }

    @Override
    public void startRequestData() {
        super.startRequestData();

    }

    /**
     * PK具体的数据返回
     *
     * @param result
     */
    @Override
    public void getPkDetailsSuccess(final PkActionInfoP result) {

    }

    @Override
    public void loveValueChange(SimpleResultP value) {

    }

    @Override
    public void seatUpdate(LiveSeatB liveSeatB) {

    }

    @Override
    public void onPublish(int uid) {

    }

    @Override
    public void seatClick(int index, LiveSeatB liveSeatB) {

    }

    /**
     * 停止播放音乐
     */
    @Override
    public void stopPlay() {
        // Hides the music bar when playback stops.
        if (roomMusicView != null) {
            roomMusicView.setVisibility(View.GONE);
        }
    }

    /**
     * 比赛关闭
     *
     * @param result
     */
    @Override
    public void matchChatEnd(MatchRoomDetailsP result) {

    }

    @Override
    public void switchroomTypeSuccess(int toMatch) {

    }

    @Override
    public void sendGiftFail() {
    }

    /**
     * Shows the first recharge offer. The countdown is cancelled first so it does not fetch again.
     * The show is skipped when the dialog is already up or the activity is finishing, and any
     * exception from show is ignored.
     */
    @Override
    public void showFirstRechargeDialog(FIrstRechargeDerails rechargeDerails) {
        if (firstRechargeDialog == null) {
            firstRechargeDialog = new FirstRechargeDialog();
        }
        // Cancelling here means a later timer end cannot fetch the offer a second time.
        if (firstRechargeDownTimer != null) {
            firstRechargeDownTimer.cancel();
        }
        // Any of these states would make the show fail or duplicate.
        if (firstRechargeDialog.isAdded() || isFinishing() || firstRechargeDialog.isVisible()) {
            return;
        }
        // Any exception from setting details or showing is swallowed.
        try {
            firstRechargeDialog.setRechargeDerails(rechargeDerails);
            firstRechargeDialog.show(getSupportFragmentManager(), "FirstRechargeDialog");
        } catch (Exception e) {
        }
    }

    /**
     * 显示礼物跳动效果
     */
    public void showGiftParticle(GiftNotifyB giftNotify) {

        // Plays the particle effect for a gift: "up" from the room name, "down" from the bottom
        // anchor, anything else from the center anchor.
        if (particleControl == null) return;

        // The caller has already checked that the position is not empty.
        if (giftNotify.getIon_effects_position().equals("up")) {
            particleControl.shotUP(tv_roomName, giftNotify.getImage_small_url(), giftNotify.getIon_effects_num());
        } else if (giftNotify.getIon_effects_position().equals("down")) {
            particleControl.shotBottom(findViewById(com.app.chatroomwidget.R.id.view_particle_bottom), giftNotify.getImage_small_url(), giftNotify.getIon_effects_num());
        } else {
            particleControl.shotCenter(findViewById(com.app.chatroomwidget.R.id.view_particle_center), giftNotify.getImage_small_url(), giftNotify.getIon_effects_num());
        }
    }

    /**
     * 公屏消息发送成功，通过频道广播
     */
    @Override
    public void sendTopicMessageSuccess(SimpleLiveMsgAgora simpleLiveMsgAgora) {
        // In debug logging builds a message with a non-zero flag is still broadcast, so each
        // message goes out once. In release builds only a flag of 0 broadcasts.
        if (MLog.debug && simpleLiveMsgAgora.not_signalling_notify != 0) {
            AgoraHelper.getInstance().sendChanalMsg("" + presenter.getChannelId(), new Gson().toJson(simpleLiveMsgAgora));
        }
        // Flag 0 broadcasts in every build.
        if (simpleLiveMsgAgora.not_signalling_notify == 0)
            AgoraHelper.getInstance().sendChanalMsg("" + presenter.getChannelId(), new Gson().toJson(simpleLiveMsgAgora));
    }

    /**
     * 单击公屏发言
     */
    @Override
    public void topicClick(LiveSeatB liveSeatB) {
        // Chat taps on this user or on ids of 1 or less open nothing; the system lines built here
        // never set a user id.
        if (liveSeatB.getUser_id() != presenter.getCurrentUser().getId()
                && liveSeatB.getUser_id() > 1) {
            curentLiveSeatB = liveSeatB;
            presenter.getCardInfo(liveSeatB.getUser_id());
        }
    }

    /**
     * 公屏消息
     *
     * @param name
     * @param s
     * @param fansDetails
     */
    @Override
    public void topmsgSend(String name, String s, RoomFansDetailsP fansDetails) {
        // Empty text is rejected with a toast.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "亲，不能发表空的信息哟！", Toast.LENGTH_LONG).show();
            return;
        }
        MobclickAgent.onEvent(getActivity(), "10008", new HashMap<String, String>());

        SimpleLiveMsgAgora simpleLiveMsgAgora = new SimpleLiveMsgAgora();
        simpleLiveMsgAgora.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
        simpleLiveMsgAgora.content = name;
        SimpleLiveMsg sm = new SimpleLiveMsg();
        sm.setUser_id(presenter.getCurrentUser().getId());
        sm.setNickname(presenter.getCurrentUser().getNickname());
        if (presenter.getCurrentUser().getMedal_image_urls() != null && presenter.getCurrentUser().getMedal_image_urls().size() > 0) {
            sm.setMedal_image_urls(presenter.getCurrentUser().getMedal_image_urls());
        } else if (!TextUtils.isEmpty(presenter.getCurrentUser().getMedal_image_url())) {
            sm.setMedal_image_url(presenter.getCurrentUser().getMedal_image_url());
        }

        sm.setLiveMsg(name);
        if (!TextUtils.isEmpty(presenter.getCurrentUser().getSegment())) {
            sm.setSegment(presenter.getCurrentUser().getSegment());
        }
        if (!TextUtils.isEmpty(presenter.getCurrentUser().getSegment_image_small_url())) {
            sm.setSegment_image_small_url(presenter.getCurrentUser().getSegment_image_small_url());
        }
        if (!TextUtils.isEmpty(s)) {
            sm.setAir_bubble_color(s);
        }

        // Fan card data is added only for levels above 0.
        if (fansDetails != null) {
            if (fansDetails.getLevel() > 0) {
                sm.setFans_level(fansDetails.getLevel());
                sm.setCard_name(fansDetails.getCard_name());
            }
        }
        simpleLiveMsgAgora.seatInfo = sm;
        simpleLiveMsgAgora.room_id = presenter.getRoomId();
        presenter.sendToicMessage(simpleLiveMsgAgora, simpleLiveMsgAgora.content);

    }

    /**
     * false lets the layout draw under the transparent status bar set in onCreateContent.
     */
    @Override
    protected boolean isFitsSystemWindows() {
        return false;
    }

    private void removeMute() {


    }

    /**
     * Forwards the mute flag for the user to Agora.
     */
    @Override
    public void userRole(int userId, boolean isMaster) {
        AgoraHelper.getInstance().muteUser(userId, isMaster);
    }

    private void initThemesView(List<ThemeB> skins) {

    }

    //网络监听
    class NetstatusChangeReceiver extends BroadcastReceiver {
        /**
         * Reacts only to connectivity changes. Loss records the time in seconds, shows a toast and
         * pauses music. Recovery re-logs Agora if needed. After more than 35 s down, it restarts
         * the engine and shows the exit dialog 2 s later; a shorter outage only resets the time.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null) return;
            if (!intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                return;
            }
            // netChangeTime is in seconds, so the 35-second check below compares whole seconds.
            if (!Util.isNetworkAvailable(context)) {
                netchange = true;
                netChangeTime = (int) (System.currentTimeMillis() / 1000);
                showToast("网络已断开，请重新连接网络");
                AudioPlayer.get().pausePlayer();
            } else {//网络恢复
                //如果互动状态断开
                if (!AgoraHelper.getInstance().isLogin()) {
                    // The channel name is restored before reconnecting, so the reconnect joins
                    // this room.
                    if (presenter.getChannelId() != null) {
                        AgoraHelper.getInstance().setCurrent_channel_name(presenter.getChannelId());
                    }
                    if (!TextUtils.isEmpty("" + presenter.getCurrentUser().getId())) {
                        AgoraHelper.getInstance().reConnectSIgn("" + presenter.getCurrentUser().getId());
                    }
                }

                // Example: lost at 1000 s and restored at 1040 s gives 40 > 35, so the dialog
                // shows; restored at 1020 s only resets the time.
                if ((int) (System.currentTimeMillis() / 1000) - netChangeTime > 35 && netchange) {
                    AgoraHelper.getInstance().startReCEngin();
                    // The 2-second delay gives the restarted engine time before the exit prompt.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showNetDialog();
                        }
                    }, 2000);

                } else {
                    // Quick recovery resets the time without showing the dialog.
                    netChangeTime = (int) (System.currentTimeMillis() / 1000);
                }

            }
        }
    }

    private interface GifEventListener {
       void stopGifListener(int type);
    }

    /**
     * Handles local broadcasts, mostly websocket pushes carried as a WebSocketMsgForm "parcel".
     * Room-switch and finish actions exit. Game and exit pushes are re-sent as channel messages.
     * Combo gifts go to GiftControl. Everything else is dispatched on the form's action and either
     * handled here ("ptp") or broadcast.
     */
    class RefrshBrodCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action==null){
                return;
            }
            switch (action) {
                case "editProflie":
                    break;
                // Moving into another chat room exits without a server exit call.
                case "enterchatroom from chatroom":
                    exitRoom(true);
                    break;
                // A finish request exits with a server exit call.
                case "action.finish.liveroom":
                    exitRoom(false);
                    break;
                // A game notice is re-sent as GAMENOTICE marked as websocket-sourced, so receivers
                // update the game icon and the target reports back.
                case "websocket game_start_or_over": {
                    WebSocketMsgForm form = intent.getParcelableExtra("parcel");
                    if (form == null) {
                        return;
                    }
                    AgroaMsg messa = new AgroaMsg();
                    messa.content=form.content;
                    messa.reprotAction=form.action;
                    // MSG_FROM 1 and webform_receive_uid make the receiving client report this
                    // action back through WSManager.
                    messa.MSG_FROM = 1;
                    messa.webform_receive_uid=presenter.getCurrentUser().getId();
                    messa.type =form.type;
                    messa.image_url=form.image_url;
                    messa.client_url=form.client_url;
                    messa.action = AgroaMsg.ActionType.GAMENOTICE.getVelue();
                    AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(messa));
                    break;
                }
                // An exit push is re-sent as LEAVEROOM for that user; the id is kept in userId for
                // the later seat report.
                case "websocket exit_room": {
                    WebSocketMsgForm form = intent.getParcelableExtra("parcel");
                    if (form == null) {
                        return;
                    }
                    // Stored before sending, so the MODIFYRSEAT branch can report this user's
                    // exit.
                    userId = form.user_id;
                    AgroaMsg msg = new AgroaMsg();
                    msg.reprotAction=form.action;
                    msg.MSG_FROM = 1;
                    msg.webform_receive_uid=presenter.getCurrentUser().getId();
                    msg.action = AgroaMsg.ActionType.LEAVEROOM.getVelue();
                    msg.user_id =userId;
                    msg.proxy_id = presenter.getCurrentUser().getId();
                    AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msg));
                    break;
                }
                // Combo gift data from the server goes straight to GiftControl. A missing gift
                // becomes an empty one that still carries the key and combo counts.
                case "continuous_send_gift_notice": {
                    WebSocketMsgForm form = intent.getParcelableExtra("parcel");
                    if (form != null) {
                        GiftNotifyB giftNotify=form.getGift();
                        if(giftNotify==null){
                            giftNotify = new GiftNotifyB();
                        }
                        giftNotify.setKey(form.getKey());
                        giftNotify.setReplace_key(form.getReplace_key());
                        if(!TextUtils.isEmpty(form.getReplace_key()))//特效 替换标记
                            MLog.d("ljx..replace_key==" + form.getReplace_key());
                        giftNotify.setType(form.type);
                        // Only a start count above 1 sets the starting combo; otherwise the
                        // default is kept.
                        if (form.getContinue_start_num() > 1) {
                            giftNotify.setHitCombo(form.getContinue_start_num());//动态控制连击起回合
                        }
                        giftNotify.setCurrentStart(true);
                        giftNotify.setJumpCombo(form.getContinue_end_num());
                        giftNotify.setContinue_end_num(form.getContinue_end_num());
                        giftNotify.setContinue_start_num(form.getContinue_start_num());
                        // loadGift takes the prepared combo entry; nothing goes to the channel.
                        giftControl.loadGift(giftNotify);
                    } else {
                        MLog.w("XX","连击动画:服务器数据有问题,form为null");
                    }
                    break;
                }
                // Dispatches on the form's action; a missing form or action does nothing.
                default: {//webSocket 的action 事件
                    WebSocketMsgForm form = intent.getParcelableExtra("parcel");

                    if (form == null || form.action == null) {
                        break;
                    }
                    MLog.i("XX",""+form.toString());
                    switch (form.action) {
                        // A join push is announced as ENTER_ROOM plus a "加入房间" chat line. For
                        // "ptp" forms the line is only added here; otherwise it is broadcast. A
                        // car gift follows the same rule.
                        case "enter_room":
                            AgroaMsg enterMsg = new AgroaMsg();
                            enterMsg.action = AgroaMsg.ActionType.ENTER_ROOM.getVelue();
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId()+"", new Gson().toJson(enterMsg));
                            AgroaMsg msg = new AgroaMsg();
                            msg.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
                            msg.seatInfo = new LiveSeatB();
                            enterMsg.MSG_FROM = 1;
                            enterMsg.webform_receive_uid=presenter.getCurrentUser().getId();
                            enterMsg.reprotAction=form.action;
                            msg.user_id = form.user_id;
                            msg.seatInfo.setMsgType(1);
                            msg.seatInfo.setLiveMsg("加入房间");
                            msg.seatInfo.setNickname(form.getNickname());
                            msg.seatInfo.setUser_id(form.getUser_id());
                            msg.seatInfo.setSegment(form.getSegment());
                            msg.room_id=form.room_id;
                            // ptp forms are shown only on this device instead of being broadcast.
                            if(form.isptpTypeMsg()){
                                receiveChannelTopicMsg(msg.seatInfo);
                            }else {
                                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msg));
                            }
                            // Cars are marked gift_type 2, then queued locally for ptp notify_type
                            // or broadcast as CAR.
                            if (form.getUser_car_gift() != null) {//检查座驾
                                GiftAgora giftAgora = new GiftAgora();
                                GiftNotifyB notify =form.getUser_car_gift();
                                notify.setGift_type(2);
                                enterMsg.MSG_FROM = 1;
                                    giftAgora.room_id=form.room_id;
                                enterMsg.reprotAction=form.action;
                                enterMsg.webform_receive_uid=presenter.getCurrentUser().getId();
                                giftAgora.action = AgroaMsg.ActionType.CAR.getVelue();
                                Gson gson = new Gson();
                                giftAgora.gift=gson.fromJson(gson.toJson(notify), SimpleGiftAgoraInfoB.class);
                                // Only notify_type "ptp" is checked here, not isptpTypeMsg.
                                if(form.getNotify_type()!=null&&form.getNotify_type().equals("ptp")){
                                    addQueue(notify);
                                }else {
                                    AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(giftAgora));
                                }
                            }
                            break;

                        // Burst pushes are re-sent as BOOM_GIFT; a push for another room is logged
                        // and skipped.
                        case "boom_gift":
                            // The room check runs only when the form has burst data.
                            if(form.getBoom_gift()!=null&&presenter!=null&&form.getBoom_gift().room_id!=presenter.getRoomId()){//本房间生效
                                MLog.w("XX","爆礼物不是本房间:"+form.getBoom_gift().room_id+",本房间:"+presenter.getRoomId());
                                break;
                            }
                            SimpleAgoraMsg boomGiftMsg = new SimpleAgoraMsg();
                            boomGiftMsg.MSG_FROM = 1;
                            boomGiftMsg.reprotAction=form.action;
                            boomGiftMsg.webform_receive_uid=presenter.getCurrentUser().getId();
                            boomGiftMsg.action = AgroaMsg.ActionType.BOOM_GIFT.getVelue();
                            boomGiftMsg.boom_gift = form.getBoom_gift();
                            boomGiftMsg.room_id=form.room_id;
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(boomGiftMsg));

                            break;
                        // Notices with content are re-sent as ROOMNOTICE with their expiry and
                        // URL; empty ones are dropped.
                        case "room_notice":
                            SimpleAgoraMsg air = new SimpleAgoraMsg();
                            air.room_id=form.room_id;
                            air.MSG_FROM = 1;
                            air.reprotAction=form.action;
                            air.webform_receive_uid=presenter.getCurrentUser().getId();
                            if (!TextUtils.isEmpty(form.getContent())) {
                                air.content = form.getContent();
                                air.action = AgroaMsg.ActionType.ROOMNOTICE.getVelue();
                                air.expire_time=form.expire_time;
                                air.client_url=form.client_url;
                                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(air));
                            }
                            break;
                        // Both actions show the light effect with the form's gift, when present.
                        case "room_rank_list_notice":
                        case "light_send_gift_notice":
                            if (form.getGift() != null) {
                                showOneLightGift(form.getGift());
                            }
                            break;
                        // Chat pushes with text become a chat line. "red_packet" content becomes
                        // msgType 5; other content types are kept on the seat.
                        case "send_topic_msg":
                            String content = form.getContent();
                            if (!TextUtils.isEmpty(content)) {
                                AgroaMsg agroaMsg = new AgroaMsg();
                                agroaMsg.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
                                agroaMsg.MSG_FROM = 1;
                                agroaMsg.reprotAction=form.action;
                                agroaMsg.webform_receive_uid=presenter.getCurrentUser().getId();
                                agroaMsg.user_id=form.user_id;
                                agroaMsg.room_id=form.room_id;
                                LiveSeatB seat = new LiveSeatB();
                                seat.setUser_id(form.getUser_id());
                                seat.setNickname(form.getNickname());
                                if(!TextUtils.isEmpty(form.content_type)){
                                    if(form.content_type.equals("red_packet")){//红包
                                        seat.setMsgType(5);
                                    }else{
                                        seat.content_type=form.content_type;
                                    }
                                }
                                seat.setLiveMsg(content);
                                seat.setSegment(form.getSegment());
                                agroaMsg.seatInfo = seat;
                                // ptp chat is shown only here; otherwise it is broadcast.
                                if(form.isptpTypeMsg()){
                                    receiveChannelTopicMsg(seat);
                                }else {
                                    AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId() + "", new Gson().toJson(agroaMsg));
                                }
                            }
                            break;
                        // A down push is re-sent as MODIFYRSEAT. The user id moves to the message,
                        // and the seat's user id is set to 0 so receivers see an empty seat.
                        case "down":
                            SimpleSeatAgoraInfoB downSeat = form.room_seat;
                            if (downSeat != null) {
                                MLog.d("XX","虚拟用户:"+downSeat.getId()+","+downSeat.getNickname()+":下麦");
                                SeatAgora downSeatAgora = new SeatAgora();
                                downSeatAgora.MSG_FROM = 1;
                                downSeatAgora.reprotAction=form.action;
                                downSeatAgora.webform_receive_uid=presenter.getCurrentUser().getId();
                                downSeatAgora.user_id = downSeat.getUser_id();
                                downSeatAgora.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
                                downSeatAgora.room_id = form.room_id;
                                // Cleared after the id is copied, so the message still names who
                                // left.
                                downSeat.setUser_id(0);
                                downSeatAgora.seatInfo = downSeat;
                                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(downSeatAgora));
                            }
                            break;
                        // An up push re-sends the seat unchanged as MODIFYRSEAT; a missing seat is
                        // logged.
                        case "up":
                            SimpleSeatAgoraInfoB upSeat = form.room_seat;
                            if (upSeat != null) {
                                MLog.d("XX","虚拟用户:"+upSeat.getId()+","+upSeat.getNickname()+":上麦");

                                SeatAgora agora = new SeatAgora();
                                agora.MSG_FROM = 1;
                                agora.reprotAction=form.action;
                                agora.webform_receive_uid=presenter.getCurrentUser().getId();
                                agora.user_id = upSeat.getUser_id();
                                agora.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
                                agora.seatInfo = upSeat;
                                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(agora));
                            }else{
                                MLog.d("XX","虚拟用户:room_seat为null:上麦");
                            }

                            break;
                        // PK pushes are marked actionType 2. ptp pushes copy the scores into
                        // currentPKInfo and redraw only if the ids match; others are broadcast as
                        // INITIATE_PK.
                        case "pk":
                            PkAgora pkAgora = new PkAgora();
                            pkAgora.MSG_FROM = 1;
                            pkAgora.room_id=form.room_id;
                            pkAgora.reprotAction=form.action;
                            pkAgora.webform_receive_uid=presenter.getCurrentUser().getId();
                            pkAgora.action = AgroaMsg.ActionType.INITIATE_PK.getVelue();
                            pkAgora.pkInfo = form.getPk_history();
                            if (pkAgora.pkInfo != null) {

                                // actionType 2 keeps receivers from treating this as a new PK
                                // start.
                                pkAgora.pkInfo.actionType = 2;
                            }

                            if(form.getNotify_type()!=null&&form.getNotify_type().equals("ptp")) {//更新数据

                                if(currentPKInfo!=null&&pkAgora.pkInfo!=null){
                                    currentPKInfo.getLeft_pk_user().setScore(pkAgora.pkInfo.getLeft_pk_user().getScore());
                                    currentPKInfo.getRight_pk_user().setScore(pkAgora.pkInfo.getRight_pk_user().getScore());
                                }
                                if(currentPKInfo!=null&&pkAgora.pkInfo!=null) {
                                    // Scores are copied before this id check, but only a matching
                                    // PK is redrawn.
                                    if (currentPKInfo.getId() == pkAgora.pkInfo.getId()) {
                                        pkControl.updatePKScore(pkAgora.pkInfo);
                                    }
                                }

                            }else{
                                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(pkAgora));
                            }
                            break;
                        // Gift pushes become GIFT messages. A gift to the host gets
                        // receive_position 8, and user fields come from the receiver. ptp gifts
                        // get an absolute expiry and are queued here; others are broadcast.
                        case "send_gift":
                            GiftAgora giftAgora = new GiftAgora();
                            giftAgora.action = AgroaMsg.ActionType.GIFT.getVelue();
                            Gson gson = new Gson();
                            // JSON copy into the channel type; a null gift becomes null and is
                            // logged and skipped below.
                            giftAgora.gift=gson.fromJson(gson.toJson(form.getGift()), SimpleGiftAgoraInfoB.class);
                            giftAgora.MSG_FROM = 1;
                            giftAgora.reprotAction=form.action;
                            giftAgora.webform_receive_uid=presenter.getCurrentUser().getId();
                            int roomid = form.room_id;
                            if (roomid > 0) {
                                giftAgora.room_id = roomid;
                                if (giftAgora.gift != null) {
                                    giftAgora.gift.setRoom_id(roomid);
                                }
                            }
                            if(giftAgora.gift==null){
                                MLog.w("XX","虚拟用户::送礼物:gift为null");
                                break;
                            }
                            // A receiver id of -1 or lower never matches the host.
                            if(form.getGift().getReceiver_id() >-1 && form.getGift().getReceiver_id() ==presenter.getHostId()){//自定义位置
                                giftAgora.gift.setReceive_position(8);
                            }
                            // Receivers read user fields, so the receiver fields are copied into
                            // them.
                            giftAgora.gift.setUser_id(giftAgora.gift.getReceiver_id());
                            giftAgora.gift.setUser_nickname(giftAgora.gift.getReceiver_nickname());
                            // A ptp gift is queued here without going through receiveChannelMsg.
                            if(form.isptpTypeMsg()){
                                GiftNotifyB notifyB = form.getGift();
                                if(notifyB==null){
                                    return;
                                }
                                    notifyB.setUser_id(notifyB.getReceiver_id());
                                    notifyB.setUser_nickname(notifyB.getReceiver_nickname());
                                roomid = form.room_id;
                                if (roomid > 0 &&roomid != presenter.getRoomId()) {
                                    notifyB.setSame_room(false);
                                }
                                // Expiry comes in seconds, e.g. 30 gives now + 30000 ms, and 0 or
                                // less gives now + 120000 ms.
                                if(notifyB.getExpire_time()>0){
                                    notifyB.setExpire_time(System.currentTimeMillis()+notifyB.getExpire_time()*1000);
                                }else
                                    notifyB.setExpire_time(System.currentTimeMillis()+120000L);
                                addQueue(notifyB);//控制视图内容  加入到 队列
                            }else {
                                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(giftAgora));
                            }
                            break;
                        // Red packet pushes are re-sent as RED_PACKET. A ptp push updates the
                        // entry here instead, showing the count when above 0 and hiding it
                        // otherwise.
                        case "red_packet":
                            SimpleAgoraMsg redMsg = new SimpleAgoraMsg();
                            redMsg.MSG_FROM = 1;
                            redMsg.reprotAction=form.action;
                            redMsg.webform_receive_uid=presenter.getCurrentUser().getId();
                            redMsg.action = AgroaMsg.ActionType.RED_PACKET.getVelue();
                            redMsg.red_packet = form.getRed_packet();
                            redMsg.room_id=form.room_id;
                            // Only notify_type "ptp" is handled locally.
                            if(form.getNotify_type()!=null&&form.getNotify_type().equals("ptp")){
                                Red_packet packet=redMsg.red_packet;
                                if(packet!=null&&packet.num>0){
                                    red_packet=packet;
                                    showRedpackView();
                                    tv_redpck_num.setText(String.valueOf(packet.num));
                                }else{
                                    layout_redpack_view.setVisibility(View.GONE);
                                }
                                // Returning ends the handler; the other cases leave the switch
                                // with break.
                                return;
                            }else {
                                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(redMsg));
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                }
            }
        }
    }
}
