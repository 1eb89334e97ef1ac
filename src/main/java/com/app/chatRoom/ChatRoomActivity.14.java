package com.app.chatRoom;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.control.PkControl;
import com.app.chatRoom.dialog.RoomPlayerListDialog;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.views.gifdoublehit.GiftControl;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.controller.BaseControllerFactory;
import com.app.controller.impl.GifControl;
import com.app.model.WebSocketMsgForm;
import com.app.model.agora.GiftAgora;
import com.app.model.agora.PkAgora;
import com.app.model.agora.SeatAgora;
import com.app.model.agora.SimpleAgoraMsg;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.SimpleGiftAgoraInfoB;
import com.app.model.protocol.bean.SimpleSeatAgoraInfoB;
import com.app.presenter.ImagePresenter;
import com.app.util.MLog;
import com.app.views.CircleImageView;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.OnPlayerEventListener;
import java.util.List;
import pl.droidsonroids.gif.GifImageView;

/**
 * 直播页
 */

public class ChatRoomActivity extends YWBaseActivity implements View.OnClickListener, ILiveRoomView, OnPlayerEventListener, IPkBigViewAvatarClick, RocketView.RocketListener, InputDialogFragment.InputEventListerner, ContinueControl.ContinueListener {

    private LiveRoomPresenter presenter;
    private CircleImageView img_host_avatar;
    private GifImageView img_host_ornament;
    private View layout_redpack_view;
    private GiftControl giftControl;
    private TextView tv_redpck_num;
    private PkControl pkControl;
    private ImagePresenter imagePresenter;
    private List<LiveSeatB> listSeats;
    private int userId;
    private PkActionInfoP currentPKInfo;
    private Red_packet red_packet;
    RoomPlayerListDialog roomPlayerListDialog;
    InputDialogFragment inputDialogFragment;


    /**
     * Receives room broadcasts, mostly websocket pushes, and either handles them locally or relays
     * them into the Agora channel. A message whose parcel names another room is dropped before any
     * action is looked at.
     */
    class RefrshBrodCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }

            WebSocketMsgForm form = intent.getParcelableExtra("parcel");
            if (form != null) {
                // A room_id of 0 or less counts as not tied to a room and passes through. Actions
                // such as "editProflie" may carry no parcel at all, so a null form is not rejected
                // here.
                if (form.room_id > 0 && form.room_id != presenter.getRoomId()) {
                    //不是本房间的消息
                    return;
                }
            }
            if (action.equals("editProflie")) {
                //更换头像了,更新头像
                UserDetailP user = BaseControllerFactory.getUserController().getCurrentLocalUser();
                if (user == null) {
                    return;
                }
                presenter.setCurrentUser(user);
                presenter.getCurrentUser().setAvatar_url(user.getAvatar_url());
                // Only the host's own profile change touches the host avatar and ornament views.
                // Other users only update the presenter's current user.
                if (user.getId() == presenter.getHostId()) {
                    //主播头像更换,房间内主播头像更换
                    presenter.setHostAvatarUrl(user.getAvatar_url());
                    imagePresenter.displayImageUseCacheDefaultImage(user.getAvatar_url(), img_host_avatar, com.app.chatroomwidget.R.drawable.img_load_default);
                    if (!TextUtils.isEmpty(user.getOrnament_dynamic_image_url())) {
                        // The loader is chosen by a case-sensitive ".gif" suffix, so ".GIF" or a
                        // query string after ".gif" goes through the static image loader.
                        if (user.getOrnament_dynamic_image_url().endsWith(".gif")) {
                            GifControl.displayGif(user.getOrnament_dynamic_image_url(), img_host_ornament);
                        } else {
                            imagePresenter.displayImageWithCacheable(user.getOrnament_dynamic_image_url(), img_host_ornament);
                        }
                    }
                }
            } else if (action.equals("enterchatroom from chatroom")) {
                //无需处理
            } else if (action.equals("action.finish.liveroom")) {
                exitRoom(false);
            } else if (action.equals("websocket game_start_or_over")) {

                WebSocketMsgForm socketMsgForm = intent.getParcelableExtra("parcel");
                if (socketMsgForm == null) {
                    return;
                }
                AgroaMsg agroaMsg = new AgroaMsg();
                agroaMsg.content = socketMsgForm.content;
                agroaMsg.reprotAction = socketMsgForm.action;
                // Every message relayed from a websocket push is stamped with MSG_FROM = 1, the
                // push action and the current user's id as webform_receive_uid.
                agroaMsg.MSG_FROM = 1;
                agroaMsg.webform_receive_uid = presenter.getCurrentUser().getId();
                agroaMsg.type = socketMsgForm.type;
                agroaMsg.image_url = socketMsgForm.image_url;
                agroaMsg.client_url = socketMsgForm.client_url;
                agroaMsg.action = AgroaMsg.ActionType.GAMENOTICE.getVelue();
                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(agroaMsg));

            } else if (action.equals("websocket exit_room")) {
                WebSocketMsgForm socketMsgForm = intent.getParcelableExtra("parcel");
                if (socketMsgForm == null) {
                    return;
                }
                // The departed user's id is kept in the activity field userId, overwriting any
                // earlier value.
                userId = socketMsgForm.user_id;
                AgroaMsg agroaMsg = new AgroaMsg();
                agroaMsg.reprotAction = socketMsgForm.action;
                agroaMsg.MSG_FROM = 1;
                agroaMsg.webform_receive_uid = presenter.getCurrentUser().getId();
                agroaMsg.action = AgroaMsg.ActionType.LEAVEROOM.getVelue();
                agroaMsg.content = "异常退出";
                agroaMsg.user_id = userId;
                // user_id is the user who left, and proxy_id is this client, which relays the
                // leave on that user's behalf.
                agroaMsg.proxy_id = presenter.getCurrentUser().getId();
                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(agroaMsg));
            } else if ("continuous_send_gift_notice".equals(action)) {
                WebSocketMsgForm socketMsgForm = intent.getParcelableExtra("parcel");
                if (socketMsgForm != null) {
                    GiftNotifyB giftNotifyB = socketMsgForm.getGift();
                    // A push without a gift still plays a combo: an empty GiftNotifyB carries the
                    // key and counts.
                    if (giftNotifyB == null) {
                        giftNotifyB = new GiftNotifyB();
                    }
                    giftNotifyB.setKey(socketMsgForm.getKey());
                    giftNotifyB.setReplace_key(socketMsgForm.getReplace_key());
                    if (!TextUtils.isEmpty(socketMsgForm.getReplace_key())) {
                        MLog.d("ljx..replace_key==" + socketMsgForm.getReplace_key());
                    }
                    giftNotifyB.setType(socketMsgForm.type);
                    // The start count is set as hitCombo only above 1. The end count always
                    // becomes jumpCombo. For example, start 3 and end 10 give hitCombo 3 and
                    // jumpCombo 10, while start 1 leaves hitCombo at its default.
                    if (socketMsgForm.getContinue_start_num() > 1) {
                        giftNotifyB.setHitCombo(socketMsgForm.getContinue_start_num());
                    }
                    giftNotifyB.setCurrentStart(true);
                    giftNotifyB.setJumpCombo(socketMsgForm.getContinue_end_num());
                    giftNotifyB.setContinue_end_num(socketMsgForm.getContinue_end_num());
                    giftNotifyB.setContinue_start_num(socketMsgForm.getContinue_start_num());
                    MLog.d("ljx..gift double==" + new Gson().toJson(giftNotifyB));
                    giftControl.loadGift(giftNotifyB);
                } else {
                    MLog.w("XX", "连击动画:服务器数据有问题,form为null");
                }

            } else {
                // All remaining actions require a parcel with a non-null action and are dispatched
                // on form.action.
                WebSocketMsgForm form2 = intent.getParcelableExtra("parcel");
                if (form2 == null || form2.action == null) {
                    return;
                }
                MLog.i("XX", "" + form2.toString());
                switch (form2.action) {
                    case "enter_room":
                        //步骤1:发送进入房间消息
                        AgroaMsg agroaMsg2 = new AgroaMsg();
                        agroaMsg2.action = AgroaMsg.ActionType.ENTER_ROOM.getVelue();
                        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId() + "", new Gson().toJson(agroaMsg2));

                        //步骤2:发送加入房间的文字消息
                        AgroaMsg agroaMsg3 = new AgroaMsg();
                        agroaMsg3.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
                        agroaMsg3.seatInfo = new LiveSeatB();
                        agroaMsg2.MSG_FROM = 1;
                        agroaMsg2.webform_receive_uid = presenter.getCurrentUser().getId();
                        agroaMsg2.reprotAction = form2.action;
                        agroaMsg3.user_id = form2.user_id;
                        agroaMsg3.seatInfo.setMsgType(1);
                        agroaMsg3.seatInfo.setLiveMsg("加入房间");
                        agroaMsg3.seatInfo.setNickname(form2.getNickname());
                        agroaMsg3.seatInfo.setUser_id(form2.getUser_id());
                        agroaMsg3.seatInfo.setSegment(form2.getSegment());
                        agroaMsg3.room_id = form2.room_id;
                        // Point-to-point messages are shown only on this client. Otherwise the
                        // text is broadcast to the whole channel.
                        if (form2.isptpTypeMsg()) {
                            receiveChannelTopicMsg(agroaMsg3.seatInfo);
                        } else {
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(agroaMsg3));
                        }
                        if (form2.getUser_car_gift() != null) {
                            //坐骑消息
                            GiftAgora giftAgora = new GiftAgora();
                            GiftNotifyB giftNotifyB = form2.getUser_car_gift();
                            // Gift type 2 marks a mount (car) entrance.
                            giftNotifyB.setGift_type(2);
                            agroaMsg2.MSG_FROM = 1;
                            giftAgora.room_id = form2.room_id;
                            agroaMsg2.reprotAction = form2.action;
                            agroaMsg2.webform_receive_uid = presenter.getCurrentUser().getId();
                            giftAgora.action = AgroaMsg.ActionType.CAR.getVelue();
                            Gson gson1 = new Gson();
                            // The Gson round trip converts GiftNotifyB to SimpleGiftAgoraInfoB by
                            // matching JSON field names. Fields with no counterpart are dropped.
                            giftAgora.gift = gson1.fromJson(gson1.toJson(giftNotifyB), SimpleGiftAgoraInfoB.class);

                            if (form2.getNotify_type() != null && form2.getNotify_type().equals("ptp")) {
                                addQueue(giftNotifyB);
                            } else {
                                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(giftAgora));
                            }
                        }
                        break;
                    case "up":
                        SimpleSeatAgoraInfoB infoB2 = form2.room_seat;
                        if (infoB2 == null) {
                            MLog.d("XX", "虚拟用户:room_seat为null:上麦");
                        } else {
                            MLog.d("XX", "虚拟用户:" + infoB2.getId() + "," + infoB2.getNickname() + ":上麦");
                            SeatAgora dora2 = new SeatAgora();
                            dora2.MSG_FROM = 1;
                            dora2.reprotAction = form2.action;
                            dora2.webform_receive_uid = presenter.getCurrentUser().getId();
                            dora2.user_id = infoB2.getUser_id();
                            dora2.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
                            dora2.seatInfo = infoB2;
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(dora2));
                        }
                        break;
                    case "down":
                        SimpleSeatAgoraInfoB infoB3 = form2.room_seat;
                        if (infoB3 != null) {
                            MLog.d("XX", "虚拟用户:" + infoB3.getId() + "," + infoB3.getNickname() + ":下麦");
                            SeatAgora doraDown = new SeatAgora();
                            doraDown.MSG_FROM = 1;
                            doraDown.reprotAction = form2.action;
                            doraDown.webform_receive_uid = presenter.getCurrentUser().getId();
                            doraDown.user_id = infoB3.getUser_id();
                            doraDown.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
                            doraDown.room_id = form2.room_id;
                            // The seat's user id is cleared only after doraDown.user_id has
                            // captured it. The message then describes an empty seat while still
                            // naming who left.
                            infoB3.setUser_id(0);
                            doraDown.seatInfo = infoB3;
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(doraDown));
                        }
                        break;
                    case "send_gift":
                        GiftAgora gift = new GiftAgora();
                        gift.action = AgroaMsg.ActionType.GIFT.getVelue();
                        Gson gson = new Gson();
                        // If the push has no gift, toJson gives "null" and fromJson returns null.
                        // The null check below therefore also guards the form2.getGift() calls
                        // that follow it.
                        gift.gift = gson.fromJson(gson.toJson(form2.getGift()), SimpleGiftAgoraInfoB.class);
                        gift.MSG_FROM = 1;
                        gift.reprotAction = form2.action;
                        gift.webform_receive_uid = presenter.getCurrentUser().getId();
                        // The room id is copied only when positive, so a push without a room keeps
                        // the message's default.
                        if (form2.room_id > 0) {
                            gift.room_id = form2.room_id;
                            if (gift.gift != null) {
                                gift.gift.setRoom_id(form2.room_id);
                            }
                        }
                        if (gift.gift == null) {
                            MLog.w("XX", "虚拟用户::送礼物:gift为null");
                            return;
                        }

                        // A receiver id of -1 or less leaves receive_position unset.
                        if (form2.getGift().getReceiver_id() > -1) {
                            if (form2.getGift().getReceiver_id() == presenter.getHostId()) {
                                //8:是主播的位置
                                gift.gift.setReceive_position(8);
                            } else {
                                // The loop does not stop at the first match, so a receiver listed
                                // in several seats gets the last index. No match leaves the
                                // position unset.
                                for (int i = 0; i < listSeats.size(); i++) {
                                    if (form2.getGift().getReceiver_id() == listSeats.get(i).getUser_id()) {
                                        gift.gift.setReceive_position(i);
                                    }
                                }
                            }
                        }
                        // The gift's user fields are replaced with the receiver's, so the gift is
                        // attributed to whoever received it.
                        gift.gift.setUser_id(gift.gift.getReceiver_id());
                        gift.gift.setUser_nickname(gift.gift.getReceiver_nickname());

                        //点对点消息直接加入播放队列
                        if (form2.isptpTypeMsg()) {
                            GiftNotifyB gift1 = form2.getGift();
                            if (gift1 == null) {
                                return;
                            }
                            gift1.setUser_id(gift1.getReceiver_id());
                            gift1.setUser_nickname(gift1.getReceiver_nickname());
                            if (form2.room_id > 0 && form2.room_id != presenter.getRoomId()) {
                                gift1.setSame_room(false);
                            }
                            // expire_time arrives in seconds and is turned into an absolute
                            // epoch-millis deadline. For example, 30 becomes now + 30000 ms. Zero
                            // or less falls back to 120 s (now + 120000 ms).
                            if (gift1.getExpire_time() > 0L) {
                                gift1.setExpire_time(System.currentTimeMillis() + gift1.getExpire_time() * 1000L);
                            } else {
                                gift1.setExpire_time(System.currentTimeMillis() + 120 * 1000L);
                            }
                            addQueue(gift1);
                        } else {
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(gift));
                        }
                        break;
                    case "send_topic_msg":
                        String msg = form2.getContent();
                        if (!TextUtils.isEmpty(msg)) {
                            AgroaMsg msg2 = new AgroaMsg();
                            msg2.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
                            msg2.MSG_FROM = 1;
                            msg2.reprotAction = form2.action;
                            msg2.webform_receive_uid = presenter.getCurrentUser().getId();
                            msg2.user_id = form2.user_id;
                            msg2.room_id = form2.room_id;

                            LiveSeatB liveSeatB = new LiveSeatB();
                            liveSeatB.setUser_id(form2.getUser_id());
                            liveSeatB.setNickname(form2.getNickname());
                            if (!TextUtils.isEmpty(form2.content_type)) {
                                // A "red_packet" content type becomes message type 5 and is not
                                // stored as content_type. Any other type is passed through
                                // unchanged.
                                if (form2.content_type.equals("red_packet")) {
                                    liveSeatB.setMsgType(5);
                                } else {
                                    liveSeatB.content_type = form2.content_type;
                                }
                            }
                            liveSeatB.setLiveMsg(msg);
                            liveSeatB.setSegment(form2.getSegment());
                            msg2.seatInfo = liveSeatB;
                            if (form2.isptpTypeMsg()) {
                                receiveChannelTopicMsg(liveSeatB);
                            } else {
                                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId() + "", new Gson().toJson(msg2));
                            }
                        }
                        break;
                    case "pk":
                        PkAgora pkAgora = new PkAgora();
                        pkAgora.MSG_FROM = 1;
                        pkAgora.room_id = form2.room_id;
                        pkAgora.reprotAction = form2.action;
                        pkAgora.webform_receive_uid = presenter.getCurrentUser().getId();
                        pkAgora.action = AgroaMsg.ActionType.INITIATE_PK.getVelue();
                        PkActionInfoP infoP = form2.getPk_history();//PK信息
                        pkAgora.pkInfo = infoP;
                        //发起PK了
                        if (infoP != null) {
                            // actionType 2 marks this PK message as an initiation.
                            pkAgora.pkInfo.actionType = 2;
                        }

                        if (form2.getNotify_type() != null && form2.getNotify_type().equals("ptp")) {
                            // Scores are copied into the current PK whenever both sides are
                            // present. The PK view is refreshed only when the ids also match.
                            if (currentPKInfo != null && pkAgora.pkInfo != null) {
                                //同步双方PK分数
                                currentPKInfo.getLeft_pk_user().setScore(pkAgora.pkInfo.getLeft_pk_user().getScore());
                                currentPKInfo.getRight_pk_user().setScore(pkAgora.pkInfo.getRight_pk_user().getScore());
                            }

                            if (currentPKInfo != null && pkAgora.pkInfo != null && currentPKInfo.getId() == pkAgora.pkInfo.getId()) {
                                pkControl.updatePKScore(pkAgora.pkInfo);
                            }
                        } else {
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(pkAgora));
                        }
                        break;
                    case "room_notice":
                        //房间通知
                        SimpleAgoraMsg agoraMsg = new SimpleAgoraMsg();
                        agoraMsg.room_id = form2.room_id;
                        agoraMsg.MSG_FROM = 1;
                        agoraMsg.reprotAction = form2.action;
                        agoraMsg.webform_receive_uid = presenter.getCurrentUser().getId();
                        if (!TextUtils.isEmpty(form2.getContent())) {
                            agoraMsg.content = form2.getContent();
                            agoraMsg.action = AgroaMsg.ActionType.ROOMNOTICE.getVelue();
                            agoraMsg.expire_time = form2.expire_time;
                            agoraMsg.client_url = form2.client_url;
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(agoraMsg));
                        }
                        break;
                    case "room_rank_list_notice":
                        if (form2.rank_info != null && !TextUtils.isEmpty(form2.getUrl())) {
                            showFamilyRank(form2.rank_info, form2.getUrl());
                        }
                        break;
                    case "light_send_gift_notice":
                        if (form2.getGift() != null) {
                            showOneLightGift(form2.getGift());
                        }
                        break;
                    case "red_packet":
                        //发红包消息类型
                        SimpleAgoraMsg redPackMsg = new SimpleAgoraMsg();
                        redPackMsg.MSG_FROM = 1;
                        redPackMsg.reprotAction = form2.action;
                        redPackMsg.webform_receive_uid = presenter.getCurrentUser().getId();
                        redPackMsg.action = AgroaMsg.ActionType.RED_PACKET.getVelue();
                        redPackMsg.red_packet = form2.getRed_packet();
                        redPackMsg.room_id = form2.room_id;
                        if (form2.getNotify_type() != null && form2.getNotify_type().equals("ptp")) {
                            Red_packet red_packet = redPackMsg.red_packet;
                            // The red packet is stored, and the layer and count are shown, only
                            // when num is positive. Otherwise the red packet view is hidden and
                            // the stored packet is kept.
                            if (red_packet != null && red_packet.num > 0) {
                                ChatRoomActivity.this.red_packet = red_packet;
                                showRedpackLayer();
                                tv_redpck_num.setText(String.valueOf(red_packet.num));
                            } else {
                                layout_redpack_view.setVisibility(View.GONE);
                            }
                        } else {
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(redPackMsg));
                        }
                        break;
                    case "boom_gift":
                        //爆礼物
                        if (form2.getBoom_gift() != null
                                && presenter != null
                                && form2.getBoom_gift().room_id != presenter.getRoomId()) {
                            MLog.w("XX", "爆礼物不是本房间:" + form2.getBoom_gift().room_id + ",本房间:" + presenter.getRoomId());
                        } else {
                            SimpleAgoraMsg gameMsg = new SimpleAgoraMsg();
                            gameMsg.MSG_FROM = 1;
                            gameMsg.reprotAction = form2.action;
                            gameMsg.webform_receive_uid = presenter.getCurrentUser().getId();
                            gameMsg.action = AgroaMsg.ActionType.BOOM_GIFT.getVelue();
                            gameMsg.boom_gift = form2.getBoom_gift();
                            gameMsg.room_id = form2.room_id;
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(gameMsg));
                        }
                        break;
                }
            }
        }
    }
}
