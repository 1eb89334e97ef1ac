package com.app.chatRoom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPayLiveView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.control.PkControl;
import com.app.chatRoom.manage.PayLiveManager;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.views.gifdoublehit.GiftControl;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.model.WebSocketMsgForm;
import com.app.model.agora.GiftAgora;
import com.app.model.agora.PkAgora;
import com.app.model.agora.SeatAgora;
import com.app.model.agora.SimpleAgoraMsg;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.CommonContentB;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.SimpleGiftAgoraInfoB;
import com.app.model.protocol.bean.SimpleSeatAgoraInfoB;
import com.app.util.MLog;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.OnPlayerEventListener;

/**
 * Live room screen. The receiver below relays websocket events into the channel or applies them to
 * this room's views.
 */
public class LIveRoomActivity extends YWBaseActivity implements View.OnClickListener, ILiveRoomView, OnPlayerEventListener, IPkBigViewAvatarClick, RocketView.RocketListener, InputDialogFragment.InputEventListerner, ContinueControl.ContinueListener, IPayLiveView {

    /**
     * Holds the last point-to-point red packet whose count was above 0.
     */
    private Red_packet red_packet;
    private View layout_redpack_view;
    private TextView tv_redpck_num;//输入栏红包bedage
    private int userId;//踢人的用户id
    private PkActionInfoP currentPKInfo;//当前的PK信息

    private PkControl pkControl;//pk控制器
    private GiftControl giftControl;//普通礼物控制器
    private LiveRoomPresenter presenter;
    private PayLiveManager payLiveManager;
    private LiveRoomInfoP roomInfoP;

    /**
     * Turns app broadcasts into room actions. Most websocket forms are rebuilt as channel
     * messages, each marked with MSG_FROM 1, the original action and the current user's id.
     * Point-to-point forms are handled locally instead.
     */
    class RefrshBrodCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts without an action, and profile edits, are ignored.
            if (action == null) {
                return;
            }
            if ("editProflie".equals(action)) {
                return;
            }
            if ("enterchatroom from chatroom".equals(action)) {
                // The same exit is called with true here and with false for the finish action.
                exitRoom(true);
            } else if ("action.finish.liveroom".equals(action)) {
                exitRoom(false);
            } else if ("websocket game_start_or_over".equals(action)) {
                //游戏提醒
                WebSocketMsgForm webSocketMsgForm = intent.getParcelableExtra("parcel");
                // Game reminders without a parcel are dropped.
                if (webSocketMsgForm == null) {
                    return;
                }
                AgroaMsg msg = new AgroaMsg();
                msg.content = webSocketMsgForm.content;
                msg.reprotAction = webSocketMsgForm.action;
                msg.MSG_FROM = 1;
                msg.webform_receive_uid = presenter.getCurrentUser().getId();
                msg.type = webSocketMsgForm.type;
                msg.image_url = webSocketMsgForm.image_url;
                msg.client_url = webSocketMsgForm.client_url;
                msg.action = AgroaMsg.ActionType.GAMENOTICE.getVelue();
                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msg));
            } else if ("websocket exit_room".equals(action)) {
                //退出房间
                WebSocketMsgForm webSocketMsgForm = intent.getParcelableExtra("parcel");
                if (webSocketMsgForm == null) {
                    return;
                }
                // The id is kept in the field after the broadcast and also sent as the leaving
                // user.
                userId = webSocketMsgForm.user_id;
                AgroaMsg msg = new AgroaMsg();
                msg.reprotAction = webSocketMsgForm.action;
                msg.MSG_FROM = 1;
                msg.webform_receive_uid = presenter.getCurrentUser().getId();
                msg.action = AgroaMsg.ActionType.LEAVEROOM.getVelue();
                msg.user_id = userId;
                msg.proxy_id = presenter.getCurrentUser().getId();
                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msg));
            } else if ("continuous_send_gift_notice".equals(action)) {//连续发生广播
                WebSocketMsgForm webSocketMsgForm = intent.getParcelableExtra("parcel");
                if (webSocketMsgForm != null) {
                    GiftNotifyB pGiftNotifyB = webSocketMsgForm.getGift();
                    if (pGiftNotifyB == null) {
                        // A form without a gift still reaches giftControl through an empty bean
                        // carrying the key, replace key and type.
                        pGiftNotifyB = new GiftNotifyB();
                    }
                    pGiftNotifyB.setKey(webSocketMsgForm.getKey());
                    pGiftNotifyB.setReplace_key(webSocketMsgForm.getReplace_key());
                    if (!TextUtils.isEmpty(webSocketMsgForm.getReplace_key())) {
                        MLog.d("dbg..replace_key==" + webSocketMsgForm.getReplace_key());
                    }
                    pGiftNotifyB.setType(webSocketMsgForm.type);
                    // hitCombo is set only for a start count above 1; 0 or 1 leaves the bean's own
                    // value.
                    if (webSocketMsgForm.getContinue_start_num() > 1)
                        pGiftNotifyB.setHitCombo(webSocketMsgForm.getContinue_start_num());
                    pGiftNotifyB.setCurrentStart(true);
                    // The end count is used as the jump target and is also kept alongside the
                    // start count as raw server data.
                    pGiftNotifyB.setJumpCombo(webSocketMsgForm.getContinue_end_num());
                    //服务器返回数据
                    pGiftNotifyB.setContinue_end_num(webSocketMsgForm.getContinue_end_num());
                    pGiftNotifyB.setContinue_start_num(webSocketMsgForm.getContinue_start_num());
                    giftControl.loadGift(pGiftNotifyB);
                } else {
                    MLog.w("XX", "连击动画:服务器数据有问题,form为null");
                }
            } else {
                WebSocketMsgForm webSocketMsgForm = intent.getParcelableExtra("parcel");
                // Forms without a parcel or without an action are ignored before the switch.
                if (webSocketMsgForm == null || webSocketMsgForm.action == null) {
                    return;
                }
                MLog.i("XX", "" + webSocketMsgForm.toString());
                switch (webSocketMsgForm.action) {
                    case "enter_room":
                        // ENTER_ROOM is broadcast before the "joined room" topic line is sent or
                        // shown.
                        AgroaMsg firstMsg = new AgroaMsg();
                        firstMsg.action = AgroaMsg.ActionType.ENTER_ROOM.getVelue();
                        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId() + "", new Gson().toJson(firstMsg));
                        AgroaMsg secondE = new AgroaMsg();
                        secondE.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
                        secondE.seatInfo = new LiveSeatB();
                        firstMsg.MSG_FROM = 1;
                        firstMsg.webform_receive_uid = presenter.getCurrentUser().getId();
                        firstMsg.reprotAction = webSocketMsgForm.action;
                        secondE.user_id = webSocketMsgForm.user_id;
                        secondE.seatInfo.setMsgType(1);
                        secondE.seatInfo.setLiveMsg("加入房间");
                        secondE.seatInfo.setNickname(webSocketMsgForm.getNickname());
                        secondE.seatInfo.setUser_id(webSocketMsgForm.getUser_id());
                        secondE.seatInfo.setSegment(webSocketMsgForm.getSegment());
                        secondE.room_id = webSocketMsgForm.room_id;
                        // A point-to-point join line is shown only locally; otherwise it goes to
                        // the whole channel.
                        if (webSocketMsgForm.isptpTypeMsg()) {//如果是点对点
                            receiveChannelTopicMsg(secondE.seatInfo);
                        } else {
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(secondE));
                        }
                        if (webSocketMsgForm.getUser_car_gift() != null) {
                            GiftAgora giftAgoraTwo = new GiftAgora();
                            GiftNotifyB webGiftinfo = webSocketMsgForm.getUser_car_gift();
                            webGiftinfo.setGift_type(2);//2 坐骑
                            firstMsg.MSG_FROM = 1;
                            giftAgoraTwo.room_id = webSocketMsgForm.room_id;
                            firstMsg.reprotAction = webSocketMsgForm.action;
                            firstMsg.webform_receive_uid = presenter.getCurrentUser().getId();
                            giftAgoraTwo.action = AgroaMsg.ActionType.CAR.getVelue();
                            // Same Gson conversion as for plain gifts; the point-to-point branch
                            // instead queues the full GiftNotifyB with gift_type already set.
                            giftAgoraTwo.gift = new Gson().fromJson(new Gson().toJson(webGiftinfo), SimpleGiftAgoraInfoB.class);
                            // A point-to-point mount is only queued locally; otherwise it is
                            // broadcast on the channel.
                            if (webSocketMsgForm.getNotify_type() != null && webSocketMsgForm.getNotify_type().equals("ptp")) {//坐骑
                                addQueue(webGiftinfo);

                            } else {
                                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(giftAgoraTwo));
                            }
                        }
                        break;
                    case "send_topic_msg":
                        String content = webSocketMsgForm.getContent();
                        // An empty content sends and shows nothing.
                        if (!TextUtils.isEmpty(content)) { //公屏信息+点亮分数
                            AgroaMsg seatmsg = new AgroaMsg();
                            seatmsg.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
                            seatmsg.MSG_FROM = 1;
                            seatmsg.reprotAction = webSocketMsgForm.action;
                            seatmsg.webform_receive_uid = presenter.getCurrentUser().getId();
                            seatmsg.user_id = webSocketMsgForm.user_id;
                            seatmsg.room_id = webSocketMsgForm.room_id;
                            LiveSeatB seat = new LiveSeatB();
                            seat.setUser_id(webSocketMsgForm.getUser_id());
                            seat.setNickname(webSocketMsgForm.getNickname());
                            // content_type "red_packet" becomes msgType 5 and is not copied; any
                            // other non-empty value is copied as is; an empty one leaves both
                            // unset.
                            if (!TextUtils.isEmpty(webSocketMsgForm.content_type)) {//如果有content_type字段
                                if (webSocketMsgForm.content_type.equals("red_packet")) {//如果是红包
                                    seat.setMsgType(5);
                                } else {
                                    seat.content_type = webSocketMsgForm.content_type;
                                }
                            }
                            seat.setLiveMsg(content);
                            seat.setSegment(webSocketMsgForm.getSegment());
                            seatmsg.seatInfo = seat;
                            //点对点发送
                            if (webSocketMsgForm.isptpTypeMsg()) {//如果是点对点
                                receiveChannelTopicMsg(seat);
                            } else {
                                //发头麦上 但是需要发送点亮分数给所有头麦上 返回的是点对点消息类型
                                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId() + "", new Gson().toJson(seatmsg));
                            }
                        }
                        break;
                    case "send_gift":
                        GiftAgora secondGift = new GiftAgora();
                        secondGift.action = AgroaMsg.ActionType.GIFT.getVelue();
                        // The Gson round trip copies fields by JSON name into the simpler bean and
                        // drops the rest. A null gift serialises to "null" and parses back to
                        // null, which the check below catches.
                        secondGift.gift = new Gson().fromJson(new Gson().toJson(webSocketMsgForm.getGift()), SimpleGiftAgoraInfoB.class);
                        secondGift.MSG_FROM = 1;
                        secondGift.reprotAction = webSocketMsgForm.action;
                        secondGift.webform_receive_uid = presenter.getCurrentUser().getId();
                        int room_id = webSocketMsgForm.room_id;//是否跨房间
                        // A room_id of 0 or below leaves the message and gift room ids at their
                        // defaults.
                        if (room_id > 0) {
                            secondGift.room_id = room_id;
                            if (secondGift.gift != null) {
                                secondGift.gift.setRoom_id(room_id);
                            }
                        }
                        if (secondGift.gift == null) {
                            MLog.w("XX", "虚拟用户::送礼物:gift为null");
                            return;
                        }
                        // Only a receiver id equal to the host id gets receive_position 8; ids
                        // below 0 never match.
                        if (webSocketMsgForm.getGift().getReceiver_id() > -1
                                && webSocketMsgForm.getGift().getReceiver_id() == presenter.getHostId()) {
                            secondGift.gift.setReceive_position(8);
                        }
                        //暂时复制  礼物的接收人
                        secondGift.gift.setUser_id(secondGift.gift.getReceiver_id());
                        secondGift.gift.setUser_nickname(secondGift.gift.getReceiver_nickname());
                        //点对点消息 做普通礼物，豪华礼物跑道显示
                        if (webSocketMsgForm.isptpTypeMsg()) {
                            // The point-to-point path queues the original GiftNotifyB, so the room
                            // id and receive_position set on secondGift.gift above do not reach
                            // it.
                            GiftNotifyB giftNotifyB = webSocketMsgForm.getGift();
                            if (giftNotifyB == null) return;
                            giftNotifyB.setUser_id(giftNotifyB.getReceiver_id());
                            giftNotifyB.setUser_nickname(giftNotifyB.getReceiver_nickname());
                            //是否跨房间
                            int room_id2 = webSocketMsgForm.room_id;
                            // A room_id of 0 or below is treated as the current room; only a
                            // positive, different id marks the gift as shown across rooms.
                            if (room_id2 > 0 && room_id2 != presenter.getRoomId()) {//跨房间展示
                                giftNotifyB.setSame_room(false);
                            }
                            //送礼作为普通礼物跑道展示时，才需要回复过期时间
                            if (giftNotifyB.getExpire_time() > 0) {//如果跑道出现在本房间的时间有限
                                // expire_time arrives as seconds relative to now and is rewritten
                                // as absolute epoch milliseconds; 30 becomes now + 30000. After
                                // this it no longer holds seconds, so the conversion must run only
                                // once per bean.
                                giftNotifyB.setExpire_time(System.currentTimeMillis() + (giftNotifyB.getExpire_time() * 1000L));//绝对时间
                            } else {//否则回复默认的2分钟
                                // A missing or non-positive expire_time falls back to two minutes,
                                // now + 120000 ms.
                                giftNotifyB.setExpire_time(System.currentTimeMillis() + 120 * 1000L);//绝对时间
                            }
                            addQueue(giftNotifyB);
                        } else {//广播消息
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(secondGift));
                        }
                        break;
                    // Both actions are shown as a single light gift; a form without a gift is
                    // ignored.
                    case "light_send_gift_notice":
                    case "room_rank_list_notice"://房间榜
                        if (webSocketMsgForm.getGift() != null) {
                            showOneLightGift(webSocketMsgForm.getGift());
                        }
                        break;
                    case "up":
                        SimpleSeatAgoraInfoB upSeat = webSocketMsgForm.room_seat;
                        // A form without a seat ends handling for this broadcast.
                        if (upSeat == null) {
                            return;
                        }
                        MLog.d("XX", "虚拟用户:" + upSeat.getId() + "," + upSeat.getNickname() + ":上麦");
                        SeatAgora seat = new SeatAgora();
                        seat.MSG_FROM = 1;
                        seat.reprotAction = webSocketMsgForm.action;
                        seat.webform_receive_uid = presenter.getCurrentUser().getId();
                        seat.user_id = upSeat.getUser_id();
                        seat.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
                        seat.seatInfo = upSeat;
                        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(seat));
                        break;
                    case "down":
                        SimpleSeatAgoraInfoB seatInfoB = webSocketMsgForm.room_seat;
                        if (seatInfoB != null) {
                            MLog.d("XX", "虚拟用户:" + seatInfoB.getId() + "," + seatInfoB.getNickname() + ":下麦");
                            SeatAgora seatAgora = new SeatAgora();
                            seatAgora.MSG_FROM = 1;
                            seatAgora.reprotAction = webSocketMsgForm.action;
                            seatAgora.webform_receive_uid = presenter.getCurrentUser().getId();
                            seatAgora.user_id = seatInfoB.getUser_id();
                            seatAgora.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
                            seatAgora.room_id = webSocketMsgForm.room_id;
                            //下麦虚拟seat 去解析
                            seatInfoB.setUser_id(0);
                            seatAgora.seatInfo = seatInfoB;
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(seatAgora));
                        }
                        break;
                    case "pk":
                        //发起pk
                        PkAgora pkAgora = new PkAgora();
                        pkAgora.MSG_FROM = 1;
                        pkAgora.room_id = webSocketMsgForm.room_id;
                        pkAgora.reprotAction = webSocketMsgForm.action;
                        pkAgora.webform_receive_uid = presenter.getCurrentUser().getId();
                        pkAgora.action = AgroaMsg.ActionType.INITIATE_PK.getVelue();
                        PkActionInfoP pkInfo = webSocketMsgForm.getPk_history();
                        pkAgora.pkInfo = pkInfo;
                        if (pkInfo != null) {
                            // actionType is set before the message is serialised, so the broadcast
                            // carries it.
                            pkInfo.actionType = 2;
                        }

                        //点对点消息 更新当前pk分数
                        if (webSocketMsgForm.getNotify_type() != null && webSocketMsgForm.getNotify_type().equals("ptp")) {
                            if (currentPKInfo != null && pkAgora.pkInfo != null) {
                                currentPKInfo.getLeft_pk_user().setScore(pkAgora.pkInfo.getLeft_pk_user().getScore());
                                currentPKInfo.getRight_pk_user().setScore(pkAgora.pkInfo.getRight_pk_user().getScore());
                            }
                            // The PK view is refreshed only when the incoming PK id matches the
                            // one currently shown.
                            if (currentPKInfo != null && pkAgora.pkInfo != null && currentPKInfo.getId() == pkAgora.pkInfo.getId()) {//是本pk
                                pkControl.updatePKScore(pkAgora.pkInfo);
                            }

                        } else {
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(pkAgora));
                        }
                        break;
                    case "room_notice":
                        //房间公告
                        SimpleAgoraMsg room_notice = new SimpleAgoraMsg();
                        room_notice.room_id = webSocketMsgForm.room_id;
                        room_notice.MSG_FROM = 1;
                        room_notice.reprotAction = webSocketMsgForm.action;
                        room_notice.webform_receive_uid = presenter.getCurrentUser().getId();
                        // Without content no room notice is sent.
                        if (!TextUtils.isEmpty(webSocketMsgForm.getContent())) {
                            room_notice.content = webSocketMsgForm.getContent();
                            room_notice.action = AgroaMsg.ActionType.ROOMNOTICE.getVelue();
                            room_notice.expire_time = webSocketMsgForm.expire_time;
                            room_notice.client_url = webSocketMsgForm.client_url;
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(room_notice));
                        }
                        break;
                    case "boom_gift":
                        //爆礼物
                        if (webSocketMsgForm.getBoom_gift() != null && presenter != null && webSocketMsgForm.getBoom_gift().room_id != presenter.getRoomId()) {
                            MLog.w("XX", "爆礼物不是本房间:" + webSocketMsgForm.getBoom_gift().room_id + ",本房间:" + presenter.getRoomId());
                            return;
                        }

                        SimpleAgoraMsg boomgift = new SimpleAgoraMsg();
                        boomgift.MSG_FROM = 1;
                        boomgift.reprotAction = webSocketMsgForm.action;
                        boomgift.webform_receive_uid = presenter.getCurrentUser().getId();
                        boomgift.action = AgroaMsg.ActionType.BOOM_GIFT.getVelue();
                        boomgift.boom_gift = webSocketMsgForm.getBoom_gift();
                        boomgift.room_id = webSocketMsgForm.room_id;
                        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(boomgift));

                        break;
                    case "red_packet":
                        //发送红包
                        SimpleAgoraMsg red_packet_msg = new SimpleAgoraMsg();
                        red_packet_msg.MSG_FROM = 1;
                        red_packet_msg.reprotAction = webSocketMsgForm.action;
                        red_packet_msg.webform_receive_uid = presenter.getCurrentUser().getId();
                        red_packet_msg.action = AgroaMsg.ActionType.RED_PACKET.getVelue();
                        red_packet_msg.red_packet = webSocketMsgForm.getRed_packet();
                        red_packet_msg.room_id = webSocketMsgForm.room_id;
                        //点对点消息
                        if (webSocketMsgForm.getNotify_type() != null && webSocketMsgForm.getNotify_type().equals("ptp")) {
                            Red_packet pRed_packet = red_packet_msg.red_packet;
                            // A point-to-point packet with num above 0 is kept and its count shown
                            // on the badge; a null packet or a count of 0 hides the red packet
                            // view.
                            if (pRed_packet != null && pRed_packet.num > 0) {
                                red_packet = pRed_packet;
                                showRedpackView();
                                tv_redpck_num.setText(String.valueOf(pRed_packet.num));
                            } else {
                                layout_redpack_view.setVisibility(View.GONE);
                            }
                        } else {
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(red_packet_msg));
                        }
                        break;
                    case "match_room_chat_tip":
                        //聊天房申请充值
                        findViewById(R.id.layout_pay_tip).setVisibility(View.VISIBLE);
                        // The pay URL is read when the tip is clicked; an empty URL makes the
                        // click do nothing.
                        findViewById(R.id.layout_pay_tip).setOnClickListener(view -> {
                            if (!TextUtils.isEmpty(webSocketMsgForm.getPay_url()))
                                BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex(webSocketMsgForm.getPay_url());
                        });

                        break;
                    case "end_match_room_chat_notice":
                        //结束聊天房申请充值
                        if (webSocketMsgForm.room_id == roomInfoP.getId() && presenter.getCurrentUser().getId() == roomInfoP.getOther_user_id()) {
                            CommonContentB info = new CommonContentB();
                            info.setDes(webSocketMsgForm.getDes());
                            info.setTitle(webSocketMsgForm.getTitle());
                            payLiveManager.showFinishDialog(info);
                        } else return;
                        break;

                }
            }
        }
    }

    /***内部处理事件接口**/
    private interface GifEventListener {
        void stopGifListener(int eventType);
    }

}
