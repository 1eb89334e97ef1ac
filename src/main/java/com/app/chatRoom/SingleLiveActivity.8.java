package com.app.chatRoom;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import com.app.activity.YWBaseActivity;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPayLiveView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.dialog.RoomEmojiDialog;
import com.app.chatRoom.dialog.RoomGiftDialog;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.presenter.PayLivePresenter;
import com.app.chatRoom.roomwidget.RoomMusicView;
import com.app.chatRoom.views.popup.PopupRoomGift;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.form.UserForm;
import com.app.model.agora.GiftAgora;
import com.app.model.agora.SimpleLiveMsgAgora;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.Blasting_gift;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.PkUserB;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.SimpleGiftAgoraInfoB;
import com.app.model.protocol.bean.SimpleLiveMsg;
import com.app.util.MLog;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.OnPlayerEventListener;

import java.util.List;

public class SingleLiveActivity extends YWBaseActivity implements View.OnClickListener, ILiveRoomView, OnPlayerEventListener,
        IPkBigViewAvatarClick, RocketView.RocketListener, InputDialogFragment.InputEventListerner, ContinueControl.ContinueListener, IPayLiveView {


    private ImageView giftView;

    private View view_showGift;

    /**
     * The speaker starts open and the mic starts closed. The toggles flip from these values.
     */
    private boolean SPEAKEROPEN = true;

    private boolean MIC_OPEN = false;

    private LiveRoomInfoP roomInfoP;

    private RoomMusicView roomMusicView;

    private PopupRoomGift popupRoomGift;

    private ShareDetailsP shareP = null;

    private LiveSeatB curentLiveSeatB;

    private TextView tv_topic;

    private ClipboardManager clipboardManager;

    private RoomEmojiDialog mEmojiDialog;

    private RocketView rocketView;

    private Red_packet red_packet;

    private PayLivePresenter mLivePresenter;

    private RoomGiftDialog roomGiftDialog;

    private LiveRoomPresenter presenter;

    private String currentGameUrl;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_topic) {
            // Only the host opens topic settings from the topic title. Other users get no action
            // here.
            if (presenter.getCurrentUser().getId() == presenter.getHostId()) {
                UserForm form = new UserForm();
                form.channel_name = presenter.getChannelId();
                form.room_id = presenter.getRoomId();
                goTo(TopicSettingActivity.class, form);
            }
        } else if (id == R.id.tv_topic_content) {
            // Only non-hosts request the topic details.
            if (presenter.getHostId() != presenter.getCurrentUser().getId()) {
                presenter.getTopicDetails(presenter.getRoomId());
            }
        } else if (id == R.id.img_copy_topic) {
            // The host edits the topic, while others copy it. Copying needs a clipboard service
            // and non-empty topic text.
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
            // The isAdded() check stops a second tap from adding the same fragment twice. The
            // isFinishing() check avoids showing the dialog while the activity closes.
            if (!roomGiftDialog.isAdded() && !isFinishing()) {
                roomGiftDialog.show(getSupportFragmentManager(), "giftdialog");
                /***设置赠送用户为可以送礼用户队列***/
                List<LiveSeatB> liveSeatBS = getSendUsers();
                // Recipients are set on every show, so the list reflects the current seats.
                roomGiftDialog.setSendUsers(liveSeatBS);
            }
        } else if (id == R.id.imgb_speaker) {
            // The current state is passed in, and the method toggles from it.
            changeSpeakerViewStatus(SPEAKEROPEN);
        } else if (id == R.id.imgb_mic) {
            changeMICViewStatus(MIC_OPEN, true);
        } else if (id == R.id.imgb_chat) {
            showinputPopupwindow();
        } else if (id == R.id.img_room_followed) {
            showinputPopupwindow();
        } else if (id == R.id.img_host_avatar || id == R.id.img_host_avatar_right) {
            // host avatar clicks are not handled here
        } else if (id == R.id.icon_more) {
            presenter.getActionMenus();
        } else if (id == R.id.icon_emoji) {
            // The first tap only requests the emoji data. Later taps show the existing dialog
            // unless it is already added or visible.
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
            // Share details are fetched once. Later taps reuse the stored shareP.
            if (shareP == null)
                presenter.shareDetails();
            else
                showSharePop();
        } else if (view == view_showGift) {
            UserForm form = new UserForm();
            form.room_id = presenter.getRoomId();
            goTo(RoomGiftActivity.class, form);
        } else if (id == R.id.view_contribution_list) {
            presenter.openWealthRankList();
        } else if (id == R.id.img_game_launched) {
            if (!TextUtils.isEmpty(currentGameUrl)) {
                // First-recharge links are handled by the presenter. Every other link is opened
                // through openWeex.
                if (currentGameUrl.startsWith("app://rooms/first_recharge")) {
                    presenter.getFirstRechargeInfo(roomInfoP.getId() + "");
                } else {
                    presenter.getAppController().getFunctionRouter().openWeex(currentGameUrl);
                }
            }
        } else if (id == R.id.layout_redpack_view) {
            // A red packet without a client URL does nothing.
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

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The keep-screen-on flag is added to the window before the base class sets up content, so
        // the screen stays on for as long as this room is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreateContent(savedInstanceState);
        ImmersionBar.with(this).transparentStatusBar().init();
        setContentView(R.layout.activity_single_live);
        init();
        // The pay-live presenter is created only after init() returns, so anything init() triggers
        // cannot use mLivePresenter yet.
        mLivePresenter = new PayLivePresenter(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onHostJionAgoraSuccess(String channelId) {
        SimpleLiveMsgAgora simpleLiveMsgAgora = new SimpleLiveMsgAgora();
        simpleLiveMsgAgora.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
        simpleLiveMsgAgora.user_id = presenter.getCurrentUser().getId();
        simpleLiveMsgAgora.seatInfo = new SimpleLiveMsg();
        // Entry notices use message type 1.
        simpleLiveMsgAgora.seatInfo.setMsgType(1);
        simpleLiveMsgAgora.seatInfo.setLiveMsg("进入房间");
        simpleLiveMsgAgora.seatInfo.setUser_id(presenter.getCurrentUser().getId());
        simpleLiveMsgAgora.seatInfo.setNickname(presenter.getCurrentUser().getNickname());
        simpleLiveMsgAgora.seatInfo.setSegment(presenter.getCurrentUser().getSegment());
        simpleLiveMsgAgora.seatInfo.setSegment_image_small_url(presenter.getCurrentUser().getSegment_image_small_url());
        // A non-empty medal list takes precedence, and the single medal URL is used only as a
        // fallback. Only one of the two is ever set.
        if (presenter.getCurrentUser().getMedal_image_urls() != null && presenter.getCurrentUser().getMedal_image_urls().size() > 0)
            simpleLiveMsgAgora.seatInfo.setMedal_image_urls(presenter.getCurrentUser().getMedal_image_urls());
        else if (!TextUtils.isEmpty(presenter.getCurrentUser().getMedal_image_url()))
            simpleLiveMsgAgora.seatInfo.setMedal_image_url(presenter.getCurrentUser().getMedal_image_url());
        // Entry and car messages go out only when the room info has loaded and its not-signalling
        // flag is 0. Any other value sends nothing to the channel.
        if (roomInfoP != null && roomInfoP.getNot_signalling_notify() == 0) {
            simpleLiveMsgAgora.service_time = roomInfoP.getService_time();
            simpleLiveMsgAgora.seatInfo.onlineNum = roomInfoP.getUser_num();
            simpleLiveMsgAgora.room_id = roomInfoP.getId();
            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(simpleLiveMsgAgora));

            if (roomInfoP.getUser_car_gift() != null) {
                GiftNotifyB car_user = roomInfoP.getUser_car_gift();
                // The gift type is set before serialization so that it is carried into the
                // outgoing car message.
                car_user.setGift_type(2);
                GiftAgora agora = new GiftAgora();
                agora.action = AgroaMsg.ActionType.CAR.getVelue();
                Gson gson = new Gson();
                // The Gson round-trip copies GiftNotifyB into SimpleGiftAgoraInfoB by matching
                // JSON field names. Fields with no counterpart are dropped.
                agora.gift = gson.fromJson(gson.toJson(car_user), SimpleGiftAgoraInfoB.class);
                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(agora));
            }
        }
    }


    @Override
    public void onHostJoinChannel(String channel, int uid) {
        // Channel callbacks may arrive off the main thread, so role changes are posted to the UI
        // thread.
        runOnUiThread(() -> grantHostBroadcastRole(channel));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed on ACTION_DOWN so the default handling does not also run. Both
        // back paths end in onBackPressed().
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

    @Override
    protected void onRestart() {
        super.onRestart();
        // The diamond balance is refreshed on return to this screen. A null result is ignored, and
        // either gift view may not exist yet.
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

    @Override
    protected void onResume() {
        super.onResume();
        initMusicPop();
    }

    @Override
    public void onShowGift(Blasting_gift info) {
        if (info != null && !TextUtils.isEmpty(info.svga_image_url)) {
            GiftNotifyB giftNotifyB = new GiftNotifyB();
            giftNotifyB.setName("爆礼物喽");
            giftNotifyB.setRender_type("svga");
            giftNotifyB.setRender_type(info.render_type);
            giftNotifyB.setNum(1);
            giftNotifyB.setShow_rank(info.show_rank);
            giftNotifyB.setImage_url("");
            giftNotifyB.setSvga_image_url(info.svga_image_url);
            // The file name is the text after the last slash. For "a/b/c.svga", the slash index is
            // 3, so 10 - 3 - 1 = 6 characters are copied from index 4, giving "c.svga". A trailing
            // slash yields an empty name, and with no slash the name is never set.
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
            // -1 is used for both the user id and the sender id, so the blast is not tied to any
            // user.
            giftNotifyB.setUser_id(-1);
            giftNotifyB.setUser_nickname("");
            giftNotifyB.setSender_id(-1);
            giftNotifyB.setSender_nickname("");
            // Expiry is set to 24 hours from now, which is 86,400,000 ms and fits within int range
            // before being added to the long.
            giftNotifyB.setExpire_time(System.currentTimeMillis() + 24 * 60 * 60 * 1000);
            giftNotifyB.setReceiver_nickname("所有人");
            giftNotifyB.setTimer(System.currentTimeMillis());
            giftNotifyB.setUser_nickname("");
            // The rocket view is made visible before the notification is queued.
            rocketView.setVisibility(View.VISIBLE);
            addQueue(giftNotifyB);
        }
    }


    @Override
    public void onuserJionChannel(int uid) {
        // Seat and view updates for joining users run on the UI thread.
        runOnUiThread(() -> addLiveUser(uid));
    }


    @Override
    public void onuserLeaveChannel(int uid) {
        // Seat and view updates for leaving users run on the UI thread.
        runOnUiThread(() -> onUserLeaveChannel(uid));
    }

    @Override
    public void pkAvatarClick(PkUserB avatarUserInfo) {
        curentLiveSeatB = new LiveSeatB();
        curentLiveSeatB.setUser_id(avatarUserInfo.getId());
        curentLiveSeatB.setNickname(avatarUserInfo.getNickname());
        curentLiveSeatB.setAvatar_small_url(avatarUserInfo.getAvatar_small_url());
        // If the current user is the host, tapping the host avatar opens the user's own details
        // and returns. Anyone else gets the user popup.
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

    @Override
    public void pkFinish(String msg) {
        LiveSeatB seatB = new LiveSeatB();
        // The PK result is sent through the same path as received channel topic messages.
        seatB.setMsgType(4);
        seatB.setLiveMsg(msg);
        receiveChannelTopicMsg(seatB);
    }
}
