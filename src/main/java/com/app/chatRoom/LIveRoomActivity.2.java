package com.app.chatRoom;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.activity.YWBaseActivity;
import com.app.animation.GiftPositionB;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPayLiveView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.adapter.LiveTopicInfoAdapter;
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.control.ParticleControl;
import com.app.chatRoom.dialog.RoomGiftDialog;
import com.app.chatRoom.manage.PayLiveManager;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.presenter.PayLivePresenter;
import com.app.chatRoom.roomwidget.MusicPopwindow;
import com.app.chatRoom.views.popup.PopRoomBanner;
import com.app.chatRoom.views.popup.PopupRoomGift;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatRoom.widget.SpecialSeatView;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.form.UserForm;
import com.app.model.AgChannelMsgManager;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.RoomActivitiesP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.Music;
import com.app.widget.YwDialogManager;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.AudioPlayer;
import com.io.agoralib.OnPlayerEventListener;
import com.io.agoralib.RtmChatManager;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmMessage;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LIveRoomActivity extends YWBaseActivity implements View.OnClickListener, ILiveRoomView,
        OnPlayerEventListener, IPkBigViewAvatarClick, RocketView.RocketListener, InputDialogFragment.InputEventListerner, ContinueControl.ContinueListener, IPayLiveView {
    private ImageView giftView;
    private TextView tv_roomName, tv_roomUser_num;
    private boolean SPEAKEROPEN = true;
    private AudioManager audoManager;
    private ImageView img_chat;
    private SpecialSeatView mSeatView_host;
    private SpecialSeatView mSeatView_right;
    private LiveSeatB curentLiveSeatB;
    private boolean RoomLock;//房间锁状态
    private RoomGiftDialog roomGiftDialog;//房间礼物列表
    private PopupWindow popAnchorself;
    private View popAnchorselfView;//下麦 个人资料 取消
    private PopupWindow popliveUser;
    private View popliveUserView;//普通用户弹窗 送礼物 个人资料 取消 关注
    private PopupWindow popHostExit;
    private View popHostExitView;//房主退出弹窗
    private PopupWindow popliveUserExit;
    private View popliveUserExitView;//房间退出弹窗
    private boolean TopicStatus;
    private LiveTopicInfoAdapter liveTopicInfoAdapter;
    private RefrshBrodCast refrshBrodCast;//广播接收器
    private LocalBroadcastManager localBroadcastManager;//本地广播管理
    private Handler handler;
    private LiveRoomPresenter presenter;

    /**
     * 房间banner
     */
    private Banner layout_room_banner;

    private int LiveUserNum = 0;

    private ParticleControl particleControl;

    private PopupRoomGift popupRoomGift;

    private PayLiveManager payLiveManager;

    private CountDownTimer startReportTimer;

    private PayLivePresenter mPayLivePresenter;

    /**
     * 输入框dialog
     */
    InputDialogFragment inputDialogFragment;
    private LiveRoomInfoP roomInfoP;
    private List<GiftPositionB> giftPositions;
    private GiftPositionB[] giftPositionBS;
    private boolean gifAnimInit;
    private MusicPopwindow musicPopwindow;

    /**
     * initView runs first because the presenter calls, popups and listeners below use its views.
     * The receiver only gets the local broadcast actions listed.
     */
    private void init() {
        initView();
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
        // This posts message 450 to the handler right after the room config request.
        Message ms = handler.obtainMessage(450);
        ms.sendToTarget();

        popupRoomGift = new PopupRoomGift(this, presenter);
        roomGiftDialog = RoomGiftDialog.getInstance(this, presenter);
        particleControl = new ParticleControl(this);
        // The pay manager calls onExitRoomClick when it needs to leave the room.
        payLiveManager = new PayLiveManager(this, () -> onExitRoomClick());
        RtmChatManager.get().setChatListener(new RtmChatManager.RtmChatListener() {
            //频道成员初始化
            @Override
            public void onInitMembers(List<RtmChannelMember> members) {
                // The member callback touches views and may open a dialog, so the update is posted
                // to the UI thread.
                runOnUiThread(() -> updateOnlineMembers(members));
            }

            @Override
            public void pointMessageReceive(RtmMessage rtmMessage, String originId) {

            }

            private void updateOnlineMembers(List members) {
                // Two or more members always show the fixed text "2人同时在线". Fewer than two, an
                // empty list included, opens the wait/exit dialog instead. A null list would throw
                // here.
                if (members.size() >= 2) {
                    tv_roomUser_num.setText("2人同时在线");
                } else {
                    showWaitExitDialog();
                }
                // The timer is created at most once, because of the null check, and never for the
                // room owner. Later member updates do not restart it. It runs 60 s (60 * 1000 ms)
                // with 1000 ms ticks, and nothing happens on a tick.
                if (startReportTimer == null && presenter.getCurrentUser().getId() != roomInfoP.getUser_id()) {
                    startReportTimer = new CountDownTimer(60 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            // This stops the paid countdown from starting after the user has
                            // already left the room.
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
        // Slots 0-3 come from new unattached views, then the host seat is slot 4, the right seat
        // slot 5 and the gift icon slot 6. The last entry has no index assigned. One call adds 8
        // entries. giftPositions must already be non-null.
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
        // This entry uses window coordinates, while all the others use screen coordinates.
        tv_roomName.getLocationInWindow(fbl);
        fullScreenLocation.px = fbl[0];
        fullScreenLocation.py = fbl[1];
        giftPositions.add(fullScreenLocation);
        gifAnimInit = true;
        // The array is sized from the list, so calling this twice would double the entries in it.
        giftPositionBS = new GiftPositionB[giftPositions.size()];
        giftPositions.toArray(giftPositionBS);
    }

    private void initMusicPop() {
        // The music popup is restored only while the player is playing or paused. Its icon is then
        // set to match which of the two it is.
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
        // A null or empty activity list hides the banner.
        if (roomActivitiesP.getActivities() != null && roomActivitiesP.getActivities().size() > 0) {
            layout_room_banner.setVisibility(View.VISIBLE);
            new PopRoomBanner(this, roomActivitiesP.getActivities(), layout_room_banner);
        } else {
            layout_room_banner.setVisibility(View.GONE);
        }
    }

    private void initRoomBasicInfo(LiveRoomInfoP liveRoomInfoP) {
        // Each system tip is added as a chat message with the app name as its sender.
        if (liveRoomInfoP.system_tips != null && liveRoomInfoP.system_tips.size() > 0) {
            for (int i = 0; i < liveRoomInfoP.system_tips.size(); i++) {
                LiveSeatB liveSeatB = new LiveSeatB();
                liveSeatB.setLiveMsg(liveRoomInfoP.system_tips.get(i));
                liveSeatB.setNickname(getString(R.string.app_name));
                liveTopicInfoAdapter.addData(liveSeatB);
            }
        }
        // Cached topic and gift messages are replayed only when the cached room id equals this
        // room. The check must run before setRoomId below, or it would always match. Only the
        // newest cached gift is shown.
        if (AgChannelMsgManager.getInstance().getRoomId() == presenter.getRoomId()) {
            liveTopicInfoAdapter.addAllMsg(AgChannelMsgManager.getInstance().getTopicMsgList());
            int size = AgChannelMsgManager.getInstance().getmGiftList().size();
            if (size > 0) {
                List<GiftNotifyB> notifyBS = AgChannelMsgManager.getInstance().getmGiftList();
                showGiftInfo(notifyBS.get(size - 1));
            }
        }
        AgChannelMsgManager.getInstance().setRoomId(presenter.getRoomId());

        tv_roomName.setText(liveRoomInfoP.getName());
        // The online count starts from the server value. A later member update replaces this text.
        tv_roomUser_num.setText(liveRoomInfoP.getUser_num() + "人同时在线");
        LiveUserNum = liveRoomInfoP.getUser_num();
        presenter.setRoomName(liveRoomInfoP.getName());
        RoomLock = liveRoomInfoP.isLock();
        // The lock icon is only added here and never cleared on this path.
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
        // The other user's seat object gets its user id from other_user_id, which changes the room
        // info object itself. With no other user, the right seat shows the host's info.
        if (liveRoomInfoP.getOther_user() != null) {
            liveRoomInfoP.getOther_user().setUser_id(liveRoomInfoP.getOther_user_id());
            LiveSeatB liveSeatB = liveRoomInfoP.getOther_user();
            mSeatView_right.updateSeatInfo(liveSeatB);
        } else {
            mSeatView_right.updateSeatInfo(seatB);
        }
        img_chat.setEnabled(liveRoomInfoP.isUser_chat());
        // The speaker state is applied again from SPEAKEROPEN, which starts as true.
        changeSpeakerViewStatus(SPEAKEROPEN);

    }


    //主播本人弹窗：下麦 个人资料 取消
    private void initpopAnchorself() {
        // A new popup is inflated and shown on every call. The blank background together with
        // outside-touch lets a tap outside dismiss it.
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
                // curentLiveSeatB must be set before this popup opens, or the click throws.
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
        // The button text follows TopicStatus: close when topics are on, open when they are off.
        btn_change_topic.setText(getString(TopicStatus ? R.string.txt_liveroom_closetopic : R.string.txt_liveroom_opentopic));
        Button btn_exit_room = (Button) popHostExitView.findViewById(R.id.btn_exit_room);//解散房间
        btn_change_seat.setVisibility(View.GONE);
        btn_change_svg_status.setVisibility(View.GONE);
        // Only one of lock and unlock is visible, chosen by RoomLock.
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
        // These visibility calls run after the lock check above, so the lock, rename and topic
        // buttons always end up hidden.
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

                // Sure first broadcasts a ROOMOPEN channel message, then asks the server to unlock
                // the room. The channel message is the JSON form of an AgroaMsg with only its
                // action set.
                YwDialogManager.Instance().showCommonDialog(LIveRoomActivity.this, "温馨提示", "你确定要解锁房间吗？", "取消", "解锁", new YwDialogManager.EventListener() {
                    @Override
                    public void sureListener() {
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
        // This popup is anchored to the decor view, unlike the other popups, which are anchored to
        // their own inflated view.
        popliveUser.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 退出房间布局： 离开房间 举报 取消
     */
    private void initpopliveUserExit() {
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

    private void reportRoom(View view) {
        popliveUserExit.dismiss();
        Map<String, String> map = new HashMap<>();
        MobclickAgent.onEvent(this, "10015", map);
        // The complaint page is a relative path that carries the current room id as a query
        // parameter.
        String url = "/m/complaints?room_id=" + presenter.getRoomId();
        presenter.getAppController().getFunctionRouter().openWebView(url, true);
    }

    //关闭房间退出popup
    private void dismissUserExitPop(View view) {
        popliveUserExit.dismiss();
    }

    //语音动画更改
    private void highlightSpeakingSeats(List<IRtcEngineEventHandler.AudioVolumeInfo> speakers) {
        for (IRtcEngineEventHandler.AudioVolumeInfo volumeInfo : speakers) {
            // Speakers under volume 25 are ignored. In the Agora volume callback uid 0 stands for
            // the local user, so the local speaker is matched by comparing the current user's id
            // with the host and other-user ids instead of by uid.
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
        // The broadcaster role is set only for this room's channel and only when the current user
        // is the host. Otherwise the role is left unchanged.
        if (agChannelId.equals(presenter.getChannelId()) && presenter.getCurrentUser().getId() == presenter.getHostId()) {
            AgoraHelper.getInstance().setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        }
    }

    //接收话题消息并展示
    private void receiveChannelTopicMsg(LiveSeatB liveSeatB) {
        // Messages that arrive before the adapter exists are dropped.
        if (liveTopicInfoAdapter != null) {
            liveTopicInfoAdapter.addData(liveSeatB);
        }
    }

}
