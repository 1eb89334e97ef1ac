package com.app.chatRoom;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.app.activity.YWBaseActivity;
import com.app.animation.GiftPositionB;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPayLiveView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.adapter.LiveTopicInfoAdapter;
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.control.ParticleControl;
import com.app.chatRoom.dialog.CountDownDialog;
import com.app.chatRoom.dialog.RoomGiftDialog;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.presenter.PayLivePresenter;
import com.app.chatRoom.views.popup.PopRoomBanner;
import com.app.chatRoom.views.popup.PopupRoomGift;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatRoom.widget.SeatView;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.form.UserForm;
import com.app.model.AgChannelMsgManager;
import com.app.model.RuntimeData;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.RoomActivitiesP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.MatchOrderB;
import com.app.model.protocol.bean.Music;
import com.app.model.protocol.bean.RtmPointMessage;
import com.app.presenter.ImagePresenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.io.agoralib.AudioPlayer;
import com.io.agoralib.OnPlayerEventListener;
import com.io.agoralib.RtmChatManager;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;


/**
 * Single-host live room screen. It registers itself as the listener for room view updates, music
 * playback, rocket and input events, continuous gifting and paid matching.
 */
public class SingleLiveActivity extends YWBaseActivity implements View.OnClickListener, ILiveRoomView, OnPlayerEventListener, IPkBigViewAvatarClick, RocketView.RocketListener, InputDialogFragment.InputEventListerner, ContinueControl.ContinueListener, IPayLiveView {

    private TextView tv_roomName;
    private TextView tv_roomUser_num;
    private SeatView mSeatView_host;


    private List<GiftPositionB> giftPositions;

    private LiveRoomInfoP roomInfoP;

    private GiftPositionB[] giftPositionBS;
    private ParticleControl particleControl;

    /**
     * A weak reference lets other screens close the open room without keeping the activity in
     * memory after it is destroyed.
     */
    public static WeakReference<SingleLiveActivity> weakActivity;

    /**
     * Does nothing if no room was recorded or the activity was already collected. The reference is
     * cleared after exitRoom(false), so a second call is a no-op.
     */
    public static void finishActivity() {
        if (weakActivity != null && weakActivity.get() != null) {
            weakActivity.get().exitRoom(false);
            weakActivity = null;
        }
    }

    private boolean SPEAKEROPEN = true;
    private boolean RoomLock;
    private LiveTopicInfoAdapter liveTopicInfoAdapter;
    private RoomGiftDialog roomGiftDialog;
    private LiveSeatB curentLiveSeatB;
    private int LiveUserNum = 0;
    private List<Integer> muteMsgUserList = new ArrayList<Integer>(); // 禁言用户的 id  数组

    private ListView listview;                // 消息列表
    private TextView tv_topic;
    private TextView tv_topic_content;
    private TextView tv_user_name;
    private View layout_total_view;           // 总布局
    private View layout_topic;                // topic 布局
    private ImageView img_copy_topic;
    private ImageView img_game_launched;
    private Banner layout_room_banner;        // banner图
    private ImageView img_chat;               // 聊天按钮
    private ImageView giftView;               // 礼物按钮
    private PopupWindow popliveUser;                 // 成员主页的弹窗
    private PopupWindow popliveUserExit;              // 普通成员退出提示的弹窗

    private LocalBroadcastManager localBroadcastManager;
    private Handler handler;
    private RefrshBrodCast refrshBrodCast;
    private LiveRoomPresenter presenter;
    private PayLivePresenter mLivePresenter;
    private View popHostView;
    PopupWindow popHost;
    private PopupRoomGift popupRoomGift;
    private AudioManager audoManager;

    // 游戏相关
    private String currentGameUrl;
    private ImagePresenter imagePresenter;

    private MMKV mMMKV;

    private void init() {
        // MMKV must be initialized before defaultMMKV() is called.
        MMKV.initialize(getApplicationContext());
        mMMKV = MMKV.defaultMMKV();
        // Views are bound here, before the rest of init uses them.
        initView();
        refrshBrodCast = new RefrshBrodCast();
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
        intentFilter.addAction("continuous_send_gift_notice");
        // Only these action strings reach RefrshBrodCast. A new broadcast action must be added to
        // this filter too.
        localBroadcastManager.registerReceiver(refrshBrodCast, intentFilter);

        audoManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        MobclickAgent.onEvent(this, "chatroom");

        presenter.gettRoomBaseConfig();

        handler.obtainMessage(450).sendToTarget();

        popupRoomGift = new PopupRoomGift(this, presenter);

        roomGiftDialog = RoomGiftDialog.getInstance(this, presenter);
        particleControl = new ParticleControl(this);

        // 接收聊天室数据
        RtmChatManager.get().setChatListener(new RtmChatManager.RtmChatListener() {

            @Override
            public void onInitMembers(List<RtmChannelMember> members) {

            }

            @Override
            public void pointMessageReceive(RtmMessage rtmMessage, String peerId) {
                // Point messages are handled on the UI thread because each branch shows a toast or
                // dialog, or starts a screen.
                runOnUiThread(() -> {
                    RtmPointMessage agoraMsg = JSON.parseObject(rtmMessage.getText(), RtmPointMessage.class);
                    // Unparseable messages and messages with no action are dropped. Only
                    // "match_room_chat_notice" is acted on.
                    if (agoraMsg != null && !TextUtils.isEmpty(agoraMsg.getAction())) {
                        String action = agoraMsg.getAction();
                        MatchOrderB matchOrder = agoraMsg.getMatch_chat_order();
                        if (action.equals("match_room_chat_notice")) {
                            // "agree" opens the matched room and then leaves this one. Without an
                            // order there is no room id, so nothing happens.
                            if ("agree".equals(agoraMsg.getMatch_chat_action())) {
                                if (matchOrder != null) {
                                    UserForm userForm = new UserForm();
                                    userForm.room_id = matchOrder.getRoom_id();
                                    BaseControllerFactory.getCurrentFunctionRouterImpl().gotoChatRoom(SingleLiveActivity.this, userForm);
                                    exitRoom(true);
                                }
                            } else if ("refuse".equals(agoraMsg.getMatch_chat_action())) {//拒绝
                                // This toast is what the other side sees after the cancel or
                                // timeDown branch below echoes the message back as "refuse".
                                showToast("对方拒绝了您的申请");
                            } else {
                                // An empty match action marks a new incoming request. Any other
                                // unknown action is ignored. The countdown runs 10 seconds on
                                // whichever activity is in front, not necessarily this one.
                                if (TextUtils.isEmpty(agoraMsg.getMatch_chat_action())) {
                                    CountDownDialog.getInstance().showDialog(RuntimeData.getInstance().getCurrentActivity(), 10, "心动速配", "你有一个新的速配 接受后将会开启锁房私聊", "10秒暂不接受", "立即接受", false, new CountDownDialog.EventListerner() {
                                        @Override
                                        public void cancel() {//拒绝
                                            // Refusal reason 1 is the user pressing the decline
                                            // button. Reason 2 in timeDown is the countdown
                                            // running out. Both send the same message back to the
                                            // peer with its action set to "refuse".
                                            mLivePresenter.refuseChatLive(matchOrder.getOrder_no(), 1);
                                            agoraMsg.setMatch_chat_action("refuse");
                                            RtmChatManager.get().sendPointMessage(peerId, new Gson().toJson(agoraMsg));
                                        }

                                        @Override
                                        public void ok() {
                                            // Accepting hands the original message and peer id to
                                            // the presenter, which does the reply.
                                            if (matchOrder != null) {
                                                mLivePresenter.agreeChatLive(matchOrder.getOrder_no(), agoraMsg, peerId);
                                            }
                                        }

                                        @Override
                                        public void timeDown() {
                                            mLivePresenter.refuseChatLive(matchOrder.getOrder_no(), 2);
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

    private boolean gifAnimInit;

    /**
     * Builds the on-screen anchor points for gift animations. Entries 0–4 come from fresh,
     * unattached views. Entry 5 is the host seat and entry 6 is the gift button. The last entry is
     * the room name in window coordinates, at list position 7, which getUserSeatIndex returns for
     * non-host users. Real coordinates need the views laid out first.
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

        GiftPositionB leftSleedPosition = new GiftPositionB();
        int[] location7 = new int[2];
        tv_roomName.getLocationInWindow(location7);
        leftSleedPosition.px = location7[0];
        leftSleedPosition.py = location7[1];
        giftPositions.add(leftSleedPosition);

        // Entries are appended, not replaced. Positions only line up with indexes 0–7 after the
        // first call.
        gifAnimInit = true;


        // The array is a snapshot of the list taken at this point.
        giftPositionBS = new GiftPositionB[giftPositions.size()];
        giftPositions.toArray(giftPositionBS);
    }

    private void initMusicPop() {
        // The music popup is shown only while a track is playing or paused and the player still
        // holds it.
        if (AudioPlayer.get().isPlaying() || AudioPlayer.get().isPausing()) {
            Music curMusic = AudioPlayer.get().getPlayMusic();
            if (curMusic != null) {
                showMusicPop(curMusic);
            }
        }
    }

    private void gameLaunchedOrEnd(AgroaMsg agoraMsg) {
        if (agoraMsg != null) {
            if (!TextUtils.isEmpty(agoraMsg.client_url)) {
                // The game URL is kept from any message that has one, including end messages.
                currentGameUrl = agoraMsg.client_url;
            }
            // The game button shows only for "start" with a client URL. Any other type, or a start
            // without a URL, hides it. The button image is optional.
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
        // A null or empty URL falls back to the bundled background. Loading with the application
        // context means the request is not tied to this activity's lifecycle.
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

    private void initRoomBannerView(RoomActivitiesP roomActivitiesP) {
        // A null or empty activity list hides the banner. PopRoomBanner binds itself to the banner
        // view, so no reference is kept here.
        if (roomActivitiesP.getActivities() != null && roomActivitiesP.getActivities().size() > 0) {
            layout_room_banner.setVisibility(View.VISIBLE);
            PopRoomBanner popRoomBanner = new PopRoomBanner(this, roomActivitiesP.getActivities(), layout_room_banner);
        } else {
            layout_room_banner.setVisibility(View.GONE);
        }
    }


    private void initRoomBasicInfo(LiveRoomInfoP liveRoomInfoP) {
        List<String> strings = liveRoomInfoP.system_tips;
        // Each system tip is shown as a chat line, attributed to the app name.
        if (strings != null && strings.size() > 0) {
            for (int i = 0; i < liveRoomInfoP.system_tips.size(); i++) {
                LiveSeatB liveSeatB = new LiveSeatB();
                liveSeatB.setLiveMsg(liveRoomInfoP.system_tips.get(i));
                liveSeatB.setNickname(getString(R.string.app_name));
                liveTopicInfoAdapter.addData(liveSeatB);
            }
        }
        // Cached channel messages are restored only if they belong to this room. This check must
        // run before setRoomId below, or it would always match.
        if (AgChannelMsgManager.getInstance().getRoomId() == presenter.getRoomId()) {
            liveTopicInfoAdapter.addAllMsg(AgChannelMsgManager.getInstance().getTopicMsgList());
            listview.setSelection(liveTopicInfoAdapter.getCount() - 1);
            int length = AgChannelMsgManager.getInstance().getmGiftList().size();
            if (length > 0) {
                List<GiftNotifyB> giftNotifys = AgChannelMsgManager.getInstance().getmGiftList();
                // Only the most recent cached gift is replayed.
                showGiftInfo(giftNotifys.get(length - 1));
            }
        }

        // The shared cache is now tagged with this room, so later messages are kept for it.
        AgChannelMsgManager.getInstance().setRoomId(presenter.getRoomId());
        tv_roomName.setText(liveRoomInfoP.getName());
        tv_roomUser_num.setText(liveRoomInfoP.getUser_num() + "");
        // The local member count starts from the server value.
        LiveUserNum = liveRoomInfoP.getUser_num();
        tv_user_name.setText(liveRoomInfoP.getNickname());
        if (presenter.getCurrentUser().getId() == presenter.getHostId()) {
            tv_topic_content.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(liveRoomInfoP.getTopic())) {
                tv_topic.setText(liveRoomInfoP.getTopic());
            }
        }
        presenter.setRoomName(liveRoomInfoP.getName());
        RoomLock = liveRoomInfoP.isLock();
        // The lock icon is only added here, never removed.
        if (liveRoomInfoP.isLock()) {
            tv_roomName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_liveroom_lock, 0);
        }

        // The host seat is filled from room-level fields, not from a seat list.
        LiveSeatB liveSeatB = new LiveSeatB();
        liveSeatB.setUser_id(liveRoomInfoP.getUser_id());
        liveSeatB.setAvatar_small_url(liveRoomInfoP.getAvatar_small_url());
        liveSeatB.ornament_dynamic_image_url = liveRoomInfoP.getOrnament_dynamic_image_url();
        liveSeatB.setNickname(liveRoomInfoP.getNickname());
        mSeatView_host.updateSeatInfo(liveSeatB);
        if (liveRoomInfoP.getOther_user() != null) {
            // The other user's id is copied in from other_user_id.
            liveRoomInfoP.getOther_user().setUser_id(liveRoomInfoP.getOther_user_id());
        }

        // The host sees the topic with its copy button. Other users get the topic without the copy
        // button. If there is no topic, the block is hidden but keeps its space (INVISIBLE).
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
        // Whether the chat button is enabled follows the room's user_chat flag.
        img_chat.setEnabled(liveRoomInfoP.isUser_chat());
        changeSpeakerViewStatus(SPEAKEROPEN);
    }

    private void followSeatUser(LiveSeatB liveSeatB, View view) {
        presenter.followUser(liveSeatB.getUser_id());
        popliveUser.dismiss();
    }

    private List<LiveSeatB> getSendUsers() {
        List<LiveSeatB> liveSeatBS = new ArrayList<>();
        // The host gets an empty list. Anyone else gets a single unselected entry for the host,
        // with the host as gift receiver. The small avatar also fills the 100x100 field.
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
     * Returns 5 for the host seat anchor and 7 for everyone else.
     */
    private int getUserSeatIndex(int userId) {
        int index = 7;
        if (userId == presenter.getHostId()) {
            index = 5;
        }
        return index;
    }


    private void dismissExitPopup(View token) {
        popliveUserExit.dismiss();
    }

    /**
     * Builds a fresh popup on every call, and a null seat shows nothing. The mute toggle reads
     * curentLiveSeatB rather than the argument, so that field must be set first.
     */
    private void initpopHost(LiveSeatB liveSeatB) {
        if (liveSeatB == null) {
            return;
        }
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

        // Only one of mute or unmute chat is shown, depending on whether the user id is in
        // muteMsgUserList.
        if (muteMsgUserList.contains(curentLiveSeatB.getUser_id())) {
            btn_seat_mutemsg.setVisibility(View.GONE);
        } else {
            btn_seat_unmutemsg.setVisibility(View.GONE);
        }

        // Of all the host actions, only leave room, mute/unmute chat and cancel stay visible in
        // this room type.
        btn_seat_setuser_leaveroom.setVisibility(View.VISIBLE);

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
        btn_seat_mutemsg.setOnClickListener(view -> {
            muteSeatUserChat(liveSeatB, view);
        });
        btn_seat_unmutemsg.setOnClickListener(view -> {
            allowSeatUserChat(liveSeatB, view);
        });
        btn_seat_setuser_leaveroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the seat's user from the room by id, then closes the popup.
                presenter.leaveRoom(liveSeatB.getUser_id());
                popHost.dismiss();

            }
        });
        btn_cancle.setOnClickListener(view -> {
            closeHostPopup(view);

        });
        // Shown full width at the bottom of the screen.
        popHost.showAtLocation(popHostView, Gravity.BOTTOM, 0, 0);
    }

}
