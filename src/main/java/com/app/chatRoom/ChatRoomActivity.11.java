package com.app.chatRoom;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.adapter.LiveSeatAdapter;
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.control.PkControl;
import com.app.chatRoom.dialog.RoomPlayerListDialog;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.roomwidget.EmojiCountDownTimer;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatRoom.widget.FansWinnerView;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.form.UserRoleForm;
import com.app.model.AgChannelMsgManager;
import com.app.model.FRuntimeData;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.LoveValueB;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.RoomNotice;
import com.app.util.MLog;
import com.app.websocket.WSManager;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.OnPlayerEventListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import pl.droidsonroids.gif.GifImageView;

/**
 * Room screen. Channel messages are applied here to the seat list, the online counter, the topic
 * feed, the admin list and the PK, gift and red packet widgets.
 */
public class ChatRoomActivity extends YWBaseActivity implements View.OnClickListener, ILiveRoomView, OnPlayerEventListener, IPkBigViewAvatarClick, RocketView.RocketListener, InputDialogFragment.InputEventListerner,ContinueControl.ContinueListener {


    /**
     * Compared with the code a seat's emoji message carries. A match picks a dedicated animation
     * for the host; any other code plays a plain gif.
     */
    public static String CODE_MORA = "mora";

    public static String CODE_DICE = "dice";

    public static String CODE_SLOT_MACHINE = "slot_machine";

    public static String CODE_PUMPING_NUMBER = "pumping_number";
    public static String CODE_FILP_CONINS = "flipcoin";

    /**
     * Online count shown in tv_roomUser_num. ENTER_ROOM and LEAVEROOM adjust it, and a topic
     * message with a positive onlineNum overwrites it.
     */
    private int LiveUserNum = 0;

    /**
     * Keyed by user id. LEAVEROOM uses it alongside LiveUserNumSet to adjust the online count.
     */
    private SparseIntArray hashMapUserId = new SparseIntArray();

    /**
     * Emoji countdown timers keyed by seat id, not user id. An entry is cancelled and removed when
     * its seat's code is cleared.
     */
    private SparseArray<EmojiCountDownTimer> timerHashMap;

    private int userId;

    private HashSet<Integer> LiveUserNumSet = new HashSet<>();

    private boolean TopicStatus; //公屏状态

    private List<LiveSeatB> listSeats;

    private boolean RoomLock;

    private int play_with_status;

    /**
     * Messages whose positive service_time is earlier than this are dropped. The two values are
     * compared directly, so they must use the same time unit.
     */
    private long enter_room_time;

    private PkActionInfoP currentPKInfo;

    RoomPlayerListDialog roomPlayerListDialog;

    private ImageView img_chat;

    private GifImageView img_host_emoji;

    private ImageView img_mic;

    private View layout_topic;

    LiveSeatAdapter liveSeatAdapter;

    private FansWinnerView mFansWinnerView;

    private PkControl pkControl;

    private LiveRoomPresenter presenter;

    private RocketView rocketView;

    private LiveRoomInfoP roomInfoP;

    private TextView tv_roomName;

    private TextView tv_roomUser_num;

    private TextView tv_topic;

    private LinkedList<RoomNotice> noticeList;

    /**
     * Entry point for room channel messages. The message is dispatched by its action string, and
     * all work runs on the UI thread because almost every branch touches views.
     */
    @Override
    public void receiveChannelMsg(final AgroaMsg message) {
        // A null message is ignored before any thread hop, so the runnable never sees null.
        if (message == null){
            return;
        }
        final String action = message.action;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A message tagged with another room is dropped. A room_id of 0 or less passes, so
                // untagged messages are handled in every room.
                if (message.room_id > 0 && message.room_id != presenter.getRoomId()) {
                    return;
                }
                // Stale messages from before this entry are skipped. A service_time of 0 always
                // passes.
                if (message.service_time > 0 && message.service_time < enter_room_time) {
                    return;
                }
                // When MSG_FROM is 1, the exit report goes out before the seat list is updated.
                if (action.equals(AgroaMsg.ActionType.MODIFYRSEAT.getVelue())) {  //麦位变更
                    if (message.MSG_FROM == 1) {
                        WSManager.instance().exitRoomReport(userId);
                    }
                    updateSeatInfo(message);
                } else if (action.equals(AgroaMsg.ActionType.CHANGE_ROOM_TYPE.getVelue())) {
                    play_with_status = message.play_with_status;
                    if (play_with_status == 1) {
                        // The order button is shown only when play_with_status is 1 and the user
                        // role is 10. Any other play status hides it whatever the role.
                        if (roomInfoP != null && roomInfoP.getUser_role() == 10)
                            findViewById(R.id.tv_sendOrder).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.tv_sendOrder).setVisibility(View.GONE);
                    }
                    presenter.setPlay_with_status(play_with_status);
                    liveSeatAdapter.notifyDataSetChanged();
                } else if (action.equals(AgroaMsg.ActionType.ENTER_ROOM.getVelue())) { //用户进入房间
                    LiveUserNum++;
                    if (tv_roomUser_num != null) {
                        tv_roomUser_num.setText(String.valueOf(LiveUserNum));
                    }
                } else if (action.equals(AgroaMsg.ActionType.SENDTOPICMSG.getVelue())) {  //房间话题
                    // While the public screen is closed, the whole topic message is dropped,
                    // including its onlineNum.
                    if (TopicStatus == false) {
                        return;
                    }
                    // A red_packet content type is re-tagged as message type 5 before it reaches
                    // the topic list.
                    if (message.seatInfo != null && !TextUtils.isEmpty(message.seatInfo.content_type) && message.seatInfo.content_type.equals("red_packet")) {
                        message.seatInfo.setMsgType(5);
                    }
                    // A positive onlineNum is taken as the true count and the calibration set is
                    // emptied. A value of 0 leaves the local count unchanged.
                    if (message.seatInfo != null && message.seatInfo.onlineNum > 0) {
                        LiveUserNum = message.seatInfo.onlineNum;
                        if (LiveUserNumSet != null)
                            LiveUserNumSet.clear();
                        if (tv_roomUser_num != null)
                            tv_roomUser_num.setText(String.valueOf(LiveUserNum));
                    }
                    MLog.i("ChatRoom", "size=" + AgChannelMsgManager.getInstance().getTopicMsgList().size());
                    receiveChannelTopicMsg(message.seatInfo);
                } else if (action.equals(AgroaMsg.ActionType.LEAVEROOM.getVelue())) {  //用户离开房间
                    // This local shadows the userId field. receive_uid wins when non-zero and
                    // otherwise falls back to user_id.
                    int userId = message.receive_uid == 0 ? message.user_id : message.receive_uid;

                    // If the current user matches either id, this client leaves: role broadcast,
                    // float cleared, then exitRoom.
                    if (presenter.getCurrentUser().getId() == message.receive_uid || message.user_id == presenter.getCurrentUser().getId()) {
                        sendRoleChangeBroadCast(UserRoleForm.STATE_LEAVE_ROOM);
                        FRuntimeData.getInstance().setFloatUserForm(null);
                        BaseControllerFactory.getCurrentFunctionRouterImpl().updataFloat(null);
                        exitRoom(false);

                        // The kick toast appears only for a positive use_role with empty content.
                        if (message.use_role > 0 && TextUtils.isEmpty(message.content)) {
                            Toast.makeText(ChatRoomActivity.this,"您被踢出房间",Toast.LENGTH_LONG).show();
                        }

                    } else {
                        for (int i = 0; i < listSeats.size(); i++) {
                            // An id of 0 is skipped so that empty seats, whose user_id is 0, are
                            // never matched and reset.
                            if (userId != 0 && listSeats.get(i).getUser_id() == userId) {
                                listSeats.get(i).setUser_id(0);
                                AgroaMsg agroaMsg = new AgroaMsg();
                                agroaMsg.seatInfo = listSeats.get(i);
                                updateSeatInfo(agroaMsg);
                            }
                        }
                    }
                    // The counter is adjusted only while it is above 1, so a leave message never
                    // takes it to 0 in this block.
                    if (LiveUserNum > 1) {
                        if (LiveUserNumSet != null && LiveUserNumSet.contains(userId)) {
                            LiveUserNumSet.remove(userId);
                            LiveUserNum += LiveUserNumSet.size(); //用户列表人数校准
                        } else if (hashMapUserId != null) {
                            if (hashMapUserId.get(userId) < 0) {
                                hashMapUserId.put(userId, userId);
                                LiveUserNum--;
                            } else {
                                hashMapUserId.delete(userId);
                            }
                        }
                    }

                    if (tv_roomUser_num != null) {
                        tv_roomUser_num.setText(String.valueOf(LiveUserNum));
                    }

                    // Any emoji still shown on the leaving user's seat is cleared, and that seat's
                    // countdown timer is cancelled before it is removed.
                    for (int i = 0; i < listSeats.size(); i++) {
                        if (listSeats.get(i).getUser_id() == message.receive_uid && !TextUtils.isEmpty(listSeats.get(i).getCode())) {
                            listSeats.get(i).setCode("");

                            if (timerHashMap != null && timerHashMap.get(listSeats.get(i).getId()) != null) {
                                timerHashMap.get(listSeats.get(i).getId()).cancel();
                                timerHashMap.remove(listSeats.get(i).getId());
                            }

                            liveSeatAdapter.updateItemView(i, listSeats.get(i));
                        }
                    }
                } else if (action.equals(AgroaMsg.ActionType.ROOMLOCK.getVelue())) { //房间锁
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_liveroom_lock);
                    tv_roomName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    RoomLock = true;
                } else if (action.equals(AgroaMsg.ActionType.ROOMOPEN.getVelue())) { //房间开启
                    tv_roomName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    RoomLock = false;
                } else if (action.equals(AgroaMsg.ActionType.MODIFYROOM.getVelue())) { //修改房间名
                    // An empty name is not stored in roomInfoP, but the label below is still set
                    // to it.
                    if (!TextUtils.isEmpty(message.content)) {
                        roomInfoP.setName(message.content);
                    }
                    tv_roomName.setText(message.content);
                    if (presenter.getCurrentUser().getId() != presenter.getHostId()) {
                        Toast.makeText(ChatRoomActivity.this, "房主已修改房间名", Toast.LENGTH_LONG).show();
                    }
                } else if (action.equals(AgroaMsg.ActionType.ROOMDES.getVelue())) { //修改房间话题
                    // The host's own edit does not reopen the topic layout or show a toast.
                    if (presenter.getCurrentUser().getId() != presenter.getHostId()) {
                        layout_topic.setVisibility(View.VISIBLE);
                    }
                    tv_topic.setText(message.content);
                    if (presenter.getCurrentUser().getId() != presenter.getHostId()) {
                        Toast.makeText(ChatRoomActivity.this, "房主已修改聊天话题", Toast.LENGTH_LONG).show();
                    }
                } else if (action.equals(AgroaMsg.ActionType.GIFT.getVelue())) { //赠送礼物
                    GiftNotifyB giftNotifyB = message.gift;
                    giftNotifyB.setTimer(System.currentTimeMillis());
                    if (giftNotifyB.isAllSeat()) {  //全员赠送
                        giftNotifyB.setUser_nickname("全麦主播");
                    }
                    // A gift with room_id 0 is queued for the gift feed just like a gift for this
                    // room.
                    if (message.room_id == 0) {
                        AgChannelMsgManager.getInstance().addGiftMsg(giftNotifyB);
                    } else if (message.room_id > 0 && message.room_id == presenter.getRoomId()) {
                        AgChannelMsgManager.getInstance().addGiftMsg(giftNotifyB);
                    } else if (message.room_id > 0 && message.room_id != presenter.getRoomId()) {
                        giftNotifyB.setSame_room(false);
                    }

                    // expire_time arrives as seconds and is turned into an absolute millisecond
                    // deadline. For example, 30 gives now + 30000. With no positive value the
                    // default is 2 minutes, which is now + 120000.
                    if (giftNotifyB.getExpire_time() > 0) {
                        giftNotifyB.setExpire_time(System.currentTimeMillis() + giftNotifyB.getExpire_time() * 1000L);
                    } else {
                        giftNotifyB.setExpire_time(System.currentTimeMillis() + 2 * 60 * 1000);
                    }
                    addQueue(giftNotifyB);
                    // Love values and the fan rank are refreshed on every gift, not only by
                    // LOVE_VALUE_NOTICE.
                    changeLoveData(message.love_value_data);
                    mFansWinnerView.updtaRank(message.rank_users);
                } else if (action.equals(AgroaMsg.ActionType.CAR.getVelue())) { //座驾
                    GiftNotifyB giftNotifyB = message.gift;
                    giftNotifyB.setTimer(System.currentTimeMillis());
                    addCarQue(giftNotifyB);
                } else if (action.equals(AgroaMsg.ActionType.GAMENOTICE.getVelue())) {
                    gameLaunchedOrEnd(message);

                    LiveSeatB liveSeatB = new LiveSeatB();
                    liveSeatB.setMsgType(3);
                    liveSeatB.setLiveMsg(message.content);
                    receiveChannelTopicMsg(liveSeatB);
                } else if (action.equals(AgroaMsg.ActionType.MUTEMSG.getVelue())) { //用户禁言
                    if (message.seatInfo != null && message.seatInfo.getUser_id() == presenter.getCurrentUser().getId()) {
                        img_chat.setEnabled(false);
                        Toast.makeText(ChatRoomActivity.this, "您已被禁言", Toast.LENGTH_LONG).show();
                        changePublicChat(false);
                    }
                } else if (action.equals(AgroaMsg.ActionType.ALLOWMSG.getVelue())) { //用户解禁
                    if (message.seatInfo != null && message.seatInfo.getUser_id() == presenter.getCurrentUser().getId()) {
                        img_chat.setEnabled(true);
                        Toast.makeText(ChatRoomActivity.this, "您已被解除禁言", Toast.LENGTH_LONG).show();
                        changePublicChat(true);
                    }
                } else if (action.equals(AgroaMsg.ActionType.ROOMADMIN.getVelue())) {
                    int id = message.user_id;
                    if (message.admin != null) {
                        id = message.admin.getUser_id();
                    }
                    // An adminActionType of 0 means appoint or extend; any other value means
                    // revoke.
                    int administrator_level = message.adminActionType;
                    if (presenter.getCurrentUser().getId() == id) {
                        if (administrator_level == 0) {
                            // The appoint path reads message.admin, so for an appoint aimed at
                            // this user the message must carry the admin object.
                            presenter.setDeadline(message.admin.getDeadline());
                            if (presenter.isAdministrator()) {
                                presenter.showToast("您已被房主增加管理员时长");
                            } else {
                                presenter.setAdministrator(true);
                                presenter.showToast("您已被房主设置为管理员");
                                presenter.getManagers().add(message.admin);
                                if (play_with_status == 1) {
                                    findViewById(R.id.tv_sendOrder).setVisibility(View.VISIBLE);
                                } else {
                                    findViewById(R.id.tv_sendOrder).setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // On revoke, the order button is hidden regardless of play status.
                            findViewById(R.id.tv_sendOrder).setVisibility(View.GONE);
                            presenter.showToast("您已被房主取消管理员");
                            presenter.setAdministrator(false);
                            for (int i = 0; i < presenter.getManagers().size(); i++) {
                                if (id == presenter.getManagers().get(i).getUser_id()) {
                                    presenter.getManagers().remove(i);
                                }
                            }
                        }
                    } else {
                        // With an empty manager list, the admin is added even when the action is a
                        // revoke.
                        if (presenter.getManagers().size() == 0) {
                            if (message.admin != null) {
                                presenter.getManagers().add(message.admin);
                            }
                        } else if (presenter != null && presenter.getManagers() != null) {
                            // isEmpty stays true when id is not in the list. On a match, the old
                            // entry is replaced on appoint and only removed on revoke.
                            boolean isEmpty = true;
                            for (int i = 0; i < presenter.getManagers().size(); i++) {
                                if (presenter.getManagers().get(i) != null && presenter.getManagers().get(i).getUser_id() == id) {
                                    isEmpty = false;
                                    presenter.getManagers().remove(i);
                                    if (administrator_level == 0) {
                                        presenter.getManagers().add(message.admin);
                                    }
                                    break;

                                }
                            }
                            if (isEmpty && administrator_level == 0) {
                                if (message.admin != null) {
                                    presenter.getManagers().add(message.admin);
                                }
                            }
                        }
                    }
                    MLog.d("XX", "id:" + id + "被进行管理员操作:" + administrator_level);
                } else if (action.equals(AgroaMsg.ActionType.ROOMTHEME.getVelue())) {
                    initThemesUrl(message.themeUrl);
                } else if (action.equals(AgroaMsg.ActionType.PUBLICCHATLOCK.getVelue())) {
                    // The topic feed is cleared before the status changes, so the open or close
                    // notice becomes its first entry.
                    AgChannelMsgManager.getInstance().clearTopicMsg();
                    String content = "";
                    TopicStatus = message.publicChatLock;
                    if (TopicStatus) {
                        Toast.makeText(ChatRoomActivity.this, "成功打开公屏", Toast.LENGTH_LONG).show();
                        content = "房主打开公屏";
                    } else {
                        Toast.makeText(ChatRoomActivity.this, "成功关闭公屏", Toast.LENGTH_LONG).show();
                        content = "房主关闭公屏";
                    }
                    addAllTopicList(content);
                    changePublicChat(TopicStatus);
                } else if (action.equals(AgroaMsg.ActionType.MODIFY_ALL_SEAT.getVelue())) {
                    // When all seats are reset, a seated current user is first muted and switched
                    // to the audience role. Every seat is then emptied, and on close it is marked
                    // status 0 with the microphone set to true.
                    for (LiveSeatB seatB : listSeats) {
                        if (seatB.getUser_id() == presenter.getCurrentUser().getId()) {
                            changeMICViewStatus(false, false);
                            img_mic.setEnabled(false);
                            // 2: audience role
                            AgoraHelper.getInstance().setClientRole(2);
                        }
                        seatB.setStatus(message.close_All_seat ? 0 : 1);
                        seatB.setUser_id(0);
                        if (message.close_All_seat) {
                            seatB.setMicrophone(true);
                        }

                    }
                    if (message.close_All_seat){
                        showToast("房主已关闭麦位");
                    }
                    liveSeatAdapter.notifyDataSetChanged();
                } else if (action.equals(AgroaMsg.ActionType.ROOMNOTICE.getVelue())) {
                    RoomNotice roomNotice = new RoomNotice();
                    roomNotice.client_url = message.client_url;
                    roomNotice.content = message.content;
                    roomNotice.expire_time = message.expire_time;
                    noticeList.add(roomNotice);
                } else if (action.equals(AgroaMsg.ActionType.SENDGIF.getVelue())) {
                    if (message.seatInfo == null) {
                        return;
                    }
                    final int user_id = message.seatInfo.getUser_id();
                    String code = message.seatInfo.getCode();
                    String gifPicUrl = message.seatInfo.getGifPicUrl();
                    float gifDurationP = message.duration;
                    boolean isPeformByself = message.isBySelf;
                    int[] randomNumbers = null;
                    List<Integer> colorsList = new ArrayList<>();
                    try {
                        // colorRandomNumber is an underscore-separated list of ints. For example,
                        // "3_1_2" gives [3, 1, 2].
                        if (message.colorRandomNumber != null && !TextUtils.isEmpty(message.colorRandomNumber)) {
                            String sTemps[] = message.colorRandomNumber.split("_");
                            if (sTemps.length > 0) {
                                for (String temp : sTemps) {
                                    colorsList.add(Integer.valueOf(temp));
                                }
                            }
                        }
                        // With an underscore, at most three values are kept, extras are ignored,
                        // and missing slots stay 0: "4_6" gives {4, 6, 0}. Without one, a single
                        // value is used, so "5" gives {5}.
                        if (!TextUtils.isEmpty(message.randomNumber)) {
                            if (message.randomNumber.contains("_")) {
                                randomNumbers = new int[3];
                                String sTemps[] = message.randomNumber.split("_");
                                for (int i = 0; i < sTemps.length && i < randomNumbers.length; i++) {
                                    randomNumbers[i] = Integer.valueOf(sTemps[i]);
                                }
                            } else {
                                randomNumbers = new int[]{Integer.valueOf(message.randomNumber)};
                            }
                        }
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // A non-host emoji is drawn on the sender's seat, and only the first matching
                    // seat is updated. The host's emoji goes to img_host_emoji instead.
                    if (user_id != presenter.getHostId()) {
                        for (int i = 0; i < listSeats.size(); i++) {
                            if (user_id == listSeats.get(i).getUser_id()) {
                                if (isPeformByself) {
                                    listSeats.get(i).setBySelf(true);
                                }
                                listSeats.get(i).setCode(code);
                                listSeats.get(i).setGifPicUrl(gifPicUrl);
                                if (randomNumbers != null) {
                                    listSeats.get(i).setRandomArrays(randomNumbers);
                                }
                                if (colorsList.size() > 0) {
                                    listSeats.get(i).setColorRandomNumber(colorsList);
                                }
                                listSeats.get(i).setSegment(message.seatInfo.getSegment());
                                listSeats.get(i).setGifDuration(gifDurationP);
                                listSeats.get(i).setMedal_image_urls(message.seatInfo.getMedal_image_urls());
                                listSeats.get(i).setSegment_image_small_url(message.seatInfo.getSegment_image_small_url());
                                liveSeatAdapter.updateItemView(i, listSeats.get(i));
                                break;
                            }
                        }
                    } else {
                        if (code.equals(CODE_DICE)) {
                            showSpecialEmoji(message.seatInfo, R.drawable.anim_dice, randomNumbers, code, isPeformByself, null);
                        } else if (code.equals(CODE_PUMPING_NUMBER)) {
                            showSpecialEmoji(message.seatInfo, R.drawable.anim_sequence, randomNumbers, code, isPeformByself, null);
                        } else if (code.equals(CODE_SLOT_MACHINE)) {
                            showSpecialEmoji(message.seatInfo, R.drawable.anim_laohuji, randomNumbers, code, isPeformByself, colorsList);
                        } else if (code.equals(CODE_MORA)) {
                            showSpecialEmoji(message.seatInfo, R.drawable.anim_mora, randomNumbers, code, isPeformByself, null);
                        } else if (code.equals(CODE_FILP_CONINS)) {
                            showSpecialEmoji(message.seatInfo, R.drawable.anim_coins, randomNumbers, code, isPeformByself, null);
                        } else {
                            img_host_emoji.setVisibility(View.VISIBLE);
                            showEmojiGif(gifPicUrl, img_host_emoji, gifDurationP);
                        }
                    }
                } else if (action.equals(AgroaMsg.ActionType.INITIATE_PK.getVelue())) {
                    // actionType 1 starts a new PK: the current info is cleared and the details
                    // are fetched again. Other types update scores, and only a PK with the same id
                    // reaches pkControl.
                    if (message.pkInfo.actionType == 1) {
                        currentPKInfo = null;
                        presenter.getPKDetials(message.pkInfo.getId());
                        MLog.d("INITIATE_PK", "ACTION_INITIATE");
                    } else {

                        if (currentPKInfo != null) {
                            currentPKInfo.getLeft_pk_user().setScore(message.pkInfo.getLeft_pk_user().getScore());
                            currentPKInfo.getRight_pk_user().setScore(message.pkInfo.getRight_pk_user().getScore());
                        }
                        if (currentPKInfo != null && message.pkInfo != null && currentPKInfo.getId() == message.pkInfo.getId()) {
                            pkControl.updatePKScore(message.pkInfo);
                            // Once the PK is over, currentPKInfo is cleared, so later score
                            // messages for it are ignored by pkControl.
                            if (message.pkInfo != null && message.pkInfo.isIs_over()) {  //pk结束后修改pkinfo为null
                                currentPKInfo = null;
                            }
                        }
                    }

                } else if (action.equals(AgroaMsg.ActionType.BOOM_GIFT.getVelue())) {
                    if (rocketView != null) {
                        rocketView.setPercent(message.boom_gift, false);
                    }
                } else if (action.equals(AgroaMsg.ActionType.RED_PACKET.getVelue())) {
                    // A packet count of 0 or less, or a null packet, hides the red packet entry.
                    if (message.red_packet != null && message.red_packet.num > 0) {
                        red_packet = message.red_packet;
                        showRedpackLayer();
                        tv_redpck_num.setText(String.valueOf(message.red_packet.num));
                    } else {
                        layout_redpack_view.setVisibility(View.GONE);
                    }
                } else if (action.equals(AgroaMsg.ActionType.SOUND_QUALITY.getVelue())) {
                    // The host's audio profile is not changed by this message.
                    if (presenter.getCurrentUser().getId() != presenter.getHostId()) {
                        changeAudioProfile(message.sound_quality);
                    }
                } else if (action.equals(AgroaMsg.ActionType.LOVE_VALUE_NOTICE.getVelue())) {
                    List<LoveValueB> love_value_data = message.love_value_data;
                    changeLoveData(love_value_data);
                } else if (action.equals(AgroaMsg.ActionType.LOVE_VALUE_NOTICE_STATUS.getVelue())) {
                    // The love value status applies to all seats, hence the full refresh.
                    liveSeatAdapter.setLove_value_status(message.love_value_status);
                    liveSeatAdapter.notifyDataSetChanged();
                }

                // A report is sent after the action is handled, and only when MSG_FROM is 1,
                // reprotAction is non-empty and the message is addressed to the current user.
                if (message.MSG_FROM == 1 && !TextUtils.isEmpty(message.reprotAction) && message.webform_receive_uid == presenter.getCurrentUser().getId()) {
                    WSManager.instance().reportAction(message.user_id, message.reprotAction);
                }
            }
        });
    }

    private Red_packet red_packet;

    private TextView tv_redpck_num;

    private View layout_redpack_view;

}
