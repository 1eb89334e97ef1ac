/*
 * Sets up one room in two steps. A deferred handler message requests the room details, and
 * getLiveRoomInfoSuccess then stores them, joins the RTC and RTM channels and fills the host and
 * partner seats. Channel messages arrive in receiveChannelMsg, which matches the action string on
 * the UI thread and updates counters, seats, PK scores, notices and the two gift queues. One
 * background thread drains those queues, hands each animation back to the UI thread and pauses
 * while an SVGA plays. Countdown timers and PayLivePresenter end the match chat when fewer than
 * two members are present or the other side leaves, and exitRoom with releaseRoom tear down
 * channels, timers, receivers and the gift thread.
 */
package com.app.chatRoom;
import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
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
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.YWBaseActivity;
import com.app.animation.CarPromptAnimation;
import com.app.animation.CpGiftAnimationUtil;
import com.app.animation.GiftPositionB;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPayLiveView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.Iview.IPkInitiateView;
import com.app.chatRoom.adapter.LiveTopicInfoAdapter;
import com.app.chatRoom.adapter.RoomMenuActionAdapter;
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
import com.app.chatRoom.dialog.UserCardDialog;
import com.app.chatRoom.manage.PayLiveManager;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.presenter.PayLivePresenter;
import com.app.chatRoom.roomwidget.EmojiCountDownTimer;
import com.app.chatRoom.roomwidget.EmojiManager;
import com.app.chatRoom.roomwidget.MusicPopwindow;
import com.app.chatRoom.roomwidget.RoomThemeManager;
import com.app.chatRoom.views.gifdoublehit.CustormAnim;
import com.app.chatRoom.views.gifdoublehit.GiftControl;
import com.app.chatRoom.views.popup.PopRoomBanner;
import com.app.chatRoom.views.popup.PopupRoomGift;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatRoom.widget.SpecialSeatView;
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
import com.app.model.protocol.GeneralResultP;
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
import com.app.model.protocol.bean.CommonContentB;
import com.app.model.protocol.bean.ContinueGiftB;
import com.app.model.protocol.bean.EmojiB;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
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
import com.app.util.MLog;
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
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.AudioPlayer;
import com.io.agoralib.OnPlayerEventListener;
import com.io.agoralib.RtmChatManager;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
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
 * Screen for one live chat room. It drives seats, topics, gifts, mic and speaker, PK and paid-live
 * callbacks through the interfaces it implements.
 * <p>
 * 直播聊天房间
 * <p>
 * 聊天室
 * <p>
 * Live room screen. It receives presenter results through ILiveRoomView and sends room changes to
 * the other members as Gson-encoded JSON channel messages through AgoraHelper, on the channel from
 * presenter.getChannelId().
 * <p>
 * Live room screen. The receiver below relays websocket events into the channel or applies them to
 * this room's views.
 */
public class LIveRoomActivity extends YWBaseActivity implements View.OnClickListener, ILiveRoomView, OnPlayerEventListener, IPkBigViewAvatarClick, RocketView.RocketListener, InputDialogFragment.InputEventListerner, ContinueControl.ContinueListener, IPayLiveView {
    /**
     * Codes of the emoji mini games. emojiClick sends emojis with one of these five codes through
     * presenter.emojiGameReport instead of posting them straight to the channel, and
     * emojiGameReportSuccess chooses its random-number shape by code.
     */
    public static String CODE_PUMPING_NUMBER = "pumping_number";
    public static String CODE_MORA = "mora";
    public static String CODE_FILP_CONINS = "flipcoin";
    public static String CODE_SLOT_MACHINE = "slot_machine";
    public static String CODE_DICE = "dice";
    /**
     * PK most recently started by an INITIATE_PK message with actionType 1. Later PK messages copy
     * their scores into it. While its expire_at (in seconds) is still ahead of the clock, the next
     * PK that starts first announces this PK's result.
     */
    private PkActionInfoP currentPKInfo;//当前的PK信息
    /**
     * Registered for its actions in init, then unregistered and set to null in releaseRoom.
     */
    private RefrshBrodCast refrshBrodCast;//广播接收器
    private AudioManager audoManager;
    /**
     * True while the room has a password. It is set from the room details, lockRoomSuccess and
     * ROOMLOCK/ROOMOPEN messages, and initpopHostExit reads it to decide whether the unlock button
     * shows.
     */
    private boolean RoomLock;//房间锁状态
    /**
     * Open state of the public chat screen, taken from roomInfoP.isChat() and from PUBLICCHATLOCK
     * messages. It decides whether the chat icon responds and whether addAllTopicList re-adds the
     * system notice.
     */
    private boolean TopicStatus;
    /**
     * Set when the room details arrive and cleared by releaseRoom and finishActivity. The static
     * finishActivity can reach the open room through it without keeping the screen from being
     * collected.
     */
    public static WeakReference<LIveRoomActivity> weakActivity;
    /**
     * 等待倒计时，结束后请求结束直播间
     */
    private CountDownTimer userWaitTimer = null;
    /**
     * Sixty-second timer that a non-host starts once per screen when the RTM member list arrives.
     * When it finishes on a screen that is not finishing, it starts payLiveManager's countdown for
     * this room id and history id.
     */
    private CountDownTimer startReportTimer = null;
    /**
     * 输入框dialog
     * <p>
     * 输入框
     */
    InputDialogFragment inputDialogFragment = null;

    private CarPromptAnimation carPromptAnimation;
    private ContinueControl continueControl;
    private FirstRechargeDialog firstRechargeDialog;
    /**
     * Built from first_recharge_time (in seconds) in the room details. On finish it requests
     * first-recharge info unless a dialog already exists, and showFirstRechargeDialog cancels it.
     */
    private CountDownTimer firstRechargeDownTimer;
    private ViewGroup giftGroupView;
    /**
     * Worker created by startGiftQueue; the isAlive check there keeps a second worker from
     * starting while this one runs.
     */
    private Thread giftThread;
    private ImageView giftView;
    private IPkInitiateView iPkSeatView;
    private ImageView icon_emoji;
    private ImageView icon_more;
    private ImageView icon_share;
    private ImagePresenter imagePresenter;//图片加载P
    private View img_close_hotword;
    private ImageView img_left_back;//返回
    /**
     * Room id that FRuntimeData held before this room's id was stored. When it differs, the cached
     * topic and gift messages belong to another room and are cleared.
     */
    private int lastRoomId;
    private View layout_bottom;
    private View layout_one_light;
    /**
     * 房间banner
     */
    private Banner layout_room_banner;
    /**
     * Starts empty and is handed to LiveTopicInfoAdapter when the HANDLER_INITOVER step runs.
     */
    private List<LiveSeatB> listTopic;
    private ListView listview;
    private LiveTopicInfoAdapter liveTopicInfoAdapter;
    private LocalBroadcastManager localBroadcastManager;//本地广播管理
    private AudioManager mAudioManager;
    private UserCardDialog mCardDialog;
    private RoomEmojiDialog mEmojiDialog;
    private FansTaskFragmentDialog mFansTaskFragmentDialog;
    private PayLivePresenter mPayLivePresenter;
    private RecyclerView mRecyclerView_hotWord;
    private RoomActionMenuDialog mRoomActionMenuDialog;
    private SpecialSeatView mSeatView_host;
    private SpecialSeatView mSeatView_right;
    private Runnable noticeRunnable;
    private ParticleControl particleControl;
    private PayLiveManager payLiveManager;
    private PkControl pkControl;//pk控制器
    private PopupWindow popAnchorself;
    private View popAnchorselfView;//下麦 个人资料 取消
    private PopupWindow popHost;
    private PopupWindow popliveUser;
    private View popliveUserView;//普通用户弹窗 送礼物 个人资料 取消 关注
    private PopupRoomGift popupRoomGift; //礼物弹窗
    private LiveRoomPresenter presenter;
    private Red_packet red_packet;
    private LiveSeatB systemTopic;
    private SparseArray<EmojiCountDownTimer> timerHashMap;
    private MarqueeTextView tv_room_notify;
    private int userId;//踢人的用户id
    private View view_contribution_list;
    private ImageView view_one_light_bg;
    private View view_room_notify;

    private List<Integer> muteMsgUserList = new ArrayList<>();
    private ShareDetailsP shareP = null;
    private String[] room_category_ids = null;
    private int seatStatus = 2;
    /**
     * Screen positions gathered by initGiftAnima, where the list position equals the seat index
     * from getUserSeatIndex; they are copied into giftPositionBS for the animation helpers.
     */
    private List<GiftPositionB> giftPositions = new ArrayList<>();
    private GiftPositionB[] giftPositionBS = null;
    /**
     * Set once initGiftAnima has run, so the positions are measured at the first non-SVGA gift
     * rather than when the screen is created.
     */
    private boolean gifAnimInit = false;
    /**
     * Loop condition of the gift thread; stopGiftQueue sets it false, after which the thread
     * returns.
     */
    private boolean isRunning = true;
    /**
     * Read by the gift thread and written on the UI thread. startGiftAnim sets it for SVGA gifts,
     * the SVGA callback's onFinished clears it, and the thread clears it itself after its wait
     * limit.
     */
    private boolean isPlaying = false;
    private ObjectAnimator animator_enter = null;
    private ObjectAnimator animator_middle = null;
    private AnimatorSet animatorSet = null;
    /**
     * netchange marks that a disconnect was seen; netChangeTime holds, in whole seconds, the time
     * of the last disconnect or short reconnect and feeds the 35-second test in
     * NetstatusChangeReceiver.
     */
    private boolean netchange = false;
    private int netChangeTime = 0;
    /**
     * URL opened by the game icon. It comes from activity data or GAMENOTICE messages; a
     * first_recharge URL opens the first-recharge dialog instead of a page.
     */
    private String currentGameUrl = null;
    /**
     * Built once by showGiftInfo from the banner's translation at that moment; later calls replay
     * the same path.
     */
    private ObjectAnimator view_showGift_anim = null;
    //倒计时
    private EmojiCountDownTimer emojiCountDownTimer = null;
    private SharePopwindow sharePopwindow = null;
    private MusicPopwindow musicPopwindow = null;
    private Handler popHandler = new Handler();
    /**
     * Room notices waiting for display. ROOMNOTICE messages append here and noticeRunnable removes
     * one per round.
     */
    private LinkedList<RoomNotice> noticeList = new LinkedList<>();
    private Dialog roomChaneDialog = null;

    /**
     * Shared by both seat views; a finished emoji game is turned into a result entry in the topic
     * list.
     */
    private SpecialSeatView.OnGameResultListener mGameResultListener = new SpecialSeatView.OnGameResultListener() {
        @Override
        public void gameEmojiResult(LiveSeatB liveSeatB, int[] results) {
            showGameResultPic(liveSeatB, results);
        }
    };

    private SpecialSeatView.OnSeatClickListener mSeatClickListener = new SpecialSeatView.OnSeatClickListener() {
        @Override
        public void seatClick(LiveSeatB liveSeatB) {
            // A click that delivers no seat only shows a toast; a seat asks the presenter for that
            // user's card data.
            if (liveSeatB == null) {
                showToast("点击了老板位");
            } else {
                presenter.getCardInfo(liveSeatB.getUser_id());
            }
        }
    };

    private View layout_redpack_view;//头部 红包雨  红包金额
    private View layout_total_view;//头部 dialoghead view
    private View view_showGift;

    /**
     * Returned unchanged by getColorArray.
     */
    private List<int[]> colorArray = new ArrayList<>();
    private GiftControl giftControl;//普通礼物控制器
    //输入栏红包bedage
    private TextView tv_gift_num, tv_redpck_num;
    private TextView tv_giftshow_info;

    private CircleImageView img_sender_avatar, img_accepter_avatar;
    private TextView txt_sender_name, txt_accepter_name, txt_send_nums;

    private ImageView img_send_gift;

    private RoomGiftDialog roomGiftDialog;//房间礼物列表

    /**
     * Opens the gift dialog with the popup's seat first among the recipients, then closes the
     * popup.
     */
    private void onSendGiftClick(LiveSeatB liveSeatB, View view) {

        sendGift(liveSeatB);

        popliveUser.dismiss();

    }


    /**
     * Request code whose OK result carries a GiftNotifyB extra named "data"; onActivityResult
     * stamps its seat positions and posts it as a GIFT message.
     */
    private static final int SENDGIFT = 10086;
    //房间信息
    private LiveRoomInfoP roomInfoP;////房间主播信息


    private PopupWindow popliveUserExit, popHostExit;
    //房主退出弹窗
    //房间退出弹窗
    private View popliveUserExitView, popHostExitView;


    private View popHostView;


    private LiveSeatB curentLiveSeatB;

    private GridView gridView_action;

    private RoomMenuActionAdapter roomMenuActionAdapter;


    private View view_continue_button;


    private ClipboardManager clipboardManager;

    /**
     * Closes the viewer's exit popup and asks for confirmation through showExitTipDialog.
     */
    private void onLiveUserExitConfirm(View view) {

        popliveUserExit.dismiss();
        showExitTipDialog();


    }

    private void dismissLiveUserPopup(View view) {
        popliveUser.dismiss();
    }


    /**
     * Message code for the deferred init step posted at the end of init.
     */
    private final int HANDLER_INITOVER = 450;

    /**
     * Main-thread handler bound when the activity is constructed. It runs the deferred init step,
     * the room-notice loop and the delayed music popup, and exitRoom and releaseRoom remove all of
     * its messages.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    break;
                // Runs in a later turn of the main loop, after onCreateContent returns. The
                // adapter has to exist before room details are applied, because initRoomBasicInfo
                // writes to it without a null check.
                case HANDLER_INITOVER:
                    clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    liveTopicInfoAdapter = new LiveTopicInfoAdapter(listTopic, LIveRoomActivity.this, imagePresenter, LIveRoomActivity.this);
                    listview.setAdapter(liveTopicInfoAdapter);
                    presenter.getLiveRoomInfo();///// 获取房间信息
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };
    //礼物
    //其他功能
    private ImageView img_gift, img_top_right;
    // 魔法晒跑车
    //关注主播 label
    private TextView tv_follow_user, tv_follow_host, tv_room_user_car;


    /**
     * Stops background music that is playing or paused, closing the music popup first. It runs
     * when the user is muted, takes a seat or is made a listener.
     */
    private void closePopAndStopPlay() {
        if (AudioPlayer.get().isPlaying() || AudioPlayer.get().isPausing()) {
            if (musicPopwindow != null && musicPopwindow.isShowing()) {
                musicPopwindow.dismiss();
            }

            AudioPlayer.get().stopPlayer();

        }
    }


    private void dismissHostExitPopup(View view) {
        popHostExit.dismiss();
    }


    private void onHostExitConfirm(View view) {
        popHostExit.dismiss();
        showExitTipDialog();
    }

    /**
     * Opens a password input. An empty entry only shows a toast, and a non-empty one goes to
     * presenter.lockRoom. The host popup closes right away, without waiting for the input.
     */
    private void showRoomLockDialog(View view) {
        Toast.makeText(this, "房间加锁", Toast.LENGTH_LONG).show();
        YwDialogManager.Instance().showInputDialog(this, "房间加锁", "", "请输入房间密码", 0,
                "取消", "确定", new YwDialogManager.EventListener() {
                    @Override
                    public void customListener(Object object) {
                        String password = (String) object;
                        if (!TextUtils.isEmpty(password)) {
                            presenter.lockRoom(password);
                        } else {
                            Toast.makeText(LIveRoomActivity.this, "您未输入正确的房间密码", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void cancleListener() {

                    }

                    @Override
                    public void sureListener() {

                    }
                });
        popHostExit.dismiss();
    }

    /**
     * Asks the server for the opposite of the current public chat state; TopicStatus itself
     * changes only when a PUBLICCHATLOCK message is handled.
     */
    private void toggleRoomChat(View view) {
        presenter.roomChatSreen(!TopicStatus);
        popHostExit.dismiss();
    }

    private void onChangeRoomNameClick(View view) {
        showChangeRoomName();
        popHostExit.dismiss();
    }

    /**
     * Also handed to PayLiveManager as its exit action; it leaves the room with a server-side exit
     * request.
     */
    private void onExitRoomClick() {

        exitRoom(false);
    }

    /**
     * Leaves the room and finishes the screen. skipServerExit is true only for the "enterchatroom
     * from chatroom" broadcast, where no roomExit request is sent; the other callers pass false.
     */
    private void exitRoom(boolean skipServerExit) {
        // Clearing queued handler work first stops the notice loop and the delayed music popup
        // from running on a finishing screen.
        handler.removeCallbacksAndMessages(null);
        BaseControllerFactory.getCurrentFunctionRouterImpl().updataFloat(null);
        FRuntimeData.getInstance().setFloatUserForm(null);
        BaseControllerFactory.getCurrentFunctionRouterImpl().updataFloat(null);
        // The RTC channel is left before the server exit request and before the shared room state
        // is reset.
        AgoraHelper.getInstance().leaveLiveChannel();
        if (!skipServerExit) {
            presenter.roomExit();
        }
        // Resets the shared current seat and room id so that other screens no longer treat this
        // room as active.
        FRuntimeData.getInstance().setCurrentSeat(null);
        FRuntimeData.getInstance().setCurrentRoomId(0);
        AgChannelMsgManager.getInstance().setRoomId(0);
        // Only non-hosts drop their remembered mic and speaker state for this room. indexOfKey
        // returns a negative value for a missing key, so a room with no entry is skipped.
        if (presenter.getHostId() != presenter.getCurrentUser().getId()) {
            if (FRuntimeData.getInstance().getMapMic().indexOfKey(presenter.getRoomId()) >= 0) {
                FRuntimeData.getInstance().getMapMic().remove(presenter.getRoomId());
            }
            if (FRuntimeData.getInstance().getMapSpeaker().indexOfKey(presenter.getRoomId()) >= 0) {
                FRuntimeData.getInstance().getMapSpeaker().remove(presenter.getRoomId());
            }
        }
        // Cached topic and gift messages are dropped, and the gift thread and both audio players
        // are stopped, before finish.
        AgChannelMsgManager.getInstance().clearTopicMsg();
        AgChannelMsgManager.getInstance().clearGiftMsg();
        stopGiftQueue();
        AudioPlayer.get().stopPlayer();
        presenter.stopAudioPlay();
        presenter.releaseListener();
        finish();
    }

    /**
     * Static entry for closing the open room from elsewhere. It does nothing when no room screen
     * is referenced or the screen has been collected.
     */
    public static void finishActivity() {
        if (weakActivity != null && weakActivity.get() != null) {
            weakActivity.get().exitRoom(false);
            weakActivity = null;
        }
    }

    /**
     * Replaces the topic list with one "消息" entry holding msg, followed by the system notice when
     * public chat is open. Example: after chat is opened the list is [msg entry, system notice];
     * after it is closed only the msg entry remains.
     */
    private void addAllTopicList(String msg) {
        liveTopicInfoAdapter.clearAllMsg();

        List<LiveSeatB> liveSeatBList = new ArrayList<>();/////////重新刷新当前页面的话题
        LiveSeatB freshRoom = new LiveSeatB();
        freshRoom.setLiveMsg(msg);
        freshRoom.setNickname("消息");
        liveSeatBList.add(freshRoom);
        if (TopicStatus) {

            liveSeatBList.add(systemTopic);
        }
        liveTopicInfoAdapter.addAllMsg(liveSeatBList);
    }
    //游戏
    private ImageView img_mic, img_speaker, img_chat, img_game_launched;


    /**
     * Follows the popup's user through the presenter, then closes the popup.
     */
    private void onFollowUserClick(LiveSeatB liveSeatB, View view) {


        presenter.followUser(liveSeatB.getUser_id());

        popliveUser.dismiss();

    }

    /**
     * Shows and applies the mic state. MIC_OPEN is stored inverted so that the next button click
     * passes the opposite. Example: opening sets MIC_OPEN to false, so the following click calls
     * this with false and closes the mic. With needSend false (on entry, or when a seat loses its
     * mic) nothing is reported or remembered.
     */
    private void changeMICViewStatus(boolean isMicOpen, boolean needSend) {

        if (isMicOpen) {
            img_mic.setImageResource(R.drawable.icon_liveroom_mic_open);
        } else {

            img_mic.setImageResource(R.drawable.icon_liveroom_mic_close);
        }

        MIC_OPEN = isMicOpen ? false : true;


        // Reporting path: the server through the presenter, per-room memory in FRuntimeData keyed
        // by roomInfoP's id (so the room details must already be set), and a microphoneStatus
        // message to the channel.
        if (needSend) {//////发送服务器和改变麦状态
            presenter.setMicStatus(isMicOpen);
            roomMicPhone = isMicOpen;
            FRuntimeData.getInstance().getMapMic().put(roomInfoP.getId(), isMicOpen);
            FRuntimeData.getInstance().setMicState(isMicOpen);
            presenter.setCurrentRoomMIC(isMicOpen);
            sendChangeMicAgora(isMicOpen);

        }

        // The engine follows the new state whether or not it was reported.
        AgoraHelper.getInstance().setMICEnable(isMicOpen);

    } ///////改变麦状态


    private SVGAImageView imgView_SVGA;
    private SVGACallback svgaCallback;


    /**
     * Closing removes the click listener instead of disabling the icon, so taps on it do nothing
     * until chat reopens.
     */
    private void changePublicChat(boolean status) {
        if (status) {
            img_chat.setImageResource(R.drawable.icon_chatroom_chat);
            img_chat.setOnClickListener(this);
        } else {
            img_chat.setImageResource(R.drawable.icon_chatroom_chat_false);
            img_chat.setOnClickListener(null);
        }

    }

    /**
     * Value the next speaker click passes, the inverse of the current state. It starts true, so
     * initRoomBasicInfo opens the speaker and the first click closes it.
     */
    private boolean SPEAKEROPEN = true; /////speaker 状态;
    /**
     * Same inverted scheme for the mic button. It starts false, and changeMICViewStatus rewrites
     * it on each call.
     */
    private boolean MIC_OPEN = false;/////麦克状态

    /**
     * Last mic state reported from the mic button; starts true.
     */
    private boolean roomMicPhone = true;  ///默认开着
    /**
     * Updates the icon, the current user's flag, the engine and the shared speaker state, then
     * flips SPEAKEROPEN so that the next click reverses this call.
     */
    private void changeSpeakerViewStatus(boolean isSpeakerOpen) {
        if (isSpeakerOpen) {
            img_speaker.setImageResource(R.drawable.icon_liveroom_speaker_open);
        } else {
            img_speaker.setImageResource(R.drawable.icon_liveroom_speaker_close);
        }
        SPEAKEROPEN = isSpeakerOpen ? false : true;
        presenter.getCurrentUser().setSpeaker(isSpeakerOpen);
        AgoraHelper.getInstance().setSpeakerEnable(isSpeakerOpen);
        FRuntimeData.getInstance().setSpeakerState(isSpeakerOpen);

    }


    /**
     * Gift queue shared with the gift thread; addQueue and the thread lock on the list itself. It
     * stays null until initView, so addQueue calls before that are dropped.
     */
    private LinkedList<GiftNotifyB> giftLink = null;//////////用来储存礼物队列数据
    /**
     * Mount (car) queue. The gift thread checks it before giftLink, so a queued car plays ahead of
     * waiting gifts.
     */
    private LinkedList<GiftNotifyB> CarLink = null;//////////用来储存座驾队列数据

    /**
     * Adds under the list's lock because the gift thread prunes, sorts and removes from the same
     * list.
     */
    private void addQueue(GiftNotifyB giftBean) {
        if (giftLink != null) {
            synchronized (giftLink) {
                giftLink.add(giftBean);
            }
        }

    }

    private void addCarQue(GiftNotifyB giftBean) {
        if (CarLink != null) {
            CarLink.add(giftBean);
        }
    }


    /**
     * Head count shown in the header. It is set from the room details or a topic message's
     * onlineNum, raised by ENTER_ROOM and lowered by LEAVEROOM.
     */
    private int LiveUserNum = 0;
    //成员信息
    //用户数量
    private TextView tv_roomUser_num;//显示房间用户个数
    private TextView tv_roomName;


    /**
     * Uids, keyed as strings, seen in one LEAVEROOM message and not yet in a second; the LEAVEROOM
     * branch uses it so that a repeated leave for the same uid is not counted twice.
     */
    private HashMap<String, Integer> hashMapUserId = new HashMap<>();
    /**
     * Cleared when a topic message resets the count; a LEAVEROOM for a uid found here removes it
     * and lowers the count once.
     */
    private HashSet<Integer> LiveUserNumSet = new HashSet<>();


    /**
     * Built on each room entry; addAllTopicList appends it when public chat is open.
     */
    private void addSystemTopic() {
        systemTopic = new LiveSeatB();
        systemTopic.setLiveMsg("官方的喇叭公告，请遵守秩序");
        systemTopic.setNickname(getString(R.string.app_name));
    }

    /**
     * Logs analytics event "10013" with src 房间, then opens the user's profile with room_src 1 and
     * this room id.
     */
    private void onUserDetailsClick(LiveSeatB liveSeatB, View view) {
        Map<String, String> map = new HashMap<>();
        map.put("src", "房间");
        MobclickAgent.onEvent(LIveRoomActivity.this, "10013", map);
        UserForm form = new UserForm();
        form.user_id = liveSeatB.getUser_id();
        form.room_src = 1;
        form.room_id = presenter.getRoomId();
        BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(form);

        popliveUser.dismiss();


    }

    /**
     * Keeps the latest non-empty client_url even when the game ends. The icon shows only for type
     * "start" with a URL, and loads image_url when one is given; every other case hides it.
     * Example: type "over" hides the icon but leaves currentGameUrl set.
     */
    private void gameLaunchedOrEnd(AgroaMsg agroaMsg) {
        if (agroaMsg != null) {
            if (!TextUtils.isEmpty(agroaMsg.client_url)) {
                currentGameUrl = agroaMsg.client_url;
            }
            String type = agroaMsg.type;
            if (type != null && type.equals("start") && !TextUtils.isEmpty(agroaMsg.client_url)) {
                img_game_launched.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(agroaMsg.image_url)) {
                    imagePresenter.displayImageWithCacheable(agroaMsg.image_url, img_game_launched);
                }
            } else {
                img_game_launched.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Default gift recipients: the host and, when present, the partner, leaving out whichever of
     * them is the current user. Example: the host with a partner present gets one entry, the
     * partner; a user who is neither gets [host, partner].
     */
    private List<LiveSeatB> getSendUsers() {
        List<LiveSeatB> liveSeatBList = new ArrayList<>();
        if (presenter.getCurrentUser().getId() != presenter.getHostId()) {
            LiveSeatB host = new LiveSeatB();
            host.setAvatar_small_url(roomInfoP.getAvatar_small_url());
            host.setAvatar_100x100_url(roomInfoP.getAvatar_small_url());
            host.setUser_id(roomInfoP.getUser_id());
            host.setNickname(roomInfoP.getNickname());
            host.setSelect(false);
            host.setReceive_gift_uid(presenter.getHostId());
            liveSeatBList.add(host);
        }
        if (presenter.getCurrentUser().getId() != presenter.getHostCpId() && roomInfoP.getOther_user() != null) {
            LiveSeatB hostCp = new LiveSeatB();
            hostCp.setAvatar_small_url(roomInfoP.getOther_user().getAvatar_small_url());
            hostCp.setAvatar_100x100_url(roomInfoP.getOther_user().getAvatar_small_url());
            hostCp.setUser_id(presenter.getHostCpId());
            hostCp.setNickname(roomInfoP.getOther_user().getNickname());
            hostCp.setSelect(false);
            hostCp.setReceive_gift_uid(presenter.getHostCpId());
            liveSeatBList.add(hostCp);
        }
        return liveSeatBList;
    }

    /// 主播为4，主播搭档为5，其余为7
    private int getUserSeatIndex(int userId) {
        // Example: the host id gives 4, the partner id 5 and anyone else 7. The partner check
        // comes second, so it wins if one id matches both.
        int seatIndex = userId == presenter.getHostId() ? 4 : 7;
        return userId == presenter.getHostCpId() ? 5 : seatIndex;
    }

    /**
     * Wires the screen in order. initView runs first because it creates the presenter and the
     * views that the receiver, dialogs and handler message below rely on.
     */
    private void init() {
        initView();
        // Receiver for the local broadcast actions listed below; RefrshBrodCast decides what each
        // action does.
        refrshBrodCast = new RefrshBrodCast();
        mPayLivePresenter = new PayLivePresenter(this);
        localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("editProflie");
        intentFilter.addAction("websocket exit_room");
        intentFilter.addAction("action.finish.liveroom");
        intentFilter.addAction("enterchatroom from chatroom");
        intentFilter.addAction("websocket game_start_or_over");
        intentFilter.addAction("websocket_normal");
        intentFilter.addAction("light_send_gift_notice");

        intentFilter.addAction("room_rank_list_notice");

        intentFilter.addAction("continuous_send_gift_notice");//连击礼物通知
        intentFilter.addAction("match_room_chat_tip");
        intentFilter.addAction("end_match_room_chat_notice");//结束匹配房间通知

        localBroadcastManager.registerReceiver(refrshBrodCast, intentFilter);
        audoManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        MobclickAgent.onEvent(LIveRoomActivity.this, "chatroom");

        //房间设置
        presenter.gettRoomBaseConfig();
        // Defers adapter setup and the room info request to the HANDLER_INITOVER step.
        Message ms = handler.obtainMessage(HANDLER_INITOVER);
        ms.sendToTarget();

        popupRoomGift = new PopupRoomGift(this, presenter);
        roomGiftDialog = RoomGiftDialog.getInstance(this, presenter);
        particleControl = new ParticleControl(this);
        // PayLiveManager receives onExitRoomClick as its way to leave the room.
        payLiveManager = new PayLiveManager(this, () -> onExitRoomClick());
        RtmChatManager.get().setChatListener(new RtmChatManager.RtmChatListener() {
            //频道成员初始化
            @Override
            public void onInitMembers(List<RtmChannelMember> members) {
                // The member list is handled on the UI thread through runOnUiThread, since it
                // touches views and timers.
                runOnUiThread(() -> updateOnlineMembers(members));
            }

            @Override
            public void pointMessageReceive(RtmMessage rtmMessage, String originId) {

            }

            // Two or more members show "2人同时在线"; fewer start the ten-second wait that ends the
            // chat. A non-host also starts, once, the sixty-second timer that leads to
            // payLiveManager's countdown.
            private void updateOnlineMembers(List members) {
                if (members.size() >= 2) {
                    tv_roomUser_num.setText("2人同时在线");
                } else {
                    showWaitExitDialog();
                }
                // The null check keeps this to one timer per screen, and the room owner does not
                // start it.
                if (startReportTimer == null && presenter.getCurrentUser().getId() != roomInfoP.getUser_id()) {
                    startReportTimer = new CountDownTimer(60 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            if (!isFinishing()) {
                                payLiveManager.startDownTime(roomInfoP.getId(), roomInfoP.getHistory_id());
                            }
                        }
                    };
                    startReportTimer.start();
                }
            }
        });
    }

    //房间礼物动画
    //动画展示位置
    private void initGiftAnima() {
        // Measures animation anchors by seat index: slots 0-3 from newly created views that are
        // not placed in the layout, 4 from the host seat, 5 from the right seat, 6 from the gift
        // image and 7 from the room name. Slot 7 is the index getUserSeatIndex returns for users
        // who are neither host nor partner.
        for (int i = 0; i < 4; i++) {
            GiftPositionB giftPositionB = new GiftPositionB();
            View giftIcon = new View(this);
            int[] ivlocation = new int[2];
            giftIcon.getLocationOnScreen(ivlocation);
            giftPositionB.px = ivlocation[0];
            giftPositionB.py = ivlocation[1];
            giftPositionB.index = i;
            giftPositions.add(giftPositionB);
        }
        GiftPositionB host_location = new GiftPositionB();
        int[] ivlocation = new int[2];
        mSeatView_host.getLocationOnScreen(ivlocation);
        host_location.px = ivlocation[0];
        host_location.py = ivlocation[1];
        host_location.index = 4;
        giftPositions.add(host_location);
        GiftPositionB right_giftPosition = new GiftPositionB();
        int[] rlimg = new int[2];
        mSeatView_right.getLocationOnScreen(rlimg);
        right_giftPosition.px = rlimg[0];
        right_giftPosition.py = rlimg[1];
        right_giftPosition.index = 5;
        giftPositions.add(right_giftPosition);

        GiftPositionB giftPositionB = new GiftPositionB();
        int[] location = new int[2];
        giftView.getLocationOnScreen(location);
        giftPositionB.index = 6;
        giftPositionB.px = location[0];
        giftPositionB.py = location[1];
        giftPositions.add(giftPositionB);

        GiftPositionB fullScreenLocation = new GiftPositionB();
        int[] fbl = new int[2];
        // This last anchor reads window coordinates, while the others read screen coordinates.
        tv_roomName.getLocationInWindow(fbl);
        fullScreenLocation.px = fbl[0];
        fullScreenLocation.py = fbl[1];
        giftPositions.add(fullScreenLocation);
        // startGiftAnim checks this flag, so the measuring runs once.
        gifAnimInit = true;
        giftPositionBS = new GiftPositionB[giftPositions.size()];
        giftPositions.toArray(giftPositionBS);
    }

    /**
     * On resume, reopens the music popup with the player's track when music is playing or paused,
     * and sets its play icon from the player's state.
     */
    private void initMusicPop() {
        if (AudioPlayer.get().isPlaying() || AudioPlayer.get().isPausing()) {
            Music music = AudioPlayer.get().getPlayMusic();
            if (music != null) {
                showMusicPop(music);
                musicPopwindow.changedPlayIcon(AudioPlayer.get().isPlaying());
            }
        }
    }

    //房间活动banner
    private void initRoomBannerView(RoomActivitiesP roomActivitiesP) {
        // Shows the banner only when there is at least one activity; PopRoomBanner fills the given
        // banner view.
        if (roomActivitiesP.getActivities() != null && roomActivitiesP.getActivities().size() > 0) {
            layout_room_banner.setVisibility(View.VISIBLE);
            new PopRoomBanner(this, roomActivitiesP.getActivities(), layout_room_banner);
        } else {
            layout_room_banner.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the screen from the room details. Server tips go into the topic list, cached messages
     * are replayed when the cache belongs to this room, and the cache is then claimed for this
     * room before the name, count, lock icon and seats are set.
     */
    private void initRoomBasicInfo(LiveRoomInfoP liveRoomInfoP) {
        if (liveRoomInfoP.system_tips != null && liveRoomInfoP.system_tips.size() > 0) {
            for (int i = 0; i < liveRoomInfoP.system_tips.size(); i++) {
                LiveSeatB liveSeatB = new LiveSeatB();
                liveSeatB.setLiveMsg(liveRoomInfoP.system_tips.get(i));
                liveSeatB.setNickname(getString(R.string.app_name));
                liveTopicInfoAdapter.addData(liveSeatB);
            }
        }
        // The replay happens only when AgChannelMsgManager still holds this room's id; of the
        // cached gifts, only the newest is shown in the banner.
        if (AgChannelMsgManager.getInstance().getRoomId() == presenter.getRoomId()) {
            liveTopicInfoAdapter.addAllMsg(AgChannelMsgManager.getInstance().getTopicMsgList());
            int size = AgChannelMsgManager.getInstance().getmGiftList().size();
            if (size > 0) {
                List<GiftNotifyB> notifyBS = AgChannelMsgManager.getInstance().getmGiftList();
                showGiftInfo(notifyBS.get(size - 1));
            }
        }
        // Claimed after the check, so messages cached from now on are replayed on a later entry
        // into the same room.
        AgChannelMsgManager.getInstance().setRoomId(presenter.getRoomId());

        tv_roomName.setText(liveRoomInfoP.getName());
        tv_roomUser_num.setText(liveRoomInfoP.getUser_num() + "人同时在线");
        LiveUserNum = liveRoomInfoP.getUser_num();
        presenter.setRoomName(liveRoomInfoP.getName());
        // The lock icon is only added here; a later ROOMOPEN message removes it.
        RoomLock = liveRoomInfoP.isLock();
        if (liveRoomInfoP.isLock()) {
            tv_roomName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_liveroom_lock, 0);
        }

        LiveSeatB seatB = new LiveSeatB();
        seatB.setUser_id(liveRoomInfoP.getUser_id());
        seatB.setAvatar_small_url(liveRoomInfoP.getAvatar_small_url());
        seatB.ornament_dynamic_image_url = liveRoomInfoP.getOrnament_dynamic_image_url();
        seatB.setNickname(liveRoomInfoP.getNickname());
        mSeatView_host.updateSeatInfo(seatB);
        mSeatView_right.setSeatBg(R.drawable.img_seat_boss_bg);
        // Without a partner, the right seat shows the host's details as well.
        if (liveRoomInfoP.getOther_user() != null) {
            liveRoomInfoP.getOther_user().setUser_id(liveRoomInfoP.getOther_user_id());
            LiveSeatB liveSeatB = liveRoomInfoP.getOther_user();
            mSeatView_right.updateSeatInfo(liveSeatB);
        } else {
            mSeatView_right.updateSeatInfo(seatB);
        }
        img_chat.setEnabled(liveRoomInfoP.isUser_chat());
        // Applies the starting speaker state, which opens the speaker on entry.
        changeSpeakerViewStatus(SPEAKEROPEN);

    }

    //主播本人弹窗：下麦 个人资料 取消
    private void initpopAnchorself() {
        // Bottom popup for the host's own seat. Leaving the seat calls presenter.seatDown with
        // curentLiveSeatB's id and 0, so curentLiveSeatB must be set first.
        popAnchorselfView = View.inflate(this, R.layout.pop_liveroom_anchorself, null);
        popAnchorself = new PopupWindow(popAnchorselfView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        Button btn_seat_leave = (Button) popAnchorselfView.findViewById(R.id.btn_seat_leave);
        Button btn_checkuser_info = (Button) popAnchorselfView.findViewById(R.id.btn_checkuser_info);
        Button btn_cancle = (Button) popAnchorselfView.findViewById(R.id.btn_cancle);

        popAnchorself.setBackgroundDrawable(new BitmapDrawable());
        popAnchorself.setOutsideTouchable(true);

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popAnchorself.dismiss();
            }
        });
        btn_seat_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("src", "下麦");
                MobclickAgent.onEvent(LIveRoomActivity.this, "10011", map);
                presenter.seatDown(curentLiveSeatB.getId(), 0);
                popAnchorself.dismiss();

            }
        });
        btn_checkuser_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("src", "房间");
                MobclickAgent.onEvent(LIveRoomActivity.this, "10013", map);
                UserForm userForm = new UserForm();
                userForm.room_src = 1;
                BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(userForm);
                popAnchorself.dismiss();

            }
        });
        popAnchorself.showAtLocation(popAnchorselfView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 界面布局：锁房 解除房间锁定 解散房间 取消
     */
    private void initpopHostExit() {
        // Host menu, built anew on each call. Rename, lock, topic switch, seat switch and SVGA
        // toggle are configured but hidden, which leaves unlock (when the room is locked),
        // dissolve and cancel.
        popHostExitView = View.inflate(this, R.layout.pop_liveroom_host_exit, null);
        popHostExit = new PopupWindow(popHostExitView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        setPopupWindowStyle(popHostExit);
        Button btn_modify_roomname = popHostExitView.findViewById(R.id.btn_modify_roomname);//修改房间
        btn_modify_roomname.setText("修改房间名");
        Button btn_lock_room = (Button) popHostExitView.findViewById(R.id.btn_lock_room);//锁房
        Button btn_change_svg_status = popHostExitView.findViewById(R.id.btn_change_svg_status);
        Button btn_unlock_room = (Button) popHostExitView.findViewById(R.id.btn_unlock_room);//解锁房间
        Button btn_cancle = (Button) popHostExitView.findViewById(R.id.btn_cancle);//取消
        Button btn_change_seat = popHostExitView.findViewById(R.id.btn_switch_control_seat);
        Button btn_change_topic = popHostExitView.findViewById(R.id.btn_switch_toptic);
        btn_change_topic.setText(getString(TopicStatus ? R.string.txt_liveroom_closetopic : R.string.txt_liveroom_opentopic));
        Button btn_exit_room = (Button) popHostExitView.findViewById(R.id.btn_exit_room);//解散房间
        btn_change_seat.setVisibility(View.GONE);
        btn_change_svg_status.setVisibility(View.GONE);
        if (RoomLock) {
            btn_lock_room.setVisibility(View.GONE);
            btn_unlock_room.setVisibility(View.VISIBLE);
        } else {
            btn_lock_room.setVisibility(View.VISIBLE);
            btn_unlock_room.setVisibility(View.GONE);
        }
        btn_change_topic.setOnClickListener(v -> {
            toggleRoomChat(v);
        });
        // Hides the lock button regardless of RoomLock, after the branch above has set it.
        btn_lock_room.setVisibility(View.GONE);
        btn_modify_roomname.setVisibility(View.GONE);
        btn_lock_room.setVisibility(View.GONE);
        btn_change_topic.setVisibility(View.GONE);
        btn_modify_roomname.setOnClickListener(v -> onChangeRoomNameClick(v));
        btn_cancle.setOnClickListener(v -> dismissHostExitPopup(v));
        btn_exit_room.setOnClickListener(v -> onHostExitConfirm(v));
        btn_lock_room.setOnClickListener(v -> showRoomLockDialog(v));

        //开放房间
        btn_unlock_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                YwDialogManager.Instance().showCommonDialog(LIveRoomActivity.this, "温馨提示", "你确定要解锁房间吗？", "取消", "解锁", new YwDialogManager.EventListener() {
                    @Override
                    public void sureListener() {
                        // On confirm the channel hears ROOMOPEN before presenter.unlockRoom runs;
                        // clients handling that message clear their lock icon and RoomLock.
                        AgroaMsg agroaMsg = new AgroaMsg();
                        agroaMsg.action = AgroaMsg.ActionType.ROOMOPEN.getVelue();
                        Gson gson = new Gson();
                        String content = gson.toJson(agroaMsg);
                        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), content);
                        popHostExit.dismiss();
                        presenter.unlockRoom();
                        Toast.makeText(LIveRoomActivity.this, "房间已解锁", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void cancleListener() {

                    }

                    @Override
                    public void customListener(Object object) {

                    }
                });

            }
        });

        popHostExit.showAtLocation(popHostExitView, Gravity.BOTTOM, 0, 0);

    }

    /**
     * 房间布局：送礼 个人资料 关注 取消
     */
    private void initpopliveUser(LiveSeatB liveSeatB) {
        // Popup for another user, created on each call and bound to liveSeatB; each action closes
        // it.
        popliveUserView = View.inflate(this, R.layout.pop_liveroom_normal_user, null);
        popliveUser = new PopupWindow(popliveUserView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        setPopupWindowStyle(popliveUser);
        Button btn_send_gift = (Button) popliveUserView.findViewById(R.id.btn_send_gift);
        Button btn_checkuser_info = (Button) popliveUserView.findViewById(R.id.btn_checkuser_info);
        Button btn_cancle = (Button) popliveUserView.findViewById(R.id.btn_cancle);
        Button btn_follow = (Button) popliveUserView.findViewById(R.id.btn_follow_user);


        btn_send_gift.setOnClickListener(v -> onSendGiftClick(liveSeatB, v));

        btn_checkuser_info.setOnClickListener(v -> onUserDetailsClick(liveSeatB, v));
        btn_cancle.setOnClickListener(v -> dismissLiveUserPopup(v));
        btn_follow.setOnClickListener(v -> onFollowUserClick(liveSeatB, v));
        popliveUser.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 退出房间布局： 离开房间 举报 取消
     */
    private void initpopliveUserExit() {
        // Viewer menu with leave, report and cancel; the SVGA toggle button is hidden.
        popliveUserExitView = View.inflate(this, R.layout.pop_liveroom_exit, null);
        popliveUserExit = new PopupWindow(popliveUserExitView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        setPopupWindowStyle(popliveUserExit);
        Button btn_exit_room = (Button) popliveUserExitView.findViewById(R.id.btn_exit_room);
        Button btn_report_room = (Button) popliveUserExitView.findViewById(R.id.btn_report_room);
        Button btn_cancle = (Button) popliveUserExitView.findViewById(R.id.btn_cancle);

        Button btn_change_svg_status = popliveUserExitView.findViewById(R.id.btn_change_svg_status);
        btn_change_svg_status.setVisibility(View.GONE);

        btn_exit_room.setOnClickListener(v -> onLiveUserExitConfirm(v));
        btn_report_room.setOnClickListener(v -> reportRoom(v));
        btn_cancle.setOnClickListener(v -> dismissUserExitPop(v));

        popliveUserExit.showAtLocation(popliveUserExitView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Closes the popup, logs event "10015" and opens the complaint page in a web view. Example:
     * room 25 opens /m/complaints?room_id=25.
     */
    private void reportRoom(View view) {
        popliveUserExit.dismiss();
        Map<String, String> map = new HashMap<>();
        MobclickAgent.onEvent(this, "10015", map);
        String url = "/m/complaints?room_id=" + presenter.getRoomId();
        presenter.getAppController().getFunctionRouter().openWebView(url, true);
    }

    //关闭房间退出popup
    private void dismissUserExitPop(View view) {
        popliveUserExit.dismiss();
    }

    //语音动画更改
    private void highlightSpeakingSeats(List<IRtcEngineEventHandler.AudioVolumeInfo> speakers) {
        // Volumes of 25 or more light a seat. Agora reports the local user as uid 0, so that entry
        // lights the seat that matches the current user's role; other uids are matched against the
        // host and partner ids. Example: uid 0 while the partner speaks lights the right seat.
        for (IRtcEngineEventHandler.AudioVolumeInfo volumeInfo : speakers) {
            if (volumeInfo.volume >= 25) {
                if (volumeInfo.uid == 0) {
                    if (roomInfoP.getUser_id() == presenter.getCurrentUser().getId()) {
                        mSeatView_host.startVoice();
                    } else if (roomInfoP.getOther_user_id() == presenter.getCurrentUser().getId()) {
                        mSeatView_right.startVoice();
                    }
                } else {
                    if (volumeInfo.uid == roomInfoP.getUser_id()) {
                        mSeatView_host.startVoice();
                    } else if (volumeInfo.uid == roomInfoP.getOther_user_id()) {
                        mSeatView_right.startVoice();
                    }
                }
            }
        }
    }

    /**
     * 当前为主播设置Client角色为Broadcaster
     */
    private void setBroadcasterRole(String agChannelId) {
        // Only the host, and only for this room's channel, is switched to the broadcaster role;
        // other users keep the engine's current role.
        if (agChannelId.equals(presenter.getChannelId()) && presenter.getCurrentUser().getId() == presenter.getHostId()) {
            AgoraHelper.getInstance().setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        }
    }

    //接收话题消息并展示
    private void receiveChannelTopicMsg(LiveSeatB liveSeatB) {
        // Messages that arrive before the HANDLER_INITOVER step creates the adapter are dropped.
        if (liveTopicInfoAdapter != null) {
            liveTopicInfoAdapter.addData(liveSeatB);
        }
    }

    /**
     * 释放资源
     **/
    private void releaseRoom() {
        // Teardown run from onDestroy. It clears the static reference, stops the SVGA, cancels
        // both wait timers, destroys the presenter and unregisters the receiver before stopping
        // the gift thread and the animations.
        weakActivity = null;
        if (musicPopwindow != null && musicPopwindow.isShowing()) {
            musicPopwindow.dismiss();
        }
        if (imgView_SVGA != null) {
            imgView_SVGA.stopAnimation();
        }
        if (userWaitTimer != null) {
            userWaitTimer.cancel();
            userWaitTimer = null;
        }
        if (startReportTimer != null) {
            startReportTimer.cancel();
            startReportTimer = null;
        }
        presenter.onDestroy();
        if (refrshBrodCast != null) {
            localBroadcastManager.unregisterReceiver(refrshBrodCast);
            refrshBrodCast = null;
        }

        //礼物队列,解除绑定
        stopGiftQueue();
        // Cancelling the one-light set and dropping its animators lets showOneLightGift build
        // fresh ones if it runs again.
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
        musicPopwindow = null;
        // Listener registrations with the emoji, theme, share, player and seat singletons are
        // removed so they stop calling into this finished screen.
        EmojiManager.getIntance().unRegisterListener();
        RoomThemeManager.getIntance().unRegisterListener();
        ThirdManager.getInstance().releaseManager(this);
        AudioPlayer.get().removeOnPlayEventListener(this);
        MobclickAgent.onEvent(this, "chatroom");
        if (payLiveManager != null)
            payLiveManager.relese();
        SeatStatusManager.getInstance().unRegistListener();

        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        if (hashMapUserId != null)
            hashMapUserId.clear();
        if (view_showGift != null) {
            if (view_showGift_anim != null) {
                view_showGift_anim.cancel();
            }
            view_showGift.clearAnimation();
        }

    }

    /**
     * 根据用户id，把用户的礼物头像放在首位
     **/
    private LinkedList<GiftNotifyB> reorderList(LinkedList<GiftNotifyB> list) {
        // Swaps each entry sent by the current user into index 0, so after sorting the user's own
        // gift plays next. With several own entries, the last one found ends at the front.
        // Example: [A, B(own), C(own)] becomes [B, A, C] and then [C, A, B].
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSender_id() == presenter.getCurrentUser().getId()) {
                GiftNotifyB temp = list.get(0);
                list.set(0, list.get(i));
                list.set(i, temp);
            }
        }
        return list;
    }

    //改变麦克风状态，推给别人
    private void sendChangeMicAgora(boolean isChecked) {
        // Channel message with action "microphoneStatus", the sender's id and the new mic state.
        AgroaMsg agroaMsg = new AgroaMsg();
        agroaMsg.action = "microphoneStatus";
        agroaMsg.user_id = presenter.getCurrentUser().getId();
        agroaMsg.microphone = isChecked;
        String msg = new Gson().toJson(agroaMsg);
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), msg);

    }

    /**
     * 展示已发送的礼物信息
     **/
    private void showGiftInfo(GiftNotifyB giftB) {

        // A visible banner slides out to -500 px and back; a hidden one slides in from -500 px.
        // The animator is built only on the first call, so later calls replay that first path.
        if (view_showGift.getVisibility() == View.VISIBLE) {
            float currentTranslationX = view_showGift.getTranslationX();
            if (view_showGift_anim == null) {
                view_showGift_anim = ObjectAnimator.ofFloat(view_showGift, "translationX", currentTranslationX, -500, currentTranslationX);
            }
        } else {
            float currentTranslationX = view_showGift.getTranslationX();
            if (view_showGift_anim == null) {
                view_showGift_anim = ObjectAnimator.ofFloat(view_showGift, "translationX", -500, currentTranslationX);
            }

        }
        view_showGift_anim.setDuration(1800);
        view_showGift_anim.start();

        view_showGift.setVisibility(View.VISIBLE);
        view_showGift.setOnClickListener(this);
        StringBuffer sb = new StringBuffer();
        String nickName_send = giftB.getSender_nickname();
        String nickName_receive = giftB.getUser_nickname();
        // The text needs both nicknames. When either is empty the banner still animates but keeps
        // its old text and count.
        if (TextUtils.isEmpty(nickName_send) || TextUtils.isEmpty(nickName_receive)) {
            return;
        }
        // Names longer than four characters keep their first four plus "..". Example: a
        // seven-character name shows its first four characters followed by "..".
        if (nickName_send != null && nickName_send.length() > 4) {
            nickName_send = nickName_send.substring(0, 4) + "..";
        }
        if (nickName_receive != null && nickName_receive.length() > 4) {
            nickName_receive = nickName_receive.substring(0, 4) + "..";
        }
        // Sender and receiver names are tinted with HTML font tags, with "送给" between them and the
        // gift name after them.
        sb.append("<font color='#FFEB38'>").append(nickName_send).append("</font>").append("送给").append("<font " + "color='#FFEB38'>").append(nickName_receive).append("</font>").append(giftB.getName());
        tv_giftshow_info.setText(Html.fromHtml(sb.toString()));
        // The "X" count appears only for more than one gift; a single gift hides it.
        if (giftB.getNum() > 1) {
            tv_gift_num.setVisibility(View.VISIBLE);
            tv_gift_num.setText("X" + giftB.getNum());
        } else {
            tv_gift_num.setVisibility(View.GONE);
        }

    }

    private synchronized void seatAnimation(int animation_seatIndex, int now_seatIndex, ImageView seatTv_getGift, LiveSeatB liveSeatB, ImageView[] seatTvBackGroundList, int[] animationListBg) {
    }

    /**
     * 显示游戏结果图片
     **/
    private void showGameResultPic(LiveSeatB seat, int[] array) {
        // Copies only the display fields into a new entry, so the topic list holds its own copy,
        // and marks it type 2 before storing it in AgChannelMsgManager and showing it.
        LiveSeatB liveSeatB = new LiveSeatB();
        liveSeatB.setUser_id(seat.getUser_id());
        liveSeatB.setNickname(seat.getNickname());
        liveSeatB.setGameResult(array);
        liveSeatB.setCode(seat.getCode());
        liveSeatB.setSegment(seat.getSegment());

        // A medal list is preferred; the single medal URL is used only when the list is missing or
        // empty.
        if (null != seat.getMedal_image_urls()&& seat.getMedal_image_urls().size()>0) {
            liveSeatB.setMedal_image_urls(seat.getMedal_image_urls());
        } else {
            if (!TextUtils.isEmpty(seat.getMedal_image_url()))
                liveSeatB.setMedal_image_url(seat.getMedal_image_url());
        }

        liveSeatB.setMsgType(2);
        // The source seat is also marked type 2 and carries the results.
        seat.setGameResult(array);
        seat.setMsgType(2);
        AgChannelMsgManager.getInstance().addTopicMsg(liveSeatB);
        receiveChannelTopicMsg(liveSeatB);
    }

    /**
     * 显示数字结果
     **/
    private void showPUMPING_NUMBERResult(LiveSeatB seat, int baseIndex) {
        // baseIndex selects the description from R.array.sequence_game_result_des, so it must fall
        // within that array; the entry is type 6.
        String resultDes = getResources().getStringArray(R.array.sequence_game_result_des)[baseIndex];
        LiveSeatB liveSeatB = new LiveSeatB();
        liveSeatB.setUser_id(seat.getUser_id());
        liveSeatB.setNickname(seat.getNickname());
        liveSeatB.setLiveMsg(resultDes);
        liveSeatB.setCode(seat.getCode());
        if (null != seat.getMedal_image_urls()&& seat.getMedal_image_urls().size()>0) {
            liveSeatB.setMedal_image_urls(seat.getMedal_image_urls());
        } else {
            if (!TextUtils.isEmpty(seat.getMedal_image_url()))
                liveSeatB.setMedal_image_url(seat.getMedal_image_url());
            if (!TextUtils.isEmpty(seat.getMedal_image_url()))
                liveSeatB.setMedal_image_url(seat.getMedal_image_url());
        }

        liveSeatB.setSegment(seat.getSegment());
        liveSeatB.setMsgType(6);

        if(!TextUtils.isEmpty(seat.getSegment_image_small_url()))
            liveSeatB.setSegment_image_small_url(seat.getSegment_image_small_url());

        AgChannelMsgManager.getInstance().addTopicMsg(liveSeatB);
        receiveChannelTopicMsg(liveSeatB);
    }

    /**
     * 当前信息保存
     **/
    private void setCurrentRoomSeatInfo() {

        // Shares the current room details through FRuntimeData; clickPK calls it right before
        // opening CreatPkActivity.
        FRuntimeData.getInstance().setLiveRoomInfoP(roomInfoP);
    }

    /**
     * 发送角色改变广播
     **/
    private void sendRoleChangeBroadCast(int rolestate) {
        // Sends "action.user.role.change" with a UserRoleForm carrying the new state, through the
        // app controller's inner broadcast.
        Intent intent = new Intent("action.user.role.change");
        UserRoleForm form = new UserRoleForm();
        form.setRolestate(rolestate);
        presenter.getAppController().sendAppInnerBroadcast(intent, form);
    }

    /**
     * 退出房间
     **/
    private void showExitDialog(String title, String cancel, String ok) {
        // Shown from onBackPressed. On confirm the room owner is routed to the chat room with
        // host_room_id first, and then exitRoom(false) runs for every user.
        YwDialogManager.Instance().showCommonDialog(RuntimeData.getInstance().getCurrentActivity(), "温馨提示", title, cancel, ok, new YwDialogManager.EventListener() {
            @Override
            public void sureListener() {
                if (presenter.getCurrentUser().getId() == roomInfoP.getUser_id()) {
                    UserForm form = new UserForm();
                    form.room_id = roomInfoP.getHost_room_id();
                    BaseControllerFactory.getCurrentFunctionRouterImpl().gotoChatRoom(LIveRoomActivity.this, form);
                }
                exitRoom(false);
            }

            @Override
            public void cancleListener() {

            }

            @Override
            public void customListener(Object obj) {

            }
        });
    }

    /**
     * Confirming does not exit here. It asks PayLivePresenter to end the match chat, naming the
     * partner when the room owner confirms and the owner otherwise.
     */
    private void showExitTipDialog() {
        YwDialogManager.Instance().showCommonDialog(this, "温馨提示", "退出房间将结束本次聊天,\n请问确定退出吗?",
                "取消",
                "退出",
                new YwDialogManager.EventListener() {
                    @Override
                    public void sureListener() {
                        if (presenter.getCurrentUser().getId() == roomInfoP.getUser_id()) {
                            mPayLivePresenter.matchChatEnd(roomInfoP.getId(), roomInfoP.getOther_user_id(),roomInfoP.getHistory_id());
                        }else {
                            mPayLivePresenter.matchChatEnd(roomInfoP.getId(), roomInfoP.getUser_id(),roomInfoP.getHistory_id());
                        }
                    }

                    @Override
                    public void cancleListener() {

                    }

                    @Override
                    public void customListener(Object obj) {

                    }
                });
    }

    /**
     * 展示音乐弹窗
     **/
    private void showMusicPop(Music music) {

        // The first call creates the popup and shows it 1000 ms later through handler, unless the
        // screen is finishing. Later calls update the volume when it is already showing and show
        // it otherwise.
        if (musicPopwindow == null) {
            musicPopwindow = new MusicPopwindow(this, layout_total_view.getRootView(), music);
            if (!isFinishing()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        musicPopwindow.showPop();
                    }
                }, 1000);
            }
            musicPopwindow.changedPlayIcon(AudioPlayer.get().isPlaying());
        } else {
            if (musicPopwindow.isShowing() || isFinishing()) {
                musicPopwindow.setVolume(AudioPlayer.get().getCurrent_Volume());
            } else {
                musicPopwindow.showPop();
            }
        }

        // Compares by reference, so a different Music object for the same track still resets the
        // popup's title.
        if (music != musicPopwindow.getMusic()) {
            musicPopwindow.setMusic(music);
            musicPopwindow.initMusicName();
        }
    }

    /**
     * 网络中断，进行退出房间操作
     **/
    private void showNetDialog() {

        // Not cancelable, so the user has to confirm; confirming destroys the engine before
        // leaving.
        Dialog dialog = new AlertDialog.Builder(this).setMessage("网络长时间未连接，已断开连接").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AgoraHelper.getInstance().detoryEngine();
                exitRoom(false);
            }
        }).setCancelable(false).create();
        // Checked after the dialog is built, so nothing is shown on a finishing screen.
        if (isFinishing())
            return;
        dialog.show();
    }

    /**
     * 更新信息
     **/
    private void refreshOnlineHint(int onLineCount) {
        // onLineCount holds the uid passed by onuserJionChannel. Any uid other than the current
        // user's cancels the ten-second wait timer and shows two online.
        if (null != userWaitTimer && presenter.getCurrentUser().getId() != onLineCount) {
            userWaitTimer.cancel();
        }
        if (presenter.getCurrentUser().getId() != onLineCount) {

            if (userWaitTimer != null) {
                userWaitTimer.cancel();
            }

            tv_roomUser_num.setText("2人同时在线");
        }

    }

    /**
     * Opens the gift dialog with liveSeatB first. Its duplicate among the default recipients is
     * removed and its receive_gift_uid set to its own user id. Example: a user who is neither host
     * nor partner tapping the partner gets [partner, host].
     */
    private void sendGift(LiveSeatB liveSeatB) {
        HashMap<String, String> map = new HashMap<>();
        map.put("src", "房间");
        List<LiveSeatB> list = getSendUsers();
        for (int i = 0; i < list.size(); i++) {
            if (liveSeatB.getUser_id() == list.get(i).getUser_id()) {
                list.remove(i);
            }
        }
        liveSeatB.setReceive_gift_uid(liveSeatB.getUser_id());
        list.add(0, liveSeatB);
        // The dialog is shown before its recipient list is set.
        roomGiftDialog.show(getSupportFragmentManager(), "giftdialog");
        roomGiftDialog.setSendUsers(list);
    }

    /**
     * Focusable, with an empty background drawable, so the popup takes touches and closes on taps
     * outside it.
     */
    private void setPopupWindowStyle(PopupWindow popWind) {
        popWind.setFocusable(true);
        popWind.setTouchable(true);
        popWind.setBackgroundDrawable(new BitmapDrawable());

        // 设置可以点击弹框外部弹框消失
        popWind.setOutsideTouchable(true);
        popWind.setAnimationStyle(R.style.animation_camera_pop_menu);
    }

    /**
     * 修改房间名字
     **/
    private void showChangeRoomName() {
        // Rename dialog with a length counter. Example: typing "abc" shows "3/10". An empty name
        // shows a toast and keeps the dialog open.
        roomChaneDialog = new Dialog(this, R.style.myDialogTheme);
        //填充对话框的布局
        roomChaneDialog.setContentView(R.layout.dialog_modify_room_name);
        //初始化控件
        ImageView img_close = (ImageView) roomChaneDialog.findViewById(R.id.img_close);
        EditText edt_room_name = (EditText) roomChaneDialog.findViewById(R.id.edt_room_name);
        TextView tv_room_name_wather = (TextView) roomChaneDialog.findViewById(R.id.tv_room_name_wather);
        Button btn_submit = (Button) roomChaneDialog.findViewById(R.id.btn_submit);
        if (roomInfoP != null) {
            edt_room_name.setHint(roomInfoP.getName());
            tv_room_name_wather.setText(roomInfoP.getName().length() + "/" + 10);
        }
        edt_room_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_room_name_wather.setText(s.length() + "/" + 10);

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
                String name = edt_room_name.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入房间名");
                    return;
                }
                // Only the name is sent; the second argument is an empty string.
                presenter.updateRoomInfo(name, "");
                roomChaneDialog.cancel();
            }
        });
        roomChaneDialog.show();

    }

    /**
     * Nothing happens on a finishing screen. Cancel, ok and timeout all end in userExit; only ok
     * from a user other than the room owner first opens matching again.
     */
    private void showCountDownTimeDialog(String title, String cancel, String ok, String leftTime) {
        if (isFinishing())
            return;
        CountDownDialog.getInstance().showDialog(RuntimeData.getInstance().getCurrentActivity(), 5, title, cancel, ok, leftTime, true, new CountDownDialog.EventListerner() {
            @Override
            public void cancel() {
                userExit();
            }

            @Override
            public void ok() {
                if (presenter.getCurrentUser().getId() != roomInfoP.getUser_id()) {


                    BaseControllerFactory.getCurrentFunctionRouterImpl().matchChatRoom();
                }
                userExit();
            }

            @Override
            public void timeDown() {
                userExit();
            }
        });
    }

    /**
     * 点击分享，展示分享布局
     **/
    private void showSharePop() {
        // The first call only constructs the share window with the share details; later calls call
        // showSharePop on it.
        if (null == sharePopwindow) {
            sharePopwindow = new SharePopwindow(this, layout_total_view, shareP, presenter.getRoomId()) {
                @Override
                protected void thirdShareReport(int shareType, int type, int sourseId) {
                    presenter.shareReport(shareType, type, sourseId);
                }
            };
        } else {
            sharePopwindow.showSharePop();
        }
    }

    /**
     * 显示房间公告
     */
    private void showRoomNotify(RoomNotice mRoomNotice) {
        // Notices without content are skipped; the animation helper is created on first use.
        if (TextUtils.isEmpty(mRoomNotice.content))
            return;
        if (carPromptAnimation == null) {
            carPromptAnimation = new CarPromptAnimation(this, view_room_notify, tv_room_notify);
        }
        carPromptAnimation.executeAllAnimations(mRoomNotice);
    }

    /**
     * 播放礼物
     **/
    private void showSVGAGfit(GiftNotifyB giftBean) {
        // map carries the avatar keys and map2 the text keys for the SVGA. An all-seat gift uses
        // GiftManager.ALLSEAT as the receiver avatar and "全麦" as the receiver name.
        HashMap<String, String> map = new HashMap<>();

        /**
         * 用于更换礼物对应的双方头像
         */
        map.put("sender_avatar", giftBean.getSender_avatar_small_url());
        HashMap<String, String> map2 = new HashMap<>();
        if (giftBean.isAllSeat()) {
            map2.put("receiver_nickname", "全麦");
            map.put("receiver_avatar", GiftManager.ALLSEAT);
        } else {
            map2.put("receiver_nickname", giftBean.getUser_nickname());
            map.put("receiver_avatar", giftBean.getUser_avatar_small_url());
        }

        /**
         * 设置对应的文字
         */
        map2.put("sender_nickname", giftBean.getSender_nickname());
        // Example: sender A, receiver B and gift Rose give "A给B送Rose".
        map2.put("sender_receiver", giftBean.getSender_nickname() + "给" + giftBean.getUser_nickname() + "送" + giftBean.getName());

        MLog.d("XX", "播放SVGA礼物：" + giftBean.getName() + "," + giftBean.getId());
        /**
         * 动画播放
         */
        GiftManager.getIntance().showLocalGift(imgView_SVGA, giftBean.getSvga_image_name(), giftBean.getSvga_image_url(), map, map2, true, giftBean.getMusic_url());

    }

    /**
     * 麦位变化 (MODIFYRSEAT): the seat it carries goes to the seat listeners; when it names the
     * current user, a seat offered by the host asks to confirm, and the mic follows the seat.
     */
    private void handleAgroaMsg(AgroaMsg msg) {
        LiveSeatB seatInfo = msg.seatInfo;
        if (seatInfo == null) {
            return;
        }
        SeatStatusManager.getInstance().seatStatusChanged(seatInfo);
        if (seatInfo.getUser_id() == presenter.getCurrentUser().getId()) {
            if (seatInfo.isByHost()) {
                // On a finishing screen the invitation dialog is not shown and the rest of the
                // handling is skipped.
                if (isFinishing()) {
                    return;
                }
                showUpSeatDialogByHosy(seatInfo);
            }
            presenter.getCurrentUser().setSeatId(seatInfo.getId());
            FRuntimeData.getInstance().setCurrentSeat(seatInfo);
            img_mic.setEnabled(seatInfo.isMicrophone());
            // A seat without the mic closes it locally, without reporting, and broadcasts the mute
            // role.
            if (!seatInfo.isMicrophone()) {
                changeMICViewStatus(false, false);
                sendRoleChangeBroadCast(UserRoleForm.STATE_MUTE_MIC);
            }
            // A seated user gets the emoji button, and background music stops.
            icon_emoji.setVisibility(View.VISIBLE);
            closePopAndStopPlay();
        }
    }

    /**
     * 主播点击上麦弹窗
     *
     * @param liveSeatP
     */
    private void showUpSeatDialogByHosy(final LiveSeatB liveSeatP) {
        // Confirming accepts the seat through the presenter and switches the engine to the
        // broadcaster role (1); refusing does nothing.
        YwDialogManager.Instance().showCommonDialog(this,"温馨提示", "主播邀请你上麦", "拒绝", "开始聊天", new YwDialogManager.EventListener() {
            @Override
            public void sureListener() {
                presenter.confirmSeatUp(liveSeatP.getId());
                //开麦。
                AgoraHelper.getInstance().setClientRole(1);
            }

            @Override
            public void cancleListener() {//取消监听

            }

            @Override
            public void customListener(Object bundle) {
            }
        });
    }

    private void showWaitExitDialog() {
        // The timer is created once and started on each call; refreshOnlineHint cancels it when
        // another user joins. After ten seconds (1 * 10 * 1000 ms) the match chat is ended with
        // the other side.
        if (userWaitTimer == null) {

            userWaitTimer = new CountDownTimer(1 * 10 * 1000, 1000) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    //结束直播间
                    if (presenter.getCurrentUser().getId() == roomInfoP.getUser_id()) {
                        mPayLivePresenter.matchChatEnd(roomInfoP.getId(), roomInfoP.getOther_user_id(), roomInfoP.getHistory_id());
                    } else {
                        mPayLivePresenter.matchChatEnd(roomInfoP.getId(), roomInfoP.getUser_id(), roomInfoP.getHistory_id());
                    }

                }
            };
        }
        /*10秒后请求结束直播间*/
        userWaitTimer.start();
    }

    //输入弹窗
    private void showinputPopupwindow() {
        // The fragment is reused, with this screen as its listener.
        if (inputDialogFragment == null) {
            inputDialogFragment = new InputDialogFragment();
            inputDialogFragment.setListener(this);
        }
        inputDialogFragment.show(getSupportFragmentManager(), "");
    }

    /**
     * 加入声网信令。
     *
     * @param roomBean
     */
    private void startAgoraChannel(LiveRoomInfoP roomBean) {
        if (roomBean == null) return;
        // Logs into RTM with the current user's id as a string and joins the room's channel with
        // its RTM token.
        RtmChatManager.get().loginAndJionChannel(roomBean.getAgora_rtm_token(), "" + presenter.getCurrentUser().getId(), roomBean.getChannel_name());
    }

    /**
     * 展示礼物动画
     */
    private void startGiftAnim(final GiftNotifyB noti) {
        // Runs on the UI thread because the gift thread calls it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Example: a gift from the host to the partner animates from seat 4 to seat 5.
                int themeOwnerSeatSite = getUserSeatIndex(noti.getSender_id());
                int giftOwnerSeatSite = getUserSeatIndex(noti.getUser_id());
                // An SVGA gift sets isPlaying first, so the gift thread waits until the SVGA
                // callback or its own wait limit clears it.
                if (noti.getRender_type() != null && noti.getRender_type().equals(GiftB.RENDER_TYPE_SVGA)) {
                    isPlaying = true;
                    showSVGAGfit(noti);
                } else {
                    // Only same-room gifts load their image into giftView.
                    if (noti.isSame_room()) {
                        imagePresenter.displayImageWithCacheable(noti.getImage_small_url(), giftView);
                    }
                    // The anchors are measured on the first non-SVGA gift.
                    if (!gifAnimInit) initGiftAnima();

                    List<Integer> mSeatIndexList = new ArrayList<>();
                    // For an all-seat gift each receiver id is parsed and mapped to a seat and the
                    // group animation runs; otherwise one image flies from the sender's seat to
                    // the receiver's seat.
                    if (noti.isAllSeat() && noti.getList_receiver() != null) {
                        // 全平麦送礼物的模式。
                        for (int i = 0; i < noti.getList_receiver().size(); i++) {
                            int seatIndex = getUserSeatIndex(Integer.parseInt(noti.getList_receiver().get(i)));
                            if (seatIndex <= 8) {//只显示麦位上不包含主持人的情况。
                                mSeatIndexList.add(getUserSeatIndex(Integer.parseInt(noti.getList_receiver().get(i))));
                            }
                        }
                        CpGiftAnimationUtil.animateGroup1(mSeatIndexList, giftGroupView, giftView, themeOwnerSeatSite, giftOwnerSeatSite, giftPositionBS);//根据当前用户ID，给主题视角来做移动动画。
                    } else {
                        CpGiftAnimationUtil.animate1(giftView, themeOwnerSeatSite, giftOwnerSeatSite, giftPositionBS);//根据当前用户ID，给主题视角来做移动动画。
                    }

                    //show presentation
                    if (noti.getShow_ion_effects() == 1 && !TextUtils.isEmpty(noti.getIon_effects_position())) {
                        // Particles play only when the gift enables them and names a position.
                        showGiftParticle(noti);
                    }
                }

                // Mounts (gift type 2) and gifts without a pay_type stop here and skip the
                // one-light banner and the gift banner.
                if (noti.getGift_type() == 2 || TextUtils.isEmpty(noti.getPay_type())) {
                    return;
                }
                if (!TextUtils.isEmpty(noti.getGift_effect_image_url()) && noti.getGift_effect_image_url() != null) {
                    showOneLightGift(noti);//广播单点亮。
                }
                if (noti.isSame_room()) {
                    showGiftInfo(noti);//展示送礼物界面的更新。
                }
            }
        });
    }

    /**
     * 初始化动画线程。
     */
    private void startGiftQueue() {
        // Keeps to one gift thread; a call while it is alive does nothing.
        if (giftThread != null && giftThread.isAlive()) {
            return;
        }
        giftThread = new Thread() {
            @Override
            public void run() {
                // Each round of the labeled loop resets the SVGA wait counter, and continue queue
                // starts a new round.
                queue:
                while (true) {
                    // svga 等待次数，每轮重新计数
                    int time = 0;
                    try {
                        while (isRunning) {
                            // While an SVGA plays, the thread sleeps 666 ms per check. The 23rd
                            // check (about 15.3 s in all) clears isPlaying itself and starts a new
                            // round.
                            if (isPlaying) {
                                Thread.sleep(666);//等待svga
                                if (++time > 22) {
                                    isPlaying = false;
                                    continue queue;
                                }
                                continue;
                            }

                            // A queued car is shown first, as an SVGA plus the sliding banner with
                            // its notice text.
                            if (CarLink != null && CarLink.size() > 0) {
                                final GiftNotifyB carGift = CarLink.removeFirst();
                                // The SVGA and the banner text are posted to the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showSVGAGfit(carGift);
                                        userCarAnimShow(carGift.getNotice_content());//显示顶部的跑车动画。
                                    }
                                });
                                continue queue;
                            }
                            GiftNotifyB noti = null;
                            // Pruning, sorting and removal happen under the same lock that
                            // addQueue uses.
                            synchronized (giftLink) {
                                //超时，即过期时间少于当前时间。
                                for (int i = giftLink.size() - 1; i >= 0; i--) {
                                    // The scan runs backwards so removals do not skip entries.
                                    // Example: entries that expire at now - 1 ms and now + 5000 ms
                                    // leave only the second.
                                    if (giftLink.get(i).getExpire_time() < System.currentTimeMillis()) {
                                        giftLink.remove(i);
                                    }
                                }
                                if (giftLink.size() > 0) {
                                    // Sorted by GiftNotifyB's own ordering, after which the
                                    // current user's gifts are pulled to the front.
                                    Collections.sort(giftLink);//按级别优先排序
                                    reorderList(giftLink);
                                    noti = giftLink.removeFirst();
                                }
                            }
                            if (noti != null) {
                                startGiftAnim(noti);
                                // Waits two seconds after starting each gift, which spaces the
                                // animations apart.
                                Thread.sleep(2000);
                            }
                            continue queue;
                        }
                    } catch (Exception e) {
                        // An interrupt from stopGiftQueue lands here too. After 250 ms run() is
                        // entered again, and with isRunning false it returns at once.
                        MLog.w("XX", "giftThread:" + e.toString());
                        SystemClock.sleep(250);
                        run();
                    }
                    return;
                }
            }
        };
        giftThread.start();//开始
    }

    /**
     * 终止礼物动画托管线程。
     */
    private void stopGiftQueue() {
        // Clears the loop flag and interrupts a sleeping thread so that it sees the flag.
        isRunning = false;
        if (giftThread != null && giftThread.isAlive()) {
            giftThread.interrupt();
        }
    }

    private void endMatchChatWithUser(int userId) {
        // Ends the match chat with the given user for this room id and history id.
        mPayLivePresenter.matchChatEnd(roomInfoP.getId(), userId, roomInfoP.getHistory_id());
    }

    private void userCarAnimHide() {
        // Slides the car banner off to the left over 200 ms and hides it at the end; the SVGA
        // callback calls it when an SVGA finishes while the banner is showing.
        ObjectAnimator animator = ObjectAnimator.ofFloat(tv_room_user_car, "translationX", 0, -ScreenUtils.getScreenWidth());
        animator.setDuration(200);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                tv_room_user_car.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    private void userCarAnimShow(String content) {
        // A null notice shows nothing. From Android N the HTML keeps its spans in compact mode;
        // older versions show plain text.
        if (content == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_room_user_car.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE));
        } else {
            tv_room_user_car.setText(Html.fromHtml(content).toString());
        }
        tv_room_user_car.setVisibility(View.VISIBLE);
        // Slides in from the right edge over 500 ms, then pulses alpha 1 → 0.5 → 1 over 2000 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(tv_room_user_car, "translationX", ScreenUtils.getScreenWidth(), 0);
        animator.setDuration(500);
        animator.setInterpolator(new LinearInterpolator());
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(tv_room_user_car, "alpha", 1f, 0.5f, 1f);
        animator2.setDuration(2000);
        AnimatorSet set = new AnimatorSet();
        set.play(animator2).after(animator);
        set.start();
    }

    private void userExit() {
        if (presenter.getCurrentUser().getId() == roomInfoP.getUser_id()) {
            UserForm userForm = new UserForm();
            userForm.room_id = roomInfoP.getHost_room_id();
            BaseControllerFactory.getCurrentFunctionRouterImpl().gotoChatRoom(this, userForm);
        }
        exitRoom(false);
    }

    private boolean userIsBrodcast(int user_id) {
        // True for the host, the partner and user id 0.
        return user_id == presenter.getHostId()
                || user_id == presenter.getHostCpId()
                || user_id == 0;
    }

    private void initOneLightAnimators() {
        // Timing of the one-light banner: in over 200 ms, then, after a 1600 ms delay that starts
        // when the entry ends, out over 200 ms, about 2000 ms in all. showOneLightGift rebuilds
        // these on each show because the set is discarded when it ends.
        animator_enter = ObjectAnimator.ofFloat(layout_one_light, "translationX", 1100, 0);
        animator_enter.setDuration(200);
        animator_middle = ObjectAnimator.ofFloat(layout_one_light, "translationX", 0, -1100);
        animator_middle.setDuration(200);
        animator_middle.setStartDelay(1600);
    }

    @Override
    public void actionButtonClickListener(int actionType) {
        // Type 1 opens the fans task dialog, which is created once; any other type opens the gift
        // dialog if it is not visible.
        if (actionType == 1) {
            if (mFansTaskFragmentDialog == null) {
                // The input dialog is closed before the fans dialog is first created.
                if (inputDialogFragment != null) inputDialogFragment.dismiss();
                mFansTaskFragmentDialog = new FansTaskFragmentDialog();
                mFansTaskFragmentDialog.setTaskActionListener(new FansTaskFragmentDialog.TaskActionListener() {
                    @Override
                    public void action(String action) {
                        mFansTaskFragmentDialog.dismiss();
                        int actionIndex;
                        // Task actions map to 0 gift, 1 chat, 2 share and 3 watch. Only the first
                        // three trigger something, and an unknown action gives -1 and does
                        // nothing.
                        switch (action) {
                            case "chat":
                                actionIndex = 1;
                                break;
                            case "gift":
                                actionIndex = 0;
                                break;
                            case "share":
                                actionIndex = 2;
                                break;
                            case "watch":
                                actionIndex = 3;
                                break;
                            default:
                                actionIndex = -1;
                                break;
                        }
                        switch (actionIndex) {
                            case 0:
                                img_gift.performClick();
                                break;
                            case 1:
                                img_chat.performClick();
                                break;
                            case 2:
                                showSharePop();
                                break;
                        }
                    }
                });

            }
            // Shown only when not already added or visible, so repeated taps do not add it twice.
            if (!mFansTaskFragmentDialog.isVisible() && !mFansTaskFragmentDialog.isAdded()) {
                mFansTaskFragmentDialog.show(getSupportFragmentManager(), "mFansTaskFragment");
            }
        } else {
            if (roomGiftDialog != null && !roomGiftDialog.isVisible()) {
                img_gift.performClick();
            }
        }

    }

    @Override
    protected void addViewAction() {
        // Binds this screen's onClick to the bottom bar, header and follow labels;
        // changePublicChat can later remove the chat icon's listener.
        img_mic.setOnClickListener(this);
        img_left_back.setOnClickListener(this);
        img_speaker.setOnClickListener(this);
        img_top_right.setOnClickListener(this);
        img_chat.setOnClickListener(this);
        img_gift.setOnClickListener(this);
        tv_roomUser_num.setOnClickListener(this);
        icon_more.setOnClickListener(this);
        icon_emoji.setOnClickListener(this);
        layout_total_view.setOnClickListener(this);
        icon_share.setOnClickListener(this);
        view_contribution_list.setOnClickListener(this);
        layout_redpack_view.setOnClickListener(this);
        img_game_launched.setOnClickListener(this);

        tv_follow_host.setOnClickListener(this);
        tv_follow_user.setOnClickListener(this);
    }

    @Override
    public void changeAudioProfile(int type, MenuActionItemB menuItem) {
        // Type 3 marks the menu item selected and any other type clears it; the type is stored as
        // the room's sound quality.
        if (type == 3) {
            menuItem.select = true;
        } else {
            menuItem.select = false;
        }
        roomInfoP.setSound_quality(type);//记录当前音质。
        roomMenuActionAdapter.notifyDataSetChanged();
    }

    @Override
    public void clickLocalMenu(MenuActionItemB menuItem) {
        // Routes menu items by URL: share, more, themes, music library and room managers; anything
        // else opens in weex.
        if (menuItem.getUrl().equals("app://rooms/share")) {
            //分享。
            if (shareP == null) {
                // Share details are requested once; shareSuccess stores them and shows the popup.
                presenter.shareDetails();
            } else {
                showSharePop();
            }
        } else if (menuItem.getUrl().equals("app://rooms/more")) {
            // The room owner gets the host menu, and only once the room has a channel name; other
            // users get the viewer menu.
            if (presenter.getCurrentUser().getId() == presenter.getHostId()) {
                if (roomInfoP != null && !TextUtils.isEmpty(roomInfoP.getChannel_name())) {
                    //主播的解散房间
                    initpopHostExit();
                }
            } else {
                initpopliveUserExit();
            }
        } else if (menuItem.getUrl().startsWith("app://room_themes")) {
            showToast("当前房间不支持更换主题");
        } else if (menuItem.getUrl().startsWith("app://musics")) {
            goTo(MusicLibraryActivity.class);
        } else if (menuItem.getUrl().startsWith("app://rooms/managers")) {
            UserForm userForm = new UserForm();
            userForm.room_id = presenter.getRoomId();
            goTo(RoomManagerActivity.class, userForm);
        } else {
            BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex(menuItem.getUrl());
        }
    }

    @Override
    public void clickPK() {
        // Clicks the more icon again, which requests the action menus, saves the room details for
        // the PK screen and opens CreatPkActivity.
        icon_more.performClick();
        setCurrentRoomSeatInfo();
        goTo(CreatPkActivity.class);
    }

    @Override
    public void clickRed_packet() {
        // Only re-clicks the more icon.
        icon_more.performClick();
    }

    @Override
    public void continueSend(String action) {
        // Resends the last gift for the combo button; nothing happens without stored combo data.
        if (presenter.getContinueGiftB() == null) return;
        ContinueGiftB continueGiftB = presenter.getContinueGiftB();
        //连送礼物。
        if (action != null && action.endsWith("backpack")) {
            // A backpack source is flagged through temp data before sending.
            ControllerFactory.getAppController().setTempData("gift_type", "backpack");
        }
        // One uid sends to that user, e.g. ["42"] sends to 42; several uids go through the
        // all-seat request.
        if (continueGiftB.getUids().size() == 1) {
            presenter.sendGift(continueGiftB.getGift_id(), continueGiftB.getNums(), Integer.parseInt(continueGiftB.getUids().get(0)), continueGiftB.getPay_type());
        } else {
            presenter.sendAllSeatGift(continueGiftB.getGift_id(), continueGiftB.getNums(), continueGiftB.getPay_type(), continueGiftB.getUids());
        }
    }

    @Override
    public void emojiGameReportSuccess(EmojiB emojiB, String randomNumberString) {
        // A null emoji means the report failed, and only a toast is shown.
        if (emojiB == null) {
            showToast("请检查网络是否可用");
            return;
        }
        // Builds the SENDGIF message for the sender's own seat with medal and segment data, as
        // emojiClick does for plain emojis.
        AgroaMsg msg = new AgroaMsg();
        msg.action = AgroaMsg.ActionType.SENDGIF.getVelue();
        msg.isBySelf = true;
        msg.seatInfo = new LiveSeatB();
        msg.seatInfo.setCode(emojiB.getCode());
        msg.seatInfo.setUser_id(presenter.getCurrentUser().getId());
        msg.seatInfo.setNickname(presenter.getCurrentUser().getNickname());
        msg.seatInfo.setGifPicUrl(emojiB.getDynamic_image_url());
        msg.seatInfo.setSegment(presenter.getCurrentUser().getSegment());
        if (presenter.getCurrentUser().getMedal_image_urls() != null && presenter.getCurrentUser().getMedal_image_urls().size() > 0) {
            msg.seatInfo.setMedal_image_urls(presenter.getCurrentUser().getMedal_image_urls());
        } else if (!TextUtils.isEmpty(presenter.getCurrentUser().getMedal_image_url())) {
            msg.seatInfo.setMedal_image_url(presenter.getCurrentUser().getMedal_image_url());
        }
        msg.duration = emojiB.getDuration();
        //演示数据。
        if (msg.seatInfo.getCode().equals(CODE_SLOT_MACHINE)) {
            // For the slot machine, colorRandomNumber is three values from Util.getRandomInt(0, 2)
            // joined by "_".
            String randomNumber = Util.getRandomInt(0, 8) + "_" + Util.getRandomInt(0, 8) + "_" + Util.getRandomInt(0, 8);
            String colorRandomNumber = Util.getRandomInt(0, 2) + "_" + Util.getRandomInt(0, 2) + "_" + Util.getRandomInt(0, 2);
            msg.randomNumber = randomNumberString;
            msg.colorRandomNumber = colorRandomNumber;
        } else if (msg.seatInfo.getCode().equals(CODE_MORA)) {
            msg.randomNumber = String.valueOf(Util.getRandomInt(0, 2));
        } else if (msg.seatInfo.getCode().equals(CODE_PUMPING_NUMBER)) {
            msg.randomNumber = String.valueOf(Util.getRandomInt(0, 8));
        } else if (msg.seatInfo.getCode().equals(CODE_DICE)) {
            msg.randomNumber = String.valueOf(Util.getRandomInt(0, 5));
        } else if (msg.seatInfo.getCode().equals(CODE_FILP_CONINS)) {
            msg.randomNumber = String.valueOf(Util.getRandomInt(0, 1));
        }
        // The randomNumber sent is the string from the report; receivers split it on "_" in the
        // SENDGIF branch.
        msg.randomNumber = randomNumberString;
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msg));
        // Clears the bottom bar background and logs event "10009".
        layout_bottom.setBackgroundColor(getResources().getColor(R.color.transparent));
        MobclickAgent.onEvent(getActivity(), "10009", new HashMap<>());
    }

    @Override
    public void emojiSuccess(List<EmojiB> emojiList) {
        // The dialog is created once; its list and click handler are replaced on each load.
        if (mEmojiDialog == null) {
            mEmojiDialog = new RoomEmojiDialog();
        }
        mEmojiDialog.setDataList(emojiList);
        mEmojiDialog.setEmojiClickListener(new RoomEmojiDialog.EmojiClickListener() {
            @Override
            public void emojiClick(EmojiB data) {
                // Only ids above zero react. Game codes go to presenter.emojiGameReport; other
                // emojis are posted straight to the channel as SENDGIF.
                if (data.getId() > 0) {
                    if (data.getCode().equals(CODE_SLOT_MACHINE) || data.getCode().equals(CODE_MORA) ||
                            data.getCode().equals(CODE_DICE) || data.getCode().equals(CODE_FILP_CONINS)
                            || data.getCode().equals(CODE_PUMPING_NUMBER))
                        presenter.emojiGameReport(data);
                    else {
                        AgroaMsg msg = new AgroaMsg();
                        msg.action = AgroaMsg.ActionType.SENDGIF.getVelue();
                        msg.isBySelf = true;
                        msg.seatInfo = new LiveSeatB();
                        msg.seatInfo.setCode(data.getCode());
                        msg.seatInfo.setUser_id(presenter.getCurrentUser().getId());
                        msg.seatInfo.setNickname(presenter.getCurrentUser().getNickname());
                        msg.seatInfo.setGifPicUrl(data.getDynamic_image_url());
                        msg.seatInfo.setSegment(presenter.getCurrentUser().getSegment());
                        msg.seatInfo.setSegment_image_small_url(presenter.getCurrentUser().getSegment_image_small_url());
                        if (presenter.getCurrentUser().getMedal_image_urls() != null && presenter.getCurrentUser().getMedal_image_urls().size() > 0) {
                            msg.seatInfo.setMedal_image_urls(presenter.getCurrentUser().getMedal_image_urls());
                        } else if (!TextUtils.isEmpty(presenter.getCurrentUser().getMedal_image_url())) {
                            msg.seatInfo.setMedal_image_url(presenter.getCurrentUser().getMedal_image_url());
                        }
                        msg.duration = data.getDuration();
                        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msg));
                        MobclickAgent.onEvent(getActivity(), "10009", new HashMap());
                    }
                }
            }
        });
        // Shown unless already added or visible.
        if (!mEmojiDialog.isAdded() && !mEmojiDialog.isVisible()) {
            mEmojiDialog.show(getSupportFragmentManager(), "emojiDialog");
        }
    }

    @Override
    public void followHostSuccess(String message) {
        // Shows the server message when present and hides the follow-host label.
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
        if (tv_follow_host != null) {
            tv_follow_host.setVisibility(View.GONE);
        }
    }

    @Override
    public void getActvitiesDataSuccess(RoomActivitiesP activitiesP) {
        // Applies activity data: the banner, the game icon and URL, the PK score marked as
        // actionType 1, and the red packet badge when its count is above zero.
        initRoomBannerView(activitiesP);
        activitiesP.getBoom_gift();
        if (activitiesP.getGame() != null && !TextUtils.isEmpty(activitiesP.getGame().getIcon())) {
            if (!TextUtils.isEmpty(activitiesP.getGame().getUrl())) {
                currentGameUrl = activitiesP.getGame().getUrl();
            }
            img_game_launched.setVisibility(View.VISIBLE);
            imagePresenter.displayImageWithCacheable(activitiesP.getGame().getIcon(), img_game_launched);
        }
        PkActionInfoP roomPK = activitiesP.getPk_history();
        if (roomPK != null) {
            roomPK.actionType = 1;
            pkControl.updatePKScore(activitiesP.getPk_history());
        }
        Red_packet redPack = activitiesP.getRed_packet();
        if (redPack != null && redPack.num > 0) {
            red_packet = redPack;
            layout_redpack_view.setVisibility(View.VISIBLE);
            tv_redpck_num.setText(redPack.num + "");
        } else {
            layout_redpack_view.setVisibility(View.GONE);
        }
    }

    @Override
    public List<int[]> getColorArray() {
        return colorArray;
    }

    @Override
    public void getGiftInfoSuccess(GiftInfoP info, boolean isExpend) {
        roomGiftDialog.initGiftInfo(info, isExpend);
    }

    /**
     * Applies the room details. Order matters: presenter ids and the room id are set before
     * initRoomBasicInfo, which compares the message cache against presenter.getRoomId.
     */
    @Override
    public void getLiveRoomInfoSuccess(final LiveRoomInfoP roomInfoP) {
        weakActivity = new WeakReference<LIveRoomActivity>(this);
        this.roomInfoP = roomInfoP;
        presenter.setRoomId(roomInfoP.getId());
        // Read before FRuntimeData's room id is overwritten below, so it still holds the previous
        // room.
        lastRoomId = FRuntimeData.getInstance().getCurrentRoomId();
        presenter.setHostId(roomInfoP.getUser_id());
        LiveSeatB liveSeatP = roomInfoP.getOther_user();
        if (liveSeatP != null) {//初始化后传值
            presenter.setHostCpId(roomInfoP.getOther_user_id());
            // The partner's audio is unmuted when a partner exists.
            AgoraHelper.getInstance().muteUser(roomInfoP.getOther_user_id(), false);
        }
        if (!TextUtils.isEmpty(roomInfoP.getSeat_background_image_small_url()))
            presenter.setSeat_background_image_small_url(roomInfoP.getSeat_background_image_small_url());
        presenter.getCurrentUser().setCurrent_room_id(roomInfoP.getId());
        presenter.setChannel(roomInfoP.getChannel_name());
        presenter.setThemesId(roomInfoP.getRoom_theme_id());

        FRuntimeData.getInstance().setCurrentRoomId(roomInfoP.getId());
        if (!TextUtils.isEmpty(roomInfoP.getTheme_image_url()))
            initThemesUrl(roomInfoP.getTheme_image_url());
        if (roomInfoP.getAvatar_small_url() != null)
            presenter.setHostAvatarUrl(roomInfoP.getAvatar_small_url());
        // The owner's follow-host label is hidden, and the follow-partner label too when already
        // following; other users have follow-partner hidden, and follow-host as well when already
        // following.
        if (presenter.getCurrentUser().getId() == presenter.getHostId()) {
            tv_follow_host.setVisibility(View.GONE);
            if (roomInfoP.isIs_follow_user()) {
                tv_follow_user.setVisibility(View.GONE);
            }
        } else {
            tv_follow_user.setVisibility(View.GONE);
            if (roomInfoP.isIs_follow()) {
                tv_follow_host.setVisibility(View.GONE);
            }
        }

        // A different room clears the message cache and starts the RTC engine if none exists yet.
        if (lastRoomId != FRuntimeData.getInstance().getCurrentRoomId()) {//当前的房间ＩＤ与上次不相同　清除缓存的消息
            AgChannelMsgManager.getInstance().clearTopicMsg();
            AgChannelMsgManager.getInstance().clearGiftMsg();
            if (AgoraHelper.getInstance().getRtcEngine() == null)//初始化推流的引擎
                AgoraHelper.getInstance().startReCEngin(roomInfoP.getApp_id());
        }
        // RTM is joined first, then the RTC channel with the room's key, the user's id and the
        // room's sound quality.
        startAgoraChannel(roomInfoP);
        AgoraHelper.getInstance().jionLiveChannel(roomInfoP.getChannel_key(), roomInfoP.getChannel_name(), presenter.getCurrentUser().getId(), roomInfoP.getSound_quality());
        initRoomBasicInfo(roomInfoP);

        // The mic button is disabled until the owner/partner check below or a later seat change
        // enables it.
        img_mic.setEnabled(false);
        List<RManagerB> managerLists = roomInfoP.getManagers();
        if (managerLists != null) {
            presenter.setManagers(managerLists);
            // The first manager entry that matches the current user sets the deadline and the
            // admin flag.
            for (int i = 0; i < managerLists.size(); i++) {
                MLog.d("XX", "检查管理员:" + managerLists.get(i).getUser_id() + ",自己ID:" + presenter.getCurrentUser().getId());
                if (managerLists.get(i).getUser_id() == presenter.getCurrentUser().getId()) {
                    presenter.setDeadline(managerLists.get(i).getDeadline());
                    presenter.setAdministrator(true);
                    break;
                }
            }
        }
        // The owner and the partner become broadcasters with the mic open, without reporting that
        // state.
        if (roomInfoP.getUser_id() == presenter.getCurrentUser().getId() || roomInfoP.getOther_user_id() == presenter.getCurrentUser().getId()) {
            AgoraHelper.getInstance().setClientRole(1);
            changeMICViewStatus(true, false);
            img_mic.setEnabled(true);
        }
        //指定角色进入房间才显示表情的按钮
        if (roomInfoP.getUser_role() == 5 || roomInfoP.getUser_role() == 15
                || roomInfoP.getOther_user_id() == presenter.getCurrentUser().getId()) {
            // Roles 5 and 15, and the partner, see the emoji button.
            icon_emoji.setVisibility(View.VISIBLE);
        }

        AudioPlayer.get().addOnPlayEventListener(this);
        TopicStatus = roomInfoP.isChat();
        changePublicChat(TopicStatus);
        addSystemTopic();
        // Tag ids are kept as strings.
        if (roomInfoP.getRoom_tag_ids() != null && roomInfoP.getRoom_tag_ids().length > 0) {
            room_category_ids = new String[roomInfoP.getRoom_tag_ids().length];
            for (int i = 0; i < roomInfoP.getRoom_tag_ids().length; i++) {
                room_category_ids[i] = String.valueOf(roomInfoP.getRoom_tag_ids()[i]);
            }
        }
        presenter.getActivitiesData();
        // Publishes the room to the floating window (roomType 2) and stores it as the last visited
        // room.
        UserForm form = new UserForm();
        form.room_id = presenter.getRoomId();
        form.avatar_url = presenter.getHostAvatarUrl();
        form.roomType = 2;
        form.nickName = roomInfoP.getName();
        FRuntimeData.getInstance().setFloatUserForm(form);
        BaseControllerFactory.getCurrentFunctionRouterImpl().updataFloat(form);
        GreenDaoManager.getInstance().updataLastData(presenter.getRoomId() + "", presenter.getHostAvatarUrl(), "liveroom");
        RuntimeDataBase.getInstance().setPlayImageUrl(roomInfoP.getAvatar_small_url());
        // Seconds become milliseconds, e.g. 30 gives a 30000 ms timer; on finish the
        // first-recharge info is requested unless a dialog already exists.
        if (roomInfoP.getFirst_recharge_time() > 0) {//首充倒计时
            firstRechargeDownTimer = new CountDownTimer(roomInfoP.getFirst_recharge_time() * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (!isFinishing() && firstRechargeDialog == null) {
                        presenter.getFirstRechargeInfo(presenter.getRoomId() + "");
                    }
                }
            };
            firstRechargeDownTimer.start();
        }
    }

    /**
     * Returns the parameter this screen was opened with, as a UserForm.
     */
    @Override
    public UserForm getRoomForm() {
        return (UserForm) getParam();
    }

    @Override
    public void getThemeListSuccess(List<ThemeB> themeList) {
        initThemesView(themeList);
    }

    /**
     * Posts HIDDENALLSEAT with the hide code.
     */
    @Override
    public void hideSeat(int hideCode) {
        AgroaMsg msg = new AgroaMsg();
        msg.action = AgroaMsg.ActionType.HIDDENALLSEAT.getVelue();
        msg.hide_room_seat = hideCode;
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msg));
    }

    @Override
    public void initMoreActionMenu(List<MenuActionItemB> data) {
        // The menu dialog is created once with clickLocalMenu as its handler; a null list becomes
        // an empty one.
        if (mRoomActionMenuDialog == null) {
            mRoomActionMenuDialog = new RoomActionMenuDialog();
            mRoomActionMenuDialog.setMenuClickListener(new RoomActionMenuDialog.ItemMenuClickListener() {
                @Override
                public void itemClick(MenuActionItemB data) {
                    clickLocalMenu(data);
                }
            });
        }
        if (data == null) {
            data = new ArrayList<>();
        }
        mRoomActionMenuDialog.setMenuList(data);
        // Not shown when already added or when the screen is finishing.
        if (!mRoomActionMenuDialog.isAdded() && !isFinishing()) {
            mRoomActionMenuDialog.show(getSupportFragmentManager(), "roomMenuDialog");
        }
    }

    /**
     * Finds views and creates helpers. The presenter is created here, so init has to call this
     * before using it.
     */
    @SuppressLint("WrongViewCast")
    void initView() {
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        presenter = new LiveRoomPresenter(this);
        imagePresenter = new ImagePresenter(0);
        imgView_SVGA = findViewById(R.id.imgView_SVGA);
        // SVGA gifts play once; onFinished then frees the gift thread and hides a visible car
        // banner.
        imgView_SVGA.setLoops(1);
        svgaCallback = new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int frame, double percentage) {
            }

            @Override
            public void onFinished() {
                MLog.d("XX", "SVGA礼物播放完了");
                // Clearing isPlaying lets the gift thread take the next entry.
                isPlaying = false;
                if (tv_room_user_car.getVisibility() == View.VISIBLE) {
                    userCarAnimHide();
                }
            }
        };
        imgView_SVGA.setCallback(svgaCallback);
        mSeatView_host = findViewById(R.id.seat_host);
        mSeatView_right = findViewById(R.id.seat_boss);
        tv_follow_host = findViewById(R.id.tv_follow_host);
        tv_follow_user = findViewById(R.id.tv_follow_user);
        mSeatView_host.setOnGameResultListener(mGameResultListener);
        mSeatView_right.setOnGameResultListener(mGameResultListener);
        mSeatView_host.setSeatClickListener(mSeatClickListener);
        mSeatView_right.setSeatClickListener(mSeatClickListener);
        mRecyclerView_hotWord = (RecyclerView) findViewById(R.id.recycle_hotword);
        img_close_hotword = (View) findViewById(R.id.img_close_hotword);
        layout_total_view = findViewById(R.id.layout_total_view);
        // Hot words, their close button and the egg view are hidden in this room.
        mRecyclerView_hotWord.setVisibility(View.GONE);
        img_close_hotword.setVisibility(View.GONE);
        findViewById(R.id.imgView_egg).setVisibility(View.GONE);
        listview = (ListView) findViewById(R.id.listview_danmu);
        giftView = (ImageView) findViewById(R.id.img_giftview);
        giftGroupView = (ViewGroup) findViewById(R.id.giftgroupview);
        img_chat = (ImageView) findViewById(R.id.imgb_chat);
        img_speaker = (ImageView) findViewById(R.id.imgb_speaker);
        img_mic = (ImageView) findViewById(R.id.imgb_mic);
        img_gift = (ImageView) findViewById(R.id.img_room_gift);
        img_left_back = (ImageView) findViewById(R.id.img_live_top_left);
        img_top_right = (ImageView) findViewById(R.id.img_live_top_right);
        tv_roomName = (TextView) findViewById(R.id.tv_liveroom_name);
        tv_roomUser_num = (TextView) findViewById(R.id.tv_liveroom_usernum);
        view_showGift = findViewById(R.id.layout_gift_show);//显示礼物的区域
        tv_giftshow_info = (TextView) findViewById(R.id.tv_showgiftinfo);
        tv_gift_num = (TextView) findViewById(R.id.tv_giftnum);
        view_contribution_list = findViewById(R.id.view_contribution_list);
        BaseUtils.getScreenSize(this);

        new ArrayList<int[]>();
        icon_emoji = (ImageView) findViewById(R.id.icon_emoji);
        img_game_launched = (ImageView) findViewById(R.id.img_game_launched);
        icon_more = (ImageView) findViewById(R.id.icon_more);
        layout_bottom = findViewById(R.id.layout_bottom);
        icon_share = (ImageView) findViewById(R.id.icon_share);
        view_room_notify = findViewById(R.id.view_room_notify);
        tv_room_notify = (MarqueeTextView) findViewById(R.id.tv_room_notidy_content);
        tv_room_user_car = (TextView) findViewById(R.id.tv_user_with_car_info);
        layout_redpack_view = findViewById(R.id.layout_redpack_view);
        tv_redpck_num = (TextView) findViewById(R.id.txt_redpack_num);
        pkControl = new PkControl(this, this);
        listTopic = new ArrayList<>();
        // This local LinearLayout shadows the giftView field, which keeps the img_giftview
        // ImageView; GiftControl shows combo gifts inside it.
        LinearLayout giftView = (LinearLayout) findViewById(R.id.ll_gift_parent);
        giftControl = new GiftControl(this);
        giftControl.setGiftLayout(giftView, 2).setHideMode(false).setCustormAnim(new CustormAnim());// 设置礼物显示布局对礼物进行显示

        addViewAction();
        // Hardware volume keys adjust the voice-call stream.
        this.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        // The queues exist from here on; addQueue and addCarQue ignore calls made earlier.
        giftLink = new LinkedList();
        CarLink = new LinkedList();
        img_accepter_avatar = findViewById(R.id.img_light_accepter_avatar);
        img_sender_avatar = findViewById(R.id.img_light_sender_avatar);
        txt_sender_name = findViewById(R.id.txt_light_sender_name);
        txt_accepter_name = findViewById(R.id.txt_light_accepter_name);
        img_send_gift = findViewById(R.id.img_send_gift);
        txt_send_nums = findViewById(R.id.txt_send_nums);
        view_one_light_bg = findViewById(R.id.view_one_light_bg);
        layout_one_light = findViewById(R.id.layout_one_light);
        layout_room_banner = findViewById(R.id.layout_room_banner);
    }

    public boolean isMainThread() {
        // True when called on the main looper's thread.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Logs event "10014" and asks the presenter to remove uid from the room.
     */
    @Override
    public void kickUserLeave(final int uid) {
        MobclickAgent.onEvent(this, "10014", new HashMap<>());
        presenter.kickuserLeaveRoom(uid);
    }

    /**
     * Posts LEAVEROOM naming the kicked user. use_role marks who kicked, and receivers show the
     * kicked toast when it is above zero.
     */
    @Override
    public void kickUserSucess(KickUserInfoP p, int ecv_uid) {
        AgroaMsg ml = new AgroaMsg();
        ml.action = AgroaMsg.ActionType.LEAVEROOM.getVelue();
        ml.service_time = p.getService_time();
        ml.receive_uid = ecv_uid;
        if (presenter.getHostId() == presenter.getCurrentUser().getId()) {
            ml.use_role = 5;  // 房主踢人
        } else {
            ml.use_role = 10; // 非房主踢人
        }
        // The success toast needs both the nickname and the kick message.
        if (!TextUtils.isEmpty(p.getUser_nickname()) && !TextUtils.isEmpty(p.getKick_user_message())) {
            showToast("您已成功将" + p.getUser_nickname() + "踢出房间" + p.getKick_user_message());
        }
        if (!TextUtils.isEmpty(p.getKick_user_message())) {
            ml.content = p.getKick_user_message();
        }
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(ml));
    }

    /**
     * Logs event "10017", tells the channel the room is locked and sets RoomLock.
     */
    @Override
    public void lockRoomSuccess() {
        MobclickAgent.onEvent(getActivity(), "10017", new HashMap<>());
        AgroaMsg ml = new AgroaMsg();
        ml.action = AgroaMsg.ActionType.ROOMLOCK.getVelue();
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(ml));
        ToastUtils.showToast(this, "房间已加密", Toast.LENGTH_LONG);
        RoomLock = true;
    }

    /**
     * Button labels depend on the role: the room owner gets 知道了/退出 and the partner 退出/重新匹配. A null
     * result shows nothing.
     */
    @Override
    public void matchChatEnd(final MatchRoomDetailsP p) {
        String text1 = presenter.getCurrentUser().getId() == roomInfoP.getUser_id() ? "知道了" : "退出";
        String text2 = presenter.getCurrentUser().getId() == roomInfoP.getUser_id() ? "退出" : "重新匹配";
        if (p != null) {
            showCountDownTimeDialog(p.getTitle(), p.getDes(), text1, text2);
        }
    }

    /**
     * Posts the seat as a MODIFYRSEAT message.
     */
    @Override
    public void musicPermission(LiveSeatB seatInfo) {
        AgroaMsg ml = new AgroaMsg();
        ml.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
        ml.seatInfo = seatInfo;
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(ml));
    }

    /**
     * OK results: SENDGIFT posts the returned gift and 10010 reloads the room themes. A non-OK
     * result for 200 checks the floating-window permission and, when that allows finishing, runs
     * onBackPressed and finishes. ThirdManager receives every result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == SENDGIFT) {
                GiftNotifyB giftNotifyB = (GiftNotifyB) data.getSerializableExtra("data");
                AgroaMsg ml = new AgroaMsg();
                ml.action = AgroaMsg.ActionType.GIFT.getVelue();
                // Positions come from getUserSeatIndex, e.g. a gift from the host to the partner
                // gets 4 and 5.
                giftNotifyB.setSend_position(getUserSeatIndex(giftNotifyB.getSender_id()));
                giftNotifyB.setReceive_position(getUserSeatIndex(giftNotifyB.getUser_id()));
                ml.gift = giftNotifyB;
                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(ml));
            } else if (requestCode == 10010) {
                presenter.getRoomThemesList(presenter.getRoomId());
            }
        } else if (requestCode == 200) {
            if (FloatPermissionManager.getInstance().applyFloatWindowOnlyFinish(this)) { //系统浮窗权限申请
                onBackPressed();
                presenter.releaseListener();
                finish();
            }
        }

        ThirdManager.getInstance().LoginResult(getApplicationContext(), requestCode, resultCode, data);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // The gift thread starts before anything can be queued from channel messages.
        startGiftQueue();
        // RECORD_AUDIO is requested at runtime on API 23 and later.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED &&
                Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 10000);
        }

        // Shows one queued notice per round and schedules the next round after that notice's
        // expire_time in seconds, or after 8 s when none was shown or its expire_time is 0.
        // Example: expire_time 5 waits 5000 ms.
        noticeRunnable = new Runnable() {
            @Override
            public void run() {
                RoomNotice notice = null;
                if (noticeList != null && noticeList.size() > 0) {
                    notice = noticeList.removeFirst();
                    showRoomNotify(notice);
                }
                handler.postDelayed(this, notice != null && notice.expire_time != 0 ? notice.expire_time * 1000 : 8 * 1000);
            }
        };
        handler.post(noticeRunnable);
    }

    /**
     * Highlighting runs on the UI thread.
     */
    @Override
    public void onAudioVolumeIndication(List<IRtcEngineEventHandler.AudioVolumeInfo> speakers) {
        runOnUiThread(() -> {
            highlightSpeakingSeats(speakers);
        });
    }

    /**
     * Back press asks whether to end the chat through showExitDialog.
     */
    @Override
    public void onBackPressed() {
        showExitDialog("是否结束当前聊天", "再想想", "退出");
    }

    @Override
    public void onChange(Music music) {
        showMusicPop(music);
    }

    @Override
    public void onChannelUserList(List<String> accounts) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });


    }

    /**
     * Routes clicks by view id; the gift banner is matched by reference.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_live_top_left) {//退出popuwindow
            showExitTipDialog();
        } else if (id == R.id.img_live_top_right) {//rightPopuWindow
            // The owner gets the host menu and others the viewer menu; roomInfoP must already be
            // set.
            if (presenter.getCurrentUser().getId() == roomInfoP.getUser_id()) {
                //房主
                initpopHostExit();
            } else {
                //房间人员
                initpopliveUserExit();
            }
        } else if (id == R.id.img_room_gift) {//礼物弹窗
            // Not shown when already added or finishing; the recipients default to getSendUsers.
            if (!roomGiftDialog.isAdded()) {
                if (!isFinishing()) {
                    roomGiftDialog.show(getSupportFragmentManager(), "giftdialog");
                    roomGiftDialog.setSendUsers(getSendUsers());
                }
            }
        } else if (id == R.id.imgb_speaker) {
            // Both toggles pass the stored inverted flag, so each click reverses the state.
            changeSpeakerViewStatus(SPEAKEROPEN);
        } else if (id == R.id.imgb_mic) {
            changeMICViewStatus(MIC_OPEN, true);
        } else if (id == R.id.imgb_chat) {//输入文本内容
            showinputPopupwindow();
        } else if (id == R.id.img_host_avatar || id == R.id.img_host_avatar_right) {
            //主持人头像：不处理
        } else if (id == R.id.icon_more) {//更多功能
            presenter.getActionMenus();
        } else if (id == R.id.icon_emoji) {
            // The first tap loads the emoji list; emojiSuccess then creates and shows the dialog.
            if (mEmojiDialog == null) {
                presenter.getEmojiInfo();
            } else {
                if (!mEmojiDialog.isAdded() && !mEmojiDialog.isVisible()) {
                    mEmojiDialog.show(getSupportFragmentManager(), "emojiDialog");
                }
            }
        } else if (id == R.id.tv_liveroom_usernum) {//房间总人数
            UserForm userForm = new UserForm();
            userForm.user_id = presenter.getCurrentUser().getId();
            userForm.room_src = 0;
            userForm.room_id = presenter.getRoomId();
            goTo(RoomUserListActivity.class, userForm);
        } else if (id == R.id.layout_total_view) {
            //不处理
        } else if (id == R.id.icon_share) {
            if (shareP == null) {
                presenter.shareDetails();
            } else {
                showSharePop();
            }
        } else if (v == view_showGift) {//礼物墙
            UserForm userForm1 = new UserForm();
            userForm1.room_id = presenter.getRoomId();
            goTo(RoomGiftActivity.class, userForm1);
        } else if (id == R.id.view_contribution_list) {//贡献榜
            presenter.openWealthRankList();
        } else if (id == R.id.img_game_launched) {
            if (!TextUtils.isEmpty(currentGameUrl)) {
                // A first-recharge URL opens the recharge dialog; other URLs open in weex.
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
        } else if (id == R.id.tv_follow_host) {
            presenter.followHost();
        } else if (id == R.id.tv_follow_user) {
            // Follows the partner directly through the user controller. The label hides only on
            // success, and the error reason is shown in both cases.
            BaseControllerFactory.getUserController().followerUser("room", roomInfoP.getOther_user_id(), new RequestDataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP t) {
                    if (t != null) {
                        if (t.isErrorNone()) {
                            tv_follow_user.setVisibility(View.GONE);
                        }
                        showToast(t.getError_reason());
                    }
                }
            });
        }

    }

    /**
     * Keeps the screen on while the room is open, then inflates the layout and makes the status
     * bar transparent before init looks views up.
     */
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_liveroom);
        ImmersionBar.with(this).transparentStatusBar().init();
        init();
    }

    /**
     * Resources are released after the framework's own destroy step.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseRoom();
    }

    /**
     * Announces the user's entry with a type 1 "进入房间" topic message carrying medal and segment
     * data.
     */
    @Override
    public void onHostJionAgoraSuccess(String uid) {
        SimpleLiveMsgAgora simpleLiveMsgAgora = new SimpleLiveMsgAgora();
        simpleLiveMsgAgora.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
        simpleLiveMsgAgora.user_id = presenter.getCurrentUser().getId();
        simpleLiveMsgAgora.seatInfo = new SimpleLiveMsg();
        simpleLiveMsgAgora.seatInfo.setMsgType(1); //进入房间
        simpleLiveMsgAgora.seatInfo.setLiveMsg("进入房间");
        simpleLiveMsgAgora.seatInfo.setUser_id(presenter.getCurrentUser().getId());
        simpleLiveMsgAgora.seatInfo.setNickname(presenter.getCurrentUser().getNickname());
        simpleLiveMsgAgora.seatInfo.setSegment(presenter.getCurrentUser().getSegment());
        simpleLiveMsgAgora.seatInfo.setSegment_image_small_url(presenter.getCurrentUser().getSegment_image_small_url());
        if (presenter.getCurrentUser().getMedal_image_urls() != null && presenter.getCurrentUser().getMedal_image_urls().size() > 0) {
            simpleLiveMsgAgora.seatInfo.setMedal_image_urls(presenter.getCurrentUser().getMedal_image_urls());
        } else if (!TextUtils.isEmpty(presenter.getCurrentUser().getMedal_image_url())) {
            simpleLiveMsgAgora.seatInfo.setMedal_image_url(presenter.getCurrentUser().getMedal_image_url());
        }
        if (roomInfoP != null) {
            // When not_signalling_notify is 0, the entry message carries the service time, user
            // count and room id, and a mount gift follows when the user has one.
            if (roomInfoP.getNot_signalling_notify() == 0) {
                simpleLiveMsgAgora.service_time = roomInfoP.getService_time();
                simpleLiveMsgAgora.seatInfo.onlineNum = roomInfoP.getUser_num();
                simpleLiveMsgAgora.room_id = roomInfoP.getId();
                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(simpleLiveMsgAgora));


                if (roomInfoP.getUser_car_gift() != null) {
                    GiftNotifyB giftNotifyB = roomInfoP.getUser_car_gift();
                    // Marked as type 2 (mount), so startGiftAnim skips the banners for it.
                    giftNotifyB.setGift_type(2);
                    GiftAgora giftAgora = new GiftAgora();
                    giftAgora.action = AgroaMsg.ActionType.CAR.getVelue();
                    Gson gson = new Gson();
                    String result = gson.toJson(giftNotifyB);
                    // The Gson round trip keeps only the fields SimpleGiftAgoraInfoB declares,
                    // since Gson ignores JSON keys without a matching field.
                    SimpleGiftAgoraInfoB simpleGiftAgoraInfoB = gson.fromJson(result, SimpleGiftAgoraInfoB.class);
                    giftAgora.gift = simpleGiftAgoraInfoB;
                    AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(giftAgora));
                }
            }
        }
    }

    /**
     * The role is set on the UI thread for the channel that was joined.
     */
    @Override
    public void onHostJoinChannel(String Channel, final int account) {
        runOnUiThread(() -> setBroadcasterRole(Channel));
    }

    /**
     * Back key down shows the exit tip dialog and consumes the event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK://退出房间
                    showExitTipDialog();
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Only a showing popup updates its icon and rotation.
     */
    @Override
    public void onPlayerPause() {
        MLog.i("LiveRoom", "onPlayerPause:");
        if (musicPopwindow != null && musicPopwindow.isShowing()) {
            musicPopwindow.changedPlayIcon(false);
            musicPopwindow.cancaleRotateAnim();
        }
    }

    @Override
    public void onPlayerStart() {
        MLog.i("LiveRoom", "onPlayerStart:");
        if (musicPopwindow != null && musicPopwindow.isShowing()) {
            musicPopwindow.changedPlayIcon(true);
            musicPopwindow.initRotateAnim();
        }
    }

    /**
     * After returning to the screen, refreshes the diamond count shown by both gift views.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        presenter.getUserBasicInfo(new RequestDataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP userDetailP) {
                if (userDetailP != null) {
                    if (popupRoomGift != null) popupRoomGift.setDiamondNum(userDetailP.getDiamond());
                    if (roomGiftDialog != null) roomGiftDialog.setDiamond_count(userDetailP.getDiamond());
                }
            }
        });
    }

    /**
     * Restores the music popup.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initMusicPop();
    }

    /**
     * Turns a rocket blast into a queued SVGA gift; nothing is queued without an svga_image_url.
     */
    @Override
    public void onShowGift(Blasting_gift blasting_gift) {

        if (blasting_gift != null && !TextUtils.isEmpty(blasting_gift.svga_image_url)) {
            GiftNotifyB giftNotifyB = new GiftNotifyB();

            giftNotifyB.setName("爆礼物喽");
            giftNotifyB.setRender_type("svga");
            // The render type ends up as the blast's own render_type.
            giftNotifyB.setRender_type(blasting_gift.render_type);
            giftNotifyB.setNum(1);
            giftNotifyB.setShow_rank(blasting_gift.show_rank);
            giftNotifyB.setImage_url("");
            giftNotifyB.setSvga_image_url(blasting_gift.svga_image_url);
            // The file name after the last "/" names the SVGA, e.g. "a/b/boom.svga" gives
            // "boom.svga".
            int pos = blasting_gift.svga_image_url.lastIndexOf("/");
            if (pos >= 0) {
                String svga_image_name = String.copyValueOf(blasting_gift.svga_image_url.toCharArray(), pos + 1, blasting_gift.svga_image_url.toCharArray().length - pos - 1);
                giftNotifyB.setSvga_image_name(svga_image_name);
                MLog.d("XX", "火箭:礼物爆炸！ " + svga_image_name);
            } else {
                MLog.d("XX", "火箭:礼物爆炸！ " + blasting_gift.svga_image_url);

            }
            giftNotifyB.setImage_big_url("");
            giftNotifyB.setUser_id(-1);
            giftNotifyB.setUser_nickname("");
            giftNotifyB.setSender_id(-1);
            giftNotifyB.setSender_nickname("");
            // Kept for 24 hours (86400000 ms) so that expiry pruning does not drop it; sender and
            // receiver ids are -1.
            giftNotifyB.setExpire_time(System.currentTimeMillis() + 86400000);//保留24小时
            giftNotifyB.setReceiver_nickname("所有人");
            giftNotifyB.setTimer(System.currentTimeMillis());
            giftNotifyB.setUser_nickname("");

            addQueue(giftNotifyB);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            int[] location = new int[2];
            if (giftView != null) {
                giftView.getLocationOnScreen(location);
            }
        }
    }

    /**
     * Joins are handled on the UI thread through refreshOnlineHint.
     */
    @Override
    public void onuserJionChannel(final int uid) {
        runOnUiThread(() -> refreshOnlineHint(uid));
    }

    /**
     * An RTC user who leaves ends the match chat with that uid.
     */
    @Override
    public void onuserLeaveChannel(final int uid) {
        runOnUiThread(() -> endMatchChatWithUser(uid));
    }

    /**
     * Only the host's avatar reacts: the host opens their own profile, and other users get the
     * user popup for the host.
     */
    @Override
    public void pkAvatarClick(PkUserB pkUserB) {
        curentLiveSeatB = new LiveSeatB();
        curentLiveSeatB.setUser_id(pkUserB.getId());
        curentLiveSeatB.setNickname(pkUserB.getNickname());
        curentLiveSeatB.setAvatar_small_url(pkUserB.getAvatar_small_url());
        if (pkUserB.getId() == presenter.getHostId()) {
            if (presenter.getCurrentUser().getId() == presenter.getHostId()) {
                UserForm hostForm = new UserForm();
                hostForm.room_src = 1;
                BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(hostForm);
            } else {
                LiveSeatB liveSeatB = new LiveSeatB();
                liveSeatB.setUser_id(roomInfoP.getUser_id());
                liveSeatB.setAvatar_small_url(roomInfoP.getAvatar_small_url());
                initpopliveUser(liveSeatB);
            }
        }
    }

    /**
     * PK end entry of type 4, with the avatar URL in the message field.
     */
    @Override
    public void pkFinish(String avatar_small_url) {
        LiveSeatB liveSeatB = new LiveSeatB();
        liveSeatB.setMsgType(4);
        liveSeatB.setLiveMsg(avatar_small_url);
        receiveChannelTopicMsg(liveSeatB);
    }

	/**
	 * Null is ignored; everything else runs on the UI thread and is matched by action.
	 */
	@Override
	public void receiveChannelMsg(final AgroaMsg message) {
		if (message == null) {
			return;
		}
		final String action = message.action;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (action.equals(AgroaMsg.ActionType.MODIFYRSEAT.getVelue())) {
					// MSG_FROM 1 marks a message relayed from a websocket event; for seat changes,
					// the stored kicked user id is reported as exited.
					if (message.MSG_FROM == 1) {
						WSManager.instance().exitRoomReport(userId);
					}
					handleAgroaMsg(message);
				} else if (action.equals(AgroaMsg.ActionType.ENTER_ROOM.getVelue())) {
					// Each entry raises the count by one.
					LiveUserNum++;
					if (tv_roomUser_num != null) {
						tv_roomUser_num.setText(LiveUserNum + "人同时在线");
					}
				} else if (action.equals(AgroaMsg.ActionType.SENDTOPICMSG.getVelue())) {
					LiveSeatB seatInfo = message.seatInfo;
					// A red_packet content type is rendered as type 5.
					if (seatInfo != null && !TextUtils.isEmpty(seatInfo.content_type) && message.seatInfo.content_type.equals("red_packet")) {
						seatInfo.setMsgType(5);
					}
					if (seatInfo != null) {
						int onlineNum = seatInfo.onlineNum;
						// A positive onlineNum replaces the count and clears LiveUserNumSet.
						if (onlineNum > 0) {
							LiveUserNum = onlineNum;
							if (LiveUserNumSet != null) {
								LiveUserNumSet.clear();
							}
							if (tv_roomUser_num != null) {
								tv_roomUser_num.setText(LiveUserNum + "人同时在线");
							}
						}
					}

					MLog.i("wzc", "size=" + AgChannelMsgManager.getInstance().getTopicMsgList().size());
					receiveChannelTopicMsg(message.seatInfo);
				} else if (action.equals(AgroaMsg.ActionType.LEAVEROOM.getVelue())) {
					// The affected uid is receive_uid, or user_id when receive_uid is 0. When the
					// current user is either of them, the screen exits.
					int uid = message.receive_uid == 0 ? message.user_id : message.receive_uid;
					if (presenter.getCurrentUser().getId() == message.receive_uid
							|| message.user_id == presenter.getCurrentUser().getId()) {
						sendRoleChangeBroadCast(UserRoleForm.STATE_LEAVE_ROOM);
						BaseControllerFactory.getCurrentFunctionRouterImpl().updataFloat(null);
						exitRoom(false);
						if (message.use_role > 0) {
							Toast.makeText(LIveRoomActivity.this, "您被踢出房间", Toast.LENGTH_LONG).show();
						}
					}
					// The count is not lowered below 1. A uid not yet in hashMapUserId lowers the
					// count and is recorded; a second message for that uid removes the record
					// without lowering. Example: count 3 and two leave messages for uid 42: the
					// first gives 2, the second keeps 2.
					if (LiveUserNum > 1) {
						if (LiveUserNumSet != null && LiveUserNumSet.contains(uid)) {
							LiveUserNumSet.remove(uid);
							LiveUserNum--;
						} else {
							if (hashMapUserId != null) {
								if (!hashMapUserId.containsKey("" + uid)) {
									hashMapUserId.put("" + uid, uid);
									LiveUserNum--;
								} else {
									hashMapUserId.remove("" + uid);
								}
							}
						}

					}
					if (tv_roomUser_num != null) {
						tv_roomUser_num.setText(LiveUserNum + "人同时在线");
					}
				} else if (action.equals(AgroaMsg.ActionType.ROOMLOCK.getVelue())) {
					// Shows the lock icon and sets RoomLock; ROOMOPEN clears both.
					Drawable drawable = getResources().getDrawable(R.drawable.icon_liveroom_lock);
					tv_roomName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
					RoomLock = true;
				} else if (action.equals(AgroaMsg.ActionType.ROOMOPEN.getVelue())) {
					tv_roomName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					RoomLock = false;
				} else if (action.equals(AgroaMsg.ActionType.MODIFYROOM.getVelue())) {
					// An empty name leaves roomInfoP unchanged, though the label is still set;
					// users other than the owner see a toast.
					if (!TextUtils.isEmpty(message.content)) {
						roomInfoP.setName(message.content);
					}
					tv_roomName.setText(message.content);
					if (presenter.getCurrentUser().getId() != presenter.getHostId()) {
						Toast.makeText(LIveRoomActivity.this, "房主已修改房间名", Toast.LENGTH_LONG).show();
					}
				} else if (action.equals(AgroaMsg.ActionType.ROOMDES.getVelue())) {
					if (presenter.getCurrentUser().getId() != presenter.getHostId()) {
						Toast.makeText(LIveRoomActivity.this, "房主已修改聊天话题", Toast.LENGTH_LONG).show();
					}
				} else if (action.equals(AgroaMsg.ActionType.GIFT.getVelue())) {
					// Gifts get a timestamp, "全麦主播" as the receiver for all-seat gifts, and an
					// absolute expiry before queueing.
					GiftNotifyB gift = message.gift;
					gift.setTimer(System.currentTimeMillis());
					if (gift.isAllSeat()) {
						gift.setUser_nickname("全麦主播");
					}

					/*本房间的礼物加入礼物消息列表*/
					if (message.room_id == 0 || message.room_id == presenter.getRoomId()) {
						// Room id 0 or this room's id caches the gift; other ids mark it as coming
						// from another room.
						AgChannelMsgManager.getInstance().addGiftMsg(gift);
					} else { //不是同一个房间的礼物
						gift.setSame_room(false);
					}

					// expire_time arrives in seconds, e.g. 30 becomes now + 30000 ms; 0 or less
					// gives two minutes.
					if (gift.getExpire_time() > 0) {
						gift.setExpire_time(System.currentTimeMillis() + gift.getExpire_time() * 1000);
					} else {
						gift.setExpire_time(System.currentTimeMillis() + 2 * 60000);
					}
					addQueue(gift);
				} else if (action.equals(AgroaMsg.ActionType.CAR.getVelue())) {
					// Cars are timestamped and go to the car queue, which the gift thread serves
					// first.
					GiftNotifyB gift = message.gift;
					gift.setTimer(System.currentTimeMillis());
					addCarQue(gift);
				} else if (action.equals(AgroaMsg.ActionType.GAMENOTICE.getVelue())) {
					// Updates the game icon and adds a type 3 entry with the message text.
					gameLaunchedOrEnd(message);
					LiveSeatB seatinfo = new LiveSeatB();
					seatinfo.setMsgType(3);
					seatinfo.setLiveMsg(message.content);
					receiveChannelTopicMsg(seatinfo);
				} else if (action.equals(AgroaMsg.ActionType.MUTEMSG.getVelue())) {
					// Mute and unmute affect only the current user: muting disables chat and stops
					// music, unmuting re-enables chat.
					LiveSeatB seatInfo = message.seatInfo;
					if (seatInfo != null && seatInfo.getUser_id() == presenter.getCurrentUser().getId()) {
						img_chat.setEnabled(false);
						Toast.makeText(LIveRoomActivity.this, "您已被禁言", Toast.LENGTH_LONG).show();
						closePopAndStopPlay();
					}
				} else if (action.equals(AgroaMsg.ActionType.ALLOWMSG.getVelue())) {
					LiveSeatB seatInfo = message.seatInfo;
					if (seatInfo != null && seatInfo.getUser_id() == presenter.getCurrentUser().getId()) {
						img_chat.setEnabled(true);
						Toast.makeText(LIveRoomActivity.this, "您已被解除禁言", Toast.LENGTH_LONG).show();
					}
				} else if (action.equals(AgroaMsg.ActionType.ROOMADMIN.getVelue())) {
					// The target is the admin's user id when present, else user_id.
					// adminActionType 0 grants or extends; any other value revokes.
					int user_id = message.user_id;
					if (message.admin != null) {
						user_id = message.admin.getUser_id();
					}
					int adminActionType = message.adminActionType;
					//设置当前用户的管理员权限
					if (presenter.getCurrentUser().getId() == user_id) {
						// The current user is extended when already an admin, otherwise made admin
						// and added to the manager list; a revoke clears the flag and removes the
						// matching entries.
						if (adminActionType == 0) {
							presenter.setDeadline(message.admin.getDeadline());
							if (presenter.isAdministrator()) {//被房主续时
								presenter.showToast("您已被房主增加管理员时长");
							} else {//被设置房管时间
								presenter.setAdministrator(true);
								presenter.showToast("您已被房主设置为管理员");
								presenter.getManagers().add(message.admin);
							}
						} else {//被取消管理员权限
							presenter.showToast("您已被房主取消管理员");
							presenter.setAdministrator(false);
							for (int i = 0; i < presenter.getManagers().size(); i++) {
								if (user_id == presenter.getManagers().get(i).getUser_id()) {
									presenter.getManagers().remove(i);
								}
							}
						}
					}
					//当前所有在线用户的管理员设置
					else {
						// For other users the local manager list is kept in step: an existing
						// entry is removed and, on grant, re-added with the new data; an unknown
						// user is added on grant.
						if (presenter.getManagers().size() == 0) {
							if (message.admin != null) {
								presenter.getManagers().add(message.admin);
							}
						} else {
							if (presenter != null && presenter.getManagers() != null) {
								boolean isAdd = true;
								for (int i = 0; i < presenter.getManagers().size(); i++) {
									if (presenter.getManagers().get(i) != null && presenter.getManagers().get(i).getUser_id() == user_id) {
										presenter.getManagers().remove(i);
										isAdd = false;
										//需要更新
										if (adminActionType == 0) {
											presenter.getManagers().add(message.admin);
										}
										break;
									}
								}
								if (isAdd) {
									if (adminActionType == 0) {
										if (message.admin != null) {
											presenter.getManagers().add(message.admin);
										}
									}
								}
							}
						}
					}
					MLog.d("XX", "id:" + user_id + "被进行管理员操作:" + adminActionType);
				} else if (action.equals(AgroaMsg.ActionType.ROOMTHEME.getVelue())) {
					// Missing theme URLs become empty strings, so older theme images do not remain
					// in roomInfoP.
					if (!TextUtils.isEmpty(message.title_background_image_url)) {
						roomInfoP.setTitle_background_image_url(message.title_background_image_url);
					} else {
						roomInfoP.setTitle_background_image_url("");
					}
					if (!TextUtils.isEmpty(message.avatar_background_image_url)) {
						roomInfoP.setAvatar_background_image_url(message.avatar_background_image_url);
					} else {
						roomInfoP.setAvatar_background_image_url("");
					}
					if (!TextUtils.isEmpty(message.seat_background_image_small_url)) {
						presenter.setSeat_background_image_small_url(message.seat_background_image_small_url);
					} else {
						presenter.setSeat_background_image_small_url("");
					}
					initThemesUrl(message.themeUrl);
				} else if (action.equals(AgroaMsg.ActionType.PUBLICCHATLOCK.getVelue())) {
					// Clears the cached topics, takes the new state, shows a toast and rebuilds
					// the list with a line saying the owner opened or closed the public screen.
					AgChannelMsgManager.getInstance().clearTopicMsg();
					TopicStatus = message.publicChatLock;
					String chartTitle;
					if (TopicStatus) {
						Toast.makeText(LIveRoomActivity.this, "成功打开公屏", Toast.LENGTH_LONG).show();
						chartTitle = "房主打开公屏";
					} else {
						Toast.makeText(LIveRoomActivity.this, "成功关闭公屏", Toast.LENGTH_LONG).show();
						chartTitle = "房主关闭公屏";
					}
					addAllTopicList(chartTitle);
					changePublicChat(TopicStatus);
				} else if (action.equals(AgroaMsg.ActionType.ROOMNOTICE.getVelue())) {
					// Queued for noticeRunnable, which shows one notice per round.
					RoomNotice notice = new RoomNotice();
					notice.client_url = message.client_url;
					notice.content = message.content;
					notice.expire_time = message.expire_time;
					noticeList.add(notice);
				} else if (action.equals(AgroaMsg.ActionType.SENDGIF.getVelue())) {
					// Parses the game result and shows the emoji on the owner's seat or the other
					// seat.
					int seat_user_id = message.seatInfo.getUser_id();
					String gifPicUrl = message.seatInfo.getCode();
					String chatContentGifPicUrl = message.seatInfo.getGifPicUrl();
					float duration = message.duration;
					boolean isBySelf = message.isBySelf;
					int user_id = message.seatInfo.getUser_id();
					int myUserId = presenter.getCurrentUser().getId();
					List<Integer> colorNumbers = new ArrayList<>();
					// colorRandomNumber "1_0_2" gives [1, 0, 2]; a part that is not a number
					// empties the list.
					if (message.colorRandomNumber != null && !TextUtils.isEmpty(message.colorRandomNumber)) {
						String[] colors = message.colorRandomNumber.split("_");
						if (colors.length > 0) {
							try {
								for (String colorP : colors) {
									colorNumbers.add(Integer.valueOf(colorP.trim()));
								}
							} catch (NumberFormatException e) {
								colorNumbers.clear();
							}
						}
					}
					int[] randomArrays = null;
					// A value with "_" fills up to three slots, e.g. "3_7_1" gives {3, 7, 1}; a
					// plain value gives one slot, e.g. "5" gives {5}. A value that is not a number
					// leaves null.
					if (!TextUtils.isEmpty(message.randomNumber)) {
						try {
							if (message.randomNumber.contains("_")) {
								randomArrays = new int[3];
								String[] numbres = message.randomNumber.split("_");
								for (int i = 0; i < numbres.length && i < randomArrays.length; i++) {
									randomArrays[i] = Integer.valueOf(numbres[i].trim());
								}
							} else {
								randomArrays = new int[1];
								randomArrays[0] = Integer.valueOf(message.randomNumber.trim());
							}
						} catch (NumberFormatException e) {
							randomArrays = null;
						}
					}
					LiveSeatB liveSeatB = message.seatInfo;
					liveSeatB.setGifDuration(message.duration);
					liveSeatB.setRandomArrays(randomArrays);
					// The owner's emoji shows on the host seat; anyone else's on the right seat.
					if (liveSeatB.getUser_id() == roomInfoP.getUser_id()) {
						mSeatView_host.showEmoji(liveSeatB);
					} else {
						mSeatView_right.showEmoji(liveSeatB);
					}
				} else if (action.equals(AgroaMsg.ActionType.INITIATE_PK.getVelue()) && message.pkInfo != null) {
					// actionType 1 is a newly started PK; websocket score updates arrive with
					// actionType 2.
					if (message.pkInfo.actionType == 1) {
						// expire_at is compared in seconds.
						if (currentPKInfo != null && currentPKInfo.getExpire_at() > (int) (System.currentTimeMillis() / 1000)) {
							PkUserB left_pk_user = currentPKInfo.getLeft_pk_user();
							PkUserB right_pk_user = currentPKInfo.getRight_pk_user();
							if (left_pk_user != null && right_pk_user != null && left_pk_user.getNickname() != null) {
								LiveSeatB seatinfo = new LiveSeatB();
								String content = "";
								// Example: left 120 and right 90 give "本场PK结果:<left name>胜利了! PK值
								// 120:90"; equal scores give a draw line.
								if (left_pk_user.getScore() > right_pk_user.getScore()) {//左胜
									content = "本场PK结果:" + left_pk_user.getNickname() + "胜利了! PK值 " + left_pk_user.getScore() + ":" + right_pk_user.getScore();
								} else if (left_pk_user.getScore() < right_pk_user.getScore()) {//右胜
									content = "本场PK结果:" + right_pk_user.getNickname() + "胜利了! PK值 " + right_pk_user.getScore() + ":" + left_pk_user.getScore();
								} else {//平局
									content = "本场PK结果:平局! PK值 " + left_pk_user.getScore() + ":" + left_pk_user.getScore();
								}
								seatinfo.setMsgType(4);
								seatinfo.setLiveMsg(content);
								receiveChannelTopicMsg(seatinfo);
							}
						}
						// The start line needs both PK users.
						LiveSeatB seatinfo = new LiveSeatB();
						seatinfo.setMsgType(4);
						if (message.pkInfo.getLeft_pk_user() != null
								&& message.pkInfo.getRight_pk_user() != null) {
							seatinfo.setLiveMsg("房主发起了" + message.pkInfo.getLeft_pk_user().getNickname() + "和" + message.pkInfo.getRight_pk_user().getNickname() + "的PK");
							receiveChannelTopicMsg(seatinfo);
						}
						currentPKInfo = message.pkInfo;
					}
					// The owner keeps a new PK in roomInfoP, marked ishost.
					if (presenter.getHostId() == presenter.getCurrentUser().getId()) {
						if (message.pkInfo.actionType == 1) {
							message.pkInfo.ishost = true;
							roomInfoP.setPk_history(message.pkInfo);
						}
					}
					// The tracked PK's scores follow each INITIATE_PK message that carries a PK.
					if (currentPKInfo != null) {
						currentPKInfo.getLeft_pk_user().setScore(message.pkInfo.getLeft_pk_user().getScore());
						currentPKInfo.getRight_pk_user().setScore(message.pkInfo.getRight_pk_user().getScore());
					}
					pkControl.updatePKScore(message.pkInfo);

				} else if (action.equals(AgroaMsg.ActionType.BOOM_GIFT.getVelue())) {
					//炸弹禮物
				} else if (action.equals(AgroaMsg.ActionType.RED_PACKET.getVelue())) {  //红包消息
					// A red packet with a count above zero shows the badge and is kept for its
					// URL; otherwise the badge hides.
					Red_packet red_packet2 = message.red_packet;
					if (red_packet2 != null && red_packet2.num > 0) {
						red_packet = red_packet2;
						layout_redpack_view.setVisibility(View.VISIBLE);
						tv_redpck_num.setText(String.valueOf(red_packet2.num));
					} else {
						layout_redpack_view.setVisibility(View.GONE);
					}

				} else if (action.equals(AgroaMsg.ActionType.HIDDENALLSEAT.getVelue())) {
				}
				// Only the client that relayed the websocket event, matched by
				// webform_receive_uid, reports the action back.
				if (message.MSG_FROM == 1 && !TextUtils.isEmpty(message.reprotAction) && message.webform_receive_uid == presenter.getCurrentUser().getId()) {
					WSManager.instance().reportAction(message.user_id, message.reprotAction);
				}
			}
		});

	}

    /**
     * Point-to-point notices: a seat change makes the user a listener and stops music, a leave
     * exits the room, and text shows a toast.
     */
    @Override
    public void receiveInstantMsg(AgroaMsg msg){
        if(msg == null)return;
        String action = msg.action;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(action.equals(AgroaMsg.ActionType.MODIFYRSEAT.getVelue())){
                    ToastUtils.showToast(LIveRoomActivity.this,"您已被设为旁听", Toast.LENGTH_LONG);
                    closePopAndStopPlay();

                }else if(action.equals(AgroaMsg.ActionType.LEAVEROOM.getVelue())){
                    // Sends the leave-room role change broadcast before exiting.
                    Intent intent = new Intent("action.user.role.change");
                    intent.putExtra("action.user.role.change",AgoraBroadInfo.STATE_LEAVE_ROOM);
                    presenter.getAppController().sendAppInnerBroadcast(intent,null);
                    Toast.makeText(LIveRoomActivity.this,"您已被踢出房间",Toast.LENGTH_LONG).show();
                    exitRoom(false);
                }else if(action.equals(AgroaMsg.ActionType.TEXT.getVelue())){
                    Toast.makeText(LIveRoomActivity.this,msg.content,Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    synchronized void showNewMsg(AgroaMsg msg){

    }

    /**
     * A null error shows nothing.
     */
    @Override
    public void requestDataFail(String error) {
        if(error!=null){
            showToast(error);
        }
    }

    /**
     * Posts PUBLICCHATLOCK with the inverse of TopicStatus; TopicStatus changes when that message
     * is handled.
     */
    @Override
    public void roomChatSreen() {
        AgroaMsg msg = new AgroaMsg();
        msg.action = AgroaMsg.ActionType.PUBLICCHATLOCK.getVelue();
        msg.publicChatLock = !TopicStatus;
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(),new Gson().toJson(msg));
    }

    /**
     * Posts the seat change with the seat's last update time as service_time.
     */
    @Override
    public void seatStatusChange(SimpleSeatAgoraInfoB seat) {
        SeatAgora msg = new SeatAgora();
        msg.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
        msg.seatInfo = seat;
        msg.service_time = seat.getLastUpdateSeatTime();
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(),new Gson().toJson(msg));
    }

    @Override
    public void sendGiftFail() {

    }

    /**
     * Handles a sent gift: the combo button, the dialog update and then a GIFT message, unless the
     * server sends the notification itself.
     */
    @Override
    public void sendGiftSuccess(GiftBackP giftBackP) {
        if(giftBackP==null)return;
        // A positive continue_num inflates the combo button once and creates its control once,
        // then updates the source and count.
        if(giftBackP.getContinue_num() > 0) {
            if (view_continue_button == null) {
                ViewStub stub = (ViewStub) findViewById(R.id.view_continue_button);
                view_continue_button = stub.inflate();
            }
            if(continueControl==null){
                continueControl = new ContinueControl(view_continue_button);
                continueControl.setListener(this);
            }
            if(view_continue_button.getVisibility()!=View.VISIBLE){
                view_continue_button.setVisibility(View.VISIBLE);
            }
            continueControl.setSend_src(giftBackP.getSend_src());
            continueControl.setContinueNus(giftBackP.getContinue_num());
        }
        roomGiftDialog.sendGiftSuccess(giftBackP);
        GiftNotifyB giftB = giftBackP.getData();
        if(giftB==null)return;

        giftB.setPay_type(giftBackP.getPay_type());
        // Positions follow getUserSeatIndex, with the current user as sender.
        giftB.setSend_position(getUserSeatIndex(presenter.getCurrentUser().getId()));
        giftB.setReceive_position(getUserSeatIndex(giftB.getUser_id()));
        giftB.setTotal_amount(giftBackP.getTotal_amount());
        if(!TextUtils.isEmpty(giftBackP.getGift_effect_image_url()))
            giftB.setGift_effect_image_url(giftBackP.getGift_effect_image_url());
        giftB.setImage_big_url("");
        // A gif gift without an effect image is sent with blank avatars.
        if(giftB.getRender_type().equals("gif")){
            if(TextUtils.isEmpty(giftB.getGift_effect_image_url())){
                giftB.setSender_avatar_small_url("");
                giftB.setUser_avatar_small_url("");
            }
        }
        // Tagged with this room id so that receivers treat it as a same-room gift.
        giftB.setRoom_id(presenter.getRoomId());
        GiftAgora giftAgora = new GiftAgora();
        giftAgora.action = AgroaMsg.ActionType.GIFT.getVelue();
        Gson gson = new Gson();
        String content = gson.toJson(giftB);
        // Gson round trip into the smaller channel form.
        giftAgora.gift = gson.fromJson(content,SimpleGiftAgoraInfoB.class);
        giftAgora.service_time = giftBackP.getService_time();
        MLog.d("sendGiftSuccess","getNot_signalling_notify=="+giftBackP.getNot_signalling_notify());
        // not_signalling_notify 0 means this client posts the message; otherwise nothing is sent.
        if(giftBackP.getNot_signalling_notify()==0){
            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(),new Gson().toJson(giftAgora));
        }
    }

    @Override
    public void sendTopicMessageSuccess(SimpleLiveMsgAgora msg) {
        // Same rule: the topic message is posted only when not_signalling_notify is 0.
        if(msg.not_signalling_notify==0){
            AgoraHelper.getInstance().sendChanalMsg(""+presenter.getChannelId(),new Gson().toJson(msg));
        }
    }

    @Override
    public void setRoomThemes(CommomsResultP commomsResultP) {
        // Needs a theme image URL. Optional background URLs are copied when present, and the theme
        // URL is stored before ROOMTHEME is posted.
        if(commomsResultP==null)return;
        if(TextUtils.isEmpty(commomsResultP.getTheme_image_url()))
            return;
        AgroaMsg msg = new AgroaMsg();
        msg.action = AgroaMsg.ActionType.ROOMTHEME.getVelue();
        msg.themeUrl = commomsResultP.getTheme_image_url();
        if(!TextUtils.isEmpty(commomsResultP.getAvatar_background_image_url())){
            msg.avatar_background_image_url = commomsResultP.getAvatar_background_image_url();
        }
        if(!TextUtils.isEmpty(commomsResultP.getTitle_background_image_url())){
            msg.title_background_image_url = commomsResultP.getTitle_background_image_url();
        }
        if(!TextUtils.isEmpty(commomsResultP.getSeat_background_image_small_url())){
            msg.seat_background_image_small_url = commomsResultP.getSeat_background_image_small_url();
        }
        roomInfoP.setTheme_image_url(commomsResultP.getTheme_image_url());
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(),new Gson().toJson(msg));
    }

    @Override
    public void shareSuccess(ShareDetailsP share) {
        // Caches the share details so later taps skip the request.
        this.shareP = share;
        showSharePop();
    }

    @Override
    public void showCard(UserDetailP user) {

        // The card dialog is created once with the presenter and handlers for manage and send
        // gift; its role and user are refreshed on each call.
        if (mCardDialog == null) {
            mCardDialog = new UserCardDialog();
            mCardDialog.setPresenter(presenter);
            mCardDialog.setCardClickListener(new UserCardDialog.CardClickListener() {
                @Override
                public void toManage(LiveSeatB seat) {
                    curentLiveSeatB = seat;
                    initpopHost(seat);
                }

                @Override
                public void toSendGift(LiveSeatB seat) {
                    sendGift(seat);

                }
            });
        }
        mCardDialog.setUser_role(roomInfoP.getUser_role());
        mCardDialog.setUserInfo(user);
        if (!mCardDialog.isAdded() && !mCardDialog.isVisible()
                && !isFinishing()) {
            mCardDialog.show(getSupportFragmentManager(), "user_card");
        }


    }

    @Override
    public void seatUpdate(LiveSeatB liveSeatB) {

    }

    @Override
    public void seatClick(int position, LiveSeatB seat) {
    }

    @Override
    public void matchStartDetailsInfo(MatchRoomDetailsP matchRoomDetailsP) {

    }

    @Override
    public void getTopicSuccess(TopicDetailsP topicDetailsP) {

    }

    @Override
    public void switchroomTypeSuccess(int type) {

    }

    @Override
    public void getPkDetailsSuccess(PkActionInfoP pkActionInfoP) {

    }

    @Override
    public void loveValueChange(SimpleResultP simpleResultP) {

    }

    @Override
    public void showFirstRechargeDialog(FIrstRechargeDerails derails) {
        // Created once; showing it cancels the pending first-recharge timer. show is wrapped so
        // that an exception from the fragment manager is swallowed.
        if(firstRechargeDialog==null)
            firstRechargeDialog = new FirstRechargeDialog();
        if(firstRechargeDownTimer!=null){
            firstRechargeDownTimer.cancel();
        }
        if(!firstRechargeDialog.isAdded()&&!isFinishing()&&!firstRechargeDialog.isVisible())
            try {
                firstRechargeDialog.setRechargeDerails(derails);
                firstRechargeDialog.show(getSupportFragmentManager(),"FirstRechargeDialog");
            }catch (Exception e){
            }
    }

    /**
     * "up" shoots from the room name, "down" from the bottom anchor and anything else from the
     * center anchor.
     */
    public void showGiftParticle(GiftNotifyB giftB){
        if(particleControl==null)return;
        if(giftB.getIon_effects_position().equals("up")){
            particleControl.shotUP(tv_roomName,giftB.getImage_small_url(),giftB.getIon_effects_num());
        }else if(giftB.getIon_effects_position().equals("down")){
            View bottom = findViewById(R.id.view_particle_bottom);
            particleControl.shotBottom(bottom,giftB.getImage_small_url(),giftB.getIon_effects_num());
        }else{
            View view = findViewById(R.id.view_particle_center);
            particleControl.shotCenter(view,giftB.getImage_small_url(),giftB.getIon_effects_num());
        }
    }

    @Override
    public void showSeatEmoji(int position, LiveSeatB liveSeatB, ImageView imageView, ImageView[] imgs, int[] postionRes) {

    }

    @Override
    public synchronized void showSeatNormalGif(int position, LiveSeatB seatB, GifImageView imgs) {
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
    }

    @Override
    public void onPublish(int state) {
    }

    @Override
    public void topicClick(LiveSeatB seatB) {
        // Entries by the current user or with user id 0 (system lines) are ignored.
        if (seatB.getUser_id() != presenter.getCurrentUser().getId()
                && seatB.getUser_id() != 0) {
            curentLiveSeatB = seatB;
            presenter.getCardInfo(seatB.getUser_id());
        }
    }

    @Override
    public void topmsgSend(String msg, String bubbleColor, RoomFansDetailsP fansDetailsP) {
        // Empty text only shows a toast.
        if (TextUtils.isEmpty(msg)) {
            android.widget.Toast.makeText(this, "亲，不能发表空的信息哟！", android.widget.Toast.LENGTH_LONG).show();
            return;
        }
        MobclickAgent.onEvent(getActivity(), "10008", new HashMap<String, String>());
        SimpleLiveMsgAgora msgAgroa = new SimpleLiveMsgAgora();
        msgAgroa.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
        msgAgroa.content = msg;

        SimpleLiveMsg simple = new SimpleLiveMsg();
        simple.setUser_id(presenter.getCurrentUser().getId());
        simple.setNickname(presenter.getCurrentUser().getNickname());
        if (presenter.getCurrentUser().getMedal_image_urls() != null
                && presenter.getCurrentUser().getMedal_image_urls().size() > 0) {
            simple.setMedal_image_urls(presenter.getCurrentUser()
                    .getMedal_image_urls());
        } else if (!TextUtils.isEmpty(presenter.getCurrentUser()
                .getMedal_image_url())) {
            simple.setMedal_image_url(presenter.getCurrentUser()
                    .getMedal_image_url());
        }
        simple.setLiveMsg(msg);

        if (!TextUtils.isEmpty(presenter.getCurrentUser().getSegment())) {
            simple.setSegment(presenter.getCurrentUser().getSegment());
        }
        if (!TextUtils.isEmpty(presenter.getCurrentUser()
                .getSegment_image_small_url())) {
            simple.setSegment_image_small_url(presenter.getCurrentUser()
                    .getSegment_image_small_url());
        }
        // Fan bubble data is attached only with a level above zero and a non-empty color.
        if(fansDetailsP!=null&&fansDetailsP.getLevel()>0&&!TextUtils.isEmpty(bubbleColor)){
            simple.setAir_bubble_color(bubbleColor);
            simple.setFans_level(fansDetailsP.getLevel());
            simple.setCard_name(fansDetailsP.getCard_name());
        }
        msgAgroa.seatInfo = simple;
        msgAgroa.room_id = presenter.getRoomId();
        // Sent to the server through the presenter; sendTopicMessageSuccess then posts it to the
        // channel.
        presenter.sendToicMessage(msgAgroa,msgAgroa.content);
    }

    @Override
    public void userRole(int uid, boolean forbid) {
        // Mutes or unmutes that uid's audio.
        AgoraHelper.getInstance().muteUser(uid,forbid);
    }

    @Override
    public void fansCallUpDialog() {
    }

    @Override
    protected boolean isFitsSystemWindows() {
        return false;
    }

    void showRedpackView() {
        if (layout_redpack_view != null) {
            // Brings the badge to the front and shows it.
            layout_redpack_view.bringToFront();
            layout_redpack_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the one-light banner; the stub is inflated on first use, while view_one_light_bg is
     * still null.
     */
    void showOneLightGift(GiftNotifyB giftB){
        if (view_one_light_bg == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.viewstub_layout_onelight);
            stub.inflate();
            img_accepter_avatar = (CircleImageView) findViewById(R.id.img_light_accepter_avatar);
            img_sender_avatar = (CircleImageView) findViewById(R.id.img_light_sender_avatar);
            txt_sender_name = (TextView) findViewById(R.id.txt_light_sender_name);
            txt_accepter_name = (TextView) findViewById(R.id.txt_light_accepter_name);
            img_send_gift = (ImageView) findViewById(R.id.img_send_gift);
            txt_send_nums = (TextView) findViewById(R.id.txt_send_nums);
            view_one_light_bg = (ImageView) findViewById(R.id.view_one_light_bg);
            layout_one_light = findViewById(R.id.layout_one_light);
        }
        if(giftB!=null) {
            // A running banner is cancelled and rebuilt for the new gift.
            if (animatorSet != null && animatorSet.isRunning()) {
                animatorSet.cancel();
                animatorSet = null;
                animator_enter = null;
                animator_middle = null;
            }
            if(!TextUtils.isEmpty(giftB.getGift_effect_image_url())&&giftB.getGift_effect_image_url()!=null){
                imagePresenter.displayImageWithCacheable(giftB.getGift_effect_image_url(), view_one_light_bg);
            }
            if(!TextUtils.isEmpty(giftB.getImage_small_url())){
                imagePresenter.displayImageWithCacheable(giftB.getImage_small_url(), img_send_gift);
            }
            if(!TextUtils.isEmpty(giftB.getUser_nickname())){
                txt_accepter_name.setText(giftB.getUser_nickname());
            }
            // The receiver nickname overrides the user nickname when both exist.
            if(!TextUtils.isEmpty(giftB.getReceiver_nickname())){
                txt_accepter_name.setText(giftB.getReceiver_nickname());
            }
            if(!TextUtils.isEmpty(giftB.getSender_nickname())){
                txt_sender_name.setText(giftB.getSender_nickname());
            }
            if(!TextUtils.isEmpty(giftB.getSender_avatar_small_url())){
                imagePresenter.displayImageWithCacheable(giftB.getSender_avatar_small_url(), img_sender_avatar);
            }
            // All-seat gifts show a fixed all-seat icon for the receiver.
            if (giftB.isAllSeat()){
                img_accepter_avatar.setImageResource(R.drawable.icon_all_seat_light);

            }else if(!TextUtils.isEmpty(giftB.getUser_avatar_small_url())){
                imagePresenter.displayImageWithCacheable(giftB.getUser_avatar_small_url(), img_accepter_avatar);

            }

            // The count is shown only above zero.
            if(giftB.getNum()>0){
                txt_send_nums.setText("x" + giftB.getNum());
            }
            if (animatorSet == null) {
                animatorSet = new AnimatorSet();
            }
            initOneLightAnimators();
            animatorSet.play(animator_enter).before(animator_middle);
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {

                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    layout_one_light.setVisibility(View.GONE);
                    // When the set ends, the banner hides and the set is dropped.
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
            layout_one_light.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void stopPlay() {
        // Dismisses the music popup if one exists.
        if(musicPopwindow!=null){
            musicPopwindow.dismiss();
        }
    }

    private void testH() {
    }

    private void initThemesUrl(String theme_image_url) {
    }

    private void initThemesView(List<ThemeB> themes) {
    }

    private void initSeatInfo(List<LiveSeatB> seats) {
    }

    private LiveSeatB getUserSelfSeat() {
        return null;
    }

    private void initpopHost(LiveSeatB liveSeatB) {

    }

    @Override
    public void agree(RtmPointMessage p, String mid) {
    }

    /**
     * Tracks connectivity changes. A drop records the time and pauses music; a return logs into
     * signalling again if needed and compares the time spent offline.
     */
    class NetstatusChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null
                    && intent.getAction().equals(
                    "android.net.conn.CONNECTIVITY_CHANGE")) {
                if (!Util.isNetworkAvailable(context)) {
                    netchange = true;
                    netChangeTime = (int) (System.currentTimeMillis() / 1000);
                    showToast("网络已断开，请重新连接网络");
                    AudioPlayer.get().pausePlayer();
                } else {
                    // Logs back into signalling with the current channel and user id when not
                    // logged in.
                    if(!AgoraHelper.getInstance().isLogin()){
                        if(presenter.getChannelId()!=null){
                            AgoraHelper.getInstance().setCurrent_channel_name(presenter.getChannelId());
                        }
                        if(!TextUtils.isEmpty(presenter.getCurrentUser().getId()+"")){
                            AgoraHelper.getInstance().reConnectSIgn(""+presenter.getCurrentUser().getId());
                        }
                    }
                    // after a disconnect of more than 35 seconds the engine is restarted
                    if ((((int) (System.currentTimeMillis() / 1000))
                            - netChangeTime) > 35 && netchange) {
                        // Example: offline at second 100 and back at 140 gives 40 > 35, so the
                        // engine restarts and the net dialog appears 2000 ms later; back at 120
                        // only refreshes netChangeTime.
                        AgoraHelper.getInstance().startReCEngin();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showNetDialog();
                            }
                        },2000);
                    } else {
                        netChangeTime = (int) (System.currentTimeMillis() / 1000);
                    }
                }
            }
        }
    }

    /**
     * Handles local broadcasts: exit requests, and websocket events that are relayed to the
     * channel or applied here.
     */
    class RefrshBrodCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            // Profile edits are ignored here.
            if ("editProflie".equals(action)) {
                return;
            }
            // The "enterchatroom from chatroom" action leaves without the server exit request; the
            // finish action leaves with it.
            if ("enterchatroom from chatroom".equals(action)) {
                exitRoom(true);
            } else if ("action.finish.liveroom".equals(action)) {
                exitRoom(false);
            } else if ("websocket game_start_or_over".equals(action)) {
                //游戏提醒
                WebSocketMsgForm webSocketMsgForm = intent.getParcelableExtra("parcel");
                // Game start or end is posted as GAMENOTICE with its image and URL.
                if (webSocketMsgForm == null) {
                    return;
                }
                AgroaMsg msg = new AgroaMsg();
                msg.content = webSocketMsgForm.content;
                msg.reprotAction = webSocketMsgForm.action;
                msg.MSG_FROM = 1;
                msg.webform_receive_uid = presenter.getCurrentUser().getId();
                msg.type = webSocketMsgForm.type;
                msg.image_url = webSocketMsgForm.image_url;
                msg.client_url = webSocketMsgForm.client_url;
                msg.action = AgroaMsg.ActionType.GAMENOTICE.getVelue();
                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msg));
            } else if ("websocket exit_room".equals(action)) {
                //退出房间
                WebSocketMsgForm webSocketMsgForm = intent.getParcelableExtra("parcel");
                if (webSocketMsgForm == null) {
                    return;
                }
                // The kicked user id is kept for later reports and posted as LEAVEROOM, with this
                // user as proxy.
                userId = webSocketMsgForm.user_id;
                AgroaMsg msg = new AgroaMsg();
                msg.reprotAction = webSocketMsgForm.action;
                msg.MSG_FROM = 1;
                msg.webform_receive_uid = presenter.getCurrentUser().getId();
                msg.action = AgroaMsg.ActionType.LEAVEROOM.getVelue();
                msg.user_id = userId;
                msg.proxy_id = presenter.getCurrentUser().getId();
                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msg));
            } else if ("continuous_send_gift_notice".equals(action)) {//连续发生广播
                // Combo notices go straight to GiftControl; a missing gift becomes an empty one
                // that carries the keys and counts.
                WebSocketMsgForm webSocketMsgForm = intent.getParcelableExtra("parcel");
                if (webSocketMsgForm != null) {
                    GiftNotifyB pGiftNotifyB = webSocketMsgForm.getGift();
                    if (pGiftNotifyB == null) {
                        pGiftNotifyB = new GiftNotifyB();
                    }
                    pGiftNotifyB.setKey(webSocketMsgForm.getKey());
                    pGiftNotifyB.setReplace_key(webSocketMsgForm.getReplace_key());
                    if (!TextUtils.isEmpty(webSocketMsgForm.getReplace_key())) {
                        MLog.d("dbg..replace_key==" + webSocketMsgForm.getReplace_key());
                    }
                    pGiftNotifyB.setType(webSocketMsgForm.type);
                    // The hit combo is set only when the start number is above 1.
                    if (webSocketMsgForm.getContinue_start_num() > 1)
                        pGiftNotifyB.setHitCombo(webSocketMsgForm.getContinue_start_num());
                    pGiftNotifyB.setCurrentStart(true);
                    pGiftNotifyB.setJumpCombo(webSocketMsgForm.getContinue_end_num());
                    //服务器返回数据
                    pGiftNotifyB.setContinue_end_num(webSocketMsgForm.getContinue_end_num());
                    pGiftNotifyB.setContinue_start_num(webSocketMsgForm.getContinue_start_num());
                    giftControl.loadGift(pGiftNotifyB);
                } else {
                    MLog.w("XX", "连击动画:服务器数据有问题,form为null");
                }
            } else {
                WebSocketMsgForm webSocketMsgForm = intent.getParcelableExtra("parcel");
                if (webSocketMsgForm == null || webSocketMsgForm.action == null) {
                    return;
                }
                MLog.i("XX", "" + webSocketMsgForm.toString());
                // Other websocket actions are matched by name.
                switch (webSocketMsgForm.action) {
                    case "enter_room":
                        // Entry: posts ENTER_ROOM, then a type 1 "加入房间" line, shown locally for
                        // point-to-point messages and posted otherwise.
                        AgroaMsg firstMsg = new AgroaMsg();
                        firstMsg.action = AgroaMsg.ActionType.ENTER_ROOM.getVelue();
                        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId() + "", new Gson().toJson(firstMsg));
                        AgroaMsg secondE = new AgroaMsg();
                        secondE.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
                        secondE.seatInfo = new LiveSeatB();
                        firstMsg.MSG_FROM = 1;
                        firstMsg.webform_receive_uid = presenter.getCurrentUser().getId();
                        firstMsg.reprotAction = webSocketMsgForm.action;
                        secondE.user_id = webSocketMsgForm.user_id;
                        secondE.seatInfo.setMsgType(1);
                        secondE.seatInfo.setLiveMsg("加入房间");
                        secondE.seatInfo.setNickname(webSocketMsgForm.getNickname());
                        secondE.seatInfo.setUser_id(webSocketMsgForm.getUser_id());
                        secondE.seatInfo.setSegment(webSocketMsgForm.getSegment());
                        secondE.room_id = webSocketMsgForm.room_id;
                        if (webSocketMsgForm.isptpTypeMsg()) {//如果是点对点
                            receiveChannelTopicMsg(secondE.seatInfo);
                        } else {
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(secondE));
                        }
                        // A mount is marked type 2. Point-to-point mounts go straight into the
                        // gift queue; others are posted as CAR.
                        if (webSocketMsgForm.getUser_car_gift() != null) {
                            GiftAgora giftAgoraTwo = new GiftAgora();
                            GiftNotifyB webGiftinfo = webSocketMsgForm.getUser_car_gift();
                            webGiftinfo.setGift_type(2);//2 坐骑
                            firstMsg.MSG_FROM = 1;
                            giftAgoraTwo.room_id = webSocketMsgForm.room_id;
                            firstMsg.reprotAction = webSocketMsgForm.action;
                            firstMsg.webform_receive_uid = presenter.getCurrentUser().getId();
                            giftAgoraTwo.action = AgroaMsg.ActionType.CAR.getVelue();
                            giftAgoraTwo.gift = new Gson().fromJson(new Gson().toJson(webGiftinfo), SimpleGiftAgoraInfoB.class);
                            if (webSocketMsgForm.getNotify_type() != null && webSocketMsgForm.getNotify_type().equals("ptp")) {//坐骑
                                addQueue(webGiftinfo);

                            } else {
                                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(giftAgoraTwo));
                            }
                        }
                        break;
                    case "send_topic_msg":
                        // Non-empty content becomes a topic line, with red packet content as type
                        // 5; point-to-point shows it locally, otherwise it is posted.
                        String content = webSocketMsgForm.getContent();
                        if (!TextUtils.isEmpty(content)) { //公屏信息+点亮分数
                            AgroaMsg seatmsg = new AgroaMsg();
                            seatmsg.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
                            seatmsg.MSG_FROM = 1;
                            seatmsg.reprotAction = webSocketMsgForm.action;
                            seatmsg.webform_receive_uid = presenter.getCurrentUser().getId();
                            seatmsg.user_id = webSocketMsgForm.user_id;
                            seatmsg.room_id = webSocketMsgForm.room_id;
                            LiveSeatB seat = new LiveSeatB();
                            seat.setUser_id(webSocketMsgForm.getUser_id());
                            seat.setNickname(webSocketMsgForm.getNickname());
                            if (!TextUtils.isEmpty(webSocketMsgForm.content_type)) {//如果有content_type字段
                                if (webSocketMsgForm.content_type.equals("red_packet")) {//如果是红包
                                    seat.setMsgType(5);
                                } else {
                                    seat.content_type = webSocketMsgForm.content_type;
                                }
                            }
                            seat.setLiveMsg(content);
                            seat.setSegment(webSocketMsgForm.getSegment());
                            seatmsg.seatInfo = seat;
                            //点对点发送
                            if (webSocketMsgForm.isptpTypeMsg()) {//如果是点对点
                                receiveChannelTopicMsg(seat);
                            } else {
                                //发头麦上 但是需要发送点亮分数给所有头麦上 返回的是点对点消息类型
                                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId() + "", new Gson().toJson(seatmsg));
                            }
                        }
                        break;
                    case "send_gift":
                        // Gift relay. A room id above zero tags the message as cross-room, and a
                        // gift that fails conversion stops here.
                        GiftAgora secondGift = new GiftAgora();
                        secondGift.action = AgroaMsg.ActionType.GIFT.getVelue();
                        secondGift.gift = new Gson().fromJson(new Gson().toJson(webSocketMsgForm.getGift()), SimpleGiftAgoraInfoB.class);
                        secondGift.MSG_FROM = 1;
                        secondGift.reprotAction = webSocketMsgForm.action;
                        secondGift.webform_receive_uid = presenter.getCurrentUser().getId();
                        int room_id = webSocketMsgForm.room_id;//是否跨房间
                        if (room_id > 0) {
                            secondGift.room_id = room_id;
                            if (secondGift.gift != null) {
                                secondGift.gift.setRoom_id(room_id);
                            }
                        }
                        if (secondGift.gift == null) {
                            MLog.w("XX", "虚拟用户::送礼物:gift为null");
                            return;
                        }
                        // Gifts to the host get receive position 8.
                        if (webSocketMsgForm.getGift().getReceiver_id() > -1
                                && webSocketMsgForm.getGift().getReceiver_id() == presenter.getHostId()) {
                            secondGift.gift.setReceive_position(8);
                        }
                        //暂时复制  礼物的接收人
                        secondGift.gift.setUser_id(secondGift.gift.getReceiver_id());
                        // The receiver id and nickname are copied into the user fields that
                        // receivers read.
                        secondGift.gift.setUser_nickname(secondGift.gift.getReceiver_nickname());
                        //点对点消息 做普通礼物，豪华礼物跑道显示
                        if (webSocketMsgForm.isptpTypeMsg()) {
                            // Point-to-point gifts are queued locally with an absolute expiry,
                            // marked as from another room when their room id differs.
                            GiftNotifyB giftNotifyB = webSocketMsgForm.getGift();
                            if (giftNotifyB == null) return;
                            giftNotifyB.setUser_id(giftNotifyB.getReceiver_id());
                            giftNotifyB.setUser_nickname(giftNotifyB.getReceiver_nickname());
                            //是否跨房间
                            int room_id2 = webSocketMsgForm.room_id;
                            if (room_id2 > 0 && room_id2 != presenter.getRoomId()) {//跨房间展示
                                giftNotifyB.setSame_room(false);
                            }
                            //送礼作为普通礼物跑道展示时，才需要回复过期时间
                            if (giftNotifyB.getExpire_time() > 0) {//如果跑道出现在本房间的时间有限
                                giftNotifyB.setExpire_time(System.currentTimeMillis() + (giftNotifyB.getExpire_time() * 1000L));//绝对时间
                            } else {//否则回复默认的2分钟
                                giftNotifyB.setExpire_time(System.currentTimeMillis() + 120 * 1000L);//绝对时间
                            }
                            addQueue(giftNotifyB);
                        } else {//广播消息
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(secondGift));
                        }
                        break;
                    // Light and rank notices show the one-light banner when they carry a gift.
                    case "light_send_gift_notice":
                    case "room_rank_list_notice"://房间榜
                        if (webSocketMsgForm.getGift() != null) {
                            showOneLightGift(webSocketMsgForm.getGift());
                        }
                        break;
                    case "up":
                        // Seat-up events are relayed as MODIFYRSEAT; a missing seat stops here.
                        SimpleSeatAgoraInfoB upSeat = webSocketMsgForm.room_seat;
                        if (upSeat == null) {
                            return;
                        }
                        MLog.d("XX", "虚拟用户:" + upSeat.getId() + "," + upSeat.getNickname() + ":上麦");
                        SeatAgora seat = new SeatAgora();
                        seat.MSG_FROM = 1;
                        seat.reprotAction = webSocketMsgForm.action;
                        seat.webform_receive_uid = presenter.getCurrentUser().getId();
                        seat.user_id = upSeat.getUser_id();
                        seat.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
                        seat.seatInfo = upSeat;
                        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(seat));
                        break;
                    case "down":
                        SimpleSeatAgoraInfoB seatInfoB = webSocketMsgForm.room_seat;
                        if (seatInfoB != null) {
                            MLog.d("XX", "虚拟用户:" + seatInfoB.getId() + "," + seatInfoB.getNickname() + ":下麦");
                            SeatAgora seatAgora = new SeatAgora();
                            seatAgora.MSG_FROM = 1;
                            seatAgora.reprotAction = webSocketMsgForm.action;
                            seatAgora.webform_receive_uid = presenter.getCurrentUser().getId();
                            seatAgora.user_id = seatInfoB.getUser_id();
                            seatAgora.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
                            seatAgora.room_id = webSocketMsgForm.room_id;
                            //下麦虚拟seat 去解析
                            seatInfoB.setUser_id(0);
                            // The user id zeroed just before marks the seat as empty for
                            // receivers.
                            seatAgora.seatInfo = seatInfoB;
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(seatAgora));
                        }
                        break;
                    // PK relay with actionType 2. Point-to-point only copies the scores and
                    // updates the view for the same PK id; otherwise it is posted.
                    case "pk":
                        //发起pk
                        PkAgora pkAgora = new PkAgora();
                        pkAgora.MSG_FROM = 1;
                        pkAgora.room_id = webSocketMsgForm.room_id;
                        pkAgora.reprotAction = webSocketMsgForm.action;
                        pkAgora.webform_receive_uid = presenter.getCurrentUser().getId();
                        pkAgora.action = AgroaMsg.ActionType.INITIATE_PK.getVelue();
                        PkActionInfoP pkInfo = webSocketMsgForm.getPk_history();
                        pkAgora.pkInfo = pkInfo;
                        if (pkInfo != null) {
                            pkInfo.actionType = 2;
                        }

                        //点对点消息 更新当前pk分数
                        if (webSocketMsgForm.getNotify_type() != null && webSocketMsgForm.getNotify_type().equals("ptp")) {
                            if (currentPKInfo != null && pkAgora.pkInfo != null) {
                                currentPKInfo.getLeft_pk_user().setScore(pkAgora.pkInfo.getLeft_pk_user().getScore());
                                currentPKInfo.getRight_pk_user().setScore(pkAgora.pkInfo.getRight_pk_user().getScore());
                            }
                            if (currentPKInfo != null && pkAgora.pkInfo != null && currentPKInfo.getId() == pkAgora.pkInfo.getId()) {//是本pk
                                pkControl.updatePKScore(pkAgora.pkInfo);
                            }

                        } else {
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(pkAgora));
                        }
                        break;
                    // Notices with content are posted as ROOMNOTICE with their expiry and URL.
                    case "room_notice":
                        //房间公告
                        SimpleAgoraMsg room_notice = new SimpleAgoraMsg();
                        room_notice.room_id = webSocketMsgForm.room_id;
                        room_notice.MSG_FROM = 1;
                        room_notice.reprotAction = webSocketMsgForm.action;
                        room_notice.webform_receive_uid = presenter.getCurrentUser().getId();
                        if (!TextUtils.isEmpty(webSocketMsgForm.getContent())) {
                            room_notice.content = webSocketMsgForm.getContent();
                            room_notice.action = AgroaMsg.ActionType.ROOMNOTICE.getVelue();
                            room_notice.expire_time = webSocketMsgForm.expire_time;
                            room_notice.client_url = webSocketMsgForm.client_url;
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(room_notice));
                        }
                        break;
                    // Boom gifts for another room are dropped; those for this room are posted.
                    case "boom_gift":
                        //爆礼物
                        if (webSocketMsgForm.getBoom_gift() != null && presenter != null && webSocketMsgForm.getBoom_gift().room_id != presenter.getRoomId()) {
                            MLog.w("XX", "爆礼物不是本房间:" + webSocketMsgForm.getBoom_gift().room_id + ",本房间:" + presenter.getRoomId());
                            return;
                        }

                        SimpleAgoraMsg boomgift = new SimpleAgoraMsg();
                        boomgift.MSG_FROM = 1;
                        boomgift.reprotAction = webSocketMsgForm.action;
                        boomgift.webform_receive_uid = presenter.getCurrentUser().getId();
                        boomgift.action = AgroaMsg.ActionType.BOOM_GIFT.getVelue();
                        boomgift.boom_gift = webSocketMsgForm.getBoom_gift();
                        boomgift.room_id = webSocketMsgForm.room_id;
                        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(boomgift));

                        break;
                    // Point-to-point red packets update the badge here; others are posted as
                    // RED_PACKET.
                    case "red_packet":
                        //发送红包
                        SimpleAgoraMsg red_packet_msg = new SimpleAgoraMsg();
                        red_packet_msg.MSG_FROM = 1;
                        red_packet_msg.reprotAction = webSocketMsgForm.action;
                        red_packet_msg.webform_receive_uid = presenter.getCurrentUser().getId();
                        red_packet_msg.action = AgroaMsg.ActionType.RED_PACKET.getVelue();
                        red_packet_msg.red_packet = webSocketMsgForm.getRed_packet();
                        red_packet_msg.room_id = webSocketMsgForm.room_id;
                        //点对点消息
                        if (webSocketMsgForm.getNotify_type() != null && webSocketMsgForm.getNotify_type().equals("ptp")) {
                            Red_packet pRed_packet = red_packet_msg.red_packet;
                            if (pRed_packet != null && pRed_packet.num > 0) {
                                red_packet = pRed_packet;
                                showRedpackView();
                                tv_redpck_num.setText(String.valueOf(pRed_packet.num));
                            } else {
                                layout_redpack_view.setVisibility(View.GONE);
                            }
                        } else {
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(red_packet_msg));
                        }
                        break;
                    // Shows the recharge tip, and a click opens pay_url when present.
                    case "match_room_chat_tip":
                        //聊天房申请充值
                        findViewById(R.id.layout_pay_tip).setVisibility(View.VISIBLE);
                        findViewById(R.id.layout_pay_tip).setOnClickListener(view -> {
                            if (!TextUtils.isEmpty(webSocketMsgForm.getPay_url()))
                                BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex(webSocketMsgForm.getPay_url());
                        });

                        break;
                    // Shown only to this room's partner, through payLiveManager's finish dialog.
                    case "end_match_room_chat_notice":
                        //结束聊天房申请充值
                        if (webSocketMsgForm.room_id == roomInfoP.getId() && presenter.getCurrentUser().getId() == roomInfoP.getOther_user_id()) {
                            CommonContentB info = new CommonContentB();
                            info.setDes(webSocketMsgForm.getDes());
                            info.setTitle(webSocketMsgForm.getTitle());
                            payLiveManager.showFinishDialog(info);
                        } else return;
                        break;

                }
            }
        }
    }

    /***内部处理事件接口**/
    private interface GifEventListener {
        void stopGifListener(int eventType);
    }
}
