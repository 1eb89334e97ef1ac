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
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.views.gifdoublehit.GiftControl;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.model.WebSocketMsgForm;
import com.app.model.agora.GiftAgora;
import com.app.model.agora.PkAgora;
import com.app.model.agora.SeatAgora;
import com.app.model.agora.SimpleAgoraMsg;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.bean.AgroaMsg;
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
 * This is the single-host live room screen. It receives room events and relays websocket pushes to
 * the Agora channel through the inner receiver.
 */
public class SingleLiveActivity extends YWBaseActivity implements View.OnClickListener, ILiveRoomView, OnPlayerEventListener, IPkBigViewAvatarClick, RocketView.RocketListener, InputDialogFragment.InputEventListerner, ContinueControl.ContinueListener, IPayLiveView {
    private LiveRoomPresenter presenter;
    private GiftControl giftControl;
    private Red_packet red_packet;
    private int userId;
    private View layout_redpack_view;
    private TextView tv_redpck_num;
    private PkControl pkControl;
    private PkActionInfoP currentPKInfo;
    private interface GifEventListener {
       void stopGifListener(int type);
    }
    /**
     * This receiver turns local broadcasts and websocket pushes into Agora channel messages or
     * local UI updates. It reads presenter, giftControl, pkControl and the red packet views, so it
     * must only receive after these are set up.
     */
    class RefrshBrodCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents without an action are ignored.
            if(action==null){
                return;
            }
            switch (action) {
                // A profile edit broadcast is accepted here but does nothing.
                case "editProflie":
                    break;
                // Entering another chat room calls exitRoom with true, while the finish broadcast
                // below calls it with false.
                case "enterchatroom from chatroom":
                    exitRoom(true);
                    break;
                case "action.finish.liveroom":
                    exitRoom(false);
                    break;
                case "websocket game_start_or_over": {
                    WebSocketMsgForm form = intent.getParcelableExtra("parcel");
                    // A broadcast without a "parcel" extra is dropped without sending anything.
                    if (form == null) {
                        return;
                    }
                    AgroaMsg messa = new AgroaMsg();
                    messa.content=form.content;
                    messa.reprotAction=form.action;
                    messa.MSG_FROM = 1;
                    // Every relay below needs presenter and its current user to be non-null. The
                    // current user's id marks who received the websocket push.
                    messa.webform_receive_uid=presenter.getCurrentUser().getId();
                    messa.type =form.type;
                    messa.image_url=form.image_url;
                    messa.client_url=form.client_url;
                    messa.action = AgroaMsg.ActionType.GAMENOTICE.getVelue();
                    AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(messa));
                    break;
                }
                case "websocket exit_room": {
                    WebSocketMsgForm form = intent.getParcelableExtra("parcel");
                    if (form == null) {
                        return;
                    }
                    // The userId field keeps the id of the most recent user reported as leaving.
                    userId = form.user_id;
                    AgroaMsg msg = new AgroaMsg();
                    msg.reprotAction=form.action;
                    msg.MSG_FROM = 1;
                    msg.webform_receive_uid=presenter.getCurrentUser().getId();
                    msg.action = AgroaMsg.ActionType.LEAVEROOM.getVelue();
                    msg.user_id =userId;
                    msg.proxy_id = presenter.getCurrentUser().getId();
                    AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msg));
                    break;
                }
                case "continuous_send_gift_notice": {
                    WebSocketMsgForm form = intent.getParcelableExtra("parcel");
                    if (form != null) {
                        GiftNotifyB giftNotify=form.getGift();
                        if(giftNotify==null){
                            giftNotify = new GiftNotifyB();
                        }
                        giftNotify.setKey(form.getKey());
                        giftNotify.setReplace_key(form.getReplace_key());
                        if(!TextUtils.isEmpty(form.getReplace_key()))//特效 替换标记
                            MLog.d("ljx..replace_key==" + form.getReplace_key());
                        giftNotify.setType(form.type);
                        // The combo start is overridden only for start values above 1. With 0 or 1
                        // the notice keeps its default start.
                        if (form.getContinue_start_num() > 1) {
                            giftNotify.setHitCombo(form.getContinue_start_num());//动态控制连击起回合
                        }
                        giftNotify.setCurrentStart(true);
                        giftNotify.setJumpCombo(form.getContinue_end_num());
                        giftNotify.setContinue_end_num(form.getContinue_end_num());
                        giftNotify.setContinue_start_num(form.getContinue_start_num());
                        giftControl.loadGift(giftNotify);
                    } else {
                        MLog.w("XX","连击动画:服务器数据有问题,form为null");
                    }
                    break;
                }
                // Any action not listed above is treated as a websocket push. It is dispatched on
                // the form's own action, and a push with no form or no action is ignored.
                default: {//webSocket 的action 事件
                    WebSocketMsgForm form = intent.getParcelableExtra("parcel");

                    if (form == null || form.action == null) {
                        break;
                    }
                    MLog.i("XX",""+form.toString());
                    switch (form.action) {
                        case "enter_room":
                            AgroaMsg enterMsg = new AgroaMsg();
                            enterMsg.action = AgroaMsg.ActionType.ENTER_ROOM.getVelue();
                            // The enter-room action is sent before the system fields below are
                            // filled in, so the sent JSON does not contain them.
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId()+"", new Gson().toJson(enterMsg));
                            AgroaMsg msg = new AgroaMsg();
                            msg.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
                            msg.seatInfo = new LiveSeatB();
                            enterMsg.MSG_FROM = 1;
                            enterMsg.webform_receive_uid=presenter.getCurrentUser().getId();
                            enterMsg.reprotAction=form.action;
                            msg.user_id = form.user_id;
                            msg.seatInfo.setMsgType(1);
                            msg.seatInfo.setLiveMsg("加入房间");
                            msg.seatInfo.setNickname(form.getNickname());
                            msg.seatInfo.setUser_id(form.getUser_id());
                            msg.seatInfo.setSegment(form.getSegment());
                            msg.room_id=form.room_id;
                            // Point-to-point enter notices are shown only in this client's topic
                            // list. Otherwise the notice is broadcast on the channel.
                            if(form.isptpTypeMsg()){
                                receiveChannelTopicMsg(msg.seatInfo);
                            }else {
                                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(msg));
                            }
                            // A car gift is queued locally when notify_type is "ptp", and
                            // otherwise it is sent to the channel as a CAR action.
                            if (form.getUser_car_gift() != null) {//检查座驾
                                GiftAgora giftAgora = new GiftAgora();
                                GiftNotifyB notify =form.getUser_car_gift();
                                notify.setGift_type(2);
                                enterMsg.MSG_FROM = 1;
                                    giftAgora.room_id=form.room_id;
                                enterMsg.reprotAction=form.action;
                                enterMsg.webform_receive_uid=presenter.getCurrentUser().getId();
                                giftAgora.action = AgroaMsg.ActionType.CAR.getVelue();
                                Gson gson = new Gson();
                                // The car gift is converted by the same Gson round trip, after
                                // gift_type has been set on the form's own object, so the copy
                                // carries that value too.
                                giftAgora.gift=gson.fromJson(gson.toJson(notify), SimpleGiftAgoraInfoB.class);
                                if(form.getNotify_type()!=null&&form.getNotify_type().equals("ptp")){
                                    addQueue(notify);
                                }else {
                                    AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(giftAgora));
                                }
                            }
                            break;

                        case "boom_gift":
                            // The boom gift is dropped only when it names a different room. If
                            // there is no boom_gift or no presenter, it is still relayed, and the
                            // lines below need presenter to be non-null.
                            if(form.getBoom_gift()!=null&&presenter!=null&&form.getBoom_gift().room_id!=presenter.getRoomId()){//本房间生效
                                MLog.w("XX","爆礼物不是本房间:"+form.getBoom_gift().room_id+",本房间:"+presenter.getRoomId());
                                break;
                            }
                            SimpleAgoraMsg boomGiftMsg = new SimpleAgoraMsg();
                            boomGiftMsg.MSG_FROM = 1;
                            boomGiftMsg.reprotAction=form.action;
                            boomGiftMsg.webform_receive_uid=presenter.getCurrentUser().getId();
                            boomGiftMsg.action = AgroaMsg.ActionType.BOOM_GIFT.getVelue();
                            boomGiftMsg.boom_gift = form.getBoom_gift();
                            boomGiftMsg.room_id=form.room_id;
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(boomGiftMsg));

                            break;
                        case "room_notice":
                            SimpleAgoraMsg air = new SimpleAgoraMsg();
                            air.room_id=form.room_id;
                            air.MSG_FROM = 1;
                            air.reprotAction=form.action;
                            air.webform_receive_uid=presenter.getCurrentUser().getId();
                            // A room notice is relayed only when it has text. An empty notice
                            // sends nothing.
                            if (!TextUtils.isEmpty(form.getContent())) {
                                air.content = form.getContent();
                                air.action = AgroaMsg.ActionType.ROOMNOTICE.getVelue();
                                air.expire_time=form.expire_time;
                                air.client_url=form.client_url;
                                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(air));
                            }
                            break;
                        // Both actions are handled the same way and are shown only when they carry
                        // a gift.
                        case "room_rank_list_notice":
                        case "light_send_gift_notice":
                            if (form.getGift() != null) {
                                showOneLightGift(form.getGift());
                            }
                            break;
                        case "send_topic_msg":
                            String content = form.getContent();
                            if (!TextUtils.isEmpty(content)) {
                                AgroaMsg agroaMsg = new AgroaMsg();
                                agroaMsg.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
                                agroaMsg.MSG_FROM = 1;
                                agroaMsg.reprotAction=form.action;
                                agroaMsg.webform_receive_uid=presenter.getCurrentUser().getId();
                                agroaMsg.user_id=form.user_id;
                                agroaMsg.room_id=form.room_id;
                                LiveSeatB seat = new LiveSeatB();
                                seat.setUser_id(form.getUser_id());
                                seat.setNickname(form.getNickname());
                                if(!TextUtils.isEmpty(form.content_type)){
                                    // A "red_packet" content type is mapped to message type 5 and
                                    // is not copied. Any other non-empty content type is passed
                                    // through unchanged.
                                    if(form.content_type.equals("red_packet")){//红包
                                        seat.setMsgType(5);
                                    }else{
                                        seat.content_type=form.content_type;
                                    }
                                }
                                seat.setLiveMsg(content);
                                seat.setSegment(form.getSegment());
                                agroaMsg.seatInfo = seat;
                                if(form.isptpTypeMsg()){
                                    receiveChannelTopicMsg(seat);
                                }else {
                                    AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId() + "", new Gson().toJson(agroaMsg));
                                }
                            }
                            break;
                        case "down":
                            SimpleSeatAgoraInfoB downSeat = form.room_seat;
                            if (downSeat != null) {
                                MLog.d("XX","虚拟用户:"+downSeat.getId()+","+downSeat.getNickname()+":下麦");
                                SeatAgora downSeatAgora = new SeatAgora();
                                downSeatAgora.MSG_FROM = 1;
                                downSeatAgora.reprotAction=form.action;
                                downSeatAgora.webform_receive_uid=presenter.getCurrentUser().getId();
                                downSeatAgora.user_id = downSeat.getUser_id();
                                downSeatAgora.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
                                downSeatAgora.room_id = form.room_id;
                                // The message's user_id is read from the seat before the seat's
                                // user_id is cleared to 0. Swapping these two steps would send 0
                                // as the user who left the seat.
                                downSeat.setUser_id(0);
                                downSeatAgora.seatInfo = downSeat;
                                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(downSeatAgora));
                            }
                            break;
                        case "up":
                            SimpleSeatAgoraInfoB upSeat = form.room_seat;
                            if (upSeat != null) {
                                MLog.d("XX","虚拟用户:"+upSeat.getId()+","+upSeat.getNickname()+":上麦");

                                SeatAgora agora = new SeatAgora();
                                agora.MSG_FROM = 1;
                                agora.reprotAction=form.action;
                                agora.webform_receive_uid=presenter.getCurrentUser().getId();
                                agora.user_id = upSeat.getUser_id();
                                agora.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
                                agora.seatInfo = upSeat;
                                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(agora));
                            }else{
                                MLog.d("XX","虚拟用户:room_seat为null:上麦");
                            }

                            break;
                        case "pk":
                            PkAgora pkAgora = new PkAgora();
                            pkAgora.MSG_FROM = 1;
                            pkAgora.room_id=form.room_id;
                            pkAgora.reprotAction=form.action;
                            pkAgora.webform_receive_uid=presenter.getCurrentUser().getId();
                            pkAgora.action = AgroaMsg.ActionType.INITIATE_PK.getVelue();
                            pkAgora.pkInfo = form.getPk_history();
                            // The PK action type is set before either branch, so both the local
                            // update and the relayed message carry it.
                            if (pkAgora.pkInfo != null) {

                                pkAgora.pkInfo.actionType = 2;
                            }

                            // A "ptp" PK push only updates local state and is never relayed to the
                            // channel. Any other notify type is broadcast to the whole channel.
                            if(form.getNotify_type()!=null&&form.getNotify_type().equals("ptp")) {//更新数据

                                // Both scores are copied onto the cached PK info whenever both
                                // objects exist. Only the view refresh below also requires the two
                                // PK ids to match. Both pk_user getters are assumed to be
                                // non-null.
                                if(currentPKInfo!=null&&pkAgora.pkInfo!=null){
                                    currentPKInfo.getLeft_pk_user().setScore(pkAgora.pkInfo.getLeft_pk_user().getScore());
                                    currentPKInfo.getRight_pk_user().setScore(pkAgora.pkInfo.getRight_pk_user().getScore());
                                }
                                if(currentPKInfo!=null&&pkAgora.pkInfo!=null) {
                                    if (currentPKInfo.getId() == pkAgora.pkInfo.getId()) {
                                        pkControl.updatePKScore(pkAgora.pkInfo);
                                    }
                                }

                            }else{
                                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(pkAgora));
                            }
                            break;
                        case "send_gift":
                            GiftAgora giftAgora = new GiftAgora();
                            giftAgora.action = AgroaMsg.ActionType.GIFT.getVelue();
                            Gson gson = new Gson();
                            // The gift is copied into the channel type by a Gson round trip, so
                            // only fields whose names match SimpleGiftAgoraInfoB survive. A null
                            // gift serialises to "null" and comes back as null, which the check
                            // below catches.
                            giftAgora.gift=gson.fromJson(gson.toJson(form.getGift()), SimpleGiftAgoraInfoB.class);
                            giftAgora.MSG_FROM = 1;
                            giftAgora.reprotAction=form.action;
                            giftAgora.webform_receive_uid=presenter.getCurrentUser().getId();
                            int roomid = form.room_id;
                            // The room id is stamped only when it is positive. Otherwise room_id
                            // on both the message and the gift keeps its default.
                            if (roomid > 0) {
                                giftAgora.room_id = roomid;
                                if (giftAgora.gift != null) {
                                    giftAgora.gift.setRoom_id(roomid);
                                }
                            }
                            if(giftAgora.gift==null){
                                MLog.w("XX","虚拟用户::送礼物:gift为null");
                                break;
                            }
                            // The custom receive position is set only when the receiver is the
                            // host. Receiver ids below 0 never match.
                            if(form.getGift().getReceiver_id() >-1 && form.getGift().getReceiver_id() ==presenter.getHostId()){//自定义位置
                                giftAgora.gift.setReceive_position(8);
                            }
                            // The receiver's id and nickname are written into the gift's user
                            // fields, so whatever reads the message sees the receiver in those
                            // fields.
                            giftAgora.gift.setUser_id(giftAgora.gift.getReceiver_id());
                            giftAgora.gift.setUser_nickname(giftAgora.gift.getReceiver_nickname());
                            // A point-to-point gift is queued locally with the receiver as its
                            // user and is not relayed. All other gifts go to the channel.
                            if(form.isptpTypeMsg()){
                                GiftNotifyB notifyB = form.getGift();
                                if(notifyB==null){
                                    return;
                                }
                                    notifyB.setUser_id(notifyB.getReceiver_id());
                                    notifyB.setUser_nickname(notifyB.getReceiver_nickname());
                                roomid = form.room_id;
                                // same_room is cleared only when the push names a positive room id
                                // that differs from the current room. A room id of 0 or less
                                // leaves it unchanged.
                                if (roomid > 0 &&roomid != presenter.getRoomId()) {
                                    notifyB.setSame_room(false);
                                }
                                if(notifyB.getExpire_time()>0){
                                    // The server gives expire_time in seconds, and it is turned
                                    // into an absolute epoch time in milliseconds here. For
                                    // example, 30 becomes now + 30000. A value of zero or less
                                    // falls back to now + 120000 ms, which is two minutes.
                                    notifyB.setExpire_time(System.currentTimeMillis()+notifyB.getExpire_time()*1000);
                                }else
                                    notifyB.setExpire_time(System.currentTimeMillis()+120000L);
                                addQueue(notifyB);//控制视图内容  加入到 队列
                            }else {
                                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(giftAgora));
                            }
                            break;
                        case "red_packet":
                            SimpleAgoraMsg redMsg = new SimpleAgoraMsg();
                            redMsg.MSG_FROM = 1;
                            redMsg.reprotAction=form.action;
                            redMsg.webform_receive_uid=presenter.getCurrentUser().getId();
                            redMsg.action = AgroaMsg.ActionType.RED_PACKET.getVelue();
                            redMsg.red_packet = form.getRed_packet();
                            redMsg.room_id=form.room_id;
                            if(form.getNotify_type()!=null&&form.getNotify_type().equals("ptp")){
                                Red_packet packet=redMsg.red_packet;
                                // The red packet view is shown only while num is positive, and
                                // that packet becomes the current red_packet. Zero, a negative
                                // count or a missing packet hides the view and keeps the old
                                // field.
                                if(packet!=null&&packet.num>0){
                                    red_packet=packet;
                                    showRedpackView();
                                    tv_redpck_num.setText(String.valueOf(packet.num));
                                }else{
                                    layout_redpack_view.setVisibility(View.GONE);
                                }
                                // This return leaves onReceive entirely. Nothing follows the
                                // switch, so it ends the same way a break would.
                                return;
                            }else {
                                AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(redMsg));
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                }
            }
        }
    }
}
