package com.app.chatRoom;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.adapter.LiveSeatAdapter;
import com.app.chatRoom.adapter.LiveTopicInfoAdapter;
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.dialog.RoomPlayerListDialog;
import com.app.chatRoom.dialog.RoomRankFragmentDialog;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.roomwidget.EmojiCountDownTimer;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.form.UserForm;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.bean.AgroaMsg;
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

/**
 * Room screen. It holds the seat list, the per-seat emoji timers and the local chat-mute list, and
 * builds the seat action popups for the current user, the host and admins.
 */
public class ChatRoomActivity extends YWBaseActivity implements View.OnClickListener, ILiveRoomView, OnPlayerEventListener, IPkBigViewAvatarClick, RocketView.RocketListener, InputDialogFragment.InputEventListerner, ContinueControl.ContinueListener {
    private View popHostView;
    private PopupWindow popHost;
    private View popAnchorselfView;
    private PopupWindow popAnchorself;
    private LiveRoomPresenter presenter;
    /**
     * Emoji countdown timers keyed by seat id. Taking a user off a seat cancels and removes that
     * seat's entry.
     */
    private SparseArray<EmojiCountDownTimer> timerHashMap;
    /**
     * User ids muted from chat in this session. It decides which chat-mute button the host menu
     * shows, and entries are added without duplicates.
     */
    private List<Integer> muteMsgUserList = new ArrayList<Integer>();
    private LiveRoomInfoP roomInfoP;
    /**
     * The seat the popups act on. initpopHost may swap it for the matching listSeats entry or set
     * its id to 0, so later handlers see the updated object.
     */
    private LiveSeatB curentLiveSeatB;
    private List<LiveSeatB> listSeats;
    LiveSeatAdapter liveSeatAdapter;
    private LiveTopicInfoAdapter liveTopicInfoAdapter;
    RoomPlayerListDialog playerListDialog;
    RoomRankFragmentDialog rankDialog;
    InputDialogFragment inputDialog;

    /**
     * Shows the action menu for the current user's own seat.
     */
    private void initpopAnchorself() {
        // A new view and popup are built on every call, so listeners always capture the current
        // state.
        popAnchorselfView = View.inflate(this, R.layout.pop_liveroom_anchorself, null);
        popAnchorself = new PopupWindow(popAnchorselfView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        Button btn_seat_leave = (Button) popAnchorselfView.findViewById(R.id.btn_seat_leave);
        Button btn_checkuser_info = (Button) popAnchorselfView.findViewById(R.id.btn_checkuser_info);
        Button btn_cancle = (Button) popAnchorselfView.findViewById(R.id.btn_cancle);
        // A background drawable is set so that touches outside can dismiss the popup along with
        // setOutsideTouchable.
        popAnchorself.setBackgroundDrawable(new ColorDrawable(0));
        popAnchorself.setOutsideTouchable(true);
        btn_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popAnchorself.dismiss();
            }
        });
        // Leave the seat
        btn_seat_leave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,String> map = new HashMap<>();
                map.put("src","\u4e0b\u9ea6");
                // Seat actions share one event id and are told apart only by the src value.
                MobclickAgent.onEvent(ChatRoomActivity.this, "10011", map);
                // The second argument is 0 here. Removal by the host passes the seated user's id
                // instead.
                presenter.seatDown(curentLiveSeatB.getId(), 0);
                popAnchorself.dismiss();
            }
        });
        // Open the user details
        btn_checkuser_info.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,String> map = new HashMap<>();
                map.put("src","\u623f\u95f4");
                MobclickAgent.onEvent(ChatRoomActivity.this, "10013", map);
                UserForm form = new UserForm();
                form.room_src = 1;
                BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(form);
                popAnchorself.dismiss();
            }
        });
        popAnchorself.showAtLocation(popAnchorselfView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shows the seat action menu for the host or an admin.
     */
    private void initpopHost(final boolean hasMuteAll, final int second, final boolean isAdmin) {
        // Every step and handler below reads curentLiveSeatB, so nothing is built without a
        // selected seat.
        if(curentLiveSeatB==null){return;}
        popHostView = View.inflate(this, R.layout.pop_liveroom_host, null);
        popHost = new PopupWindow(popHostView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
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
        Button btn_setup = (Button) popHostView.findViewById(R.id.btn_setup);
        Button btn_music_permissions = (Button) popHostView.findViewById(R.id.btn_music_permissions);
        Button btn_follow_user = (Button) popHostView.findViewById(R.id.btn_follow_user);
        Button btn_mute_all = (Button) popHostView.findViewById(R.id.btn_seat_all_control);
        // The all-seat control is made visible only when the current user is the room owner.
        // Otherwise it keeps the layout's own visibility.
        if(presenter.getCurrentUser().getId() == roomInfoP.getUser_id()){
            btn_mute_all.setVisibility(View.VISIBLE);
        }
        if(hasFreeSeat()){
            btn_mute_all.setText("\u5c01\u95ed\u5168\u9ea6");
        }else{
            btn_mute_all.setText("\u89e3\u5c01\u5168\u9ea6");
        }
        btn_mute_all.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // hasFreeSeat() is evaluated again at click time. If seats change while the popup
                // is open, the label can disagree with the action taken.
                presenter.seatAllControl(hasFreeSeat());
                popHost.dismiss();
            }
        });
        if (curentLiveSeatB.getUser_id() == 0) {
            btn_follow_user.setVisibility(View.GONE);
        }
        // Only the host sees music permissions. second is used as a listSeats index here, so it
        // must be a valid position whenever it is not 10.
        if (presenter.getCurrentUser().getId() == presenter.getHostId() && second != 10) {
            btn_music_permissions.setVisibility(View.VISIBLE);
            boolean canPlayMusic = listSeats.get(second).isCan_play_music();
            if (canPlayMusic) {
                btn_music_permissions.setText("\u5173\u95ed\u97f3\u4e50\u6743\u9650");
            } else {
                btn_music_permissions.setText("\u6253\u5f00\u97f3\u4e50\u6743\u9650");
            }
            btn_music_permissions.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click toggles the flag read when the menu was built and updates the
                    // local seat right away, without waiting for the presenter.
                    presenter.seatMusicPermission(!canPlayMusic, curentLiveSeatB.getId());
                    curentLiveSeatB.setCan_play_music(!canPlayMusic);
                    popHost.dismiss();
                }
            });
        }
        // As a side effect, this pruning removes null managers and those failing isAdministrator
        // from the presenter's list.
        if (isAdmin) {
            // An admin cannot kick another admin; expired admins are dropped from the list
            if (presenter.getManagers() != null) {
                for (int j = 0; j < presenter.getManagers().size(); j++) {
                    RManagerB managerB = presenter.getManagers().get(j);
                    if (managerB == null) {
                        presenter.getManagers().remove(j);
                        MLog.w("XX", "\u7ba1\u7406\u5458\u4e0d\u80fd\u8e22\u7ba1\u7406\u5458:managerB==null");
                        continue;
                    }
                    MLog.i("XX", "\u5224\u65ad\u7ba1\u7406\u5458\u662f\u5426\u8fc7\u671f:" + managerB.getDeadline() + "," + System.currentTimeMillis() / 1000);
                    if (!presenter.isAdministrator(managerB.getDeadline())) {
                        presenter.getManagers().remove(j);
                        MLog.d("XX", "\u5e72\u6389\u8fc7\u671f\u7ba1\u7406\u5458:" + managerB.getUser_id() + "," + managerB.getNickname());
                        continue;
                    }
                    if (curentLiveSeatB.getUser_id() == managerB.getUser_id()) {
                        MLog.d("XX", "\u7ba1\u7406\u5458\u4e0d\u80fd\u8e22\u7ba1\u7406\u5458:" +managerB.getNickname());
                        btn_seat_setuser_leaveroom.setVisibility(View.GONE);
                        btn_setup.setVisibility(View.GONE);
                        // One match is enough: an admin's seat never offers kick or setup.
                        break;
                    }
                }
            }
            // For admins, setup is offered only on seats with no user.
            if (curentLiveSeatB.getUser_id() > 0) {
                btn_setup.setVisibility(View.GONE);
            }
        }
        // The host's own seat cannot be managed
        if (curentLiveSeatB.getUser_id() == presenter.getHostId()) {
            btn_setup.setVisibility(View.GONE);
            btn_seat_unmutemsg.setVisibility(View.GONE);
            btn_seat_mutemsg.setVisibility(View.GONE);
            btn_setuserup.setVisibility(View.GONE);
            btn_seat_open.setVisibility(View.GONE);
            btn_seat_close.setVisibility(View.GONE);
            btn_seat_setuser_leaveroom.setVisibility(View.GONE);
            btn_seat_setuser_leave.setVisibility(View.GONE);
            btn_seat_unmute.setVisibility(View.GONE);
            btn_seat_mute.setVisibility(View.GONE);
        }

        // Refresh the selected user's seat; a user not on any seat gets seat id 0
        boolean hasThisParam = false;
        for (int i = 0; i < listSeats.size(); i++) {
            if (curentLiveSeatB.getUser_id() == listSeats.get(i).getUser_id()&&curentLiveSeatB.getUser_id()>0) {
                hasThisParam = true;
                curentLiveSeatB = listSeats.get(i);
                break;
            }
        }
        // Only a positive user id that is on no seat gets id 0. An empty seat keeps its id.
        if(hasThisParam==false&&curentLiveSeatB.getUser_id()>0){
            curentLiveSeatB.setId(0);
        }
        // With hasMuteAll, exactly one of mute and unmute chat is shown, chosen from
        // muteMsgUserList. Without it, neither is shown.
        if (!hasMuteAll) {
            btn_seat_unmutemsg.setVisibility(View.GONE);
            btn_seat_mutemsg.setVisibility(View.GONE);
        } else {
            if (muteMsgUserList.contains(curentLiveSeatB.getUser_id())) {
                btn_seat_mutemsg.setVisibility(View.GONE);
            } else {
                btn_seat_unmutemsg.setVisibility(View.GONE);
            }
        }
        // An id of 0 or less means the user holds no seat, so every seat-bound action is hidden.
        if (curentLiveSeatB.getId() <= 0) {
            btn_seat_mute.setVisibility(View.GONE);
            btn_seat_unmute.setVisibility(View.GONE);
            btn_seat_close.setVisibility(View.GONE);
            btn_seat_open.setVisibility(View.GONE);
            btn_seat_setuser_leave.setVisibility(View.GONE);
            btn_setup.setVisibility(View.GONE);
        } else if (curentLiveSeatB.getStatus() == 0) {
            btn_send_gift.setVisibility(View.GONE);
            btn_checkuser_info.setVisibility(View.GONE);
            btn_seat_mute.setVisibility(View.GONE);
            btn_seat_unmute.setVisibility(View.GONE);
            btn_seat_setuser_leave.setVisibility(View.GONE);
            btn_seat_setuser_leaveroom.setVisibility(View.GONE);
            btn_seat_close.setVisibility(View.GONE);
            btn_setup.setVisibility(View.GONE);
        } else {
            // Mute or unmute is chosen from isMicrophone. On an empty seat, the user-directed
            // actions are hidden as well.
            if (!curentLiveSeatB.isMicrophone()) {
                if (curentLiveSeatB.getUser_id() > 0) {
                    btn_seat_open.setVisibility(View.GONE);
                    btn_setuserup.setVisibility(View.GONE);
                } else {
                    btn_send_gift.setVisibility(View.GONE);
                    btn_checkuser_info.setVisibility(View.GONE);
                    btn_seat_setuser_leave.setVisibility(View.GONE);
                    btn_seat_setuser_leaveroom.setVisibility(View.GONE);
                    btn_seat_open.setVisibility(View.GONE);
                }
                btn_seat_mute.setVisibility(View.GONE);
            } else {
                if (curentLiveSeatB.getUser_id() > 0) {
                    btn_seat_unmute.setVisibility(View.GONE);
                    btn_seat_open.setVisibility(View.GONE);
                    btn_setuserup.setVisibility(View.GONE);
                } else {
                    btn_seat_unmute.setVisibility(View.GONE);
                    btn_send_gift.setVisibility(View.GONE);
                    btn_checkuser_info.setVisibility(View.GONE);
                    btn_seat_setuser_leave.setVisibility(View.GONE);
                    btn_seat_setuser_leaveroom.setVisibility(View.GONE);
                    btn_seat_open.setVisibility(View.GONE);
                }
            }
        }
        // This overrides any earlier visibility. Setup is never offered to non-admins or on the
        // current user's own seat.
        if (!isAdmin || presenter.getCurrentUser().getId() == curentLiveSeatB.getUser_id()) {
            btn_setup.setVisibility(View.GONE);
        } else {
            btn_setup.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String,String> map = new HashMap<>();
                    map.put("src","\u4e0a\u9ea6");
                    MobclickAgent.onEvent(ChatRoomActivity.this, "10011", map);
                    presenter.seatUp(curentLiveSeatB.getId(), 0, false);
                    popHost.dismiss();
                }
            });
        }
        btn_seat_mutemsg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter call, the channel broadcast of the seat as JSON and the local flag
                // all happen here. Other clients learn of the mute from the broadcast.
                presenter.muteUserChat(curentLiveSeatB.getUser_id());
                popHost.dismiss();
                AgroaMsg msg = new AgroaMsg();
                msg.action = AgroaMsg.ActionType.MUTEMSG.getVelue();
                msg.seatInfo = curentLiveSeatB;
                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msg));
                curentLiveSeatB.setUser_chat(true);
                if (!muteMsgUserList.contains(curentLiveSeatB.getUser_id())) {
                    muteMsgUserList.add(curentLiveSeatB.getUser_id());
                }
                liveTopicInfoAdapter.notifyDataSetChanged();
            }
        });
        // This mirrors chat mute with the opposite action. Only the first matching id is removed,
        // which is enough because ids are added once.
        btn_seat_unmutemsg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openUserChat(curentLiveSeatB.getUser_id());
                popHost.dismiss();
                AgroaMsg msg = new AgroaMsg();
                msg.action = AgroaMsg.ActionType.ALLOWMSG.getVelue();
                msg.seatInfo = curentLiveSeatB;
                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msg));
                curentLiveSeatB.setUser_chat(false);
                if (muteMsgUserList.contains(curentLiveSeatB.getUser_id())) {
                    for (int i = 0; i < muteMsgUserList.size(); i++) {
                        if (muteMsgUserList.get(i) == curentLiveSeatB.getUser_id()) {
                            muteMsgUserList.remove(i);
                            break;
                        }
                    }
                }
            }
        });
        // Empty seat: pick a user to put on it; user not on a seat: bring them up
        btn_setuserup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // There are three cases. A real seat with no user opens the user picker for that
                // seat id. A real seat with a user only shows a toast. With no seat id, the user
                // is brought up by user id.
                if (curentLiveSeatB.getId() > 0 && curentLiveSeatB.getUser_id() <= 0) {
                    Map<String,String> map = new HashMap<>();
                    map.put("src","\u62b1\u7528\u6237\u4e0a\u9ea6");
                    MobclickAgent.onEvent(ChatRoomActivity.this, "10011", map);
                    UserForm userForm = new UserForm();
                    userForm.room_src = 1;
                    userForm.user_id = presenter.getCurrentUser().getId();
                    userForm.room_id = presenter.getRoomId();
                    userForm.channel_name = presenter.getChannelId();
                    userForm.seat_id = curentLiveSeatB.getId();
                    goTo(RoomUserListActivity.class, userForm);
                } else if (curentLiveSeatB.getId() > 0) {
                    showToast("\u5f53\u524d\u7528\u6237\u5df2\u7ecf\u5728\u9ea6\u4f4d\u4e0a");
                } else {
                    presenter.seatUp(curentLiveSeatB.getUser_id(), true);
                }
                popHost.dismiss();
            }
        });
        btn_seat_mute.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,String> map = new HashMap<>();
                map.put("src","\u7981\u9ea6");
                MobclickAgent.onEvent(ChatRoomActivity.this, "10011", map);
                Toast.makeText(ChatRoomActivity.this, "\u7981\u9ea6", 1).show();
                presenter.seatMute(curentLiveSeatB.getId());
                popHost.dismiss();
            }
        });
        btn_seat_unmute.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,String> map = new HashMap<>();
                map.put("src","\u89e3\u9664\u7981\u9ea6");
                MobclickAgent.onEvent(ChatRoomActivity.this, "10011", map);
                presenter.seatSpeakerOpen(curentLiveSeatB.getId());
                Toast.makeText(ChatRoomActivity.this, "\u89e3\u9664\u7981\u9ea6", 1).show();
                popHost.dismiss();
            }
        });
        // Take the user off the seat and stop any running emoji timer
        btn_seat_setuser_leave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.seatDown(curentLiveSeatB.getId(), curentLiveSeatB.getUser_id());
                // The timer cleanup runs only when the seat carried an emoji code. Position second
                // is then redrawn with the cleared code.
                if(!TextUtils.isEmpty(curentLiveSeatB.getCode())){
                    curentLiveSeatB.setCode("");
                    // Timers are keyed by seat id, so the seat id must still be set at this point.
                    if(timerHashMap!=null&&timerHashMap.size()>0&&timerHashMap.get(curentLiveSeatB.getId())!=null){
                        timerHashMap.get(curentLiveSeatB.getId()).cancel();
                        timerHashMap.remove(curentLiveSeatB.getId());
                    }
                    liveSeatAdapter.updateItemView(second,curentLiveSeatB);
                }
                popHost.dismiss();
            }
        });
        // Kick the user out of the room
        btn_seat_setuser_leaveroom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The admin check is repeated at click time because the managers list may have
                // changed since the menu was built. It prunes the list in the same way.
                if (isAdmin && presenter.getManagers() != null) {
                    for (int j = 0; j < presenter.getManagers().size(); j++) {
                        RManagerB managerB = presenter.getManagers().get(j);
                        if (managerB == null) {
                            presenter.getManagers().remove(j);
                            MLog.w("XX", "\u7ba1\u7406\u5458\u4e0d\u80fd\u8e22\u7ba1\u7406\u5458:managerB==null");
                            continue;
                        }
                        MLog.i("XX", "\u5224\u65ad\u7ba1\u7406\u5458\u662f\u5426\u8fc7\u671f:" + managerB.getDeadline() + "," + System.currentTimeMillis() / 1000);
                        if (!presenter.isAdministrator(managerB.getDeadline())) {
                            presenter.getManagers().remove(j);
                            MLog.d("XX", "\u5e72\u6389\u8fc7\u671f\u7ba1\u7406\u5458:" + managerB.getUser_id() + "," + managerB.getNickname());
                            continue;
                        }
                        if (curentLiveSeatB.getUser_id() == managerB.getUser_id()) {
                            showToast("\u60a8\u6ca1\u6709\u6b64\u6743\u9650,\u4e0d\u80fd\u8fd9\u6837\u64cd\u4f5c!");
                            popHost.dismiss();
                            return;
                        }
                    }
                }
                // The popup closes at once. The kick happens only on confirm, and it reads
                // curentLiveSeatB at that moment.
                YwDialogManager.Instance().showCommonDialog(ChatRoomActivity.this,"\u6e29\u99a8\u63d0\u793a",
                        "\u662f\u5426\u5c06"+curentLiveSeatB.getNickname()+"\u8e22\u51fa\u623f\u95f4"
                        ,"\u53d6\u6d88","\u786e\u5b9a", new YwDialogManager.EventListener() {
                            @Override
                            public void sureListener() {
                                kickUserLeave(curentLiveSeatB.getUser_id());
                            }

                            @Override
                            public void cancleListener() {

                            }

                            @Override
                            public void customListener(Object objData) {

                            }
                        });
                popHost.dismiss();
            }
        });
        btn_seat_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,String> map = new HashMap<>();
                map.put("src","\u5c01\u95ed\u9ea6\u4f4d");
                MobclickAgent.onEvent(ChatRoomActivity.this, "10011", map);
                presenter.seatClose(curentLiveSeatB.getId());
                popHost.dismiss();
            }
        });
        btn_seat_open.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,String> map = new HashMap<>();
                map.put("src","\u89e3\u5c01\u6b64\u9ea6\u4f4d");
                MobclickAgent.onEvent(ChatRoomActivity.this, "10011", map);
                presenter.seatOpen(curentLiveSeatB.getId());
                popHost.dismiss();
            }
        });
        btn_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popHost.dismiss();
            }
        });
        // This is anchored to the decor view so that it sits at the bottom of the whole window.
        popHost.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
