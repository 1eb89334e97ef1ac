package com.app.chatRoom;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPayLiveView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.dialog.RoomEmojiDialog;
import com.app.chatRoom.dialog.RoomGiftDialog;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.roomwidget.MusicPopwindow;
import com.app.chatRoom.views.popup.PopupRoomGift;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.form.UserForm;
import com.app.model.agora.GiftAgora;
import com.app.model.agora.SimpleLiveMsgAgora;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.KickUserInfoP;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.MatchRoomDetailsP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.Blasting_gift;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.Music;
import com.app.model.protocol.bean.PkUserB;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.RoomNotice;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.SimpleGiftAgoraInfoB;
import com.app.model.protocol.bean.SimpleLiveMsg;
import com.app.util.MLog;
import com.app.util.ToastUtils;
import com.app.widget.FloatPermissionManager;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.OnPlayerEventListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.loginshare.ThirdManager;

import io.agora.rtc.IRtcEngineEventHandler;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class LIveRoomActivity extends YWBaseActivity implements View.OnClickListener,
        ILiveRoomView, OnPlayerEventListener, IPkBigViewAvatarClick,
        RocketView.RocketListener, InputDialogFragment.InputEventListerner, ContinueControl.ContinueListener, IPayLiveView {
    private RoomEmojiDialog mEmojiDialog;
    private Red_packet red_packet;
    private RoomGiftDialog roomGiftDialog;
    private boolean SPEAKEROPEN = true;
    private boolean MIC_OPEN = false;
    private LiveRoomPresenter presenter;
    private LiveRoomInfoP roomInfoP;
    private boolean RoomLock; //是否加锁
    private LiveSeatB curentLiveSeatB;
    private ShareDetailsP shareP = null;
    private android.os.Handler handler;
    private PopupRoomGift popupRoomGift; //礼物弹窗
    private Runnable noticeRunnable;
    private String currentGameUrl;
    private LinkedList<RoomNotice> noticeList;
    private MusicPopwindow musicPopwindow;
    private ImageView giftView;
    private ImageView icon_emoji, icon_more, img_game_launched, icon_share;
    private View layout_redpack_view, layout_total_view, view_contribution_list;
    private View view_showGift;
    private TextView tv_follow_host, tv_follow_user;

    @Override
    public void kickUserLeave(final int uid) {
        MobclickAgent.onEvent(this, "10014", new HashMap<>());
        presenter.kickuserLeaveRoom(uid);
    }

    @Override
    public void kickUserSucess(KickUserInfoP p, int ecv_uid) {
        AgroaMsg ml = new AgroaMsg();
        ml.action = AgroaMsg.ActionType.LEAVEROOM.getVelue();
        ml.service_time = p.getService_time();
        ml.receive_uid = ecv_uid;
        // use_role tells receivers whether the host or someone else did the kick.
        if (presenter.getHostId() == presenter.getCurrentUser().getId()) {
            ml.use_role = 5;  // 房主踢人
        } else {
            ml.use_role = 10; // 非房主踢人
        }
        // The toast needs both nickname and message; the content needs only the message.
        if (!TextUtils.isEmpty(p.getUser_nickname()) && !TextUtils.isEmpty(p.getKick_user_message())) {
            showToast("您已成功将" + p.getUser_nickname() + "踢出房间" + p.getKick_user_message());
        }
        if (!TextUtils.isEmpty(p.getKick_user_message())) {
            ml.content = p.getKick_user_message();
        }
        // Broadcast on the room channel so other clients learn the user was kicked.
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(ml));
    }

    @Override
    public void lockRoomSuccess() {
        MobclickAgent.onEvent(getActivity(), "10017", new HashMap<>());
        AgroaMsg ml = new AgroaMsg();
        ml.action = AgroaMsg.ActionType.ROOMLOCK.getVelue();
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(ml));
        ToastUtils.showToast(this, "房间已加密", 1);
        // Set only after the server confirms the lock.
        RoomLock = true;
    }

    @Override
    public void matchChatEnd(final MatchRoomDetailsP p) {
        // Button labels depend on whether the current user owns the room.
        String text1 = presenter.getCurrentUser().getId() == roomInfoP.getUser_id() ? "知道了" : "退出";
        String text2 = presenter.getCurrentUser().getId() == roomInfoP.getUser_id() ? "退出" : "重新匹配";
        // With a null result no dialog is shown.
        if (p != null) {
            showCountDownTimeDialog(p.getTitle(), p.getDes(), text1, text2);
        }
    }

    @Override
    public void musicPermission(LiveSeatB seatInfo) {
        AgroaMsg ml = new AgroaMsg();
        ml.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
        ml.seatInfo = seatInfo;
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(ml));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 10086) {
                // Assumes a successful 10086 result always carries a GiftNotifyB under "data"; a
                // missing extra would fail on the next lines.
                GiftNotifyB giftNotifyB = (GiftNotifyB) data.getSerializableExtra("data");
                AgroaMsg ml = new AgroaMsg();
                ml.action = AgroaMsg.ActionType.GIFT.getVelue();
                // Seat positions are filled in before sending, so receivers can place the
                // animation between the two seats.
                giftNotifyB.setSend_position(getUserSeatIndex(giftNotifyB.getSender_id()));
                giftNotifyB.setReceive_position(getUserSeatIndex(giftNotifyB.getUser_id()));
                ml.gift = giftNotifyB;
                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(ml));
            } else if (requestCode == 10010) {
                presenter.getRoomThemesList(presenter.getRoomId());
            }
        } else if (requestCode == 200) {
            // When the float-window check finishes, the room is left and the activity closed.
            if (FloatPermissionManager.getInstance().applyFloatWindowOnlyFinish(this)) { //系统浮窗权限申请
                onBackPressed();
                presenter.releaseListener();
                finish();
            }
        }

        // Runs for every result, including the ones handled above, so third-party login and share
        // callbacks always receive it.
        ThirdManager.getInstance().LoginResult(getApplicationContext(), requestCode, resultCode, data);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        startGiftQueue();
        // Runtime permissions exist only above API 22; on older releases RECORD_AUDIO is granted
        // at install, so no request is made. 10000 is the request code.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED &&
                Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 10000);
        }

        noticeRunnable = new Runnable() {
            @Override
            public void run() {
                RoomNotice notice = null;
                if (noticeList != null && noticeList.size() > 0) {
                    // removeFirst consumes the notice, so each queued notice is shown once.
                    notice = noticeList.removeFirst();
                    showRoomNotify(notice);
                }
                // Reschedules itself on every run. A notice with expire_time 5 stays for 5 × 1000
                // = 5000 ms before the next one; with no notice, or expire_time 0, the queue is
                // polled again after 8000 ms.
                handler.postDelayed(this, notice != null && notice.expire_time != 0 ? notice.expire_time * 1000 : 8 * 1000);
            }
        };
        // handler must already be set here, since post is called on it directly.
        handler.post(noticeRunnable);
    }

    @Override
    public void onAudioVolumeIndication(List<IRtcEngineEventHandler.AudioVolumeInfo> speakers) {
        // The engine may call this off the main thread, and seat views must be updated on it.
        runOnUiThread(() -> {
            highlightSpeakingSeats(speakers);
        });
    }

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

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_live_top_left) {//退出popuwindow
            showExitTipDialog();
        } else if (id == R.id.img_live_top_right) {//rightPopuWindow
            if (presenter.getCurrentUser().getId() == roomInfoP.getUser_id()) {
                //房主
                initpopHostExit();
            } else {
                //房间人员
                initpopliveUserExit();
            }
        } else if (id == R.id.img_room_gift) {//礼物弹窗
            // Adding a fragment that is already added throws, and showing after finish is
            // pointless; both cases are skipped.
            if (!roomGiftDialog.isAdded()) {
                if (!isFinishing()) {
                    roomGiftDialog.show(getSupportFragmentManager(), "giftdialog");
                    // Send targets are set after show, on the dialog instance that is now added.
                    roomGiftDialog.setSendUsers(getSendUsers());
                }
            }
        } else if (id == R.id.imgb_speaker) {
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
            // The emoji dialog is created lazily; the first tap only requests its data.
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
            // room_src 0 is used for the member list; 1 is used for the host's own details.
            userForm.room_src = 0;
            userForm.room_id = presenter.getRoomId();
            goTo(RoomUserListActivity.class, userForm);
        } else if (id == R.id.layout_total_view) {
            //不处理
        } else if (id == R.id.icon_share) {
            // Share details are fetched on the first tap; later taps reuse shareP.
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
                // This prefix opens the native first-recharge flow; every other non-empty URL
                // opens through weex.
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
            // Follows the other user in the room. The button is hidden only on success, but the
            // server's reason is toasted either way.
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

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // Set before the content is inflated so the screen stays on for the whole stay in the
        // room.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_liveroom);
        ImmersionBar.with(this).transparentStatusBar().init();
        init();
    }

    @Override
    protected void onDestroy() {
        // Room resources are released after the base class has run its own teardown.
        super.onDestroy();
        releaseRoom();
    }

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
        // A non-empty medal list takes precedence over the single medal URL.
        if (presenter.getCurrentUser().getMedal_image_urls() != null && presenter.getCurrentUser().getMedal_image_urls().size() > 0) {
            simpleLiveMsgAgora.seatInfo.setMedal_image_urls(presenter.getCurrentUser().getMedal_image_urls());
        } else if (!TextUtils.isEmpty(presenter.getCurrentUser().getMedal_image_url())) {
            simpleLiveMsgAgora.seatInfo.setMedal_image_url(presenter.getCurrentUser().getMedal_image_url());
        }
        if (roomInfoP != null) {
            // The entry message and the car effect are sent only when this flag is 0.
            if (roomInfoP.getNot_signalling_notify() == 0) {
                simpleLiveMsgAgora.service_time = roomInfoP.getService_time();
                simpleLiveMsgAgora.seatInfo.onlineNum = roomInfoP.getUser_num();
                simpleLiveMsgAgora.room_id = roomInfoP.getId();
                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(simpleLiveMsgAgora));


                if (roomInfoP.getUser_car_gift() != null) {
                    GiftNotifyB giftNotifyB = roomInfoP.getUser_car_gift();
                    // Type 2 marks the gift as a car entrance effect.
                    giftNotifyB.setGift_type(2);
                    GiftAgora giftAgora = new GiftAgora();
                    giftAgora.action = AgroaMsg.ActionType.CAR.getVelue();
                    Gson gson = new Gson();
                    // The Gson round trip copies matching field names from GiftNotifyB into
                    // SimpleGiftAgoraInfoB; fields the target lacks are dropped from the channel
                    // message.
                    String result = gson.toJson(giftNotifyB);
                    SimpleGiftAgoraInfoB simpleGiftAgoraInfoB = gson.fromJson(result, SimpleGiftAgoraInfoB.class);
                    giftAgora.gift = simpleGiftAgoraInfoB;
                    AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(giftAgora));
                }
            }
        }
    }

    @Override
    public void onHostJoinChannel(String Channel, final int account) {
        // The role change touches views, so it runs on the main thread.
        runOnUiThread(() -> setBroadcasterRole(Channel));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key presses are consumed here to show the exit tip, so they do not reach
        // onBackPressed.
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

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the diamond balance on return, since it may have changed elsewhere; both gift
        // views are null-checked because either may not exist yet.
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

    @Override
    protected void onResume() {
        super.onResume();
        initMusicPop();
    }

    @Override
    public void onShowGift(Blasting_gift blasting_gift) {

        // Only a blast with an SVGA URL is queued; anything else is dropped.
        if (blasting_gift != null && !TextUtils.isEmpty(blasting_gift.svga_image_url)) {
            GiftNotifyB giftNotifyB = new GiftNotifyB();

            giftNotifyB.setName("爆礼物喽");
            giftNotifyB.setRender_type("svga");
            giftNotifyB.setRender_type(blasting_gift.render_type);
            giftNotifyB.setNum(1);
            giftNotifyB.setShow_rank(blasting_gift.show_rank);
            giftNotifyB.setImage_url("");
            giftNotifyB.setSvga_image_url(blasting_gift.svga_image_url);
            int pos = blasting_gift.svga_image_url.lastIndexOf("/");
            if (pos >= 0) {
                // Keeps everything after the last slash as the file name, so "…/fx/boom.svga"
                // gives "boom.svga". A URL ending in "/" gives an empty name.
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
            // 86400000 ms = 24 × 60 × 60 × 1000, so the entry expires one day after it is queued.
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

    @Override
    public void onuserJionChannel(final int uid) {
        runOnUiThread(() -> refreshOnlineHint(uid));
    }

    @Override
    public void onuserLeaveChannel(final int uid) {
        runOnUiThread(() -> endMatchChatWithUser(uid));
    }

    @Override
    public void pkAvatarClick(PkUserB pkUserB) {
        // curentLiveSeatB is replaced on every PK avatar click, but only the host's avatar leads
        // to an action.
        curentLiveSeatB = new LiveSeatB();
        curentLiveSeatB.setUser_id(pkUserB.getId());
        curentLiveSeatB.setNickname(pkUserB.getNickname());
        curentLiveSeatB.setAvatar_small_url(pkUserB.getAvatar_small_url());
        if (pkUserB.getId() == presenter.getHostId()) {
            // The host clicking his own avatar opens his details with room_src 1; anyone else gets
            // the host's user popup.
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

    @Override
    public void pkFinish(String avatar_small_url) {
        LiveSeatB liveSeatB = new LiveSeatB();
        // PK end reuses the topic-message path: msgType 4, with the avatar URL carried in liveMsg.
        liveSeatB.setMsgType(4);
        liveSeatB.setLiveMsg(avatar_small_url);
        receiveChannelTopicMsg(liveSeatB);
    }

}
