package com.app.chatRoom;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.activity.YWBaseActivity;
import com.app.animation.GiftPositionB;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.adapter.LiveSeatAdapter;
import com.app.chatRoom.adapter.LiveTopicInfoAdapter;
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.dialog.RoomGiftDialog;
import com.app.chatRoom.dialog.RoomRankFragmentDialog;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.views.particle.ParticleViewController;
import com.app.chatRoom.views.popup.PopRoomBanner;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.model.AgChannelMsgManager;
import com.app.model.BaseAppContext;
import com.app.model.FRuntimeData;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.RoomActivitiesP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.Music;
import com.app.presenter.ImagePresenter;
import com.app.util.MLog;
import com.app.views.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.AudioPlayer;
import com.io.agoralib.OnPlayerEventListener;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import pl.droidsonroids.gif.GifImageView;

/**
 * Chat room screen: seats, messages, gifts, host emoji games and room exit.
 */
public class ChatRoomActivity extends YWBaseActivity implements View.OnClickListener, ILiveRoomView, OnPlayerEventListener, IPkBigViewAvatarClick, RocketView.RocketListener, InputDialogFragment.InputEventListerner, ContinueControl.ContinueListener {
    /**
     * These codes are compared against the game code in initEmojiTimer to pick the result images.
     */
    public static String CODE_MORA = "mora";
    public static String CODE_DICE = "dice";
    public static String CODE_SLOT_MACHINE = "slot_machine";
    public static String CODE_PUMPING_NUMBER = "pumping_number";
    public static String CODE_FILP_CONINS = "flipcoin";
    private AudioManager audoManager;
    private boolean SPEAKEROPEN = true;
    private LiveRoomInfoP roomInfoP;
    private ClipboardManager clipboardManager;
    private Dialog topicDialog;
    private GifImageView img_host_emoji;
    private int LiveUserNum = 0;
    //房间是否上锁
    private boolean RoomLock;

    private int[] arrays_arrays_dice;
    private int[] arrays_coins;
    private int[] arrays_mora;
    private int[] arrays_sequence;

    private Banner layout_room_banner;
    private PopRoomBanner popRoomBanner;
    //头像加载框架
    private ImagePresenter imagePresenter;
    private CircleImageView img_host_avatar;
    private ImageView img_game_launched;
    private ImageView img_copy_topic;
    private ImageView img_room_followed;
    private TextView tv_follow_host;
    private TextView tv_edit_room;
    private TextView tv_roomName;
    private TextView tv_roomUser_num;
    private TextView tv_host_name;
    private TextView tv_topic, tv_topic_content;
    private LiveTopicInfoAdapter liveTopicInfoAdapter;
    private RefrshBrodCast refrshBrodCast;
    private LocalBroadcastManager localBroadcastManager;

    //消息集合
    private List<LiveSeatB> listTopic;
    //麦序集合
    private List<LiveSeatB> listSeats;
    //麦位适配器
    LiveSeatAdapter liveSeatAdapter;
    private GridView gridView;
    private View layout_total_view;
    private ImageView giftView;
    //主线程handle
    MyHandler handler;
    InputDialogFragment inputDialog;
    //礼物位置信息,用来展示动画的
    private List<GiftPositionB> giftPositions;
    private GiftPositionB[] giftPositionBS;
    private boolean gifAnimInit;

    private LiveRoomPresenter presenter;
    RoomRankFragmentDialog rankDialog;
    private String currentGameUrl;
    private RoomGiftDialog roomGiftDialog;
    private ParticleViewController particleViewController;
    private MMKV mMMKV;
    boolean isClick;
    AnimationDrawable animDrawable;
    private CountDownTimer hostCountDownTimer;

    private void init() {
        // MMKV must be initialized before defaultMMKV() is read.
        MMKV.initialize(getApplicationContext());
        mMMKV = MMKV.defaultMMKV();
        // Views are bound before the receiver is registered, since broadcasts update them.
        initView();
        refrshBrodCast = new RefrshBrodCast();
        localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("editProflie");
        //退出房间
        intentFilter.addAction("websocket exit_room");
        //结束直播间
        intentFilter.addAction("action.finish.liveroom");
        //游戏开始或结束
        intentFilter.addAction("websocket game_start_or_over");
        //普通消息
        intentFilter.addAction("websocket_normal");
        //礼物通知
        intentFilter.addAction("light_send_gift_notice");
        //排行榜通知
        intentFilter.addAction("room_rank_list_notice");
        //连续送礼
        intentFilter.addAction("continuous_send_gift_notice");
        //爱心
        intentFilter.addAction("love_value_notice");
        //注册广播
        localBroadcastManager.registerReceiver(refrshBrodCast, intentFilter);
        audoManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        MobclickAgent.onEvent(ChatRoomActivity.this, "chatroom");
        handler = new MyHandler(ChatRoomActivity.this);
        handler.obtainMessage(450).sendToTarget();
        // presenter must already be assigned here, since both the gift dialog and the particle
        // controller keep it.
        roomGiftDialog = RoomGiftDialog.getInstance(ChatRoomActivity.this, presenter);
        particleViewController = new ParticleViewController(ChatRoomActivity.this, presenter);
    }

    private int getBrodCastIndex(int fromId) {
        // Ids of 0 or below return -1 without scanning; otherwise the first seat with that user
        // wins.
        if (fromId <= 0) return -1;
        for (int i = 0; i < listSeats.size(); i++) {
            if (listSeats.get(i).getUser_id() == fromId) {
                return i;
            }
        }
        return -1;
    }

    private int getUserSeatIndex(int userId) {
        // 10 is returned when the user has no seat. The host always maps to 8, even when also
        // found in a seat. Indices 8 and 9 match those set for the host avatar and gift icon in
        // initGiftAnima.
        int index = 10;
        for (int i = 0; i < listSeats.size(); i++) {
            // A userId of 0 never matches a seat, so it falls through to 10 unless the host id is
            // also 0.
            if (userId != 0) {
                if (listSeats.get(i).getUser_id() == userId) {
                    index = i;
                    break;
                }
            }
        }
        if (userId == presenter.getHostId()) {
            index = 8;
        }
        return index;
    }

    private void initGiftAnima() {
        for (int i = 0; i < liveSeatAdapter.getCount(); i++) {
            GiftPositionB giftPositionBaseB = new GiftPositionB();
            View view = gridView.getChildAt(i);
            int[] location = new int[2];
            // If a seat cell is not laid out yet, this returns without setting gifAnimInit, so the
            // positions can be collected again later.
            if (view == null) {
                return;
            }
            view.getLocationOnScreen(location);
            giftPositionBaseB.px = location[0];
            giftPositionBaseB.py = location[1];
            giftPositionBaseB.index = i;
            giftPositions.add(giftPositionBaseB);
        }
        GiftPositionB mhost = new GiftPositionB();
        int[] location = new int[2];
        img_host_avatar.getLocationOnScreen(location);
        mhost.px = location[0];
        mhost.py = location[1];
        mhost.index = 8;

        giftPositions.add(mhost);
        GiftPositionB agora_gift = new GiftPositionB();
        int[] location_gift = new int[2];
        giftView.getLocationOnScreen(location_gift);
        agora_gift.index = 9;
        agora_gift.px = location_gift[0];
        agora_gift.py = location_gift[1];
        giftPositions.add(agora_gift);

        GiftPositionB agora_user = new GiftPositionB();
        int[] location_user = new int[2];
        // This uses window coordinates, while the entries above use screen coordinates.
        tv_roomUser_num.getLocationInWindow(location_user);
        agora_user.px = location_user[0];
        agora_user.py = location_user[1];
        giftPositions.add(agora_user);

        gifAnimInit = true;
        giftPositionBS = new GiftPositionB[giftPositions.size()];
        giftPositions.toArray(giftPositionBS);
    }

    /**
     * 退出房间并关闭页面
     */
    private void exitRoom(boolean isKick) {
        MLog.i("wzc", "exitRoom()");
        FRuntimeData.getInstance().setFloatUserForm(null);
        BaseControllerFactory.getCurrentFunctionRouterImpl().updataFloat(null);
        AgoraHelper.getInstance().leaveLiveChannel();
        // When isKick is true, presenter.roomExit() is skipped; the channel is still left and
        // local state cleared.
        if (!isKick) presenter.roomExit();
        FRuntimeData.getInstance().setCurrentSeat(null);
        FRuntimeData.getInstance().setCurrentRoomId(0);
        // The cached room id is reset before the message caches are cleared, so a later room entry
        // does not replay this room's messages.
        AgChannelMsgManager.getInstance().setRoomId(0);
        //清除消息 礼物
        AgChannelMsgManager.getInstance().clearTopicMsg();
        AgChannelMsgManager.getInstance().clearGiftMsg();
        stopGiftQueue();
        AudioPlayer.get().stopPlayer();
        presenter.stopAudioPlay();
        presenter.releaseListener();

        releaseRoom();
        // On X86 the finish is delayed by 1000 ms; elsewhere the page closes at once.
        if (BaseAppContext.X86) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ChatRoomActivity.this.finish();
                }
            }, 1000);
        } else {
            ChatRoomActivity.this.finish();
        }


    }

    public static WeakReference<ChatRoomActivity> weakActivity = null;

    /**
     * Exits the current room through the weak reference. The reference is nulled after use, so a
     * second call does nothing. If the activity was already collected, the reference is left as
     * is.
     */
    public static void finishActivity() {
        if (weakActivity == null) return;
        if (weakActivity.get() != null) {
            weakActivity.get().exitRoom(false);
            weakActivity = null;
        }
    }

    /**
     * 游戏开启或结束
     */
    private void gameLaunchedOrEnd(AgroaMsg agroaMsg) {
        // The last non-empty client_url is kept, even when the message ends the game. The icon
        // shows only for "start" with a url; any other type hides it.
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

    private boolean hasFreeSeat() {
        boolean hasFreeSeat = false;
        for (LiveSeatB b : listSeats) {
            // A status of 1 counts as a free seat; the first one found ends the scan.
            if (b.getStatus() == 1) {
                hasFreeSeat = true;
                break;
            }
        }
        return hasFreeSeat;
    }

    /**
     * The last seat holding the current user wins; null means the user is not seated.
     */
    private LiveSeatB getUserSelfSeat() {
        LiveSeatB seat = null;
        for (LiveSeatB b : listSeats) {
            if (b.getUser_id() == presenter.getCurrentUser().getId()) {
                seat = b;
            }
        }
        return seat;
    }

    private List<LiveSeatB> getSendUsers() {
        List<LiveSeatB> list = new ArrayList<>();
        // The host entry always comes first. Non-hosts always get it; the host gets it only when
        // can_send_self_gift is 1.
        if (presenter.getCurrentUser().getId() != presenter.getHostId()) {
            LiveSeatB liveSeatB = new LiveSeatB();
            if (!TextUtils.isEmpty(roomInfoP.getAvatar_small_url())) {
                liveSeatB.setAvatar_small_url(roomInfoP.getAvatar_small_url());
                liveSeatB.setAvatar_100x100_url(roomInfoP.getAvatar_small_url());
            }
            liveSeatB.setUser_id(roomInfoP.getUser_id());
            liveSeatB.setNickname("房主");
            liveSeatB.setSelect(false);
            liveSeatB.setReceive_gift_uid(presenter.getHostId());
            list.add(liveSeatB);
        } else {
            if (roomInfoP != null && roomInfoP.getCan_send_self_gift() == 1) {
                LiveSeatB liveSeatB = new LiveSeatB();
                if (!TextUtils.isEmpty(roomInfoP.getAvatar_small_url())) {
                    liveSeatB.setAvatar_small_url(roomInfoP.getAvatar_small_url());
                    liveSeatB.setAvatar_100x100_url(roomInfoP.getAvatar_small_url());
                }
                liveSeatB.setUser_id(roomInfoP.getUser_id());
                liveSeatB.setNickname("房主");
                liveSeatB.setSelect(false);
                liveSeatB.setReceive_gift_uid(presenter.getHostId());
                list.add(liveSeatB);
            }
        }

        // Empty seats (user_id <= 0) are skipped, and so is the current user unless self-gifting
        // is allowed. Labels are 1-based: seat index 0 becomes "1麦".
        for (int i = 0; i < listSeats.size(); i++) {
            if (listSeats.get(i).getUser_id() > 0) {
                if (listSeats.get(i).getUser_id() != presenter.getCurrentUser().getId() || roomInfoP.getCan_send_self_gift() == 1) {
                    LiveSeatB liveSeatB = new LiveSeatB();
                    liveSeatB.setSelect(false);
                    liveSeatB.setNickname(i + 1 + "麦");
                    liveSeatB.setAvatar_100x100_url(listSeats.get(i).getAvatar_100x100_url());
                    liveSeatB.setUser_id(listSeats.get(i).getUser_id());
                    liveSeatB.setReceive_gift_uid(listSeats.get(i).getUser_id());
                    list.add(liveSeatB);
                }
            }
        }
        return list;
    }

    /*初始化房间直播间基本信息*/
    private void initRoomBasicInfo(LiveRoomInfoP infoP) {

        if (infoP.system_tips != null && infoP.system_tips.size() > 0) {
            if (liveTopicInfoAdapter == null) {
                liveTopicInfoAdapter = new LiveTopicInfoAdapter(listTopic, ChatRoomActivity.this, imagePresenter, this);
            }
            List<LiveSeatB> list = new ArrayList<>();
            for (int i = 0; i < infoP.system_tips.size(); i++) {
                LiveSeatB liveSeatB = new LiveSeatB();
                liveSeatB.setLiveMsg(infoP.system_tips.get(i));
                liveSeatB.setNickname(getString(R.string.app_name));
                list.add(liveSeatB);
            }
            if (list.size() > 0)
                liveTopicInfoAdapter.addData(list);
        }
        //显示之前消息和之前礼物消息
        if (AgChannelMsgManager.getInstance().getTopicMsgList() != null && AgChannelMsgManager.getInstance().getRoomId() == presenter.getRoomId()) {
            liveTopicInfoAdapter.addAllMsg(AgChannelMsgManager.getInstance().getTopicMsgList());
            int giftSize = AgChannelMsgManager.getInstance().getmGiftList().size();
            if (giftSize > 0) {
                // Only the newest cached gift is shown. For example, with 5 cached gifts, entry 4
                // is displayed.
                showGiftInfo((GiftNotifyB) AgChannelMsgManager.getInstance().getmGiftList().get(giftSize - 1));
            }
        }
        AgChannelMsgManager.getInstance().setRoomId(presenter.getRoomId());
        tv_roomName.setText(infoP.getName());
        tv_roomUser_num.setText(infoP.getUser_num() + "");
        LiveUserNum = infoP.getUser_num();
        tv_host_name.setText(infoP.getNickname());
        // For the host the topic content view is hidden and the copy icon shown. An empty topic
        // leaves the previous host text in place.
        if (presenter.getCurrentUser().getId() == presenter.getHostId()) {
            tv_topic_content.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(infoP.getTopic())) {
                tv_topic.setText(infoP.getTopic());
            }
            img_copy_topic.setVisibility(View.VISIBLE);
        } else {
            tv_topic.setText(infoP.getTopic());
        }
        presenter.setRoomName(infoP.getName());
        RoomLock = infoP.isLock();
        if (infoP.isLock()) {
            tv_roomName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_liveroom_lock, 0);
        }
        // The avatar is loaded only for online_status 1 with a non-empty url; otherwise the
        // leave-room icon is shown.
        if (infoP.getOnline_status() == 1 && !TextUtils.isEmpty(infoP.getAvatar_small_url()) && img_host_avatar != null) {
            imagePresenter.displayImageUseCacheDefaultImage(infoP.getAvatar_small_url(), img_host_avatar, R.drawable.img_load_default);
        } else {
            img_host_avatar.setImageResource(R.drawable.icon_host_leave_room);
        }
        // The speaker state is taken from runtime data, so it carries over between rooms.
        SPEAKEROPEN = FRuntimeData.getInstance().isSpeakerState();
        //设置喇叭开关状态
        changeSpeakerViewStatus(SPEAKEROPEN);
        if (presenter.getHostId() == presenter.getCurrentUser().getId()) {
            tv_follow_host.setVisibility(View.GONE);
            tv_edit_room.setVisibility(View.VISIBLE);
        } else {
            // An already-followed host shows the followed icon instead of the follow button.
            if (infoP.isIs_follow()) {
                tv_follow_host.setVisibility(View.GONE);
                img_room_followed.setVisibility(View.VISIBLE);
            }

        }
    }

    private void initSeatInfo(List<LiveSeatB> seatBS) {
        // The love value status is set before the data, so the seats are drawn with it.
        liveSeatAdapter.setLove_value_status(roomInfoP.getLove_value_status());
        liveSeatAdapter.setData(seatBS);
    }

    private void initThemesUrl(String themesUrl) {
        if (!TextUtils.isEmpty(themesUrl) && !isFinishing() && !isDestroyed()) {
            // The load uses the application context and is skipped once the page is finishing or
            // destroyed. An empty url falls back to the default background.
            Glide.with(getApplication()).asDrawable().load(themesUrl).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    layout_total_view.setBackground(resource);
                }
            });
        } else {
            layout_total_view.setBackgroundResource(R.drawable.bg_liveroom);
        }
    }

    /**
     * 初始化话题弹窗
     */

    private void initTopicDiaolog() {
        topicDialog = new Dialog(ChatRoomActivity.this, R.style.myDialogTheme);
        topicDialog.setContentView(R.layout.dialog_room_topic);
        ImageView img_close = (ImageView) topicDialog.findViewById(R.id.img_close);
        TextView tv_copy = (TextView) topicDialog.findViewById(R.id.tv_copy);
        // This local tv_topic is the dialog's own view and hides the activity field of the same
        // name.
        TextView tv_topic = (TextView) topicDialog.findViewById(R.id.tv_topic);

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                topicDialog.cancel();
            }
        });
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty topics are not copied, and nothing is copied without a clipboard manager.
                if (clipboardManager != null && !TextUtils.isEmpty(tv_topic.getText().toString())) {
                    clipboardManager.setText(tv_topic.getText().toString());
                    showToast("复制成功");
                }
            }
        });
    }

    /*初始化房间活动横幅*/
    private void initRoomBannerView(RoomActivitiesP roomActivitiesP) {
        if (roomActivitiesP.getActivities() != null && roomActivitiesP.getActivities().size() > 0) {
            layout_room_banner.setVisibility(View.VISIBLE);
            if (popRoomBanner == null) {
                popRoomBanner = new PopRoomBanner(ChatRoomActivity.this, roomActivitiesP.getActivities(), layout_room_banner);
            } else {
                // The banner view is looked up again before a new PopRoomBanner is built over it.
                layout_room_banner = null;
                layout_room_banner = (Banner) findViewById(R.id.layout_room_banner);
                popRoomBanner = new PopRoomBanner(ChatRoomActivity.this, roomActivitiesP.getActivities(), layout_room_banner);
            }
        } else {
            layout_room_banner.setVisibility(View.GONE);
        }
    }

    /*检测是否有正在播放的音乐*/
    private void initMusicPop() {
        // A paused track also brings up the music pop, as long as a track is present.
        if (AudioPlayer.get().isPlaying() || AudioPlayer.get().isPausing()) {
            Music music = AudioPlayer.get().getPlayMusic();
            if (music != null) {
                showMusicPop(music);
            }
        }
    }

    /*主播表情*/
    private void initEmojiTimer(final LiveSeatB liveSeatB, final int[] clickArray, final String gameCode, final boolean canClick, final List<Integer> randomIndex) {

        hostCountDownTimer = new CountDownTimer(6000, 500) {
            @Override
            public void onTick(long l) {
                // Ticks come every 500 ms from 6000 ms, so l / 500 == 6 holds while 3000 to 3499
                // ms remain. The result image therefore replaces the animation about halfway
                // through, and only once.
                if (l / 500 == 6) {
                    if (animDrawable != null) animDrawable.stop();
                    // Only single-value results are drawn here, and clickIndex must be a valid
                    // index into the game's image array. Any other game code leaves the animation
                    // running.
                    if (clickArray.length == 1) {
                        int clickIndex = clickArray[0];
                        if (gameCode.equals(CODE_MORA)) {
                            img_host_emoji.setImageResource(arrays_mora[clickIndex]);
                            showGameResultPic(liveSeatB, new int[]{arrays_mora[clickIndex]});
                        } else if (gameCode.equals(CODE_DICE)) {

                            img_host_emoji.setImageResource(arrays_arrays_dice[clickIndex]);
                            showGameResultPic(liveSeatB, new int[]{arrays_arrays_dice[clickIndex]});
                        } else if (gameCode.equals(CODE_PUMPING_NUMBER)) {
                            img_host_emoji.setImageResource(arrays_sequence[clickIndex]);
                            showPUMPING_NUMBERResult(liveSeatB, clickArray[0]);
                        } else if (gameCode.equals(CODE_FILP_CONINS)) {

                            img_host_emoji.setImageResource(arrays_coins[clickIndex]);
                            showGameResultPic(liveSeatB, new int[]{arrays_coins[clickIndex]});
                        }
                    }
                }
                //老虎机
                if (clickArray.length > 1) {
                    if (gameCode.equals(CODE_SLOT_MACHINE)) {
                    }

                }
            }

            @Override
            public void onFinish() {
                // The view is hidden and the timer dropped only if the emoji is still visible. If
                // something else already hid it, hostCountDownTimer stays set.
                if (img_host_emoji.getVisibility() == View.VISIBLE) {
                    img_host_emoji.setVisibility(View.GONE);
                    img_host_emoji.setImageDrawable(null);
                    animDrawable = null;
                    hostCountDownTimer.cancel();
                    hostCountDownTimer = null;
                }
                // Clicking is re-enabled only when the caller allowed it. When canClick is false,
                // isClick keeps its old value.
                if (canClick) isClick = true;
            }
        }.start();
    }

}
