package com.app.chatRoom;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.activity.YWBaseActivity;
import com.app.animation.CarPromptAnimation;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPayLiveView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.control.SeatStatusManager;
import com.app.chatRoom.dialog.CountDownDialog;
import com.app.chatRoom.dialog.RoomGiftDialog;
import com.app.chatRoom.manage.PayLiveManager;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.presenter.PayLivePresenter;
import com.app.chatRoom.roomwidget.EmojiCountDownTimer;
import com.app.chatRoom.roomwidget.EmojiManager;
import com.app.chatRoom.roomwidget.MusicPopwindow;
import com.app.chatRoom.roomwidget.RoomThemeManager;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.form.UserForm;
import com.app.form.UserRoleForm;
import com.app.model.AgChannelMsgManager;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.Music;
import com.app.model.protocol.bean.RoomNotice;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.util.MLog;
import com.app.views.MarqueeTextView;
import com.app.widget.GiftManager;
import com.app.widget.YwDialogManager;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.AudioPlayer;
import com.io.agoralib.OnPlayerEventListener;
import com.opensource.svgaplayer.SVGAImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.loginshare.SharePopwindow;
import com.umeng.loginshare.ThirdManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 直播聊天房间
 **/

public class LIveRoomActivity extends YWBaseActivity implements View.OnClickListener, ILiveRoomView, OnPlayerEventListener, IPkBigViewAvatarClick, RocketView.RocketListener,
        InputDialogFragment.InputEventListerner,ContinueControl.ContinueListener,IPayLiveView {

    public static WeakReference<LIveRoomActivity> weakActivity;
    private LiveRoomPresenter presenter;

    private CountDownTimer userWaitTimer;
    private CountDownTimer startReportTimer;


    private boolean isPlaying;

    private RefrshBrodCast refrshBrodCast;
    private RoomGiftDialog roomGiftDialog;
    private LocalBroadcastManager localBroadcastManager;

    private View view_showGift;

    //房间信息
    private LiveRoomInfoP roomInfoP;

    //成员信息
    private TextView tv_roomUser_num;
    private TextView tv_gift_num;
    private TextView tv_giftshow_info;
    private Dialog roomChaneDialog;
    private SVGAImageView imgView_SVGA;
    private HashMap<String, Integer> hashMapUserId = new HashMap<>();

    private ObjectAnimator animator_enter;
    private ObjectAnimator animator_middle;
    private AnimatorSet animatorSet;
    private ObjectAnimator view_showGift_anim;
    //倒计时
    private EmojiCountDownTimer emojiCountDownTimer;
    private SparseArray<EmojiCountDownTimer> timerHashMap;


    private ShareDetailsP shareP = null;
    private SharePopwindow sharePopwindow;
    private MusicPopwindow musicPopwindow;
    private Handler handler;
    private View layout_total_view;


    private PayLivePresenter mPayLivePresenter;
    private MarqueeTextView tv_room_notify;
    private View view_room_notify;
    private CarPromptAnimation carPromptAnimation;
    private PayLiveManager payLiveManager;


    /**
     * 释放资源
     **/
    private void releaseRoom() {
        // Cleared first so static lookups stop reaching this activity while it is being torn down.
        weakActivity = null;
        if (musicPopwindow != null && musicPopwindow.isShowing()) {
            musicPopwindow.dismiss();
        }
        if (imgView_SVGA != null) {
            imgView_SVGA.stopAnimation();
        }
        if (userWaitTimer != null) {
            userWaitTimer.cancel();
            userWaitTimer = null;
        }
        if (startReportTimer != null) {
            startReportTimer.cancel();
            startReportTimer = null;
        }
        // Called without a null check, so presenter must already be set whenever this runs.
        presenter.onDestroy();
        if (refrshBrodCast != null) {
            // The field is nulled after unregistering so a second release does not unregister it
            // again.
            localBroadcastManager.unregisterReceiver(refrshBrodCast);
            refrshBrodCast = null;
        }

        //礼物队列,解除绑定
        stopGiftQueue();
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
        if (timerHashMap != null) {
            timerHashMap.clear();
        }
        timerHashMap = null;
        musicPopwindow = null;
        EmojiManager.getIntance().unRegisterListener();
        RoomThemeManager.getIntance().unRegisterListener();
        ThirdManager.getInstance().releaseManager(this);
        AudioPlayer.get().removeOnPlayEventListener(this);
        MobclickAgent.onEvent(this, "chatroom");
        if (payLiveManager != null)
            payLiveManager.relese();
        SeatStatusManager.getInstance().unRegistListener();

        // Drops pending posts, including the delayed music popup show, so none fire after release.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        if (hashMapUserId != null)
            hashMapUserId.clear();
        if (view_showGift != null) {
            if (view_showGift_anim != null) {
                view_showGift_anim.cancel();
            }
            view_showGift.clearAnimation();
        }

    }


    /**
     * 根据用户id，把用户的礼物头像放在首位
     **/
    private LinkedList<GiftNotifyB> reorderList(LinkedList<GiftNotifyB> list) {
        // Each entry whose sender is the current user is swapped into index 0, so with several
        // matches the last one ends up first. The list is changed in place and the same instance
        // is returned; an empty list comes back unchanged.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSender_id() == presenter.getCurrentUser().getId()) {
                GiftNotifyB temp = list.get(0);
                list.set(0, list.get(i));
                list.set(i, temp);
            }
        }
        return list;
    }

    //改变麦克风状态，推给别人
    private void sendChangeMicAgora(boolean isChecked) {
        // Serialized to JSON and sent on the presenter's channel, so other members can update this
        // user's microphone state.
        AgroaMsg agroaMsg = new AgroaMsg();
        agroaMsg.action = "microphoneStatus";
        agroaMsg.user_id = presenter.getCurrentUser().getId();
        agroaMsg.microphone = isChecked;
        String msg = new Gson().toJson(agroaMsg);
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), msg);

    }


    /**
     * 展示已发送的礼物信息
     **/
    private void showGiftInfo(GiftNotifyB giftB) {

        // The animator is built only on the first call, so its start and end values stay fixed
        // from that call. Later calls replay it whatever the view's current position. When the
        // view is already shown it slides out to -500 and back; otherwise it slides in from -500.
        if (view_showGift.getVisibility() == View.VISIBLE) {
            float currentTranslationX = view_showGift.getTranslationX();
            if (view_showGift_anim == null) {
                view_showGift_anim = ObjectAnimator.ofFloat(view_showGift, "translationX", currentTranslationX, -500, currentTranslationX);
            }
        } else {
            float currentTranslationX = view_showGift.getTranslationX();
            if (view_showGift_anim == null) {
                view_showGift_anim = ObjectAnimator.ofFloat(view_showGift, "translationX", -500, currentTranslationX);
            }

        }
        view_showGift_anim.setDuration(1800);
        view_showGift_anim.start();

        // The view is shown and animated before the nickname check below, so a gift with an empty
        // sender or receiver name still animates but leaves the previous text in place.
        view_showGift.setVisibility(View.VISIBLE);
        view_showGift.setOnClickListener(this);
        StringBuffer sb = new StringBuffer();
        String nickName_send = giftB.getSender_nickname();
        String nickName_receive = giftB.getUser_nickname();
        if (TextUtils.isEmpty(nickName_send) || TextUtils.isEmpty(nickName_receive)) {
            return;
        }
        // Names longer than 4 characters are cut to 4 plus "..", e.g. "abcdefg" becomes "abcd..".
        if (nickName_send != null && nickName_send.length() > 4) {
            nickName_send = nickName_send.substring(0, 4) + "..";
        }
        if (nickName_receive != null && nickName_receive.length() > 4) {
            nickName_receive = nickName_receive.substring(0, 4) + "..";
        }
        // Html.fromHtml turns the font tags into coloured spans around both names.
        sb.append("<font color='#FFEB38'>").append(nickName_send).append("</font>").append("送给").append("<font " + "color='#FFEB38'>").append(nickName_receive).append("</font>").append(giftB.getName());
        tv_giftshow_info.setText(Html.fromHtml(sb.toString()));
        // The count only appears for more than one gift, e.g. 3 shows "X3"; a single gift hides
        // it.
        if (giftB.getNum() > 1) {
            tv_gift_num.setVisibility(View.VISIBLE);
            tv_gift_num.setText("X" + giftB.getNum());
        } else {
            tv_gift_num.setVisibility(View.GONE);
        }

    }

    private synchronized void seatAnimation(int animation_seatIndex, int now_seatIndex, ImageView seatTv_getGift, LiveSeatB liveSeatB, ImageView[] seatTvBackGroundList, int[] animationListBg) {
    }


    /**
     * 显示游戏结果图片
     **/
    private void showGameResultPic(LiveSeatB seat, int[] array) {
        // The copy carries the result into the topic message list. The original seat is also
        // marked with the same result and message type 2 below.
        LiveSeatB liveSeatB = new LiveSeatB();
        liveSeatB.setUser_id(seat.getUser_id());
        liveSeatB.setNickname(seat.getNickname());
        liveSeatB.setGameResult(array);
        liveSeatB.setCode(seat.getCode());
        liveSeatB.setSegment(seat.getSegment());

        // A non-empty medal list takes precedence over the single medal url.
        if (null != seat.getMedal_image_urls()&& seat.getMedal_image_urls().size()>0) {
            liveSeatB.setMedal_image_urls(seat.getMedal_image_urls());
        } else {
            if (!TextUtils.isEmpty(seat.getMedal_image_url()))
                liveSeatB.setMedal_image_url(seat.getMedal_image_url());
        }

        liveSeatB.setMsgType(2);
        seat.setGameResult(array);
        seat.setMsgType(2);
        // The message is stored first and then rendered locally through receiveChannelTopicMsg.
        AgChannelMsgManager.getInstance().addTopicMsg(liveSeatB);
        receiveChannelTopicMsg(liveSeatB);
    }

    /**
     * 显示数字结果
     **/
    private void showPUMPING_NUMBERResult(LiveSeatB seat, int baseIndex) {
        // baseIndex must lie within the bounds of the result string array, or this throws
        // ArrayIndexOutOfBoundsException.
        String resultDes = getResources().getStringArray(R.array.sequence_game_result_des)[baseIndex];
        LiveSeatB liveSeatB = new LiveSeatB();
        liveSeatB.setUser_id(seat.getUser_id());
        liveSeatB.setNickname(seat.getNickname());
        liveSeatB.setLiveMsg(resultDes);
        liveSeatB.setCode(seat.getCode());
        if (null != seat.getMedal_image_urls()&& seat.getMedal_image_urls().size()>0) {
            liveSeatB.setMedal_image_urls(seat.getMedal_image_urls());
        } else {
            if (!TextUtils.isEmpty(seat.getMedal_image_url()))
                liveSeatB.setMedal_image_url(seat.getMedal_image_url());
            if (!TextUtils.isEmpty(seat.getMedal_image_url()))
                liveSeatB.setMedal_image_url(seat.getMedal_image_url());
        }

        liveSeatB.setSegment(seat.getSegment());
        // Type 6 marks this as a number result. Unlike showGameResultPic, the original seat is
        // left unmodified.
        liveSeatB.setMsgType(6);

        if(!TextUtils.isEmpty(seat.getSegment_image_small_url()))
            liveSeatB.setSegment_image_small_url(seat.getSegment_image_small_url());

        AgChannelMsgManager.getInstance().addTopicMsg(liveSeatB);
        receiveChannelTopicMsg(liveSeatB);
    }


    /**
     * 当前信息保存
     **/
    private void setCurrentRoomSeatInfo() {

        // Publishes the current room info through FRuntimeData.
        FRuntimeData.getInstance().setLiveRoomInfoP(roomInfoP);
    }


    /**
     * 发送角色改变广播
     **/
    private void sendRoleChangeBroadCast(int rolestate) {
        Intent intent = new Intent("action.user.role.change");
        UserRoleForm form = new UserRoleForm();
        form.setRolestate(rolestate);
        presenter.getAppController().sendAppInnerBroadcast(intent, form);
    }


    /**
     * 退出房间
     **/
    private void showExitDialog(String title, String cancel, String ok) {
        // The dialog attaches to the activity RuntimeData reports as current, which may not be
        // this one.
        YwDialogManager.Instance().showCommonDialog(RuntimeData.getInstance().getCurrentActivity(), "温馨提示", title, cancel, ok, new YwDialogManager.EventListener() {
            @Override
            public void sureListener() {
                // When the current user owns the room, it first navigates to the host room id and
                // then exits.
                if (presenter.getCurrentUser().getId() == roomInfoP.getUser_id()) {
                    UserForm form = new UserForm();
                    form.room_id = roomInfoP.getHost_room_id();
                    BaseControllerFactory.getCurrentFunctionRouterImpl().gotoChatRoom(LIveRoomActivity.this, form);
                }
                exitRoom(false);
            }

            @Override
            public void cancleListener() {

            }

            @Override
            public void customListener(Object obj) {

            }
        });
    }

    private void showExitTipDialog() {
        YwDialogManager.Instance().showCommonDialog(this, "温馨提示", "退出房间将结束本次聊天,\n请问确定退出吗?",
                "取消",
                "退出",
                new YwDialogManager.EventListener() {
                    @Override
                    public void sureListener() {
                        // The other party is other_user_id for the owner and the owner's user_id
                        // for everyone else.
                        if (presenter.getCurrentUser().getId() == roomInfoP.getUser_id()) {
                            mPayLivePresenter.matchChatEnd(roomInfoP.getId(), roomInfoP.getOther_user_id(),roomInfoP.getHistory_id());
                        }else {
                            mPayLivePresenter.matchChatEnd(roomInfoP.getId(), roomInfoP.getUser_id(),roomInfoP.getHistory_id());
                        }
                    }

                    @Override
                    public void cancleListener() {

                    }

                    @Override
                    public void customListener(Object obj) {

                    }
                });
    }

    /**
     * 展示音乐弹窗
     **/
    private void showMusicPop(Music music) {

        // On first use the popup is created and shown after 1000 ms through handler, so handler
        // must be set. It is not shown if the activity is finishing.
        if (musicPopwindow == null) {
            musicPopwindow = new MusicPopwindow(this, layout_total_view.getRootView(), music);
            if (!isFinishing()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        musicPopwindow.showPop();
                    }
                }, 1000);
            }
            musicPopwindow.changedPlayIcon(AudioPlayer.get().isPlaying());
        } else {
            // When the popup is already showing, or the activity is finishing, only the volume is
            // refreshed.
            if (musicPopwindow.isShowing() || isFinishing()) {
                musicPopwindow.setVolume(AudioPlayer.get().getCurrent_Volume());
            } else {
                musicPopwindow.showPop();
            }
        }

        // Tracks are compared by reference, so an equal but distinct Music instance still resets
        // the name.
        if (music != musicPopwindow.getMusic()) {
            musicPopwindow.setMusic(music);
            musicPopwindow.initMusicName();
        }
    }


    /**
     * 网络中断，进行退出房间操作
     **/
    private void showNetDialog() {

        // The dialog cannot be cancelled, so leaving it requires confirming, which destroys the
        // Agora engine before exiting.
        Dialog dialog = new AlertDialog.Builder(this).setMessage("网络长时间未连接，已断开连接").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AgoraHelper.getInstance().detoryEngine();
                exitRoom(false);
            }
        }).setCancelable(false).create();
        if (isFinishing())
            return;
        dialog.show();
    }

    /**
     * 更新信息
     **/
    private void refreshOnlineHint(int onLineCount) {
        // The wait timer is cancelled and the fixed hint is shown only when the user id differs
        // from onLineCount. When they are equal, nothing changes.
        if (null != userWaitTimer && presenter.getCurrentUser().getId() != onLineCount) {
            userWaitTimer.cancel();
        }
        if (presenter.getCurrentUser().getId() != onLineCount) {

            if (userWaitTimer != null) {
                userWaitTimer.cancel();
            }

            tv_roomUser_num.setText("2人同时在线");
        }

    }

    private void sendGift(LiveSeatB liveSeatB) {
        HashMap<String, String> map = new HashMap<>();
        map.put("src", "房间");
        List<LiveSeatB> list = getSendUsers();
        for (int i = 0; i < list.size(); i++) {
            if (liveSeatB.getUser_id() == list.get(i).getUser_id()) {
                list.remove(i);
            }
        }
        // The chosen seat is marked as the receiver and placed at index 0 of the send list.
        liveSeatB.setReceive_gift_uid(liveSeatB.getUser_id());
        list.add(0, liveSeatB);
        // The dialog is shown before the list is handed to it.
        roomGiftDialog.show(getSupportFragmentManager(), "giftdialog");
        roomGiftDialog.setSendUsers(list);
    }

    private void setPopupWindowStyle(PopupWindow popWind) {
        popWind.setFocusable(true);
        popWind.setTouchable(true);
        // A background drawable is set so that touches outside the popup can dismiss it.
        popWind.setBackgroundDrawable(new BitmapDrawable());

        // 设置可以点击弹框外部弹框消失
        popWind.setOutsideTouchable(true);
        popWind.setAnimationStyle(R.style.animation_camera_pop_menu);
    }

    /**
     * 修改房间名字
     **/
    private void showChangeRoomName() {
        roomChaneDialog = new Dialog(this, R.style.myDialogTheme);
        //填充对话框的布局
        roomChaneDialog.setContentView(R.layout.dialog_modify_room_name);
        //初始化控件
        ImageView img_close = (ImageView) roomChaneDialog.findViewById(R.id.img_close);
        EditText edt_room_name = (EditText) roomChaneDialog.findViewById(R.id.edt_room_name);
        TextView tv_room_name_wather = (TextView) roomChaneDialog.findViewById(R.id.tv_room_name_wather);
        Button btn_submit = (Button) roomChaneDialog.findViewById(R.id.btn_submit);
        if (roomInfoP != null) {
            edt_room_name.setHint(roomInfoP.getName());
            // The counter reads length over 10, e.g. a 6-character name shows "6/10". The current
            // name appears only as a hint, so the field starts empty.
            tv_room_name_wather.setText(roomInfoP.getName().length() + "/" + 10);
        }
        edt_room_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_room_name_wather.setText(s.length() + "/" + 10);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomChaneDialog.cancel();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = edt_room_name.getText().toString();
                // An empty name is rejected with a toast and the dialog stays open.
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入房间名");
                    return;
                }
                presenter.updateRoomInfo(name, "");
                roomChaneDialog.cancel();
            }
        });
        roomChaneDialog.show();

    }

    private void showCountDownTimeDialog(String title, String cancel, String ok, String leftTime) {
        if (isFinishing())
            return;
        // All three outcomes end in userExit. Only a non-owner confirming with ok is sent to
        // matching first.
        CountDownDialog.getInstance().showDialog(RuntimeData.getInstance().getCurrentActivity(), 5, title, cancel, ok, leftTime, true, new CountDownDialog.EventListerner() {
            @Override
            public void cancel() {
                userExit();
            }

            @Override
            public void ok() {
                if (presenter.getCurrentUser().getId() != roomInfoP.getUser_id()) {


                    BaseControllerFactory.getCurrentFunctionRouterImpl().matchChatRoom();
                }
                userExit();
            }

            @Override
            public void timeDown() {
                userExit();
            }
        });
    }


    /**
     * 点击分享，展示分享布局
     **/
    private void showSharePop() {
        // The first call only constructs the popup with the shareP in place at that time. Later
        // calls reuse that instance and call showSharePop.
        if (null == sharePopwindow) {
            sharePopwindow = new SharePopwindow(this, layout_total_view, shareP, presenter.getRoomId()) {
                @Override
                protected void thirdShareReport(int shareType, int type, int sourseId) {
                    // Share results are forwarded to the presenter for reporting.
                    presenter.shareReport(shareType, type, sourseId);
                }
            };
        } else {
            sharePopwindow.showSharePop();
        }
    }


    /**
     * 显示房间公告
     */
    private void showRoomNotify(RoomNotice mRoomNotice) {
        // Notices with empty content are ignored. The animation helper is created once and reused.
        if (TextUtils.isEmpty(mRoomNotice.content))
            return;
        if (carPromptAnimation == null) {
            carPromptAnimation = new CarPromptAnimation(this, view_room_notify, tv_room_notify);
        }
        carPromptAnimation.executeAllAnimations(mRoomNotice);
    }

    /**
     * 播放礼物
     **/
    private void showSVGAGfit(GiftNotifyB giftBean) {
        HashMap<String, String> map = new HashMap<>();

        /**
         * 用于更换礼物对应的双方头像
         */
        map.put("sender_avatar", giftBean.getSender_avatar_small_url());
        // map supplies image replacements and map2 supplies text replacements for the SVGA
        // animation.
        HashMap<String, String> map2 = new HashMap<>();
        // An all-seat gift shows "全麦" and the shared ALLSEAT avatar instead of a single receiver.
        if (giftBean.isAllSeat()) {
            map2.put("receiver_nickname", "全麦");
            map.put("receiver_avatar", GiftManager.ALLSEAT);
        } else {
            map2.put("receiver_nickname", giftBean.getUser_nickname());
            map.put("receiver_avatar", giftBean.getUser_avatar_small_url());
        }

        /**
         * 设置对应的文字
         */
        map2.put("sender_nickname", giftBean.getSender_nickname());
        // This text always uses the receiver's nickname, even for all-seat gifts.
        map2.put("sender_receiver", giftBean.getSender_nickname() + "给" + giftBean.getUser_nickname() + "送" + giftBean.getName());

        MLog.d("XX", "播放SVGA礼物：" + giftBean.getName() + "," + giftBean.getId());
        /**
         * 动画播放
         */
        GiftManager.getIntance().showLocalGift(imgView_SVGA, giftBean.getSvga_image_name(), giftBean.getSvga_image_url(), map, map2, true, giftBean.getMusic_url());

    }

}
