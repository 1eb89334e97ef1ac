package com.app.chatRoom;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.YWBaseActivity;
import com.app.animation.CarPromptAnimation;
import com.app.animation.GiftPositionB;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.adapter.LiveSeatAdapter;
import com.app.chatRoom.adapter.LiveTopicInfoAdapter;
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.control.PkControl;
import com.app.chatRoom.dialog.FansTaskFragmentDialog;
import com.app.chatRoom.dialog.FirstRechargeDialog;
import com.app.chatRoom.dialog.RoomActionMenuDialog;
import com.app.chatRoom.dialog.RoomEmojiDialog;
import com.app.chatRoom.dialog.RoomGiftDialog;
import com.app.chatRoom.dialog.RoomPlayerListDialog;
import com.app.chatRoom.dialog.RoomRankFragmentDialog;
import com.app.chatRoom.dialog.SendOrderDialog;
import com.app.chatRoom.dialog.ThemeManagerDailog;
import com.app.chatRoom.dialog.UserCardDialog;
import com.app.chatRoom.popup.TopicPopupWindow;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.roomwidget.EmojiCountDownTimer;
import com.app.chatRoom.roomwidget.RoomMusicView;
import com.app.chatRoom.views.family.FamilyRankView;
import com.app.chatRoom.views.gifdoublehit.GiftControl;
import com.app.chatRoom.views.particle.ParticleViewController;
import com.app.chatRoom.views.popup.PopRoomBanner;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatRoom.widget.FansWinnerView;
import com.app.chatRoom.widget.SpreadView;
import com.app.controller.RequestDataCallback;
import com.app.model.FRuntimeData;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.RoomsTypeP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.LoveValueB;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.RoomNotice;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.presenter.ImagePresenter;
import com.app.util.MLog;
import com.app.views.CircleImageView;
import com.app.views.MarqueeTextView;
import com.app.widget.YwDialogManager;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.AudioPlayer;
import com.io.agoralib.OnPlayerEventListener;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.loginshare.SharePopwindow;
import com.youth.banner.Banner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * This is the room screen. It shows seats, topics, gifts and room controls, and listens for
 * player, rocket, input and continue-button events. Lock and unlock run through the presenter, and
 * both the host popup and the listener popup share the same flow.
 */
public class ChatRoomActivity extends YWBaseActivity implements View.OnClickListener,
        ILiveRoomView,
        OnPlayerEventListener,
        IPkBigViewAvatarClick,
        RocketView.RocketListener,
        InputDialogFragment.InputEventListerner, ContinueControl.ContinueListener {
    private static final int SENDGIFT = 10086;
    public static String CODE_MORA = "mora";
    public static String CODE_DICE = "dice";
    public static String CODE_SLOT_MACHINE = "slot_machine";
    public static String CODE_PUMPING_NUMBER = "pumping_number";
    public static String CODE_FILP_CONINS = "flipcoin";
    /**
     * A weak reference, so this static field does not keep a finished activity alive.
     */
    public static WeakReference<ChatRoomActivity> weakActivity = null;
    private final int HANDLER_INITOVER = 450;
    private final int HANDLER_NEW_GUIDE = 451;
    private boolean RoomLock;
    /**
     * 话题是否被开启的状态
     */
    private boolean TopicStatus;
    private GiftControl giftControl;
    private GifImageView img_host_ornament;
    private GifImageView img_host_emoji;
    private Banner layout_room_banner;
    private AudioManager mAudioManager;
    private View layout_redpack_view;
    private Red_packet red_packet;
    private TextView tv_redpck_num;
    private TextView tv_topic;
    private ImageView img_top_right;
    private ImageView img_send_gift;
    private ImageView img_gift;

    /**
     * 麦序集合
     */
    private List<LiveSeatB> listSeats;
    LiveSeatAdapter liveSeatAdapter;
    private LiveTopicInfoAdapter liveTopicInfoAdapter;
    /**
     * 气泡框的集合
     */
    private List<LiveSeatB> listTopic;
    /**
     * 礼物内容
     */
    private TextView tv_giftshow_info;
    /**
     * 礼物当前的数量
     */
    private TextView tv_gift_num;
    private PkControl pkControl;
    private PkActionInfoP currentPKInfo;
    private CarPromptAnimation carPromptAnimation;
    private View viewStub_audio_profile;
    private View view_contribution_list;
    private ListView listview;
    /**
     * 当前在麦上的主播信息
     */
    private LiveSeatB curentLiveSeatB;
    private boolean SPEAKEROPEN = true;
    private boolean MIC_OPEN = false;
    private int LiveUserNum = 0;
    private SparseIntArray hashMapUserId = new SparseIntArray();
    /**
     * As a set, each user id counts once, however many times it is added.
     */
    private HashSet<Integer> LiveUserNumSet = new HashSet<>();
    private LinkedList<GiftNotifyB> giftLink = null;
    private LinkedList<GiftNotifyB> CarLink = null;
    private List<Integer> muteMsgUserList = new ArrayList<>();

    private ParticleViewController particleViewController;
    private View popliveUserView, popliveUserExitView;
    private PopupWindow popliveUserExit;

    private PopRoomBanner popRoomBanner;

    private View popHostView;
    private View popHostExitView;
    private PopupWindow popHostExit;
    private View popAnchorselfView;
    private PopupWindow popAnchorself;
    private View layout_one_light;
    private ImageView view_one_light_bg;
    private ShareDetailsP shareP = null;
    private Animation animationJelly;
    private View view_showGift;
    private SVGAImageView imgView_SVGA;
    private ImageView imgView_egg;
    private List<int[]> colorArray = new ArrayList();

    private String[] room_category_ids = null;

    private NetstatusChangeReceiver netstatusChangeReceiver;
    private RefrshBrodCast refrshBrodCast;
    private LocalBroadcastManager localBroadcastManager;
    private long lastUpdateSeatTime = 0;

    private long enter_room_time = 0;
    private int lastRoomId;
    private int userId;
    MyHandler handler = null;
    private RoomEmojiDialog mEmojiDialog;
    private ThemeManagerDailog mThemeManagerDailog;
    private FansTaskFragmentDialog mFansTaskFragmentDialog;
    private UserCardDialog mCardDialog;
    private RoomActionMenuDialog mRoomActionMenuDialog;
    private RoomGiftDialog roomGiftDialog;
    RoomPlayerListDialog playerListDialog;
    private boolean ChatNeedScroll = true;
    private View layout_total_view;
    private FansWinnerView mFansWinnerView;
    private SpreadView view_voice_border;
    private RocketView rocketView;

    private FamilyRankView familyRankView = null;
    //背景音乐播放器
    private RoomMusicView roomMusicView;
    private RecyclerView mRecyclerView_hotWord;
    private int RandomNUM = -1;
    private final String CLICK_GIFTGUIDE_KEY = "SHOW_GIFTGUIDE_KEY";
    private Runnable guideAnimeRunnable = null;
    private View view_continue_button;
    /**
     * 底部输入框
     */
    InputDialogFragment inputDialog = null;
    private SendOrderDialog sendOrderDialog = null;
    private ContinueControl continueControl = null;
    private List<GiftPositionB> giftPositions = new ArrayList<>();
    private GiftPositionB[] giftPositionBS = null;
    private View view_room_notify;
    private MarqueeTextView tv_room_notify;
    private View layout_particle;
    private boolean netchange = false;
    private int netChangeTime = 0;
    private String currentGameUrl = null;
    private GridView gridView;

    private SVGACallback svgaCallback;
    private ObjectAnimator view_showGift_anim = null;
    private ImageView img_copy_topic;
    private boolean isFirst_Emoji;
    private CountDownTimer hostCountDownTimer;

    //分享功能
    private SharePopwindow sharePopwindow;
    private ImageView img_chat;
    private ImageView img_mic;
    private ImageView img_speaker;
    private ImageView icon_emoji;
    private ImageView icon_more;

    private ClipboardManager clipboardManager;
    private CircleImageView img_sender_avatar;
    private TextView txt_sender_name;
    private TextView txt_send_nums;
    private CircleImageView img_accepter_avatar;
    private TextView txt_accepter_name;
    private LiveRoomInfoP roomInfoP;
    private CountDownTimer firstRechargeDownTimer;
    private ViewGroup giftGroupView;
    private AudioManager audoManager;
    private PopupWindow popHost, popliveUser;
    private ObjectAnimator animator_enter, animator_middle;
    private AnimatorSet animatorSet;
    private Thread giftThread;

    private MMKV mMMKV;
    private ImagePresenter imagePresenter;

    private int[] arrays_arrays_dice;
    private int[] arrays_mora;
    private int[] arrays_sequence;
    private int[] arrays_coins;

    private FirstRechargeDialog firstRechargeDialog;

    private CountDownTimer topDialogCountDownTime;

    private LiveSeatB systemTopic;//系统话题实体类

    private View layout_topic;
    private Dialog topicDialog;
    private View img_close_hotword;

    private ImageView img_room_followed;
    private TextView tv_roomName;
    private TextView tv_roomUser_num;
    private TextView tv_room_user_car;
    private TextView tv_follow_host;
    private TextView tv_edit_room;
    private TextView tv_host_name;

    private TextView tv_topic_content;
    private CircleImageView img_host_avatar;

    private ImageView img_game_launched;

    private TopicPopupWindow topicPop;

    private EmojiCountDownTimer emojiCountDownTimer = null;
    private ImageView giftView;

    boolean isClick = true;
    AnimationDrawable animDrawable = null;

    private LiveRoomPresenter presenter;

    RoomRankFragmentDialog rankDialog;
    private SparseArray<EmojiCountDownTimer> timerHashMap;


    private LinkedList<RoomNotice> noticeList = new LinkedList<>();

    private Runnable noticeRunnable;
    private int play_with_status = 0;
    private boolean isPlaying;


    private boolean gifAnimInit = false;
    private boolean isRunning = true;

    private void onChangeRoomClicked(View view) {
        changeRoomDialog();
        // The popup is closed after the edit dialog or tag fetch has been started.
        popHostExit.dismiss();
    }

    private void onLockRoomClicked(View view) {
        YwDialogManager.Instance().showInputDialog(this, "房间加锁", "", "请输入房间密码", 0, "取消", "确定", new YwDialogManager.EventListener() {
            @Override
            public void sureListener() {

            }

            @Override
            public void cancleListener() {

            }

            @Override
            public void customListener(Object value) {
                String password = (String) value;
                // An empty password is rejected locally, and lockRoom is not called.
                if (!TextUtils.isEmpty(password)) {
                    presenter.lockRoom(password);
                } else {
                    Toast.makeText(ChatRoomActivity.this, "您未输入正确的房间密码", Toast.LENGTH_LONG).show();
                }
            }
        });
        // The host popup is dismissed as soon as the input dialog opens, whatever the user enters.
        popHostExit.dismiss();
    }

    private void onUnlockRoomClicked(View view) {
        YwDialogManager.Instance().showCommonDialog(ChatRoomActivity.this, "温馨提示", "你确定要解锁房间吗？", "取消", "解锁", new YwDialogManager.EventListener() {
            @Override
            public void sureListener() {
                // The ROOMOPEN message is sent over the channel before the unlock request is made.
                // The toast is shown without waiting for the request's result.
                AgroaMsg msg = new AgroaMsg();
                msg.action = AgroaMsg.ActionType.ROOMOPEN.getVelue();
                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msg));
                popHostExit.dismiss();
                presenter.unlockRoom();

                Toast.makeText(ChatRoomActivity.this, "房间已解锁", Toast.LENGTH_LONG).show();
            }

            @Override
            public void cancleListener() {

            }

            @Override
            public void customListener(Object value) {

            }
        });
    }

    /**
     * The order is: leave the room, close the popup, release the presenter listeners, then finish.
     */
    private void onExitRoomClicked(View view) {
        exitRoom(false);
        popliveUserExit.dismiss();
        presenter.releaseListener();
        finish();
    }

    private void onComplaintClicked(View view) {
        popliveUserExit.dismiss();
        MobclickAgent.onEvent(this, "10015", new HashMap<>());
        // The complaint page receives the current room id as a query parameter.
        presenter.getAppController().getFunctionRouter().openWebView("/m/complaints?room_id=" + presenter.getRoomId(), true);
    }

    private void onDismissPopClicked(View view) {
        popliveUserExit.dismiss();
    }

    private void onLiveUserLockRoomClicked(View view) {
        YwDialogManager.Instance().showInputDialog(this, "房间加锁", "", "请输入房间密码", 0, "取消", "确定", new YwDialogManager.EventListener() {
            @Override
            public void sureListener() {

            }

            @Override
            public void cancleListener() {

            }

            @Override
            public void customListener(Object value) {
                String password = (String) value;
                if (!TextUtils.isEmpty(password)) {
                    presenter.lockRoom(password);
                } else {
                    Toast.makeText(ChatRoomActivity.this, "您未输入正确的房间密码", Toast.LENGTH_LONG).show();
                }
            }
        });
        // This is the same lock flow as the host's, but it closes the listener-side popup instead.
        popliveUserExit.dismiss();
    }

    private void onLiveUserUnlockRoomClicked(View view) {
        YwDialogManager.Instance().showCommonDialog(ChatRoomActivity.this, "温馨提示", "你确定要解锁房间吗？", "取消", "解锁", new YwDialogManager.EventListener() {
            @Override
            public void sureListener() {
                AgroaMsg msg = new AgroaMsg();
                msg.action = AgroaMsg.ActionType.ROOMOPEN.getVelue();
                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msg));
                // This is the same unlock sequence as the host's. Only the popup being dismissed
                // differs.
                popliveUserExit.dismiss();
                presenter.unlockRoom();

                Toast.makeText(ChatRoomActivity.this, "房间已解锁", Toast.LENGTH_LONG).show();
            }

            @Override
            public void cancleListener() {

            }

            @Override
            public void customListener(Object value) {

            }
        });

    }

    /**
     * 显示一段时间
     */
    private void showGifForDuration(GifImageView gifView, float timeInSeconds, GifDrawable gifDrawable) {

        // With a null drawable nothing is shown and isClick keeps its current value.
        if (gifDrawable != null) {
            // Playback is capped at ten loops, but the delayed task below hides the view after
            // timeInSeconds either way. For example, 2.5 seconds gives a delay of 2500 ms.
            gifDrawable.setLoopCount(10);
            gifView.setImageDrawable(gifDrawable);

            // 使用Handler来控制显示时间
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 隐藏GifImageView
                    gifView.setVisibility(View.GONE);
                    // The view's drawable is cleared before the drawable is recycled, so the view
                    // no longer holds a recycled image.
                    gifView.setImageDrawable(null);
                    // isClick is set back to true here, only after the delay has run.
                    isClick = true;
                    // 释放GifDrawable资源
                    if (!gifDrawable.isRecycled()) {
                        gifDrawable.recycle();
                    }
                }
            }, (long) (timeInSeconds * 1000));
        }
    }

    private void addAllTopicList(String msg) {
        // This replaces the whole bubble list. It holds one "消息" entry, followed by the system
        // topic only while TopicStatus is set.
        liveTopicInfoAdapter.clearAllMsg();
        List<LiveSeatB> list = new ArrayList<>();
        LiveSeatB e = new LiveSeatB();
        e.setLiveMsg(msg);
        e.setNickname("消息");
        list.add(e);

        if (TopicStatus) {
            list.add(systemTopic);
        }

        liveTopicInfoAdapter.addAllMsg(list);

    }

    private void addCarQue(GiftNotifyB notity) {
        // While the queue is null, car notices are dropped.
        if (CarLink != null) {
            CarLink.add(notity);
        }
    }

    /**
     * 添加礼物信息
     */
    private void addQueue(GiftNotifyB notity) {
        // While the queue is null, gift notices are dropped.
        if (giftLink != null) {
            giftLink.add(notity);
        }
    }

    /**
     * 添加系统话题，写入气泡框
     */
    private void addSystemTopic() {
        systemTopic = new LiveSeatB();
        List<String> system_tips = roomInfoP.system_tips;
        // With no system tips, the system topic keeps an unset message but still carries the app
        // name as its nickname.
        if (system_tips != null && system_tips.size() > 0) {
            systemTopic.setLiveMsg(roomInfoP.system_tips.get(0));
        }
        systemTopic.setNickname(getString(com.app.chatroomwidget.R.string.app_name));
    }

    private void changeLoveData(List<LoveValueB> data) {
        if (data != null) {
            for (int i = 0; i < listSeats.size(); i++) {
                for (int j = 0; j < data.size(); j++) {
                    // A seat is updated only when both the user id and the seat id match, so a
                    // value for a user on another seat is not applied. A null list leaves the
                    // seats and the adapter unchanged.
                    if (listSeats.get(i).getUser_id() == data.get(j).getUser_id() && listSeats.get(i).getId() == data.get(j).getRoom_seat_id()) {
                        listSeats.get(i).setLove_value(data.get(j).getLove_value());
                    }
                }
            }
            // The adapter is refreshed once, after all matches have been applied.
            liveSeatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 打开和关闭麦
     */
    private void changeMICViewStatus(boolean isOpen, boolean sendMsg) {
        if (isOpen) {
            img_mic.setImageResource(com.app.chatroomwidget.R.drawable.icon_liveroom_mic_open);
        } else {
            img_mic.setImageResource(com.app.chatroomwidget.R.drawable.icon_liveroom_mic_close);
        }
        // MIC_OPEN is stored as the negation of isOpen, so it reads true right after the mic has
        // been closed and false right after it has been opened.
        MIC_OPEN = !isOpen;

        // With sendMsg false, only the icon and the local engine state change. The presenter, the
        // per-room cache in FRuntimeData and the channel are not told, so no change message is
        // broadcast.
        if (sendMsg) {
            presenter.setMicStatus(isOpen);
            // The mic choice is kept per room id, alongside the global mic state set on the next
            // line.
            FRuntimeData.getInstance().getMapMic().put(roomInfoP.getId(), isOpen);
            FRuntimeData.getInstance().setMicState(isOpen);
            presenter.setCurrentRoomMIC(isOpen);
            sendChangeMicAgora(isOpen);
        }
        // The engine is switched on every call, whether or not sendMsg is set, and only after the
        // state has been recorded.
        AgoraHelper.getInstance().setMICEnable(isOpen);
    }

    /**
     * 公聊是否启用
     */
    private void changePublicChat(boolean isEnable) {

        if (isEnable) {
            img_chat.setImageResource(com.app.chatroomwidget.R.drawable.icon_chatroom_chat);
        } else {
            img_chat.setImageResource(com.app.chatroomwidget.R.drawable.icon_chatroom_chat_false);
        }
        // Disabling the button stops it from taking clicks while public chat is off. The icon
        // alone would not do this.
        img_chat.setEnabled(isEnable);
    }

    /**
     * 修改房间名或标签
     */
    private void changeRoomDialog() {
        YwDialogManager.Instance().setNumber(true);
        // Room tags come from the FRuntimeData cache. When they are missing or empty, they are
        // fetched, and the method runs again only if the fetch returns a non-null result.
        if (FRuntimeData.getInstance().getRoomsTypeP() != null && FRuntimeData.getInstance().getRoomsTypeP().getRoom_tags().size() > 0) {
            YwDialogManager.Instance().showRoomTypeDialog(this, FRuntimeData.getInstance().getRoomsTypeP().getRoom_tags(), room_category_ids, "修改房间名或标签", "确定", roomInfoP.getName(), new YwDialogManager.TypeRoomListener() {
                @Override
                public void createListener(List<String> idList) {
                    // At least two ids are required. Only the second one is kept as the current
                    // category, and a list of zero or one id changes nothing.
                    if (idList != null && idList.size() > 1) {
                        presenter.updateRoomInfoByTag(idList);
                        room_category_ids = new String[]{idList.get(1)};
                    }
                }
            });
        } else {
            presenter.getRoomTypes(new RequestDataCallback<RoomsTypeP>() {
                @Override
                public void dataCallback(RoomsTypeP object) {
                    if (object != null) {
                        FRuntimeData.getInstance().setRoomsTypeP(object);
                        changeRoomDialog();
                    }
                }
            });
        }
    }

    /**
     * 打开和关闭扬声器
     */
    private void changeSpeakerViewStatus(boolean isOpen) {
        if (isOpen) {
            img_speaker.setImageResource(com.app.chatroomwidget.R.drawable.icon_liveroom_speaker_open);
        } else {
            img_speaker.setImageResource(com.app.chatroomwidget.R.drawable.icon_liveroom_speaker_close);
        }

        // SPEAKEROPEN is likewise stored as the negation of isOpen. Unlike the mic, the speaker
        // change always updates the current user, the engine and FRuntimeData.
        SPEAKEROPEN = !isOpen;
        presenter.getCurrentUser().setSpeaker(isOpen);
        AgoraHelper.getInstance().setSpeakerEnable(isOpen);
        FRuntimeData.getInstance().setSpeakerState(isOpen);
    }

    /**
     * This only writes a debug log.
     */
    public static void clickBack() {
        MLog.d("ljx", "clickBack");
    }
    // 关闭弹窗停止语音播放。
    private void closePopAndStopPlay() {
        // The music view is hidden and the player stopped only while it is playing or paused.
        // Otherwise nothing happens.
        if (AudioPlayer.get().isPlaying() || AudioPlayer.get().isPausing()) {
            //关闭窗口
            if (roomMusicView != null) {
                roomMusicView.setVisibility(View.GONE);
            }
            AudioPlayer.get().stopPlayer();
        }
    }

}
