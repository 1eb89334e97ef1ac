package com.app.chatRoom;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.activity.YWBaseActivity;
import com.app.animation.CarPromptAnimation;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.dialog.RoomGiftDialog;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.roomwidget.RoomMusicView;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.form.UserRoleForm;
import com.app.model.AgChannelMsgManager;
import com.app.model.FRuntimeData;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.Music;
import com.app.model.protocol.bean.RoomNotice;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.utils.BaseUtils;
import com.app.utils.GifLoadThread;
import com.app.views.MarqueeTextView;
import com.app.websocket.WSManager;
import com.app.widget.GiftManager;
import com.app.widget.YwDialogManager;
import com.app.zxing.utils.ScreenUtils;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.AudioPlayer;
import com.io.agoralib.OnPlayerEventListener;
import com.io.agoralib.RtmChatManager;
import com.opensource.svgaplayer.SVGAImageView;
import com.umeng.loginshare.SharePopwindow;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class CpRoomActivity extends YWBaseActivity implements View.OnClickListener, ILiveRoomView, OnPlayerEventListener , IPkBigViewAvatarClick, RocketView.RocketListener, InputDialogFragment.InputEventListerner, ContinueControl.ContinueListener {
    private LiveRoomPresenter presenter;
    Handler handler;
    InputDialogFragment inputDialog;
    private View view_showGift;
    private TextView tv_giftshow_info;
    private TextView tv_gift_num;
    private ObjectAnimator view_showGift_anim;
    boolean isClick;
    private MarqueeTextView tv_room_notify;
    private View view_room_notify;
    private SVGAImageView imgView_SVGA;
    private View layout_total_view;
    private List<LiveSeatB> listSeats;
    private GridView gridView;
    private RoomGiftDialog roomGiftDialog;
    private RoomMusicView roomMusicView;
    private LiveRoomInfoP roomInfoP;
    private GifImageView img_host_cp_emoji;
    private GifImageView img_host_emoji;
    private CarPromptAnimation carPromptAnimation;
    AnimationDrawable animationDrawable;
    private SharePopwindow sharePopwindow;
    private ShareDetailsP shareP = null;
    private Dialog roomChaneDialog;

    private void sendGift(int gift_id, int sendNum, LiveSeatB seat) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("src", "房间");
        // The chosen seat is moved to the front of the recipients, with its own user id as the
        // receive uid.
        List<LiveSeatB> segUsers = getSendUsers();
        for (int i = 0; i < segUsers.size(); i++) {
            if (seat.getUser_id() == segUsers.get(i).getUser_id()) {
                segUsers.remove(i);
            }
        }
        seat.setReceive_gift_uid(seat.getUser_id());
        segUsers.add(0, seat);
        roomGiftDialog.show(getSupportFragmentManager(), "giftdialog");
        roomGiftDialog.setSendUsers(segUsers);
    }

    private void sendRoleChangeBroadCast(int type) {
        Intent mIntent = new Intent("action.user.role.change");
        UserRoleForm userRoleForm = new UserRoleForm();
        userRoleForm.setRolestate(type);
        presenter.getAppController().sendAppInnerBroadcast(mIntent, userRoleForm);
    }

    private void sendShamGIft(int giftnum) {
        for (int i = 0; i < giftnum; i++) {
            // num_flag is 0, 1 or 2, so the first gift variant is picked about one time in three.
            int num_flag = (int) (Math.random() * 3);
            AgroaMsg agoraMsg = new AgroaMsg();
            agoraMsg.action = AgroaMsg.ActionType.GIFT.getVelue();
            agoraMsg.gift = new GiftNotifyB();
            if (num_flag == 1) {
                agoraMsg.gift.setName("小天使");
                agoraMsg.gift.setId(30);
                agoraMsg.gift.setRender_type("svga");
                agoraMsg.gift.setNum(2);
            } else {
                agoraMsg.gift.setName("美女");
                agoraMsg.gift.setId(12);
                agoraMsg.gift.setRender_type("gif");
                agoraMsg.gift.setNum(12450);
            }
            agoraMsg.gift.setImage_url("http://dev-images.example/chance/gifts/big_image/5a7954e601f13.png");
            agoraMsg.gift.setSvga_image_url("https://img.example/chance/gifts/svga_image/5ab2166079c6f.svga");
            agoraMsg.gift.setSvga_image_name("5aa7c911c0b77.svga");
            String[] giftBigImalist = new String[]{"http://dev-images.example/chance/albums/256_20180323205ab4f8ad646a9.jpg"
                    , "https://cards.example/chara2/115/13.png",
                    "https://cards.example/chara2/101/11.png",
                    "https://cards.example/puchi/200511.png",
                    "https://cards.example/puchi/100509.png",
                    "https://img.example/chance/albums/1001308_20180322165ab36c6f84315.jpg",
                    "https://img.example/chance/albums/1001308_20180322155ab35ab539651.jpg"

            };
            int index_s = (int) (Math.random() * giftBigImalist.length);
            agoraMsg.gift.setImage_big_url(giftBigImalist[index_s]);
            agoraMsg.gift.setUser_id(presenter.getCurrentUser().getId());
            agoraMsg.gift.setUser_nickname(presenter.getCurrentUser().getNickname());
            agoraMsg.gift.setSender_id(presenter.getCurrentUser().getId());
            agoraMsg.gift.setSender_nickname(presenter.getCurrentUser().getNickname());
            // Expiry is 10 hours ahead: 10 * 3600 * 1000 = 36,000,000 ms.
            agoraMsg.gift.setExpire_time(System.currentTimeMillis() + 10 * 3600 * 1000L);

            // index is a random seat position from 0 to 8.
            int index = (int) (Math.random() * 9);
            // These defaults stay in place unless the loops below find a match. The sender
            // position stays 4 if the current user has no seat. The receiver stays the fixed id
            // and "所有人" if index is beyond the seat list or that seat has no nickname.
            agoraMsg.gift.setSend_position(4);
            agoraMsg.gift.setReceiver_id(30);
            agoraMsg.gift.setReceiver_nickname("所有人");
            for (int j = 0; j < listSeats.size(); j++) {
                if (listSeats.get(j).getUser_id() == presenter.getCurrentUser().getId()) {
                    agoraMsg.gift.setSend_position(j);
                    break;
                }
            }
            for (int k = 0; k < listSeats.size(); k++) {
                if (k == index && !TextUtils.isEmpty(listSeats.get(k).getNickname())) {
                    agoraMsg.gift.setReceiver_id(listSeats.get(k).getUser_id());
                    agoraMsg.gift.setReceiver_nickname(listSeats.get(k).getNickname());
                    break;
                }
            }
            agoraMsg.gift.setTimer(System.currentTimeMillis());
            MLog.d("XX", "模拟:" + agoraMsg.gift.getId() + "," + agoraMsg.gift.getSender_nickname() + ":送礼物:" + agoraMsg.gift.getName() + "给:" + agoraMsg.gift.getReceiver_nickname());
            agoraMsg.gift.setReceive_position(index);
            // user_nickname is overwritten with the receiver's name. showSVGAGfit reads that field
            // as the receiver name.
            agoraMsg.gift.setUser_nickname(agoraMsg.gift.getReceiver_nickname());
            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(agoraMsg));
            WSManager.instance().reportAction(presenter.getCurrentUser().getId(), "send_gift_report");
        }
    }

    private void showSVGAGfit(GiftNotifyB gift) {
        HashMap<String, String> imgs = new HashMap<>();
        imgs.put("sender_avatar", gift.getSender_avatar_small_url());
        HashMap<String, String> params = new HashMap<>();
        // An all-seat gift replaces the receiver's name and avatar, but the sender_receiver line
        // below still uses getUser_nickname().
        if (gift.isAllSeat()) {
            params.put("receiver_nickname", "全麦");
            imgs.put("receiver_avatar", GiftManager.ALLSEAT);
        } else {
            params.put("receiver_nickname", gift.getUser_nickname());
            imgs.put("receiver_avatar", gift.getUser_avatar_small_url());
        }
        params.put("sender_nickname", gift.getSender_nickname());
        params.put("sender_receiver", gift.getSender_nickname() + "给" + gift.getUser_nickname() + "送" + gift.getName());
        MLog.d("XX", "播放SVGA礼物：" + gift.getName() + "," + gift.getId());
        GiftManager.getIntance().showLocalGift(imgView_SVGA, gift.getSvga_image_name(), gift.getSvga_image_url(), imgs, params, true, gift.getMusic_url());

    }


    /**
     * The seats are written into roomInfoP only when it exists. FRuntimeData receives roomInfoP
     * even when it is null.
     */
    private void setCurrentRoomSeatInfo() {
        if (roomInfoP != null)
            roomInfoP.setRoom_seats(listSeats);
        FRuntimeData.getInstance().setLiveRoomInfoP(roomInfoP);
    }

    private void setPopupWindowStyle(PopupWindow pop){
        pop.setFocusable(true);
        pop.setTouchable(true);
        // Without a background drawable, PopupWindow does not dismiss on outside touches on older
        // Android versions.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(com.app.chatroomwidget.R.style.animation_camera_pop_menu);
    }

    private void showChangeRoomName() {
        roomChaneDialog = new Dialog(this, com.app.chatroomwidget.R.style.myDialogTheme);
        roomChaneDialog.setContentView(com.app.chatroomwidget.R.layout.dialog_modify_room_name);
        ImageView img_close = (ImageView) roomChaneDialog.findViewById(com.app.chatroomwidget.R.id.img_close);
        EditText edt_room_name = (EditText) roomChaneDialog.findViewById(com.app.chatroomwidget.R.id.edt_room_name);
        TextView tv_room_name_wather = (TextView) roomChaneDialog.findViewById(com.app.chatroomwidget.R.id.tv_room_name_wather);
        Button btn_submit = (Button) roomChaneDialog.findViewById(com.app.chatroomwidget.R.id.btn_submit);

        // The current name is shown only as a hint. Because an empty field is rejected on submit,
        // the user must type a name to keep or change it.
        if(roomInfoP != null){
            edt_room_name.setHint(roomInfoP.getName());
            // This assumes getName() is non-null whenever roomInfoP is set. The counter shows
            // characters against 10, for example "6/10".
            tv_room_name_wather.setText(roomInfoP.getName().length()+"/10");
        }

        edt_room_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_room_name_wather.setText(s.length()+"/10");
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
                String roomname = edt_room_name.getText().toString();
                if(TextUtils.isEmpty(roomname)){
                    showToast("请输入房间名");
                    return;
                }
                // The second argument is passed as an empty string, so only the name is sent as
                // changed here.
                presenter.updateRoomInfo(roomname,"");
                roomChaneDialog.cancel();
            }
        });
        roomChaneDialog.show();
    }



    private void showEmojiGif(String url, GifImageView imageView, float time) {
        new GifLoadThread(url, new GifLoadThread.GifLoadListener() {
            @Override
            public void onLoadCompleted(final GifDrawable drawable) {
                if (drawable != null) {
                    // The GIF may loop up to 10 times, but the view is hidden after `time` seconds
                    // whichever comes first.
                    drawable.setLoopCount(10);
                    imageView.setImageDrawable(drawable);
                    // `time` is in seconds. For example, 2.5 gives a 2500 ms delay. Hiding the
                    // view resets isClick to true, so another emoji can be sent only after this
                    // one ends.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setVisibility(View.GONE);
                            imageView.setImageDrawable(null);
                            isClick = true;
                            // The drawable is recycled only if it has not been recycled already.
                            if (!drawable.isRecycled()) {
                                drawable.recycle();
                            }
                        }
                    }, (long) (time * 1000));
                }
            }
        }).execute("");
    }

    private void startAgoraChannel(LiveRoomInfoP room) {
        if (room == null)
            return;
        // The current user id is passed as a string, as the RTM login expects.
        RtmChatManager.get().loginAndJionChannel(room.getAgora_rtm_token(), "" + presenter.getCurrentUser().getId(), room.getChannel_name());
    }


    private void showMusicPop(Music music) {
        roomMusicView.showMusic(music);
        // The play icon mirrors whether the shared AudioPlayer is playing right now.
        roomMusicView.changedPlayIcon(AudioPlayer.get().isPlaying());
    }

    private void showGuidePop() {
        boolean isGuide = SPManager.getInstance().getBoolean("cp_room_guide");
        // The guide appears at most once: only while the "cp_room_guide" flag is unset, only when
        // the app version code is exactly 21, and only for the host or the host's CP. Everyone
        // else returns early, and the flag is not set for them.
        if (!isGuide && com.app.util.Util.getVersionCode(this) == 21) {
            if(presenter.getCurrentUser().getId() != presenter.getHostCpId() && presenter.getCurrentUser().getId() != presenter.getHostId()){
                return;
            }
            final ImageView img = new ImageView(this);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()));
            final PopupWindow pop = new PopupWindow(CpRoomActivity.this);
            img.setImageResource(com.app.chatroomwidget.R.drawable.guide_cp_room);
            pop.setContentView(img);
            pop.setBackgroundDrawable(new BitmapDrawable());
            pop.setOutsideTouchable(true);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop.dismiss();
                }
            });
            pop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            // The flag is stored as soon as the popup is shown, not on dismiss, so leaving the
            // room mid-guide still counts as seen.
            SPManager.getInstance().putBoolean("cp_room_guide", true);
            // Dismissing the guide, by tapping the image or outside it, chains straight into the
            // rename dialog.
            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    showChangeRoomName();
                }
            });
        }


    }

    private void showNetDialog() {
        // The dialog cannot be cancelled. The only way out is OK, which destroys the engine before
        // leaving the room.
        Dialog dialog = new AlertDialog.Builder(this).setMessage("网络长时间未连接，已断开连接").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                AgoraHelper.getInstance().detoryEngine();
                exitRoom(false);
            }
        }).setCancelable(false).create();
        // Showing a dialog on a finishing activity can throw a BadTokenException, so it is skipped
        // then.
        if (!this.isFinishing())
            dialog.show();
    }

    /**
     * 显示或隐藏座位
     */
    private void showOrHidSeat(int type) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
        // Type 1 hides the seats at a 250 dp top margin. Any other value shows them at 300 dp.
        if (type == 1) {
            params.setMargins(0, com.app.util.Util.dip2px(CpRoomActivity.this, 250), 0, 0);
        } else {
            params.setMargins(0, com.app.util.Util.dip2px(CpRoomActivity.this, 300), 0, 0);
        }
        gridView.setLayoutParams(params);
        // INVISIBLE rather than GONE keeps the grid's space in the layout.
        gridView.setVisibility(type == 1 ? View.INVISIBLE : View.VISIBLE);
    }


    private void showGiftInfo(GiftNotifyB msg) {
        if (view_showGift.getVisibility() == View.VISIBLE) {
            float currentTranslationX = view_showGift.getTranslationX();
            // The animator is built only once, so its start and end values are fixed by the first
            // call. Later calls replay that same path whatever the current translation is.
            if (view_showGift_anim == null)
                view_showGift_anim = ObjectAnimator.ofFloat(view_showGift, "translationX", currentTranslationX, -500, currentTranslationX);
        } else {
            float currentTranslationX = view_showGift.getTranslationX();
            if (view_showGift_anim == null)
                view_showGift_anim = ObjectAnimator.ofFloat(view_showGift, "translationX", -500, currentTranslationX);
        }
        view_showGift_anim.setDuration(1800);
        view_showGift_anim.start();
        view_showGift.setVisibility(View.VISIBLE);
        view_showGift.setOnClickListener(this);

        StringBuffer sendinfo = new StringBuffer();
        String sender = msg.getSender_nickname();
        String user = msg.getUser_nickname();
        // This return comes after the banner has been animated and made visible. A message missing
        // either name still shows the banner, with the previous text and count left in place.
        if (TextUtils.isEmpty(sender) || TextUtils.isEmpty(user)) {
            return;
        }
        // Names longer than 4 characters are cut to 4 plus "..". For example, "abcdefg" becomes
        // "abcd..".
        String sname = (sender != null && sender.length() > 4) ? sender.substring(0, 4) + ".." : sender;
        String toname = (user != null && user.length() > 4) ? user.substring(0, 4) + ".." : user;
        sendinfo.append("<font color='#FFEB38'>").append(sname).append("</font>").append("送给")
                .append("<font color='#FFEB38'>").append(toname).append("</font>").append(msg.getName());
        tv_giftshow_info.setText(Html.fromHtml(sendinfo.toString()));
        // The count badge appears only for more than one gift, for example "X12".
        if (msg.getNum() > 1) {
            tv_gift_num.setVisibility(View.VISIBLE);
            tv_gift_num.setText("X" + msg.getNum());
        } else {
            tv_gift_num.setVisibility(View.GONE);
        }
    }


    private void showRoomNotify(RoomNotice msg) {
        if (!TextUtils.isEmpty(msg.content)) {
            // The notice animation is created lazily and reused. Notices with empty content are
            // ignored.
            if (carPromptAnimation == null) {
                carPromptAnimation = new CarPromptAnimation(this, view_room_notify, tv_room_notify);
            }
            carPromptAnimation.executeAllAnimations(msg);
        }
    }

    //特殊表情
    private void showSpecialEmoji(LiveSeatB sendSeat, int ed, int[] rungu, String emojiPath, boolean isEmojiGif, List<Integer> sendIds, boolean isInit) {
        // Special emoji are dropped entirely while this activity is not in the foreground.
        if (!BaseUtils.isForeground(this, getClass().getName())) {
            return;
        }

        // isInit picks the host's emoji view and timer. Otherwise the host CP's view and timer are
        // used.
        if(isInit){
            // The resource `ed` must be an AnimationDrawable, or this cast throws.
            animationDrawable = (AnimationDrawable) getResources().getDrawable(ed);
            img_host_emoji.setImageDrawable(animationDrawable);
            img_host_emoji.setVisibility(View.VISIBLE);
            animationDrawable.start();
            initEmojiTimer(sendSeat, rungu, emojiPath, isEmojiGif, sendIds,true);
        }else {
            animationDrawable = (AnimationDrawable) getResources().getDrawable(ed);
            img_host_cp_emoji.setImageDrawable(animationDrawable);
            img_host_cp_emoji.setVisibility(View.VISIBLE);
            animationDrawable.start();
            initCPEmojiTimer(sendSeat, rungu, emojiPath, isEmojiGif, sendIds,false);
        }

    }

    /**
     * 显示分享
     */
    private void showSharePop() {
        // The first call only constructs the popup, capturing shareP and the room id at that
        // moment. Later calls show the existing popup, so shareP changes after creation are not
        // passed in.
        if (sharePopwindow == null) {
            sharePopwindow = new SharePopwindow(this, layout_total_view, shareP, presenter.getRoomId()) {
                @Override
                protected void thirdShareReport(int roomid, int whatshare, int sharetype) {
                    presenter.shareReport(roomid, whatshare, sharetype);
                }
            };
        } else {
            sharePopwindow.showSharePop();
        }
    }

    //展示麦上游戏结果
    private void showPUMPING_NUMBERResult(LiveSeatB seat, int result) {
        String[] results = this.getResources().getStringArray(com.app.chatroomwidget.R.array.sequence_game_result_des);
        // result must be a valid index into the sequence_game_result_des array.
        String desc = results[result];
        LiveSeatB chat = new LiveSeatB();
        chat.setUser_id(seat.getUser_id());
        chat.setNickname(seat.getNickname());
        chat.setLiveMsg(desc);
        chat.setCode(seat.getCode());
        // A medal list takes precedence over the single medal url.
        if (seat.getMedal_image_urls() != null && seat.getMedal_image_urls().size() > 0) {
            chat.setMedal_image_urls(seat.getMedal_image_urls());
        } else {
            if (!TextUtils.isEmpty(seat.getMedal_image_url())) {
                chat.setMedal_image_url(seat.getMedal_image_url());
            }
            if (!TextUtils.isEmpty(seat.getMedal_image_url())) {
                chat.setMedal_image_url(seat.getMedal_image_url());
            }
        }
        chat.setSegment(seat.getSegment());
        chat.setMsgType(6);
        if (!TextUtils.isEmpty(seat.getSegment_image_small_url())) {
            chat.setSegment_image_small_url(seat.getSegment_image_small_url());
        }
        AgChannelMsgManager.getInstance().addTopicMsg(chat);
        receiveChannelTopicMsg(chat);
    }

    private void showGameResultPic(LiveSeatB seat, int[] gameResult) {
        LiveSeatB chat = new LiveSeatB();
        chat.setUser_id(seat.getUser_id());
        chat.setNickname(seat.getNickname());
        chat.setGameResult(gameResult);
        chat.setCode(seat.getCode());
        chat.setSegment(seat.getSegment());
        if (seat.getMedal_image_urls() != null && seat.getMedal_image_urls().size() > 0) {
            chat.setMedal_image_urls(seat.getMedal_image_urls());
        } else if (!TextUtils.isEmpty(seat.getMedal_image_url()))
            chat.setMedal_image_url(seat.getMedal_image_url());

        chat.setMsgType(2);
        // Unlike the pumping-number result, this also marks the passed-in seat itself with the
        // game result and type.
        seat.setGameResult(gameResult);
        seat.setMsgType(2);
        AgChannelMsgManager.getInstance().addTopicMsg(chat);
        receiveChannelTopicMsg(chat);

    }

    private void showUpSeatDialogByHosy(LiveSeatB seatB){
        YwDialogManager.Instance().showCommonDialog(this, "温馨提示", "主播邀请你上麦", "拒绝", "开始聊天", new YwDialogManager.EventListener() {
            @Override
            public void cancleListener() {
                // Rejecting releases the user's own seat only if they hold one.
                if(getUserSelfSeat() != null){
                    LiveSeatB selfSeat = getUserSelfSeat();
                    presenter.cancleSeatUp(selfSeat.getId());
                }
            }

            @Override
            public void sureListener() {
                presenter.confirmSeatUp(seatB.getId());
                // Accepting confirms the invited seat and then switches the Agora client role to
                // 1.
                AgoraHelper.getInstance().setClientRole(1);
            }

            @Override
            public void customListener(Object o) {

            }
        });
    }

    private void showinputPopupwindow() {
        // One fragment is reused across calls, and its listener is set only when it is first
        // created.
        if(inputDialog == null){
            inputDialog = new InputDialogFragment();
            inputDialog.setListener(this);
        }
        inputDialog.show(getSupportFragmentManager(),"");
    }

}
