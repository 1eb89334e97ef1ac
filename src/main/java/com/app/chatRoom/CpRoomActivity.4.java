package com.app.chatRoom;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.adapter.LiveSeatAdapter;
import com.app.chatRoom.adapter.LiveTopicInfoAdapter;
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.control.SeatStatusManager;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.roomwidget.EmojiCountDownTimer;
import com.app.chatRoom.roomwidget.EmojiManager;
import com.app.chatRoom.roomwidget.RoomThemeManager;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.form.UserForm;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.widget.YwDialogManager;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.AudioPlayer;
import com.io.agoralib.OnPlayerEventListener;
import com.opensource.svgaplayer.SVGAImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.loginshare.ThirdManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Room screen that builds the host and guest popup menus, plays per-seat game animations and
 * releases room listeners when the room is left.
 */
public class CpRoomActivity extends YWBaseActivity implements View.OnClickListener, ILiveRoomView,
        OnPlayerEventListener,IPkBigViewAvatarClick, RocketView.RocketListener,
        InputDialogFragment.InputEventListerner, ContinueControl.ContinueListener {
    private PopupWindow popliveUser, popliveUserExit, popHostExit;
    private View popliveUserExitView, popliveUserView, popHostExitView;
    private RefrshBrodCast refrshBrodCast;

    private LiveRoomPresenter presenter;
    private List<LiveSeatB> listSeats;
    private LocalBroadcastManager localBroadcastManager;
    LiveSeatAdapter liveSeatAdapter;
    private LiveSeatB curentLiveSeatB;
    private LiveTopicInfoAdapter liveTopicInfoAdapter;
    private boolean RoomLock;
    private boolean TopicStatus;
    private HashMap<String, Integer> hashMapUserId = new HashMap<>();
    /**
     * Game timers keyed by seat id. seatAnimation creates the map lazily, and it is set back to
     * null once the last timer finishes, so every use must null-check it.
     */
    private SparseArray<EmojiCountDownTimer> timerHashMap;
    /**
     * Holds only the most recently created game timer; releaseRoom cancels this one directly.
     */
    private EmojiCountDownTimer emojiCountDownTimer;
    AnimationDrawable animationDrawable;
    private int seatStatus;
    Handler handler;
    private GridView gridView;

    /**
     * Game codes compared with LiveSeatB.getCode() in seatAnimation to pick a result image table;
     * a code matching none of them gets no result image.
     */
    public static String CODE_MORA = "mora";

    public static String CODE_DICE = "dice";

    public static String CODE_PUMPING_NUMBER = "pumping_number";

    public static String CODE_FILP_CONINS = "flipcoin";

    public static String CODE_SLOT_MACHINE = "slot_machine";

    /*=================背景动画==============*/
    private SVGAImageView imgView_SVGA;

    private CountDownTimer hostCountDownTimer;
    private ObjectAnimator animator_enter;
    private ObjectAnimator animator_middle;
    private AnimatorSet animatorSet;

    private View view_showGift;
    private ObjectAnimator view_showGift_anim;

    /*房间结果数组*/
    private int[] arrays_mora;
    /**
     * Like arrays_mora, these tables map the first value of a seat's random array to a drawable
     * resource. seatAnimation only reads them when that value is below the table length.
     */
    private int[] arrays_arrays_dice;

    private int[] arrays_sequence;

    private  int[] arrays_coins;

    /**
     * Static weak handle to the open room; releaseRoom sets it to null so no released screen stays
     * reachable through it.
     */
    public static WeakReference<CpRoomActivity> weakActivity;

    //控制点击
    boolean isClick;
    /**
     * Host menu. It is rebuilt on every call, so the labels and the lock/unlock choice reflect
     * RoomLock, TopicStatus and grid visibility at the moment it opens.
     */
    private void initpopHostExit() {
        popHostExitView = View.inflate(this, R.layout.pop_liveroom_host_exit, null);
        popHostExit = new PopupWindow(popHostExitView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setPopupWindowStyle(popHostExit);
        Button btn_modify_roomname = (Button) popHostExitView.findViewById(R.id.btn_modify_roomname);
        btn_modify_roomname.setText("修改房间名");
        Button btn_lock_room = (Button) popHostExitView.findViewById(R.id.btn_lock_room);
        Button btn_unlock_room = (Button) popHostExitView.findViewById(R.id.btn_unlock_room);
        Button btn_cancle = (Button) popHostExitView.findViewById(R.id.btn_cancle);
        Button btn_switch_control_seat = (Button) popHostExitView.findViewById(R.id.btn_switch_control_seat);
        Button btn_switchToptic = (Button) popHostExitView.findViewById(R.id.btn_switch_toptic);
        Button btn_change_svg_status = popHostExitView.findViewById(R.id.btn_change_svg_status);
        btn_change_svg_status.setVisibility(View.GONE);
        btn_switchToptic.setText(getString(TopicStatus ? R.string.txt_liveroom_closetopic : R.string.txt_liveroom_opentopic
        ));
        Button btn_exit_room = (Button) popHostExitView.findViewById(R.id.btn_exit_room);
        btn_switch_control_seat.setText(gridView.getVisibility() == View.VISIBLE ? "隐藏访客麦位" : "显示访客麦位");
        btn_switch_control_seat.setVisibility(View.VISIBLE);
        if (RoomLock) {
            btn_lock_room.setVisibility(View.GONE);
            btn_unlock_room.setVisibility(View.VISIBLE);
        } else {
            btn_lock_room.setVisibility(View.VISIBLE);
            btn_unlock_room.setVisibility(View.GONE);
        }
        btn_switchToptic.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Requests the opposite of the current topic state;
                                                    // TopicStatus itself is not changed here.
                                                    presenter.roomChatSreen(!TopicStatus);
                                                    popHostExit.dismiss();
                                                }
                                            }
        );
        btn_switch_control_seat.setOnClickListener(new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View v) {
                                                           if (gridView.getVisibility() == View.VISIBLE) {
                                                               // 1 asks the presenter to hide the visitor seats,
                                                               // because the grid is visible now; 2 asks to show
                                                               // them. The grid is not toggled locally here.
                                                               seatStatus = 1;
                                                           } else {
                                                               seatStatus = 2;
                                                           }
                                                           presenter.hideOrShowSeat(seatStatus);
                                                           popHostExit.dismiss();
                                                       }
                                                   }
        );
        btn_modify_roomname.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       showChangeRoomName();
                                                       popHostExit.dismiss();
                                                   }
                                               }

        );
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popHostExit.dismiss();
            }
        });
        btn_exit_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popHostExit.dismiss();
                // The menu is dismissed before the confirm dialog opens, and the room is left only
                // from sureListener.
                YwDialogManager.Instance().showCommonDialog(CpRoomActivity.this, "温馨提示", "退出房间将从房间列表里消失,\n请问确定退出吗?", "取消", "退出", new
                        YwDialogManager.EventListener() {
                            @Override
                            public void sureListener() {
                                popHostExit.dismiss();
                                exitRoom(false);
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

        btn_lock_room.setOnClickListener(new View.OnClickListener()
                                         {
                                             @Override
                                             public void onClick(View v) {
                                                 Toast.makeText(CpRoomActivity.this, "房间加锁", Toast.LENGTH_LONG).show();
                                                 // The password arrives through customListener as a
                                                 // String. An empty one shows a toast and sends no
                                                 // lock request.
                                                 YwDialogManager.Instance().showInputDialog(CpRoomActivity.this, "房间加锁", "", "请输入房间密码", 0, "取消", "确定", new
                                                         YwDialogManager.EventListener() {
                                                             @Override
                                                             public void sureListener() {

                                                             }

                                                             @Override
                                                             public void cancleListener() {

                                                             }

                                                             @Override
                                                             public void customListener(Object object) {
                                                                 String roomPsw = (String) object;
                                                                 if (!TextUtils.isEmpty(roomPsw)) {
                                                                     presenter.lockRoom(roomPsw);
                                                                 } else {
                                                                     Toast.makeText(CpRoomActivity.this, "您未输入正确的房间密码", Toast.LENGTH_LONG).show();
                                                                 }
                                                             }
                                                         });
                                                 // The menu closes right after the input dialog
                                                 // opens; the dialog's callbacks still reach the
                                                 // presenter.
                                                 popHostExit.dismiss();
                                             }
                                         }

        );
        btn_unlock_room.setOnClickListener(new View.OnClickListener()

                                           {
                                               @Override
                                               public void onClick(View v) {
                                                   YwDialogManager.Instance().showCommonDialog(CpRoomActivity.this, "温馨提示", "你确定要解锁房间吗？", "取消", "解锁", new
                                                           YwDialogManager
                                                                   .EventListener() {

                                                               @Override
                                                               public void cancleListener() {

                                                               }

                                                               @Override
                                                               public void sureListener() {
                                                                   /*发送解锁房间信息*/
                                                                   AgroaMsg params = new AgroaMsg();
                                                                   // Other members are told over the channel before the
                                                                   // unlock request goes to the presenter. The toast is
                                                                   // shown without waiting for the presenter's result.
                                                                   params.action = AgroaMsg.ActionType.ROOMOPEN.getVelue();
                                                                   AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(params));
                                                                   popHostExit.dismiss();
                                                                   presenter.unlockRoom();
                                                                   Toast.makeText(CpRoomActivity.this, "房间已解锁", Toast.LENGTH_LONG).show();
                                                               }

                                                               @Override
                                                               public void customListener(Object object) {

                                                               }
                                                           });

                                               }
                                           }

        );

        popHostExit.showAtLocation(popHostExitView, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Menu for a tapped seat; curentLiveSeatB must be set before calling. A type of 10 goes to the
     * single-argument sendGift; any other type also passes the current user's seat index.
     */
    private void initpopliveUser(int type) {
        popliveUserView = View.inflate(this, R.layout.pop_liveroom_normal_user, null);
        popliveUser = new PopupWindow(popliveUserView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setPopupWindowStyle(popliveUser);
        Button btn_send_gift = popliveUserView.findViewById(R.id.btn_send_gift);
        Button btn_checkuser_info = popliveUserView.findViewById(R.id.btn_checkuser_info);
        Button btn_cancle = popliveUserView.findViewById(R.id.btn_cancle);
        Button btn_followUser = popliveUserView.findViewById(R.id.btn_follow_user);

        // A seat whose user id is 0 gets no follow button.
        if (curentLiveSeatB.getUser_id() == 0) {
            btn_followUser.setVisibility(View.GONE);
        }
        btn_send_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type==10){
                    sendGift(curentLiveSeatB);
                }else{
                    sendGift(getUserSeatIndex(presenter.getCurrentUser().getId()),type, curentLiveSeatB);
                }
                popliveUser.dismiss();
            }
        });
        btn_checkuser_info.setOnClickListener(new View.OnClickListener()

                                              {
                                                  @Override
                                                  public void onClick(View v) {
                                                      Map<String, String> params = new HashMap<>();
                                                      params.put("src", "房间");
                                                      MobclickAgent.onEvent(CpRoomActivity.this, "10013", params);
                                                      UserForm info = new UserForm();
                                                      info.user_id = curentLiveSeatB.getUser_id();
                                                      info.room_src = 1;
                                                      info.room_id = presenter.getRoomId();
                                                      BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(info);
                                                      // Only this path clears curentLiveSeatB; the gift
                                                      // and follow buttons leave it in place.
                                                      curentLiveSeatB = null;
                                                      popliveUser.dismiss();
                                                  }
                                              }

        );
        btn_cancle.setOnClickListener(new View.OnClickListener()

                                      {
                                          @Override
                                          public void onClick(View v) {
                                              popliveUser.dismiss();
                                          }
                                      }

        );
        btn_followUser.setOnClickListener(new View.OnClickListener() {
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
        Button btn_exit_room = popliveUserExitView.findViewById(R.id.btn_exit_room);
        Button btn_report_room = popliveUserExitView.findViewById(R.id.btn_report_room);
        Button btn_cancle = popliveUserExitView.findViewById(R.id.btn_cancle);
        Button btn_change_svg_status = popliveUserExitView.findViewById(R.id.btn_change_svg_status);
        btn_change_svg_status.setVisibility(View.GONE);
        btn_exit_room.setOnClickListener(new View.OnClickListener()

                                         {
                                             @Override
                                             public void onClick(View v) {
                                                 // Order on exit: leave the room, close the menu,
                                                 // drop the presenter listeners, then finish the
                                                 // activity.
                                                 exitRoom(false);
                                                 popliveUserExit.dismiss();
                                                 presenter.releaseListener();
                                                 finish();
                                             }
                                         }

        );
        btn_report_room.setOnClickListener(new View.OnClickListener()

                                           {
                                               @Override
                                               public void onClick(View v) {
                                                   popliveUserExit.dismiss();
                                                   /*举报房间*/
                                                   Map<String, String> params = new HashMap<>();
                                                   MobclickAgent.onEvent(CpRoomActivity.this, "10015", params);
                                                   // The complaint page gets the room id as a query
                                                   // parameter.
                                                   presenter.getAppController().getFunctionRouter().openWebView("/m/complaints?room_id=" + presenter.getRoomId(), true);
                                               }
                                           }

        );
        btn_cancle.setOnClickListener(new

                                              View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      popliveUserExit.dismiss();
                                                  }
                                              }

        );

        popliveUserExit.showAtLocation(popliveUserExitView, Gravity.BOTTOM, 0, 0);

    }

    /**
     * A topic that arrives before the adapter exists is dropped.
     */
    private void receiveChannelTopicMsg(LiveSeatB topic) {
        /*推送显示房间话题*/
        if (liveTopicInfoAdapter != null) {
            liveTopicInfoAdapter.addData(topic);
        }
    }

    /*释放房间资源*/
    private void releaseRoom() {
        // The static handle is cleared first, so nothing reaches this screen through it while the
        // teardown runs.
        weakActivity = null;
        if(imgView_SVGA != null){
            imgView_SVGA.stopAnimation();
        }
        presenter.onDestroy();
        if (refrshBrodCast != null) {
            localBroadcastManager.unregisterReceiver(refrshBrodCast);
            refrshBrodCast = null;
        }
        /*关闭礼物队列*/
        stopGiftQueue();

        if(hostCountDownTimer != null){
            hostCountDownTimer.cancel();
            hostCountDownTimer = null;
        }
        if(animatorSet != null){
            animatorSet.cancel();
            animatorSet = null;
            animator_middle = null;
            animator_enter = null;
        }
        if (emojiCountDownTimer != null) {
            emojiCountDownTimer.cancel();
            emojiCountDownTimer = null;
        }
        if (timerHashMap != null) {
            timerHashMap.clear();
        }
        // An emptied map is set to null, the state in which seatAnimation creates a fresh one.
        timerHashMap = null;
        EmojiManager.getIntance().unRegisterListener();
        RoomThemeManager.getIntance().unRegisterListener();
        ThirdManager.getInstance().releaseManager(this);

        AudioPlayer.get().removeOnPlayEventListener(this);
        MobclickAgent.onEvent(this, "chatroom");

        SeatStatusManager.getInstance().unRegistListener();

        if(handler != null){
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }
        if(hashMapUserId != null){
            hashMapUserId.clear();
        }
        if(null != view_showGift){
            if(null != view_showGift_anim)
                view_showGift_anim.cancel();
            view_showGift.clearAnimation();
        }
    }

    /*按麦位的麦克风状态设置各用户静音*/
    private void removeMute() {
        // Seats with a user id of 0 or below are skipped. Each occupied seat is muted exactly when
        // its microphone flag is off.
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
     * Swaps every gift sent by the current user into index 0, in place, and returns the same list;
     * an empty list comes back unchanged. With several own gifts the last one ends up first: [A,
     * me1, B, me2] becomes [me1, A, B, me2], then [me2, A, B, me1].
     */
    private LinkedList<GiftNotifyB> reorderList(LinkedList<GiftNotifyB> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSender_id() == presenter.getCurrentUser().getId()) {
                GiftNotifyB result = list.get(0);
                list.set(0, list.get(i));
                list.set(i, result);
            }
        }
        return list;
    }
    /*游戏动画*/
    private synchronized void seatAnimation(final int seatIndex, final int resourceId, final ImageView imageView, final LiveSeatB seatB, final ImageView[]
            arrayImageViews, final int[] payLoads) {
        // The frame animation plays until the result tick in the timer below stops it.
        AnimationDrawable seatAnimDrawable = (AnimationDrawable) getResources().getDrawable(resourceId);
        imageView.setImageDrawable(seatAnimDrawable);
        imageView.setVisibility(View.VISIBLE);
        seatAnimDrawable.start();
        // The run is 6000 ms in total and ticks every 500 ms (6000 / 12), so there are 12 ticks.
        emojiCountDownTimer = new EmojiCountDownTimer(seatB.getId(), 3000 * 2, 3000 * 2 / 12, new EmojiCountDownTimer.EmojiTimerListener() {
            @Override
            public void onTick(final long millisUntilFinished) {
                // Integer division gives 7 for 3500–3999 ms left. The rolling animation stops and
                // the result image is set about 2 s into the run, and the rest of the 6 s shows
                // the result.
                if (millisUntilFinished / (3000 * 2 / 12) == 7) {
                    if (seatAnimDrawable != null) {
                        seatAnimDrawable.stop();
                    }
                    if (seatB.getRandomArrays() != null) {
                        int[] resultPayLoads = new int[1];
                        if (seatB.getCode().equals(CODE_MORA)) {
                            // The first random value must be below the table length. Otherwise the
                            // animation stays stopped and no result image is set.
                            if (seatB.getRandomArrays() != null && seatB.getRandomArrays().length > 0 && seatB.getRandomArrays()[0] < arrays_mora.length) {
                                imageView.setImageResource(arrays_mora[seatB.getRandomArrays()[0]]);
                                resultPayLoads[0] = arrays_mora[seatB.getRandomArrays()[0]];
                                showGameResultPic(seatB, resultPayLoads);
                            }
                        } else if (seatB.getCode().equals(CODE_DICE)) {
                            if (arrays_arrays_dice != null && seatB.getRandomArrays()!=null && seatB.getRandomArrays().length > 0 && seatB.getRandomArrays()[0] <
                                    arrays_arrays_dice.length) {
                                imageView.setImageResource(arrays_arrays_dice[seatB.getRandomArrays()[0]]);
                                resultPayLoads[0] = arrays_arrays_dice[seatB.getRandomArrays()[0]];
                                showGameResultPic(seatB, resultPayLoads);
                            }
                        } else if (seatB.getCode().equals(CODE_PUMPING_NUMBER)) {
                            if (arrays_sequence != null && seatB.getRandomArrays()!=null && seatB.getRandomArrays().length > 0 && seatB.getRandomArrays()[0] < arrays_sequence.length) {
                                imageView.setImageResource(arrays_sequence[seatB.getRandomArrays()[0]]);
                                resultPayLoads[0] = arrays_sequence[seatB.getRandomArrays()[0]];
                                // The number game passes the raw random value, not the resolved
                                // image resource.
                                showPUMPING_NUMBERResult(seatB, seatB.getRandomArrays()[0]);
                            }
                        } else if (seatB.getCode().equals(CODE_FILP_CONINS)) {
                            if (seatB.getRandomArrays().length > 0 && seatB.getRandomArrays()[0] < arrays_coins.length) {
                                imageView.setImageResource(arrays_coins[seatB.getRandomArrays()[0]]);
                                resultPayLoads[0] = arrays_coins[seatB.getRandomArrays()[0]];
                                showGameResultPic(seatB, resultPayLoads);
                            }
                        }
                    }
                }
                if(seatB.getCode().equals(CODE_SLOT_MACHINE)){

                }
            }

            @Override
            public void onFinish() {
                // Only a game started by the current user turns isClick back on.
                if(seatB.isBySelf()){
                    isClick = true;
                }
                imageView.setImageDrawable(null);
                // Code, self flag and random values are reset before updateItemView, so the
                // adapter draws the seat without a game.
                seatB.setCode("");
                seatB.setBySelf(false);
                seatB.setRandomArrays(null);
                liveSeatAdapter.updateItemView(seatIndex, seatB);
                if (timerHashMap != null && timerHashMap.size() > 0) {
                    if (timerHashMap.get(seatB.getId()) != null) {
                        timerHashMap.get(seatB.getId()).cancel();
                        timerHashMap.remove(seatB.getId());
                    }
                }
                // After the last timer is removed the map is set to null; the next seatAnimation
                // call recreates it.
                if (timerHashMap != null && timerHashMap.size() == 0) {
                    timerHashMap.clear();
                    timerHashMap = null;
                }
            }
        });
        if (timerHashMap == null) {
            timerHashMap = new SparseArray<>();
        }
        // put replaces any entry already stored under the same seat id.
        timerHashMap.put(seatB.getId(), emojiCountDownTimer);
    }
    private void sendChangeMicAgora(boolean microphone) {
        /*向频道广播本人麦克风状态*/
        AgroaMsg params = new AgroaMsg();
        // Broadcasts the current user's own microphone state to the channel as JSON.
        params.action = "microphoneStatus";
        params.user_id = presenter.getCurrentUser().getId();
        params.microphone = microphone;
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(params));
    }

}
