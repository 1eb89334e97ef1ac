package com.app.chatRoom;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.adapter.LiveSeatAdapter;
import com.app.chatRoom.adapter.LiveTopicInfoAdapter;
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.roomwidget.EmojiCountDownTimer;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.controller.BaseControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.form.UserForm;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.AgroaMsg.ActionType;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.RManagerB;
import com.app.util.MLog;
import com.app.widget.YwDialogManager;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.OnPlayerEventListener;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CpRoomActivity extends YWBaseActivity implements View.OnClickListener, ILiveRoomView, OnPlayerEventListener, IPkBigViewAvatarClick, RocketView.RocketListener, InputDialogFragment.InputEventListerner, ContinueControl.ContinueListener {

    private GridView gridView;
    /**
     * Countdown timers keyed by seat id.
     */
    private SparseArray<EmojiCountDownTimer> timerHashMap;
    private PopupWindow popHost;
    private View popHostView;
    private LiveTopicInfoAdapter liveTopicInfoAdapter;
    private LiveSeatB curentLiveSeatB;

    private PopupWindow popAnchorself;
    private View popAnchorselfView;

    LiveSeatAdapter liveSeatAdapter;

    private LiveRoomPresenter presenter;
    private List<LiveSeatB> listSeats;
    /**
     * User ids muted from chat in this room, kept locally; autoboxed int ids.
     */
    private List<Integer> muteMsgUserList = new ArrayList<>();

    InputDialogFragment inputDialog;

    AnimationDrawable animationDrawable;


    /**
     * Popup for the current user's own seat: leave seat, view profile, cancel. Recreated on every
     * call.
     */
    private void initpopAnchorself() {

        popAnchorselfView = View.inflate(this,
                com.app.chatroomwidget.R.layout.pop_liveroom_anchorself, null);
        popAnchorself = new PopupWindow(popAnchorselfView,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        Button btnLeavSeat = (Button) popAnchorselfView
                .findViewById(com.app.chatroomwidget.R.id.btn_seat_leave);
        Button btnCheck = (Button) popAnchorselfView
                .findViewById(com.app.chatroomwidget.R.id.btn_checkuser_info);
        Button btnCancle = (Button) popAnchorselfView.findViewById(com.app.chatroomwidget.R.id.btn_cancle);
        // A background drawable must be set for setOutsideTouchable to dismiss on outside taps on
        // older Android versions.
        popAnchorself.setBackgroundDrawable(new BitmapDrawable());
        popAnchorself.setOutsideTouchable(true);
        btnCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popAnchorself.dismiss();
            }
        });
        btnLeavSeat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //下麦
                Map<String, String> hash = new HashMap<>();
                hash.put("src", "下麦");
                MobclickAgent.onEvent(CpRoomActivity.this, "10011", hash);
                // curentLiveSeatB must be set before this button is tapped; this popup has no null
                // guard.
                presenter.seatDown(curentLiveSeatB.getId(), 0);
                popAnchorself.dismiss();
            }
        });
        btnCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> hash = new HashMap<>();
                hash.put("src", "房间");
                MobclickAgent.onEvent(CpRoomActivity.this, "10013", hash);
                UserForm userForm = new UserForm();
                userForm.room_src = 1;
                BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(userForm);
                popAnchorself.dismiss();
            }
        });
        // Anchored to its own content view at the bottom of the window.
        popAnchorself.showAtLocation(popAnchorselfView, Gravity.BOTTOM, 0, 0);
    }


    //管理员权限
    private void initpopHost(boolean bHaveAuthority, final int positon, boolean isManager) {
        if (curentLiveSeatB == null) {
            return;
        }
        popHostView = View.inflate(this, com.app.chatroomwidget.R.layout.pop_liveroom_host, null);
        popHost = new PopupWindow(popHostView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        setPopupWindowStyle(popHost);
        Button btnGive = (Button) popHostView
                .findViewById(com.app.chatroomwidget.R.id.btn_send_gift);
        Button btnCheck = (Button) popHostView
                .findViewById(com.app.chatroomwidget.R.id.btn_checkuser_info);
        Button btnUmnute = (Button) popHostView
                .findViewById(com.app.chatroomwidget.R.id.btn_seat_mute);
        Button btnOpenVoice = (Button) popHostView
                .findViewById(com.app.chatroomwidget.R.id.btn_seat_unmute);
        Button btnLeavSeat = (Button) popHostView
                .findViewById(com.app.chatroomwidget.R.id.btn_seat_setuser_leave);
        Button btnLeavroom = (Button) popHostView
                .findViewById(com.app.chatroomwidget.R.id.btn_seat_setuser_leaveroom);
        Button btnCloseSeat = (Button) popHostView
                .findViewById(com.app.chatroomwidget.R.id.btn_seat_close);
        Button btnOpenSeat = (Button) popHostView
                .findViewById(com.app.chatroomwidget.R.id.btn_seat_open);
        Button btnCancle = (Button) popHostView.findViewById(com.app.chatroomwidget.R.id.btn_cancle);
        Button btnStepup = (Button) popHostView.findViewById(com.app.chatroomwidget.R.id.btn_setuserup);

        Button btnStartUserChat = (Button) popHostView
                .findViewById(com.app.chatroomwidget.R.id.btn_seat_mutemsg);
        Button btnFreeUserChat = (Button) popHostView
                .findViewById(com.app.chatroomwidget.R.id.btn_seat_unmutemsg);
        Button btnSetup = popHostView.findViewById(com.app.chatroomwidget.R.id.btn_setup);
        Button btnSeatMusicPermission = popHostView.findViewById(com.app.chatroomwidget.R.id.btn_music_permissions);
        Button btnFollowUser = popHostView.findViewById(com.app.chatroomwidget.R.id.btn_follow_user);

        // position 10 is not a seat in the seat list
        if (positon != 10 && (presenter.getCurrentUser().getId() == presenter.getHostId() || presenter.getCurrentUser().getId() == presenter.getHostCpId())) {
            btnSeatMusicPermission.setVisibility(View.VISIBLE);
            boolean isCanPlayMusic = listSeats.get(positon).isCan_play_music();
            if (isCanPlayMusic) {
                btnSeatMusicPermission.setText("关闭音乐权限");
            } else {
                btnSeatMusicPermission.setText("打开音乐权限");
            }
            btnSeatMusicPermission.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanPlayMusic is captured when the popup is built, so the click always
                    // sends the opposite of that snapshot. The local seat is updated right away,
                    // without waiting for the server.
                    presenter.seatMusicPermission(!isCanPlayMusic, curentLiveSeatB.getId());
                    curentLiveSeatB.setCan_play_music(!isCanPlayMusic);
                    popHost.dismiss();
                }
            });
        }

        if (isManager) {
            if (presenter.getManagers() != null) {
                // Prunes the manager list in place while scanning it. Null and expired entries are
                // removed, and i-- keeps the index on the element that shifted into slot i; size()
                // is read again on every pass.
                for (int i = 0; i < presenter.getManagers().size(); i++) {
                    RManagerB managerB = presenter.getManagers().get(i);
                    if (managerB == null) {
                        presenter.getManagers().remove(i);
                        i--;
                        MLog.w("XX", "管理员不能踢管理员:managerB==null");
                    } else {
                        MLog.i("XX", "判断管理员是否过期:" + managerB.getDeadline() + "," + System.currentTimeMillis() / 1000);
                        if (!presenter.isAdministrator(managerB.getDeadline())) {
                            presenter.getManagers().remove(i);
                            i--;
                            MLog.d("XX", "干掉过期管理员:" + managerB.getUser_id() + "," + managerB.getNickname());
                        } else {
                            // An active manager cannot be kicked or moved by another manager. The
                            // break ends the scan at the first match, so expired entries after it
                            // stay until the next call.
                            if (curentLiveSeatB.getUser_id() == managerB.getUser_id()) {
                                MLog.d("XX", "管理员不能踢管理员:" + managerB.getNickname());
                                btnLeavroom.setVisibility(View.GONE);
                                btnSetup.setVisibility(View.GONE);
                                break;
                            }
                        }

                    }
                }
            }
            // A target with a user on it never offers setup, which moves the current manager onto
            // this seat.
            if (curentLiveSeatB.getUser_id() > 0) {
                btnSetup.setVisibility(View.GONE);
            }
        }

        // The host and the host's CP cannot be managed: every seat and chat admin action is
        // hidden. Gift, profile, follow, cancel and music permission stay.
        if (curentLiveSeatB.getUser_id() == presenter.getHostId() || curentLiveSeatB.getUser_id() == presenter.getHostCpId()) {
            btnSetup.setVisibility(View.GONE);
            btnFreeUserChat.setVisibility(View.GONE);
            btnStartUserChat.setVisibility(View.GONE);
            btnStepup.setVisibility(View.GONE);
            btnOpenSeat.setVisibility(View.GONE);
            btnCloseSeat.setVisibility(View.GONE);
            btnLeavroom.setVisibility(View.GONE);
            btnLeavSeat.setVisibility(View.GONE);
            btnOpenVoice.setVisibility(View.GONE);
            btnUmnute.setVisibility(View.GONE);
        }


        // Re-resolve the target to its live entry in listSeats by user id, so every later check
        // and click uses current seat state. Empty seats (user id 0 or less) are not matched and
        // keep the object passed in.
        boolean hasCurrentAuthority = false;
        for (int i = 0; i < listSeats.size(); i++) {
            if (curentLiveSeatB.getUser_id() == listSeats.get(i).getUser_id() && curentLiveSeatB.getUser_id() > 0) {
                curentLiveSeatB = listSeats.get(i);
                hasCurrentAuthority = true;
                break;
            }
        }
        if (!hasCurrentAuthority && curentLiveSeatB.getUser_id() > 0) {
            // The user is on no seat, so id 0 marks them as unseated. This changes the object the
            // field already held, and the seat-action block below then hides all seat buttons.
            curentLiveSeatB.setId(0);
        }
        if (!bHaveAuthority) { //没有自由聊天权限;
            btnStartUserChat.setVisibility(View.GONE);
            btnFreeUserChat.setVisibility(View.GONE);
        } else {
            // With chat authority, exactly one of mute-chat / unmute-chat stays, chosen by the
            // local muted list.
            if (muteMsgUserList.contains(curentLiveSeatB.getUser_id())) {
                btnStartUserChat.setVisibility(View.GONE);
            } else {
                btnFreeUserChat.setVisibility(View.GONE);
            }
        }
        // Id 0 or less means the target is not on a seat, so no seat-level action applies. Stepup
        // stays, and its click handles that case.
        if (curentLiveSeatB.getId() <= 0) {
            btnUmnute.setVisibility(View.GONE);
            btnOpenVoice.setVisibility(View.GONE);
            btnCloseSeat.setVisibility(View.GONE);
            btnOpenSeat.setVisibility(View.GONE);
            btnLeavSeat.setVisibility(View.GONE);
            btnSetup.setVisibility(View.GONE);
        } else {
            // Closed seat (status 0): only open-seat, stepup, the chat buttons and follow remain.
            if (curentLiveSeatB.getStatus() == 0) {//封闭状态
                btnGive.setVisibility(View.GONE);
                btnCheck.setVisibility(View.GONE);
                btnUmnute.setVisibility(View.GONE);
                btnOpenVoice.setVisibility(View.GONE);
                btnLeavSeat.setVisibility(View.GONE);
                btnLeavroom.setVisibility(View.GONE);
                btnCloseSeat.setVisibility(View.GONE);
                btnSetup.setVisibility(View.GONE);
            } else if (!curentLiveSeatB.isMicrophone()) {
                if (curentLiveSeatB.getUser_id() > 0) {
                    btnOpenSeat.setVisibility(View.GONE);
                    btnStepup.setVisibility(View.GONE);
                } else {
                    btnGive.setVisibility(View.GONE);
                    btnCheck.setVisibility(View.GONE);
                    btnLeavSeat.setVisibility(View.GONE);
                    btnLeavroom.setVisibility(View.GONE);
                    btnOpenSeat.setVisibility(View.GONE);
                }
                btnUmnute.setVisibility(View.GONE);
            } else {
                if (curentLiveSeatB.getUser_id() > 0) {
                    btnOpenVoice.setVisibility(View.GONE);
                    btnOpenSeat.setVisibility(View.GONE);
                    btnStepup.setVisibility(View.GONE);
                } else {
                    btnOpenVoice.setVisibility(View.GONE);
                    btnGive.setVisibility(View.GONE);
                    btnCheck.setVisibility(View.GONE);
                    btnLeavSeat.setVisibility(View.GONE);
                    btnLeavroom.setVisibility(View.GONE);
                    btnOpenSeat.setVisibility(View.GONE);
                }
            }
        }

        // The else branch hides setup, but this branch never makes it visible again, so the
        // earlier hiding rules still hold. A manager never gets setup on their own seat.
        if (isManager && presenter.getCurrentUser().getId() != curentLiveSeatB.getUser_id()) {
            btnSetup.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> hash = new HashMap<>();
                    hash.put("src", "上麦");
                    MobclickAgent.onEvent(CpRoomActivity.this, "10011", hash);
                    LiveSeatB myLivseseat = null;
                    for (int j = 0; j < listSeats.size(); j++) {
                        if (presenter.getCurrentUser().getId() == listSeats.get(j).getUser_id()) {
                            myLivseseat = listSeats.get(j);
                            break;
                        }
                    }
                    if (myLivseseat != null) {
                        // already on a seat: move to the selected one
                        presenter.seatUp(curentLiveSeatB.getId(), myLivseseat, 0, new RequestDataCallback<LiveSeatB>() {
                            @Override
                            public void dataCallback(LiveSeatB liveSeatB) {
                                liveSeatB.setUser_id(0);
                                AgroaMsg<LiveSeatB> msgObj = new AgroaMsg();
                                msgObj.action = ActionType.MODIFYRSEAT.getVelue(); // 标记不同操作
                                msgObj.seatInfo = liveSeatB;
                                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msgObj));
                            }
                        });
                    } else {
                        presenter.seatUp(curentLiveSeatB.getId(), 0, false);
                    }
                    popHost.dismiss();
                }
            });
        } else {
            btnSetup.setVisibility(View.GONE);
        }
        // Stepup is offered only while the seat grid is shown.
        if (gridView.getVisibility() != View.VISIBLE) {
            btnStepup.setVisibility(View.GONE);
        }
        btnStartUserChat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order: server request, then a channel broadcast of the seat with MUTEMSG, then
                // local state.
                presenter.muteUserChat(curentLiveSeatB.getUser_id());
                popHost.dismiss();
                AgroaMsg<LiveSeatB> msgObj = new AgroaMsg();
                msgObj.action = ActionType.MUTEMSG.getVelue(); // 标记不同操作
                msgObj.seatInfo = curentLiveSeatB;
                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msgObj));
                curentLiveSeatB.setUser_chat(true);
                // Guarded so each user id appears at most once in the muted list.
                if (!muteMsgUserList.contains(curentLiveSeatB.getUser_id())) {
                    muteMsgUserList.add(curentLiveSeatB.getUser_id());
                }
                liveTopicInfoAdapter.notifyDataSetChanged();
            }
        });
        btnFreeUserChat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openUserChat(curentLiveSeatB.getUser_id());
                popHost.dismiss();
                AgroaMsg<LiveSeatB> msgObj = new AgroaMsg();
                msgObj.action = ActionType.ALLOWMSG.getVelue(); // 标记不同操作
                msgObj.seatInfo = curentLiveSeatB;
                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msgObj));
                curentLiveSeatB.setUser_chat(false);
                if (muteMsgUserList.contains(curentLiveSeatB.getUser_id())) {
                    for (int i = 0; i < muteMsgUserList.size(); i++) {
                        // Integer is unboxed, so this compares values, not references. remove(int)
                        // removes by index, not by value.
                        if (muteMsgUserList.get(i) == curentLiveSeatB.getUser_id()) {
                            muteMsgUserList.remove(i);
                        }
                    }
                }
            }
        });
        btnStepup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果上麦者在麦下，则是抱他上麦
                if (curentLiveSeatB.getId() > 0 && curentLiveSeatB.getUser_id() <= 0) {
                    Map<String, String> hash = new HashMap<>();
                    hash.put("src", "抱用户上麦");
                    MobclickAgent.onEvent(CpRoomActivity.this, "10011", hash);
                    UserForm form = new UserForm();
                    form.seat_id = curentLiveSeatB.getId();
                    form.room_src = 1;
                    form.user_id = presenter.getCurrentUser().getId();
                    form.room_id = presenter.getRoomId();
                    form.channel_name = presenter.getChannelId();
                    goTo(RoomUserListActivity.class, form);
                } else if (curentLiveSeatB.getId() > 0) {
                    showToast("当前用户已经在麦位上");
                } else {
                    presenter.seatUp(curentLiveSeatB.getUser_id(), true);
                }
                popHost.dismiss();
            }
        });
        btnGive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 10 is the target outside the seat list, so the single-argument overload
                // is used.
                if (positon == 10) {
                    sendGift(curentLiveSeatB);
                } else {
                    sendGift(8, positon, curentLiveSeatB);
                }
                popHost.dismiss();
            }
        });
        btnCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> hash = new HashMap<>();
                hash.put("src", "房间");
                MobclickAgent.onEvent(CpRoomActivity.this, "10013", hash);
                UserForm form = new UserForm();
                form.user_id = curentLiveSeatB.getUser_id();
                form.room_id = presenter.getRoomId();
                form.room_src = 1;
                BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(form);
                popHost.dismiss();
            }
        });
        btnUmnute.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> hash = new HashMap<>();
                hash.put("src", "禁麦");
                MobclickAgent.onEvent(CpRoomActivity.this, "10011", hash);
                Toast.makeText(CpRoomActivity.this, "禁麦", Toast.LENGTH_LONG).show();
                presenter.seatMute(curentLiveSeatB.getId());
                popHost.dismiss();
            }
        });
        btnOpenVoice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> hash = new HashMap<>();
                hash.put("src", "解除禁麦");
                MobclickAgent.onEvent(CpRoomActivity.this, "10011", hash);
                presenter.seatSpeakerOpen(curentLiveSeatB.getId());
                Toast.makeText(CpRoomActivity.this, "解除禁麦", Toast.LENGTH_LONG).show();
                popHost.dismiss();
            }
        });
        btnLeavSeat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.seatDown(curentLiveSeatB.getId(), curentLiveSeatB.getUser_id());
                // A seat with a non-empty code also has its countdown timer, keyed by seat id,
                // cancelled and removed. Its grid cell at positon is redrawn; positon must be that
                // seat's adapter index.
                if (!TextUtils.isEmpty(curentLiveSeatB.getCode())) {
                    curentLiveSeatB.setCode("");
                    if (timerHashMap != null && timerHashMap.size()>0 && timerHashMap.get(curentLiveSeatB.getId()) != null) {
                        timerHashMap.get(curentLiveSeatB.getId()).cancel();
                        timerHashMap.remove(curentLiveSeatB.getId());
                    }
                    liveSeatAdapter.updateItemView(positon, curentLiveSeatB);
                }
                popHost.dismiss();
            }
        });
        btnLeavroom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The kick runs only on confirm. The popup is dismissed at once and the dialog
                // works on its own, reading the user id from curentLiveSeatB when confirmed.
                YwDialogManager.Instance().showCommonDialog(CpRoomActivity.this, "温馨提示", "是否将" + curentLiveSeatB.getNickname() + "踢出房间", "取消", "确定", new YwDialogManager.EventListener() {
                    @Override
                    public void sureListener() {
                        kickUserLeave(curentLiveSeatB.getUser_id());
                    }

                    @Override
                    public void cancleListener() {

                    }

                    @Override
                    public void customListener(Object data) {

                    }
                });

                popHost.dismiss();
            }
        });
        btnCloseSeat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> hash = new HashMap<>();
                hash.put("src", "封闭麦位");
                MobclickAgent.onEvent(CpRoomActivity.this, "10011", hash);
                presenter.seatClose(curentLiveSeatB.getId());
                popHost.dismiss();
            }
        });
        btnOpenSeat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> hash = new HashMap<>();
                hash.put("src", "解封此麦位");
                MobclickAgent.onEvent(CpRoomActivity.this, "10011", hash);
                presenter.seatOpen(curentLiveSeatB.getId());
                popHost.dismiss();
            }
        });
        btnFollowUser.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.followUser(curentLiveSeatB.getUser_id());
                popHost.dismiss();
            }
        });

        btnCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popHost.dismiss();
            }
        });
        popHost.showAtLocation(popHostView, Gravity.BOTTOM, 0, 0);
    }

}
