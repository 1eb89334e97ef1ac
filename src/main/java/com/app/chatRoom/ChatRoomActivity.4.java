package com.app.chatRoom;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.adapter.LiveSeatAdapter;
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
import com.app.controller.BaseControllerFactory;
import com.app.form.UserForm;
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

/**
 * Chat room screen. Builds the host, seat-user and exit popups, plays the per-seat game
 * animations, and tears down timers, listeners and animations when the room is released.
 */
public class ChatRoomActivity extends YWBaseActivity implements View.OnClickListener, ILiveRoomView, OnPlayerEventListener, IPkBigViewAvatarClick, RocketView.RocketListener, InputDialogFragment.InputEventListerner, ContinueControl.ContinueListener {
    /**
     * Game codes compared with LiveSeatB.getCode() in seatAnimation. Slot machine has no
     * result-image branch there.
     */
    public static String CODE_MORA = "mora";
    public static String CODE_DICE = "dice";
    public static String CODE_SLOT_MACHINE = "slot_machine";
    public static String CODE_PUMPING_NUMBER = "pumping_number";
    public static String CODE_FILP_CONINS = "flipcoin";
    /**
     * Static so other code can reach the running room. The weak reference does not keep the
     * activity alive, and releaseRoom clears it.
     */
    public static WeakReference<ChatRoomActivity> weakActivity = null;
    private LocalBroadcastManager localBroadcastManager;
    private RefrshBrodCast refrshBrodCast;
    private PopupWindow popHostExit;
    private PopupWindow popliveUser;
    private PopupWindow popliveUserExit;
    MyHandler handler;
    InputDialogFragment inputDialogFragment;
    private int play_with_status;

    private View popHostExitView;
    private View popliveUserView;
    private View popliveUserExitView;
    private boolean RoomLock;
    private boolean TopicStatus;
    private LiveRoomPresenter presenter;
    private LiveTopicInfoAdapter liveTopicInfoAdapter;
    LiveSeatAdapter liveSeatAdapter;
    private List<LiveSeatB> listSeats;
    private CountDownTimer hostCountDownTimer;
    private LiveSeatB curentLiveSeatB;
    private RoomGiftDialog roomGiftDialog;
    private EmojiCountDownTimer emojiCountDownTimer;
    private SparseArray<EmojiCountDownTimer> timerHashMap;
    private SVGAImageView imgView_SVGA;
    private View view_showGift;
    private ObjectAnimator view_showGift_anim;
    private AnimatorSet animatorSet;
    private MMKV mMMKV;
    private SparseIntArray hashMapUserId = new SparseIntArray();
    private LiveRoomInfoP roomInfoP;
    private int[] arrays_mora;
    private int[] arrays_coins;
    private int[] arrays_sequence;
    private int[] arrays_arrays_dice;

    private ContinueControl continueControl;

    private ObjectAnimator animator_enter;
    private ObjectAnimator animator_middle;
    boolean isClick;

    /**
     * Builds a new popup on every call. Button texts and visibility reflect RoomLock, TopicStatus,
     * play_with_status and the stored effect flag at build time.
     */
    private void initpopHostExit() {
        popHostExitView = View.inflate(this, R.layout.pop_liveroom_host_exit, null);
        popHostExit = new PopupWindow(popHostExitView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setPopupWindowStyle(popHostExit);
        final Button btn_modify_roomname = popHostExitView.findViewById(R.id.btn_modify_roomname);
        final Button btn_lock_room = popHostExitView.findViewById(R.id.btn_lock_room);
        final Button btn_unlock_room = popHostExitView.findViewById(R.id.btn_unlock_room);
        final Button btn_cancle = popHostExitView.findViewById(R.id.btn_cancle);
        final Button btn_switch_toptic = popHostExitView.findViewById(R.id.btn_switch_toptic);
        btn_switch_toptic.setText(getString(TopicStatus ? R.string.txt_liveroom_closetopic : R.string.txt_liveroom_opentopic));
        final Button btn_exit_room = popHostExitView.findViewById(R.id.btn_exit_room);
        final Button btn_switch_room_type = popHostExitView.findViewById(R.id.btn_switch_room_type);
        final Button btn_change_svg_status = popHostExitView.findViewById(R.id.btn_change_svg_status);
        // Status 0 offers a switch to 1, status 1 a switch to 0. Any other value hides the button.
        if (play_with_status == 0) {
            btn_switch_room_type.setText("切换派单模式");
            btn_switch_room_type.setVisibility(View.VISIBLE);
        } else if (play_with_status == 1) {
            btn_switch_room_type.setText("切换娱乐模式");
            btn_switch_room_type.setVisibility(View.VISIBLE);
        } else {
            btn_switch_room_type.setVisibility(View.GONE);
        }

        btn_switch_room_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.switchRoomType(play_with_status == 0 ? 1 : 0);
                popHostExit.dismiss();
            }
        });

        // The effect flag defaults to true when it has never been stored.
        boolean status = mMMKV.getBoolean("svg_anim_status", true);
        btn_change_svg_status.setVisibility(View.VISIBLE);
        if (status) {
            btn_change_svg_status.setText("关闭特效");
        } else {
            btn_change_svg_status.setText("开启特效");
        }

        btn_change_svg_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again at click time rather than using the value captured when the popup was
                // built, so the toggle follows the stored state.
                boolean status = mMMKV.getBoolean("svg_anim_status", true);
                if (status) {
                    mMMKV.putBoolean("svg_anim_status", false);
                    btn_change_svg_status.setText("开启特效");
                } else {
                    mMMKV.putBoolean("svg_anim_status", true);
                    btn_change_svg_status.setText("关闭特效");
                }
                popHostExit.dismiss();
            }
        });

        // Exactly one of lock and unlock is shown, depending on RoomLock.
        if (RoomLock) {
            btn_lock_room.setVisibility(View.GONE);
            btn_unlock_room.setVisibility(View.VISIBLE);
        } else {
            btn_lock_room.setVisibility(View.VISIBLE);
            btn_unlock_room.setVisibility(View.GONE);
        }
        btn_switch_toptic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the opposite of the topic status the popup was built with.
                presenter.roomChatSreen(!TopicStatus);
                popHostExit.dismiss();
            }
        });
        btn_modify_roomname.setOnClickListener(this::onChangeRoomClicked);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popHostExit.dismiss();
            }
        });
        btn_exit_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu closes before the confirmation dialog opens. The room is left only
                // through sureListener.
                popHostExit.dismiss();
                YwDialogManager.Instance().showCommonDialog(ChatRoomActivity.this, "温馨提示", "退出房间将从房间列表里消失,\n请问确定退出吗?", "取消", "退出", new YwDialogManager.EventListener() {
                    @Override
                    public void sureListener() {
                        popHostExit.dismiss();
                        exitRoom(false);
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
        btn_lock_room.setOnClickListener(this::onLockRoomClicked);
        btn_unlock_room.setOnClickListener(this::onUnlockRoomClicked);
        popHostExit.showAtLocation(popHostExitView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Does nothing when no seat is selected. An action of 10 sends a gift straight to the seat;
     * any other action also passes the current user's seat index.
     */
    private void initpopliveUser(int action) {
        if (curentLiveSeatB == null) return;
        popliveUserView = View.inflate(this, R.layout.pop_liveroom_normal_user, null);
        popliveUser = new PopupWindow(popliveUserView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setPopupWindowStyle(popliveUser);

        final Button btn_send_gift = popliveUserView.findViewById(R.id.btn_send_gift);
        final Button btn_checkuser_info = popliveUserView.findViewById(R.id.btn_checkuser_info);
        final Button btn_cancle = popliveUserView.findViewById(R.id.btn_cancle);
        final Button btn_follow_user = popliveUserView.findViewById(R.id.btn_follow_user);
        // A seat whose user id is 0 gets no follow button.
        if (curentLiveSeatB.getUser_id() == 0) {
            btn_follow_user.setVisibility(View.GONE);
        }
        btn_send_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action == 10) {
                    sendGift(curentLiveSeatB);
                } else {
                    sendGift(getUserSeatIndex(presenter.getCurrentUser().getId()), action, curentLiveSeatB);
                }
                popliveUser.dismiss();

            }
        });
        btn_checkuser_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("src", "房间");
                MobclickAgent.onEvent(ChatRoomActivity.this, "10013", map);
                UserForm userForm = new UserForm();
                if (curentLiveSeatB == null) return;
                userForm.user_id = curentLiveSeatB.getUser_id();
                userForm.room_src = 1;
                userForm.room_id = presenter.getRoomId();
                BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(userForm);
                // The selection is cleared after opening the user's details.
                curentLiveSeatB = null;
                popliveUser.dismiss();
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popliveUser.dismiss();
            }
        });
        btn_follow_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.followUser(curentLiveSeatB.getUser_id());
                popliveUser.dismiss();
            }
        });
        popliveUser.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }


    private void initpopliveUserExit() {
        popliveUserExitView = View.inflate(this, R.layout.pop_liveroom_exit, null);
        popliveUserExit = new PopupWindow(popliveUserExitView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setPopupWindowStyle(popliveUserExit);

        final Button btn_exit_room = popliveUserExitView.findViewById(R.id.btn_exit_room);
        final Button btn_report_room = popliveUserExitView.findViewById(R.id.btn_report_room);
        final Button btn_lock_room = popliveUserExitView.findViewById(R.id.btn_lock_room);
        final Button btn_unlock_room = popliveUserExitView.findViewById(R.id.btn_unlock_room);
        final Button btn_cancle = popliveUserExitView.findViewById(R.id.btn_cancle);
        final Button btn_change_voice = popliveUserExitView.findViewById(R.id.btn_change_voice);
        final Button btn_change_svg_status = popliveUserExitView.findViewById(R.id.btn_change_svg_status);

        // Lock and unlock visibility is set only for role 10 when the room allows locking;
        // otherwise the layout's own visibility stands. roomInfoP must already be set.
        if (roomInfoP.getUser_role() == 10 && roomInfoP.isShow_lock_room()) {
            btn_unlock_room.setVisibility(RoomLock ? View.VISIBLE : View.GONE);
            btn_lock_room.setVisibility(!RoomLock ? View.VISIBLE : View.GONE);
        }

        boolean status = mMMKV.getBoolean("svg_anim_status", true);
        btn_change_svg_status.setVisibility(View.VISIBLE);
        if (status) {
            btn_change_svg_status.setText("关闭特效");
        } else {
            btn_change_svg_status.setText("开启特效");
        }

        btn_change_svg_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean status = mMMKV.getBoolean("svg_anim_status", true);
                if (status) {
                    mMMKV.putBoolean("svg_anim_status", false);
                    btn_change_svg_status.setText("开启特效");
                } else {
                    mMMKV.putBoolean("svg_anim_status", true);
                    btn_change_svg_status.setText("关闭特效");
                }
                popliveUserExit.dismiss();
            }
        });

        btn_exit_room.setOnClickListener(this::onExitRoomClicked);
        btn_report_room.setOnClickListener(this::onComplaintClicked);
        btn_cancle.setOnClickListener(this::onDismissPopClicked);
        btn_lock_room.setOnClickListener(this::onLiveUserLockRoomClicked);
        btn_unlock_room.setOnClickListener(this::onLiveUserUnlockRoomClicked);
        popliveUserExit.showAtLocation(popliveUserExitView, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Topic messages are dropped when the adapter is not yet set or the seat is null.
     */
    private void receiveChannelTopicMsg(LiveSeatB liveSeatB) {
        if (liveTopicInfoAdapter != null) {
            if (liveSeatB != null) {
                liveTopicInfoAdapter.addData(liveSeatB);
            }
        }
    }


    private void releaseRoom() {
        roomGiftDialog.release();
        // Cleared first, so no code reaching the activity through the static reference gets it
        // while it is being torn down.
        weakActivity = null;
        if (imgView_SVGA != null) {
            imgView_SVGA.stopAnimation();
        }
        presenter.onDestroy();
        if (refrshBrodCast != null) {
            localBroadcastManager.unregisterReceiver(refrshBrodCast);
            refrshBrodCast = null;
        }
        if (hostCountDownTimer != null) {
            hostCountDownTimer.cancel();
            hostCountDownTimer = null;
        }
        if (emojiCountDownTimer != null) {
            emojiCountDownTimer.cancel();
            emojiCountDownTimer = null;
        }
        if (timerHashMap != null) {
            timerHashMap.clear();
        }
        // Clearing only drops the map's references. Of these timers, only the one in
        // emojiCountDownTimer is cancelled here.
        timerHashMap = null;
        EmojiManager.getIntance().unRegisterListener();
        RoomThemeManager.getIntance().unRegisterListener();
        ThirdManager.getInstance().releaseManager(this);
        AudioPlayer.get().removeOnPlayEventListener(this);
        MobclickAgent.onEvent(this, "chatroom");
        SeatStatusManager.getInstance().unRegistListener();
        if (handler != null) {
            // A null token removes every pending message and callback on the handler, so none runs
            // after release.
            handler.removeCallbacksAndMessages(null);
        }
        if (hashMapUserId != null) {
            hashMapUserId.clear();
        }
        if (view_showGift != null) {
            if (view_showGift_anim != null) {
                view_showGift_anim.cancel();
            }
            view_showGift.clearAnimation();
        }
        if (view_showGift_anim != null) {
            view_showGift_anim.cancel();
            view_showGift_anim = null;
        }
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
            animator_middle = null;
            animator_enter = null;
        }
        if (continueControl != null) {
            continueControl.ondestoryView();
        }
    }

    /**
     * A seat is handled only when its user id is above 0. Its remote audio stays unmuted when
     * isMicrophone() is true and is muted otherwise.
     */
    private void removeMute() {
        for (int i = 0; i < listSeats.size(); i++) {
            if (listSeats.get(i).getUser_id() > 0) {
                if (listSeats.get(i).isMicrophone()) {
                    AgoraHelper.getInstance().muteUser(listSeats.get(i).getUser_id(), false);
                } else {
                    AgoraHelper.getInstance().muteUser(listSeats.get(i).getUser_id(), true);
                }
            }
        }
    }

    /**
     * Each of the current user's gifts is swapped into slot 0 in turn. With [other, mine1, mine2]
     * the result is [mine2, other, mine1]: the last of the user's gifts ends up first.
     */
    private void reorderList(LinkedList<GiftNotifyB> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSender_id() == presenter.getCurrentUser().getId()) {
                // 把自己送的礼物换到列表最前面
                GiftNotifyB giftA = list.get(0);
                list.set(0, list.get(i));
                list.set(i, giftA);
            }
        }
    }

    /**
     * 玩游戏的动画，以及动画结束后，返回当前的index，来通知seatAdapter ,
     *
     * @param index          位置
     * @param drawablePic    gif图片
     * @param iv_game        显示的view
     * @param liveSeatB      位的实体
     * @param textViews      中间图片
     * @param random_drawble 中间图片对应的值
     */
    private synchronized void seatAnimation(final int index, int drawablePic, final ImageView iv_game, LiveSeatB liveSeatB, ImageView[] textViews, int[] random_drawble) {
        // The drawable must be an animation drawable, or this cast throws ClassCastException.
        AnimationDrawable drawable = (AnimationDrawable) getResources().getDrawable(drawablePic);
        iv_game.setImageDrawable(drawable);
        iv_game.setVisibility(View.VISIBLE);
        drawable.start();

        // One timer per seat, keyed by the seat's id in timerHashMap. Its onFinish clears the
        // seat's game state, so the seat shows a result only while its timer exists.
        emojiCountDownTimer = new EmojiCountDownTimer(liveSeatB.getId(), 6000, 500, new EmojiCountDownTimer.EmojiTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {

                // The result image replaces the running animation only on the tick where
                // millisUntilFinished / 500 is 8, that is any value from 4000 to 4499 ms left,
                // about two seconds into the 6000 ms run; integer division gives that whole 500 ms
                // window.
                if ((millisUntilFinished / 500) == 8) {
                    if (drawable != null) {
                        drawable.stop();
                    }
                    // Only the first random value is used, as an index into the picture array for
                    // the game code. A value at or past the array's length shows no result; the
                    // animation stops either way.
                    if (liveSeatB.getRandomArrays() != null) {
                        int[] tempArrays = new int[1];
                        if (liveSeatB.getCode().equals(CODE_MORA)) {
                            if (liveSeatB.getRandomArrays() != null && liveSeatB.getRandomArrays().length > 0 && liveSeatB.getRandomArrays()[0] < arrays_mora.length) {
                                iv_game.setImageResource(arrays_mora[liveSeatB.getRandomArrays()[0]]);
                                tempArrays[0] = arrays_mora[liveSeatB.getRandomArrays()[0]];
                                showGameResultPic(liveSeatB, tempArrays);
                            }
                        } else if (liveSeatB.getCode().equals(CODE_DICE)) {
                            if (arrays_arrays_dice != null) {
                                if (liveSeatB.getRandomArrays() != null && liveSeatB.getRandomArrays().length > 0 && liveSeatB.getRandomArrays()[0] < arrays_arrays_dice.length) {
                                    iv_game.setImageResource(arrays_arrays_dice[liveSeatB.getRandomArrays()[0]]);
                                    tempArrays[0] = arrays_arrays_dice[liveSeatB.getRandomArrays()[0]];
                                    showGameResultPic(liveSeatB, tempArrays);
                                }
                            }
                        } else if (liveSeatB.getCode().equals(CODE_PUMPING_NUMBER)) {
                            if (arrays_sequence != null) {
                                if (liveSeatB.getRandomArrays() != null && liveSeatB.getRandomArrays().length > 0 && liveSeatB.getRandomArrays()[0] < arrays_sequence.length) {
                                    iv_game.setImageResource(arrays_sequence[liveSeatB.getRandomArrays()[0]]);

                                    tempArrays[0] = arrays_sequence[liveSeatB.getRandomArrays()[0]];
                                    // Unlike the other games, this passes the raw random index
                                    // rather than the picture resource taken from the array.
                                    showPUMPING_NUMBERResult(liveSeatB, liveSeatB.getRandomArrays()[0]);
                                }

                            }
                        } else if (liveSeatB.getCode().equals(CODE_FILP_CONINS)) {
                            if (liveSeatB.getRandomArrays().length > 0 && liveSeatB.getRandomArrays()[0] < arrays_coins.length) {
                                iv_game.setImageResource(arrays_coins[liveSeatB.getRandomArrays()[0]]);
                                tempArrays[0] = arrays_coins[liveSeatB.getRandomArrays()[0]];
                                showGameResultPic(liveSeatB, tempArrays);
                            }
                        }
                    }
                }
                liveSeatB.getCode().equals(CODE_SLOT_MACHINE);
            }

            @Override
            public void onFinish() {
                // isClick goes back to true only when the current user started this game.
                if (liveSeatB.isBySelf()) {
                    isClick = true;
                }
                //动画结束后需要做下面的操作
                iv_game.setImageDrawable(null);
                // The code, the self flag and the random values are reset before the adapter
                // redraws the seat, so the redraw shows no game state.
                liveSeatB.setCode("");
                liveSeatB.setBySelf(false);
                liveSeatB.setRandomArrays(null);
                liveSeatAdapter.updateItemView(index, liveSeatB);

                // Drops this seat's timer. When the map is empty it is set to null, and the next
                // call recreates it.
                if (timerHashMap != null && timerHashMap.size() > 0 && timerHashMap.get(liveSeatB.getId()) != null) {
                    timerHashMap.get(liveSeatB.getId()).cancel();
                    timerHashMap.remove(liveSeatB.getId());
                }
                if (timerHashMap != null && timerHashMap.size() == 0) {
                    timerHashMap.clear();
                    timerHashMap = null;
                }
            }
        });
        if (timerHashMap == null) {
            timerHashMap = new SparseArray<>();
        }
        timerHashMap.put(liveSeatB.getId(), emojiCountDownTimer);
    }

    /**
     * 发送本地麦位
     */
    private void sendChangeMicAgora(boolean ismicNo) {
        AgroaMsg agroaMsg = new AgroaMsg();
        agroaMsg.action = "microphoneStatus";
        agroaMsg.user_id = presenter.getCurrentUser().getId();
        agroaMsg.microphone = ismicNo;
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(agroaMsg));
    }

}
