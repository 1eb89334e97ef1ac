package com.app.chatRoom;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.control.PkControl;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.views.family.FamilyRankView;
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

public class CpRoomActivity extends YWBaseActivity implements View.OnClickListener,
        ILiveRoomView, OnPlayerEventListener,
        IPkBigViewAvatarClick, RocketView.RocketListener,
        InputDialogFragment.InputEventListerner, ContinueControl.ContinueListener {
    
    private FamilyRankView familyRankView;
    private List<LiveSeatB> listSeats;
    private int userId;
    private Red_packet red_packet;
    private PkActionInfoP currentPKInfo;
    private CircleImageView img_host_avatar;
    private ImagePresenter imagePresenter;
    private GifImageView img_host_ornament;
    private TextView tv_redpck_num;
    private GiftControl giftControl;
    private PkControl pkControl;
    AnimationDrawable animationDrawable;
    private View layout_redpack_view;
    private LiveRoomPresenter presenter;

    /**
     * Turns local broadcasts into room updates. Any action not matched by name must carry a
     * "parcel" extra with a non-null action. Its action then selects a case in the switch below.
     */
    class RefrshBrodCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // A broadcast with no action is ignored, so none of the string comparisons below can
            // see null.
            if (action == null) {
                return;
            }
            if ("editProflie".equals(action)) {
                // After a profile edit, the user is read again from the local user controller. If
                // it cannot supply one, nothing in the room changes.
                UserDetailP userDetailP = BaseControllerFactory.getUserController().getCurrentLocalUser();
                if (userDetailP == null) {
                    return;
                }
                presenter.setCurrentUser(userDetailP);
                presenter.getCurrentUser().setAvatar_url(userDetailP.getAvatar_url());
                // Only the host's avatar and ornament are redrawn in the header. Editing any other
                // user's profile only updates the stored current user.
                if (userDetailP.getId() == presenter.getHostId()) {
                    presenter.setHostAvatarUrl(userDetailP.getAvatar_url());
                    imagePresenter.displayImageUseCacheDefaultImage(userDetailP.getAvatar_url(), img_host_avatar, com.app.chatroomwidget.R.drawable.img_load_default);
                    if (!TextUtils.isEmpty(userDetailP.getOrnament_dynamic_image_url())) {
                        // The ".gif" check is case sensitive, so an ornament ending in ".GIF" goes
                        // through the static image loader instead.
                        if (userDetailP.getOrnament_dynamic_image_url().endsWith(".gif")) {
                            GifControl.displayGif(userDetailP.getOrnament_dynamic_image_url(), img_host_ornament);
                        } else {
                            imagePresenter.displayImageWithCacheable(userDetailP.getOrnament_dynamic_image_url(), img_host_ornament);
                        }
                    }
                }
            } else if ("enterchatroom from chatroom".equals(action)) {
                exitRoom(true);
            }else if ("action.finish.liveroom".equals(action)) {
                exitRoom(false);
            } else if ("websocket game_start_or_over".equals(action)) {
                // Game start and over events are passed to the channel as a game notice. Both the
                // action and the content of the websocket form are kept.
                WebSocketMsgForm webSocketMsgForm = intent.getParcelableExtra("parcel");
                if (webSocketMsgForm == null) {
                    return;
                }
                AgroaMsg agroaMsg = new AgroaMsg();
                agroaMsg.content = webSocketMsgForm.content;
                agroaMsg.reprotAction = webSocketMsgForm.action;
                // Every message relayed from a websocket form is marked with MSG_FROM 1, and
                // carries the current user's id as webform_receive_uid.
                agroaMsg.MSG_FROM = 1;
                agroaMsg.webform_receive_uid = presenter.getCurrentUser().getId();
                agroaMsg.type = webSocketMsgForm.type;
                agroaMsg.image_url = webSocketMsgForm.image_url;
                agroaMsg.client_url = webSocketMsgForm.client_url;
                agroaMsg.action = AgroaMsg.ActionType.GAMENOTICE.getVelue();
                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(agroaMsg));
            } else if ("websocket exit_room".equals(action)) {
                WebSocketMsgForm webSocketMsgForm = intent.getParcelableExtra("parcel");
                if (webSocketMsgForm == null) {
                    return;
                }
                // Each exit_room event overwrites the activity's userId field with the id of the
                // user leaving.
                userId = webSocketMsgForm.user_id;
                AgroaMsg agroaMsg = new AgroaMsg();
                agroaMsg.reprotAction = webSocketMsgForm.action;
                agroaMsg.MSG_FROM = 1;
                agroaMsg.webform_receive_uid = presenter.getCurrentUser().getId();
                agroaMsg.action = AgroaMsg.ActionType.LEAVEROOM.getVelue();
                agroaMsg.user_id = userId; // 要离开的用户
                agroaMsg.proxy_id = presenter.getCurrentUser().getId(); // 执行者id
                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(agroaMsg));
            }
            // 连击通知
            else if ("continuous_send_gift_notice".equals(action)) {
                WebSocketMsgForm webSocketMsgForm = intent.getParcelableExtra("parcel");
                if (webSocketMsgForm != null) {
                    GiftNotifyB giftNotifyB = webSocketMsgForm.getGift();
                    if (giftNotifyB == null) {
                        giftNotifyB = new GiftNotifyB();
                    }
                    // Both keys are copied even when empty. A gift missing from the form is
                    // replaced by an empty one, so the combo still reaches giftControl.
                    giftNotifyB.setKey(webSocketMsgForm.getKey());
                    giftNotifyB.setReplace_key(webSocketMsgForm.getReplace_key());
                    if (!TextUtils.isEmpty(webSocketMsgForm.getReplace_key())) {
                        MLog.d("ljx..replace_key==" + webSocketMsgForm.getReplace_key());
                    }
                    giftNotifyB.setType(webSocketMsgForm.type);
                    // The hit combo is set only when the start count is above 1. A start count of
                    // 0 or 1 keeps the gift's existing value.
                    if (webSocketMsgForm.getContinue_start_num() > 1) {
                        giftNotifyB.setHitCombo(webSocketMsgForm.getContinue_start_num());
                    }
                    giftNotifyB.setCurrentStart(true);
                    giftNotifyB.setJumpCombo(webSocketMsgForm.getContinue_end_num());
                    giftNotifyB.setContinue_end_num(webSocketMsgForm.getContinue_end_num());
                    giftNotifyB.setContinue_start_num(webSocketMsgForm.getContinue_start_num());
                    MLog.d("ljx..gift double==" + new Gson().toJson(giftNotifyB));
                    giftControl.loadGift(giftNotifyB);

                } else {
                    MLog.w("XX", "连击动画:服务器数据有问题,form为null");
                }
            }
            else {
                WebSocketMsgForm webSocketMsgForm = intent.getParcelableExtra("parcel");
                // Switching on a null String throws a NullPointerException, so a form without an
                // action is dropped here.
                if (webSocketMsgForm == null || webSocketMsgForm.action == null) {
                    return;
                }
                MLog.i("XX", "" + webSocketMsgForm.toString());
                switch (webSocketMsgForm.action) {
                    // 进入房间
                    case "enter_room":
                        AgroaMsg agroaRefreshMsg = new AgroaMsg();
                        agroaRefreshMsg.action = AgroaMsg.ActionType.ENTER_ROOM.getVelue();
                        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId() + "", new Gson().toJson(agroaRefreshMsg));
                        AgroaMsg agroaMsg = new AgroaMsg();
                        agroaMsg.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
                        agroaMsg.seatInfo = new LiveSeatB();
                        // These fields are set on agroaRefreshMsg after it has already been
                        // serialized and sent. The JSON that went out does not contain them.
                        agroaRefreshMsg.MSG_FROM = 1;
                        agroaRefreshMsg.webform_receive_uid = presenter.getCurrentUser().getId();
                        agroaRefreshMsg.reprotAction = webSocketMsgForm.action;
                        agroaMsg.user_id = webSocketMsgForm.user_id;
                        agroaMsg.seatInfo.setMsgType(1);
                        agroaMsg.seatInfo.setLiveMsg("加入房间");
                        agroaMsg.seatInfo.setNickname(webSocketMsgForm.getNickname());
                        agroaMsg.seatInfo.setUser_id(webSocketMsgForm.getUser_id());
                        agroaMsg.seatInfo.setSegment(webSocketMsgForm.getSegment());
                        agroaMsg.room_id = webSocketMsgForm.room_id;
                        // 如果是私有模式 走p2p 协议
                        if (webSocketMsgForm.isptpTypeMsg()) {
                            // In ptp mode the join line is only shown locally. Otherwise it goes
                            // to everyone through the channel.
                            receiveChannelTopicMsg(agroaMsg.seatInfo);
                        } else {
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(agroaMsg));
                        }
                        if (webSocketMsgForm.getUser_car_gift() != null) {
                            GiftAgora carAgroa = new GiftAgora();
                            GiftNotifyB giftNotifyB = webSocketMsgForm.getUser_car_gift();
                            // The car is tagged with gift type 2 before it is converted, so both
                            // the queued object and the channel copy carry that type.
                            giftNotifyB.setGift_type(2);
                            agroaRefreshMsg.MSG_FROM = 1;
                            carAgroa.room_id = webSocketMsgForm.room_id;
                            agroaRefreshMsg.reprotAction = webSocketMsgForm.action;
                            agroaRefreshMsg.webform_receive_uid = presenter.getCurrentUser().getId();
                            carAgroa.action = AgroaMsg.ActionType.CAR.getVelue();
                            Gson gson = new Gson();
                            // A JSON round trip converts GiftNotifyB into SimpleGiftAgoraInfoB by
                            // matching field names. Fields absent from the target are dropped.
                            carAgroa.gift = gson.fromJson(gson.toJson(giftNotifyB), SimpleGiftAgoraInfoB.class);
                            if (webSocketMsgForm.getNotify_type() != null) {
                                if (webSocketMsgForm.getNotify_type().equals("ptp")) {
                                    addQueue(giftNotifyB);
                                    // This break leaves the switch, so a ptp car is only queued
                                    // locally and never sent to the channel.
                                    break;
                                }
                            }
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(carAgroa));
                        }
                        break;
                    // 上麦
                    case "up":
                        SimpleSeatAgoraInfoB seat = webSocketMsgForm.room_seat;
                        if (seat == null) {
                            MLog.d("XX", "虚拟用户::上麦:room_seat为null");
                            break;
                        }
                        MLog.d("XX", "虚拟用户:" + seat.getId() + "," + seat.getNickname() + ":上麦");
                        SeatAgora seatAgora = new SeatAgora();
                        seatAgora.MSG_FROM = 1;
                        seatAgora.reprotAction = webSocketMsgForm.action;
                        seatAgora.webform_receive_uid = presenter.getCurrentUser().getId();
                        seatAgora.user_id = seat.getUser_id();
                        seatAgora.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
                        seatAgora.seatInfo = seat;
                        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(seatAgora));

                        break;
                    case "down":
                        SimpleSeatAgoraInfoB seatUpB = webSocketMsgForm.room_seat;
                        if (seatUpB != null) {
                            MLog.d("XX", "虚拟用户:" + seatUpB.getId() + "," + seatUpB.getNickname() + ":下麦");
                            SeatAgora seataGOa = new SeatAgora();
                            seataGOa.MSG_FROM = 1;
                            seataGOa.reprotAction = webSocketMsgForm.action;
                            seataGOa.webform_receive_uid = presenter.getCurrentUser().getId();
                            seataGOa.user_id = seatUpB.getUser_id();
                            seataGOa.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
                            seataGOa.room_id = webSocketMsgForm.room_id;
                            // The user id is read into seataGOa.user_id first. Then the seat's own
                            // user_id is cleared to 0, so the seat goes out with no occupant.
                            seatUpB.setUser_id(0);
                            seataGOa.seatInfo = seatUpB;
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(seataGOa));
                        }
                        break;
                    // 发起pk 广播通知
                    case "pk":
                        PkAgora pkAgora = new PkAgora();
                        pkAgora.MSG_FROM = 1;
                        pkAgora.room_id = webSocketMsgForm.room_id;
                        pkAgora.reprotAction = webSocketMsgForm.action;
                        pkAgora.webform_receive_uid = presenter.getCurrentUser().getId();
                        pkAgora.action = AgroaMsg.ActionType.INITIATE_PK.getVelue();
                        pkAgora.pkInfo = webSocketMsgForm.getPk_history();
                        if(pkAgora.pkInfo!=null){
                            pkAgora.pkInfo.actionType = 2;
                        }
                        if (webSocketMsgForm.getNotify_type() != null) {
                            if (webSocketMsgForm.getNotify_type().equals("ptp")) {
                                if (currentPKInfo != null && pkAgora.pkInfo != null) {
                                    currentPKInfo.getLeft_pk_user().setScore(pkAgora.pkInfo.getLeft_pk_user().getScore());
                                    currentPKInfo.getRight_pk_user().setScore(pkAgora.pkInfo.getRight_pk_user().getScore());
                                }
                                if (currentPKInfo != null && pkAgora.pkInfo != null) {
                                    // The PK view is refreshed only when the incoming PK has the
                                    // same id as the one on screen.
                                    if (currentPKInfo.getId() == pkAgora.pkInfo.getId()) {
                                        pkControl.updatePKScore(pkAgora.pkInfo);
                                    }
                                }
                                // A ptp PK notice only updates scores locally. Only non-ptp
                                // notices are broadcast as INITIATE_PK.
                                break;
                            }
                        }
                        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(pkAgora));
                        break;
                    // 送礼
                    case "send_gift":
                        GiftAgora giftAgora = new GiftAgora();
                        giftAgora.action = AgroaMsg.ActionType.GIFT.getVelue();
                        Gson gson = new Gson();
                        // A form without a gift serializes to JSON null, so giftAgora.gift becomes
                        // null and the case ends at the null check below.
                        giftAgora.gift = gson.fromJson(gson.toJson(webSocketMsgForm.getGift()), SimpleGiftAgoraInfoB.class);
                        giftAgora.MSG_FROM = 1;
                        giftAgora.reprotAction = webSocketMsgForm.action;
                        giftAgora.webform_receive_uid = presenter.getCurrentUser().getId();
                        //房间id
                        int roomId = webSocketMsgForm.room_id;
                        // A room id of 0 or less leaves both room_id fields at their defaults.
                        if (roomId > 0) {
                            giftAgora.room_id = roomId;
                            if (giftAgora.gift != null) {
                                giftAgora.gift.setRoom_id(roomId);
                            }
                        }
                        if (giftAgora.gift == null) {
                            MLog.w("XX", "虚拟用户::送礼物:gift为null");
                            break;
                        }
                        // The host maps to receive position 8, and a seat occupant maps to its
                        // index in listSeats. The loop does not stop at a match, so the last seat
                        // holding that user wins. A receiver of -1, or one found nowhere, keeps
                        // the gift's own position.
                        if (webSocketMsgForm.getGift().getReceiver_id() > -1) {
                            if (webSocketMsgForm.getGift().getReceiver_id() == presenter.getHostId()) {
                                giftAgora.gift.setReceive_position(8);
                            } else {
                                for (int i = 0; i < listSeats.size(); i++) {
                                    if (webSocketMsgForm.getGift().getReceiver_id() == listSeats.get(i).getUser_id()) {
                                        giftAgora.gift.setReceive_position(i);
                                    }
                                }
                            }
                        }

                        // 进来的消息都使用接收人的信息
                        giftAgora.gift.setUser_id(giftAgora.gift.getReceiver_id());
                        // Sender fields are overwritten with the receiver's, so anything shown
                        // from user_id and user_nickname names the receiver.
                        giftAgora.gift.setUser_nickname(giftAgora.gift.getReceiver_nickname());
                        if (webSocketMsgForm.isptpTypeMsg()) {
                            GiftNotifyB giftNotifyB = webSocketMsgForm.getGift();
                            if (giftNotifyB == null) {
                                break;
                            }
                            giftNotifyB.setUser_id(giftNotifyB.getReceiver_id());
                            giftNotifyB.setUser_nickname(giftNotifyB.getReceiver_nickname());
                            // Only a positive room id different from the current room marks the
                            // gift as from another room. A room id of 0 leaves same_room
                            // unchanged.
                            if (roomId > 0 && roomId != presenter.getRoomId()) {
                                giftNotifyB.setSame_room(false);
                            }
                            if (giftNotifyB.getExpire_time() > 0) {
                                // A positive expire_time is taken as seconds and turned into an
                                // absolute time in milliseconds. For example, 30 becomes now plus
                                // 30000 ms. Zero or negative falls back to now plus 120000 ms,
                                // which is two minutes.
                                giftNotifyB.setExpire_time(System.currentTimeMillis() + giftNotifyB.getExpire_time() * 1000);
                            } else {
                                giftNotifyB.setExpire_time(System.currentTimeMillis() + (2 * 60 * 1000));
                            }
                            addQueue(giftNotifyB);
                        } else {
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(giftAgora));
                        }
                        break;
                    // 发送频道消息
                    case "send_topic_msg":
                        String sendmsg = webSocketMsgForm.getContent();
                        if (!TextUtils.isEmpty(sendmsg)) { // 留言不为空的时候
                            AgroaMsg sendmsgAgroa = new AgroaMsg();
                            sendmsgAgroa.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
                            sendmsgAgroa.MSG_FROM = 1;
                            sendmsgAgroa.reprotAction = webSocketMsgForm.action;
                            sendmsgAgroa.webform_receive_uid = presenter.getCurrentUser().getId();
                            sendmsgAgroa.user_id = webSocketMsgForm.user_id;
                            sendmsgAgroa.room_id = webSocketMsgForm.room_id;
                            LiveSeatB seatB = new LiveSeatB();
                            seatB.setUser_id(webSocketMsgForm.getUser_id());
                            seatB.setNickname(webSocketMsgForm.getNickname());
                            if (!TextUtils.isEmpty(webSocketMsgForm.content_type)) {
                                // A "red_packet" content type becomes message type 5 and leaves
                                // content_type unset. Any other non-empty type is copied through
                                // unchanged.
                                if (webSocketMsgForm.content_type.equals("red_packet")) {
                                    seatB.setMsgType(5);
                                }else {
                                    seatB.content_type = webSocketMsgForm.content_type;
                                }
                            }
                            seatB.setLiveMsg(sendmsg);
                            seatB.setSegment(webSocketMsgForm.getSegment());
                            sendmsgAgroa.seatInfo = seatB;
                            if (webSocketMsgForm.isptpTypeMsg()) {
                                receiveChannelTopicMsg(seatB);
                            } else {
                                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId() + "", new Gson().toJson(sendmsgAgroa));
                            }
                        }
                        break;
                    case "room_rank_list_notice":
                        // The rank panel needs both rank data and a non-empty url. It is skipped
                        // when familyRankView has not been created.
                        if (webSocketMsgForm.rank_info != null && !TextUtils.isEmpty(webSocketMsgForm.getUrl())) {
                            if (familyRankView != null) {
                                familyRankView.showData(webSocketMsgForm.rank_info, webSocketMsgForm.getUrl());
                            }
                        }
                        break;
                    case "red_packet":
                        SimpleAgoraMsg agroaSimpleMsg = new SimpleAgoraMsg();
                        agroaSimpleMsg.MSG_FROM = 1;
                        agroaSimpleMsg.reprotAction = webSocketMsgForm.action;
                        agroaSimpleMsg.webform_receive_uid = presenter.getCurrentUser().getId();
                        agroaSimpleMsg.action = AgroaMsg.ActionType.RED_PACKET.getVelue();
                        agroaSimpleMsg.red_packet = webSocketMsgForm.getRed_packet();
                        agroaSimpleMsg.room_id = webSocketMsgForm.room_id;
                        if (webSocketMsgForm.getNotify_type() != null) {
                            if (webSocketMsgForm.getNotify_type().equals("ptp")) {
                                Red_packet redPacket = agroaSimpleMsg.red_packet;
                                // In ptp mode the red packet is stored and its count shown only
                                // while num is above 0. A missing packet, or a count of 0, hides
                                // the view.
                                if (redPacket != null && redPacket.num > 0) {
                                    red_packet = redPacket;
                                    showRedpackView();
                                    tv_redpck_num.setText(String.valueOf(redPacket.num));
                                } else {
                                    layout_redpack_view.setVisibility(View.GONE);
                                }
                                break;
                            }
                        }
                        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId() + "", new Gson().toJson(agroaSimpleMsg));
                        break;
                    case "room_notice":
                        SimpleAgoraMsg simpleAgoraMsg = new SimpleAgoraMsg();
                        simpleAgoraMsg.room_id = webSocketMsgForm.room_id;
                        simpleAgoraMsg.MSG_FROM = 1;
                        simpleAgoraMsg.reprotAction = webSocketMsgForm.action;
                        simpleAgoraMsg.webform_receive_uid = presenter.getCurrentUser().getId();
                        // A room notice with empty content sends nothing.
                        if (!TextUtils.isEmpty(webSocketMsgForm.getContent())) {
                            simpleAgoraMsg.content = webSocketMsgForm.getContent();
                            simpleAgoraMsg.action = AgroaMsg.ActionType.ROOMNOTICE.getVelue();
                            simpleAgoraMsg.expire_time = webSocketMsgForm.expire_time;
                            simpleAgoraMsg.client_url = webSocketMsgForm.client_url;
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId() + "", new Gson().toJson(simpleAgoraMsg));
                        }
                        break;
                    case "light_send_gift_notice":
                        if (webSocketMsgForm.getGift() != null) {
                            showOneLightGift(webSocketMsgForm.getGift());
                        }
                        break;
                    case "boom_gift": // 接收爆礼物消息;
                        // Only a boom gift naming another room is dropped. A form with no boom
                        // gift still sends a BOOM_GIFT message, with boom_gift left null.
                        if (webSocketMsgForm.getBoom_gift() != null && presenter != null
                                && webSocketMsgForm.getBoom_gift().room_id != presenter.getRoomId()) {
                            MLog.w("XX", "爆礼物不是本房间:" + webSocketMsgForm.getBoom_gift().room_id + ",本房间:" + presenter.getRoomId());
                            break;
                        }
                        SimpleAgoraMsg boomGiftMsg = new SimpleAgoraMsg();
                        boomGiftMsg.MSG_FROM = 1;
                        boomGiftMsg.reprotAction = webSocketMsgForm.action;
                        boomGiftMsg.webform_receive_uid = presenter.getCurrentUser().getId();
                        boomGiftMsg.action = AgroaMsg.ActionType.BOOM_GIFT.getVelue();
                        boomGiftMsg.boom_gift = webSocketMsgForm.getBoom_gift();
                        boomGiftMsg.room_id = webSocketMsgForm.room_id;
                        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId() + "", new Gson().toJson(boomGiftMsg));
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
