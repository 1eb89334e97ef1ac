package com.app.chatRoom;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.app.activity.YWBaseActivity;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPayLiveView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.adapter.LiveTopicInfoAdapter;
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.control.SeatStatusManager;
import com.app.chatRoom.dialog.RoomGiftDialog;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.roomwidget.EmojiCountDownTimer;
import com.app.chatRoom.roomwidget.EmojiManager;
import com.app.chatRoom.roomwidget.RoomThemeManager;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatroomwidget.R;
import com.app.form.UserRoleForm;
import com.app.model.FRuntimeData;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.widget.YwDialogManager;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.AudioPlayer;
import com.io.agoralib.OnPlayerEventListener;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.loginshare.ThirdManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SingleLiveActivity extends YWBaseActivity implements View.OnClickListener,
        ILiveRoomView,
        OnPlayerEventListener
        , IPkBigViewAvatarClick, RocketView.RocketListener, InputDialogFragment.InputEventListerner
        , ContinueControl.ContinueListener, IPayLiveView {
    /**
     * Held weakly so the static field does not keep a finished activity in memory; releaseRoom
     * sets it to null.
     */
    public static WeakReference<SingleLiveActivity> weakActivity;
    /**
     * Decides whether the host menu offers to close or to open the topic.
     */
    private boolean TopicStatus;//true  开启 false 关闭
    private View popliveUserView, popliveUserExitView, view_showGift;
    private PopupWindow popliveUser, popliveUserExit;
    private AnimatorSet animatorSet;//组合动画
    private ObjectAnimator animator_enter, animator_middle, view_showGift_anim;
    /**
     * Decides whether the lock or the unlock button is shown.
     */
    private boolean RoomLock;//true  加锁 false 未加密
    private LiveRoomPresenter presenter;
    private List<LiveSeatB> listSeats;
    private SparseArray<EmojiCountDownTimer> timerHashMap;//用于存放 往 动画View 计时器
    private RefrshBrodCast refrshBrodCast;
    private LocalBroadcastManager localBroadcastManager;
    private EmojiCountDownTimer emojiCountDownTimer;
    private LiveRoomInfoP roomInfoP;
    private PopupWindow popHostExit;
    private View popHostExitView;
    private RoomGiftDialog roomGiftDialog;
    /**
     * Cleared in releaseRoom.
     */
    private HashMap<String, Integer> hashMapUserId = new HashMap<>();
    private MMKV mMMKV;
    private SVGAImageView imgView_SVGA;
    private LiveTopicInfoAdapter liveTopicInfoAdapter;
    private Handler handler;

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
        // The label shows the action a tap will take: close when the topic is on, open when it is
        // off.
        btn_changeTopic_significance.setText(getString(TopicStatus ? R.string.txt_liveroom_closetopic : R.string.txt_liveroom_opentopic));
        Button btn_exit_room = popHostExitView.findViewById(R.id.btn_exit_room);
        btn_seat.setVisibility(View.GONE);

        Button btn_tech_animator = popHostExitView.findViewById(R.id.btn_change_svg_status);
        // The key "svg_anim_status" defaults to true when unset and is shared with the audience
        // popup, so both menus read and toggle the same effects setting.
        boolean svg_anim_status = mMMKV.getBoolean("svg_anim_status", true);
        btn_tech_animator.setVisibility(View.VISIBLE);
        if (svg_anim_status) {
            btn_tech_animator.setText("关闭特效");
        } else {
            btn_tech_animator.setText("开启特效");
        }
        btn_tech_animator.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored value again on click rather than using the value from when the
                // menu was built.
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
        // Only one of lock and unlock is visible, chosen from RoomLock, so the menu offers the
        // opposite of the current state.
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

        btn_exit_room.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu closes before the confirm dialog opens; exitRoom runs only after
                // confirming.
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
        btn_lock.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The toast appears as soon as lock is tapped, before any password is entered.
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

                                    @Override
                                    public void customListener(Object params) {
                                        // The input dialog hands the typed text back as params. An
                                        // empty entry shows a toast and leaves the room unlocked.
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
                                        // The ROOMOPEN message goes to the channel before
                                        // presenter.unlockRoom is called, and the toast appears
                                        // without waiting for unlockRoom's result.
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
     * Builds and shows the action menu for the tapped seat; every button acts on that seat.
     */
    private void initpopliveUser(LiveSeatB liveSeatB) {
        popliveUserView = View.inflate(this, R.layout.pop_liveroom_normal_user, null);
        popliveUser = new PopupWindow(popliveUserView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setPopupWindowStyle(popliveUser);
        Button btn_send_gift = popliveUserView.findViewById(R.id.btn_send_gift);
        Button btn_check_user = popliveUserView.findViewById(R.id.btn_checkuser_info);
        Button btn_cancle = popliveUserView.findViewById(R.id.btn_cancle);
        Button btn_follow_user = popliveUserView.findViewById(R.id.btn_follow_user);
        // A seat with user_id 0 gets no follow button; send gift and user info stay visible.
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
     * Builds and shows the exit menu with exit, report, effects toggle and, for some roles, lock
     * controls.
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

        // Lock and unlock are only set here for user_role 10 with show_lock_room set; otherwise
        // both keep their visibility from the layout.
        if (roomInfoP.getUser_role() == 10 && roomInfoP.isShow_lock_room()) {
            btn_unlock.setVisibility(RoomLock ? View.VISIBLE : View.GONE);
            btn_lock.setVisibility(RoomLock ? View.GONE : View.VISIBLE);
        }

        if (svg_anim_status) {
            btn_svg_status.setText("关闭特效");
        } else {
            btn_svg_status.setText("开启特效");
        }
        btn_svg_status.setOnClickListener(view -> onToggleSvgAnimClick(btn_svg_status, view));
        btn_exit_room.setOnClickListener(view -> onExitRoomClick(view));
        btn_report.setOnClickListener(view -> onReportRoomClick(view));
        btn_lock.setOnClickListener(view -> onLockRoomClick(view));
        btn_unlock.setOnClickListener(view -> onUnlockRoomClick(view));
        btn_cancle.setOnClickListener(view -> onUserExitPopCancelClick(view));
        popliveUserExit.showAtLocation(popliveUserExitView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Flips the shared effects setting and relabels the button with the next action before closing
     * the menu.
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
     * Leaves the room, stops presenter callbacks, then closes the activity.
     */
    private void onExitRoomClick(View view) {
        exitRoom(false);
        popliveUserExit.dismiss();
        this.presenter.releaseListener();
        finish();
    }

    private void onReportRoomClick(View view) {
        popliveUserExit.dismiss();
        //统计举报
        Map<String, String> map = new HashMap<String, String>();
        MobclickAgent.onEvent(this, "10015", map);
        // Builds a relative path with the room id as the only query value, for example room 123
        // gives "/m/complaints?room_id=123".
        StringBuilder builder = new StringBuilder();
        builder.append("/m/complaints")
                .append("?")
                .append("room_id")
                .append("=")
                .append(presenter.getRoomId());
        presenter.getAppController().getFunctionRouter().openWebView(builder.toString(), true);
    }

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
                                // Only a non-empty password reaches presenter.lockRoom.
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

    private void onUnlockRoomClick(View view) {
        YwDialogManager
                .Instance()
                .showCommonDialog(this, "温馨提示", "你确定要解锁房间吗？", "取消", "解锁",
                        new YwDialogManager.EventListener() {
                            @Override
                            public void sureListener() {
                                // Tells the other channel members the room is open, then asks the
                                // presenter to unlock it.
                                AgroaMsg msg = new AgroaMsg();
                                msg.action = AgroaMsg.ActionType.ROOMOPEN.getVelue();
                                Gson gson = new Gson();
                                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(),gson.toJson(msg));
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

    /**
     * Topic messages are dropped while the topic adapter has not been created.
     */
    private void receiveChannelTopicMsg(LiveSeatB liveSeatB) {
        if (liveTopicInfoAdapter != null) {
            liveTopicInfoAdapter.addData(liveSeatB);
        }
    }

    /**
     * Clears the static weak reference first so nothing reaches this activity through it during
     * teardown.
     */
    private void releaseRoom() {
        weakActivity = null;
        if (null != imgView_SVGA) {
            imgView_SVGA.stopAnimation();
        }
        presenter.onDestroy();
        // The receiver is set to null after unregistering so a second call does not unregister it
        // again.
        if (refrshBrodCast != null) {
            localBroadcastManager.unregisterReceiver(refrshBrodCast);
            refrshBrodCast = null;
        }
        stopGiftQueue();
        // Cancels the combined animation and drops all three animator references together.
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
        // Timers are cleared and the map set to null, so later use must check for null.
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
        // Passing null removes every pending callback and message on this handler, not just one
        // kind.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        if (null != hashMapUserId) hashMapUserId.clear();

        // Cancels the gift view's animator as well as any view animation, since they are separate
        // mechanisms.
        if (null != view_showGift) {
            if (null != view_showGift_anim) view_showGift_anim.cancel();
            view_showGift.clearAnimation();
        }
    }

    /*******
     * 重置当前用户在礼物名单的第一位
     *********/
    private LinkedList<GiftNotifyB> reorderList(LinkedList<GiftNotifyB> giftNotifyBListlocal) {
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
     * Broadcasts this user's microphone state over the channel as JSON with the user id, so other
     * clients can update that seat.
     */
    private void sendChangeMicAgora(boolean isMute) {
        AgroaMsg msg = new AgroaMsg();
        msg.action = "microphoneStatus";
        msg.user_id = presenter.getCurrentUser().getId();
        msg.microphone = isMute;
        Gson gson = new Gson();
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(),gson.toJson(msg));
    }

    private void sendGift(LiveSeatB liveSeatB) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("src", "房间");
        List<LiveSeatB> sendUsers = getSendUsers();
        for (int i = 0; i < sendUsers.size(); i++) {
            if (liveSeatB.getUser_id() == sendUsers.get(i).getUser_id()) {
                sendUsers.remove(i);
            }
        }
        //把被点击的用户默认作为收礼对象放在第一位
        liveSeatB.setReceive_gift_uid(liveSeatB.getUser_id());
        sendUsers.add(0, liveSeatB);
        roomGiftDialog.show(getSupportFragmentManager(), "giftdialog");
        roomGiftDialog.setSendUsers(sendUsers);
    }

    /**
     * Sends the new role inside the app under "action.user.role.change".
     */
    private void sendRoleChangeBroadCast(int role) {
        Intent intent = new Intent("action.user.role.change");
        UserRoleForm form = new UserRoleForm();
        form.setRolestate(role);
        presenter.getAppController().sendAppInnerBroadcast(intent, form);
    }

    /**
     * Copies the current seat list into the room info and stores it globally. Room info is stored
     * even when it is null.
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
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setOutsideTouchable(true);
        popWindow.setAnimationStyle(R.style.animation_camera_pop_menu);
    }
}
