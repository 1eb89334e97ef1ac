package com.app.chatRoom;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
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
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.roomwidget.EmojiCountDownTimer;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.controller.BaseControllerFactory;
import com.app.form.UserForm;
import com.app.form.UserRoleForm;
import com.app.model.AgChannelMsgManager;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.PkUserB;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.RoomNotice;
import com.app.util.MLog;
import com.app.websocket.WSManager;
import com.io.agoralib.OnPlayerEventListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import pl.droidsonroids.gif.GifImageView;

public class CpRoomActivity extends YWBaseActivity implements  View.OnClickListener,
        ILiveRoomView, OnPlayerEventListener,IPkBigViewAvatarClick
        ,RocketView.RocketListener,
        InputDialogFragment.InputEventListerner,
        ContinueControl.ContinueListener {

    private LiveRoomPresenter presenter;
    public static String CODE_SLOT_MACHINE = "slot_machine";
    public static String CODE_DICE = "dice";
    public static String CODE_PUMPING_NUMBER = "pumping_number";
    public static String CODE_MORA = "mora";
    public static String CODE_FILP_CONINS = "flipcoin";
    private boolean RoomLock ,TopicStatus;
    private ImageView img_chat;
    private GifImageView img_host_cp_emoji,img_host_emoji;
    private View layout_redpack_view;
    private TextView tv_redpck_num;
    private Red_packet red_packet;
    private LinkedList<RoomNotice> noticeList;
    private RocketView rocketView;
    private int userId;
    private LiveSeatB curentLiveSeatB;
    private LiveRoomInfoP roomInfoP;
    LiveSeatAdapter liveSeatAdapter;
    private List<LiveSeatB> listSeats;
    private SparseArray<EmojiCountDownTimer> timerHashMap;
    private TextView tv_roomName,tv_roomUser_num;
    private int LiveUserNum=0;
    private HashMap<String,Integer> hashMapUserId=new HashMap<>();
    private HashSet<Integer> LiveUserNumSet=new HashSet<>();
    private PkActionInfoP currentPKInfo;
    private PkControl pkControl;

    @Override
    public void pkAvatarClick( PkUserB user) {
        curentLiveSeatB=new LiveSeatB();
        curentLiveSeatB.setUser_id(user.getId());
        curentLiveSeatB.setNickname(user.getNickname());
        curentLiveSeatB.setAvatar_small_url(user.getAvatar_small_url());
        if(user.getId()==presenter.getHostId()){
            if(presenter.getCurrentUser().getId()==presenter.getHostId()){
                //自己是房主点击自己跳转到详情页面
                UserForm form=new UserForm();
                form.room_src=1;
                BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(form);
            }else {
                //点击的是房主并且不是自己,弹出资料卡
                int position=8;
                initpopliveUser(position);
            }
        }else {
            if(presenter.getCurrentUser().getId()!=user.getId()){
                //判断id是否和自己的id相同，不是自己就去弹出资料卡
                int position= getUserSeatIndex(user.getId());
                initpopliveUser(position);
            }
        }
    }

    //结束本次PK
    @Override
    public void pkFinish(String msgContent) {
        LiveSeatB liveSeatB=new LiveSeatB();
        liveSeatB.setMsgType(4);
        liveSeatB.setLiveMsg(msgContent);
        receiveChannelTopicMsg(liveSeatB);

    }

    /**
     *此方法在直播间中为自己的所在topic中接收其他人的广播，并进行处理
     * 举例：当有人升麦的时候，会收到此方法中接到消息并将其广播到topic中
     */
    @Override
    public void receiveChannelMsg(final AgroaMsg agroaMsg) {
        if(agroaMsg==null)
            return;
       final String action=agroaMsg.action;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(action.equals(AgroaMsg.ActionType.MODIFYRSEAT.getVelue())){
                    //MSG_FROM == 1 时上报退出房间
                    if (agroaMsg.MSG_FROM == 1) {
                        WSManager.instance().exitRoomReport(userId);
                    }
                    updateSeatFromMsg(agroaMsg);
                }else if(action.equals(AgroaMsg.ActionType.ENTER_ROOM.getVelue())){
                    LiveUserNum=LiveUserNum+1;
                    if(tv_roomUser_num!=null)
                        tv_roomUser_num.setText(LiveUserNum+"人同时在线");
                }else if(action.equals(AgroaMsg.ActionType.SENDTOPICMSG.getVelue())){
                    //设置红包的类型
                    if(agroaMsg.seatInfo!=null&&!TextUtils.isEmpty(agroaMsg.seatInfo.content_type)&&agroaMsg.seatInfo.content_type.equals("red_packet")){
                        agroaMsg.seatInfo.setMsgType(5);
                    }
                    if(agroaMsg.seatInfo!=null&&agroaMsg.seatInfo.onlineNum>0){
                        LiveUserNum=agroaMsg.seatInfo.onlineNum;
                        if(LiveUserNumSet!=null) LiveUserNumSet.clear();
                        if(tv_roomUser_num!=null)
                            tv_roomUser_num.setText(LiveUserNum+"人同时在线");
                    }
                    //公聊消息
                    MLog.i("wzc","size="+AgChannelMsgManager.getInstance().getTopicMsgList().size());
                    receiveChannelTopicMsg(agroaMsg.seatInfo);
                }else if(action.equals(AgroaMsg.ActionType.LEAVEROOM.getVelue())){
                    int user_id=agroaMsg.receive_uid==0?agroaMsg.user_id:agroaMsg.receive_uid;
                    if(presenter.getCurrentUser().getId()==agroaMsg.receive_uid||agroaMsg.user_id==presenter.getCurrentUser().getId()){
                        sendRoleChangeBroadCast(UserRoleForm.STATE_LEAVE_ROOM);
                        BaseControllerFactory.getCurrentFunctionRouterImpl().updataFloat(null);
                        exitRoom(false);
                        if(agroaMsg.use_role>0) {
                            Toast.makeText(CpRoomActivity.this, "您被踢出房间", Toast.LENGTH_LONG).show();
                        }
                    }else{
                        for(int i=0;i<listSeats.size();i++){
                            if(user_id!=0&&listSeats.get(i).getUser_id()==user_id){
                                AgroaMsg msg=new AgroaMsg();
                                msg.seatInfo=listSeats.get(i);
                                updateSeatFromMsg(msg);
                            }
                        }
                    }
                    if(LiveUserNum>1){
                        if(LiveUserNumSet!=null&&LiveUserNumSet.contains(user_id)){
                            LiveUserNumSet.remove(user_id);
                            LiveUserNum=LiveUserNum+LiveUserNumSet.size();
                        }else if(hashMapUserId!=null) {
                            if(hashMapUserId.containsKey(""+user_id)){
                                hashMapUserId.remove(""+user_id);
                            }else {
                                hashMapUserId.put(user_id+"",user_id);
                                LiveUserNum=LiveUserNum-1;
                            }
                        }
                    }
                    if(tv_roomUser_num!=null)
                        tv_roomUser_num.setText(LiveUserNum+"人同时在线");
                    for(int i=0;i<listSeats.size();i++){
                        if(listSeats.get(i).getUser_id()==agroaMsg.receive_uid&&!TextUtils.isEmpty(listSeats.get(i).getCode())){
                            listSeats.get(i).setCode("");
                            //该麦位有计时器时停止并移除
                            if(timerHashMap!=null&& timerHashMap.get(listSeats.get(i).getId())!=null){
                                timerHashMap.get(listSeats.get(i).getId()).cancel();
                                timerHashMap.remove(listSeats.get(i).getId());
                            }
                            liveSeatAdapter.updateItemView(i,listSeats.get(i));
                        }
                    }
                }else if(action.equals(AgroaMsg.ActionType.ROOMLOCK.getVelue())){
                    //房间加锁通知
                    Drawable drawable=getResources().getDrawable(com.app.chatroomwidget.R.drawable.icon_liveroom_lock);
                    tv_roomName.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
                    RoomLock=true;
                }else if(action.equals(AgroaMsg.ActionType.ROOMOPEN.getVelue())){
                    //房间解锁通知
                    tv_roomName.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                    RoomLock=false;
                }else if(action.equals(AgroaMsg.ActionType.MODIFYROOM.getVelue())){
                    //房间更名通知
                    if(!TextUtils.isEmpty(agroaMsg.content)){
                        roomInfoP.setName(agroaMsg.content);
                    }
                    tv_roomName.setText(agroaMsg.content);
                    if(presenter.getCurrentUser().getId()!=presenter.getHostId()){
                        Toast.makeText(CpRoomActivity.this, "房主已修改房间名", Toast.LENGTH_LONG).show();
                    }
                }else if(action.equals(AgroaMsg.ActionType.ROOMDES.getVelue())){
                    //房间话题修改通知
                    if(presenter.getCurrentUser().getId()!=presenter.getHostId()){
                        Toast.makeText(CpRoomActivity.this, "房主已修改聊天话题", Toast.LENGTH_LONG).show();
                    }
                }else if(action.equals(AgroaMsg.ActionType.GIFT.getVelue())){
                    //礼物通知
                    GiftNotifyB giftNotifyB = agroaMsg.gift;
                    giftNotifyB.setTimer(System.currentTimeMillis());
                    //全麦送礼时昵称显示为全麦主播
                    if (giftNotifyB.isAllSeat()) {
                        giftNotifyB.setUser_nickname("全麦主播");
                    }
                    //本房间的礼物加入礼物消息记录，其他房间的礼物标记为非本房间
                    if (agroaMsg.room_id == 0 || agroaMsg.room_id == presenter.getRoomId()) {
                        AgChannelMsgManager.getInstance().addGiftMsg(giftNotifyB);
                    } else {
                        giftNotifyB.setSame_room(false);
                    }
                    if (giftNotifyB.getExpire_time() > 0) {
                        //如果有服务器返回过期时间(秒)就使用此时间
                        giftNotifyB.setExpire_time(System.currentTimeMillis() + giftNotifyB.getExpire_time()*1000);
                    } else {
                        //如果没有过期时间,默认设置为2分钟
                        giftNotifyB.setExpire_time(System.currentTimeMillis() + 1000 * 60 * 2);
                    }
                    addQueue(giftNotifyB);
                }else if(action.equals(AgroaMsg.ActionType.CAR.getVelue())){
                    GiftNotifyB giftNotifyB = agroaMsg.gift;
                    giftNotifyB.setTimer(System.currentTimeMillis());
                    addCarQue(giftNotifyB);
                }else if(action.equals(AgroaMsg.ActionType.GAMENOTICE.getVelue())){
                    //游戏相关消息
                    gameLaunchedOrEnd(agroaMsg);
                    LiveSeatB topicInfo=new LiveSeatB();
                    topicInfo.setMsgType(3);
                    topicInfo.setLiveMsg(agroaMsg.content);
                    receiveChannelTopicMsg(topicInfo);
                }else if(action.equals(AgroaMsg.ActionType.MUTEMSG.getVelue())){
                    if (agroaMsg.seatInfo != null && agroaMsg.seatInfo.getUser_id() == presenter.getCurrentUser().getId()) {
                        img_chat.setEnabled(false);
                        Toast.makeText(CpRoomActivity.this,"您已被禁言",Toast.LENGTH_LONG).show();
                        closePopAndStopPlay();
                    }
                }else if(action.equals(AgroaMsg.ActionType.ALLOWMSG.getVelue())){
                    if (agroaMsg.seatInfo != null && agroaMsg.seatInfo.getUser_id() == presenter.getCurrentUser().getId()) {
                        img_chat.setEnabled(true);
                        Toast.makeText(CpRoomActivity.this,"您已被解除禁言",Toast.LENGTH_LONG).show();
                    }
                }else if(action.equals(AgroaMsg.ActionType.ROOMADMIN.getVelue())){
                    int user_id = agroaMsg.user_id;
                    if(agroaMsg.admin!=null)
                        user_id = agroaMsg.admin.getUser_id();
                    int adminActionType =agroaMsg.adminActionType;
                    if(presenter.getCurrentUser().getId()==user_id){
                        if( adminActionType == 0){
                            presenter.setDeadline(agroaMsg.admin.getDeadline());
                            if(presenter.isAdministrator()){
                                presenter.showToast("您已被房主增加管理员时长");
                            }else{
                                presenter.setAdministrator(true);
                                presenter.showToast("您已被房主设置为管理员");
                                presenter.getManagers().add(agroaMsg.admin);
                            }
                        }else{
                            presenter.showToast("您已被房主取消管理员");
                            presenter.setAdministrator(false);
                            for (int i = 0; i < presenter.getManagers().size(); i++) {
                                if(user_id == presenter.getManagers().get(i).getUser_id()){
                                    presenter.getManagers().remove(i);
                                }
                            }
                        }
                    }else{
                        if(presenter.getManagers().size() == 0) {
                            if(agroaMsg.admin!=null)
                                presenter.getManagers().add(agroaMsg.admin);
                        }else{
                            boolean isAdd = false;
                            if(presenter!=null&&presenter.getManagers()!=null)
                            for (int i = 0; i < presenter.getManagers().size(); i++) {
                                if (presenter.getManagers().get(i) == null) {
                                    continue;
                                }
                                if(presenter.getManagers().get(i).getUser_id() == user_id){
                                    presenter.getManagers().remove(i);
                                    if( adminActionType == 0){
                                        presenter.getManagers().add(agroaMsg.admin);
                                        isAdd = true;
                                    }
                                    break;
                                }
                            }
                            if(!isAdd){
                                if( adminActionType == 0){
                                    if(agroaMsg.admin!=null)
                                        presenter.getManagers().add(agroaMsg.admin);
                                }
                            }
                        }
                    }
                    MLog.d("XX","id:"+user_id+"被进行管理员操作:"+adminActionType);

                }else if(action.equals(AgroaMsg.ActionType.ROOMTHEME.getVelue())){
                    if(!TextUtils.isEmpty(agroaMsg.title_background_image_url))
                        roomInfoP.setTitle_background_image_url(agroaMsg.title_background_image_url);
                    else
                        roomInfoP.setTitle_background_image_url("");
                    if(!TextUtils.isEmpty(agroaMsg.avatar_background_image_url))
                        roomInfoP.setAvatar_background_image_url(agroaMsg.avatar_background_image_url);
                    else
                        roomInfoP.setAvatar_background_image_url("");
                    if(!TextUtils.isEmpty(agroaMsg.seat_background_image_small_url)){
                        presenter.setSeat_background_image_small_url(agroaMsg.seat_background_image_small_url);
                        liveSeatAdapter.notifyDataSetChanged();
                    }else {
                        presenter.setSeat_background_image_small_url("");
                        liveSeatAdapter.notifyDataSetChanged();
                    }
                    initThemesUrl(agroaMsg.themeUrl);
                } else if (action.equals(AgroaMsg.ActionType.PUBLICCHATLOCK.getVelue())) {
                    AgChannelMsgManager.getInstance().clearTopicMsg();
                    TopicStatus = agroaMsg.publicChatLock;
                    String desc;
                    if (TopicStatus) {
                        Toast.makeText(CpRoomActivity.this, "成功打开公屏", Toast.LENGTH_LONG).show();
                        desc = "房主打开公屏";
                    } else {
                        Toast.makeText(CpRoomActivity.this, "成功关闭公屏", Toast.LENGTH_LONG).show();
                        desc = "房主关闭公屏";
                    }
                    addAllTopicList(desc);
                    changePublicChat(TopicStatus);
                }else if(action.equals(AgroaMsg.ActionType.ROOMNOTICE.getVelue())){
                    RoomNotice roomNotice = new RoomNotice();
                    roomNotice.client_url = agroaMsg.client_url;
                    roomNotice.content = agroaMsg.content;
                    roomNotice.expire_time = agroaMsg.expire_time;
                    noticeList.add(roomNotice);
                }else if (action.equals(AgroaMsg.ActionType.SENDGIF.getVelue())){
                    int user_id = agroaMsg.seatInfo.getUser_id();
                    String code = agroaMsg.seatInfo.getCode();
                    String gifPicUrl = agroaMsg.seatInfo.getGifPicUrl();
                    float duration = agroaMsg.duration;
                    boolean isBySelf = agroaMsg.isBySelf;
                    int[] numbers = null;
                    if(agroaMsg.seatInfo.getUser_id() != presenter.getCurrentUser().getId()){
                        isBySelf = false;
                    }
                    List<Integer> colorNumbers = new ArrayList<>();
                   if (agroaMsg.colorRandomNumber != null&&!TextUtils.isEmpty(agroaMsg.colorRandomNumber)) {
                        String[] color = agroaMsg.colorRandomNumber.split("_");
                        if (color.length > 0) {
                            for (String info : color) {
                                Integer colorNumber = parseRandomNumber(info);
                                if (colorNumber != null) {
                                    colorNumbers.add(colorNumber);
                                }
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(agroaMsg.randomNumber)) {
                        if (agroaMsg.randomNumber.contains("_")) {
                            numbers = new int[3];
                            String[] random = agroaMsg.randomNumber.split("_");
                            for (int i = 0; i < random.length && i < numbers.length; i++) {
                                Integer value = parseRandomNumber(random[i]);
                                if (value != null) {
                                    numbers[i] = value;
                                }
                            }
                        } else {
                            numbers = new int[1];
                            Integer value = parseRandomNumber(agroaMsg.randomNumber);
                            if (value != null) {
                                numbers[0] = value;
                            }
                        }
                    }
                    if (user_id == presenter.getHostId()) {
                        if (code.equals(CODE_DICE)) {
                            showSpecialEmoji(agroaMsg.seatInfo, com.app.chatroomwidget.R.drawable.anim_dice, numbers, code, isBySelf, null, true);
                        }else if (code.equals(CODE_PUMPING_NUMBER)) {
                            showSpecialEmoji(agroaMsg.seatInfo, com.app.chatroomwidget.R.drawable.anim_sequence, numbers, code, isBySelf, null, true);
                        }else if(code.equals(CODE_SLOT_MACHINE)){
                            showSpecialEmoji(agroaMsg.seatInfo, com.app.chatroomwidget.R.drawable.anim_laohuji, numbers, code, isBySelf, colorNumbers, true);
                        }else if(code.equals(CODE_MORA)){
                            showSpecialEmoji(agroaMsg.seatInfo, com.app.chatroomwidget.R.drawable.anim_mora, numbers, code, isBySelf, null, true);
                        }else if(code.equals(CODE_FILP_CONINS)){
                            showSpecialEmoji(agroaMsg.seatInfo, com.app.chatroomwidget.R.drawable.anim_coins, numbers, code, isBySelf, null, true);
                        }else {
                            img_host_emoji.setVisibility(View.VISIBLE);
                            showEmojiGif(gifPicUrl, img_host_emoji, duration);
                        }
                    } else if (user_id == presenter.getHostCpId()) {
                        if (code.equals(CODE_DICE)) {
                            showSpecialEmoji(agroaMsg.seatInfo, com.app.chatroomwidget.R.drawable.anim_dice, numbers, code, isBySelf, null, false);
                        }else if (code.equals(CODE_PUMPING_NUMBER)) {
                            showSpecialEmoji(agroaMsg.seatInfo, com.app.chatroomwidget.R.drawable.anim_sequence, numbers, code, isBySelf, null, false);
                        }else if(code.equals(CODE_SLOT_MACHINE)){
                            showSpecialEmoji(agroaMsg.seatInfo, com.app.chatroomwidget.R.drawable.anim_laohuji, numbers, code, isBySelf, colorNumbers, false);
                        }else if(code.equals(CODE_MORA)){
                            showSpecialEmoji(agroaMsg.seatInfo, com.app.chatroomwidget.R.drawable.anim_mora, numbers, code, isBySelf, null, false);
                        }else if(code.equals(CODE_FILP_CONINS)){
                            showSpecialEmoji(agroaMsg.seatInfo, com.app.chatroomwidget.R.drawable.anim_coins, numbers, code, isBySelf, null, false);
                        }else {
                            img_host_cp_emoji.setVisibility(View.VISIBLE);
                            showEmojiGif(gifPicUrl, img_host_cp_emoji, duration);
                        }
                    } else {
                        for (int i = 0; i < listSeats.size(); i++) {
                            if (user_id == listSeats.get(i).getUser_id()) {
                                if (isBySelf) {
                                    listSeats.get(i).setBySelf(true);
                                }
                                listSeats.get(i).setCode(code);
                                listSeats.get(i).setGifPicUrl(gifPicUrl);
                                if(numbers!=null){
                                    listSeats.get(i).setRandomArrays(numbers);
                                }
                                if (colorNumbers.size() > 0) {
                                    listSeats.get(i).setColorRandomNumber(colorNumbers);
                                }
                                listSeats.get(i).setSegment(agroaMsg.seatInfo.getSegment());
                                listSeats.get(i).setGifDuration(duration);
                                liveSeatAdapter.updateItemView(i, listSeats.get(i));
                                break;
                            }
                        }
                    }
                } else if(action.equals(AgroaMsg.ActionType.INITIATE_PK.getVelue())){
                   if (agroaMsg.pkInfo.actionType==1){
                       //上一场PK尚未过期时，在公屏发送其结果
                       if (currentPKInfo!=null&&currentPKInfo.getExpire_at()>(int)(System.currentTimeMillis()/1000)){
                           PkUserB leftPkUser=currentPKInfo.getLeft_pk_user();
                           PkUserB rightPkUser=currentPKInfo.getRight_pk_user();
                           if (leftPkUser!=null&&rightPkUser!=null&&leftPkUser.getNickname()!=null){
                               LiveSeatB seatB=new LiveSeatB();
                               String result;
                               if (leftPkUser.getScore()>rightPkUser.getScore()){
                                   result="本场PK结果:"+leftPkUser.getNickname()+"胜利了! PK值 "+leftPkUser.getScore()+":"+rightPkUser.getScore();
                               }else if(leftPkUser.getScore()<rightPkUser.getScore()){
                                   result="本场PK结果:"+rightPkUser.getNickname()+"胜利了! PK值 "+rightPkUser.getScore()+":"+leftPkUser.getScore();
                               }else {
                                   result="本场PK结果:"+"平局! PK值 "+leftPkUser.getScore()+":"+leftPkUser.getScore();
                               }
                               seatB.setMsgType(4);
                               seatB.setLiveMsg(result);
                               receiveChannelTopicMsg(seatB);
                           }
                       }
                        //开始新的PK，设置本场PK的提示信息
                       LiveSeatB seatB=new LiveSeatB();
                       seatB.setMsgType(4);
                       if(agroaMsg.pkInfo.getLeft_pk_user()!=null&&agroaMsg.pkInfo.getRight_pk_user()!=null){
                           seatB.setLiveMsg("房主发起了"+agroaMsg.pkInfo.getLeft_pk_user().getNickname()+"和"+agroaMsg.pkInfo.getRight_pk_user().getNickname()+"的PK");
                           receiveChannelTopicMsg(seatB);
                       }
                       currentPKInfo=agroaMsg.pkInfo;
                   }
                   if(presenter.getHostId()==presenter.getCurrentUser().getId()&&agroaMsg.pkInfo.actionType==1){
                       //房主发起PK,保存本场PK信息
                       agroaMsg.pkInfo.ishost=true;
                       roomInfoP.setPk_history(agroaMsg.pkInfo);
                   }
                   //实时更新PK分数
                   if (currentPKInfo!=null){
                       currentPKInfo.getLeft_pk_user().setScore(agroaMsg.pkInfo.getLeft_pk_user().getScore());
                       currentPKInfo.getRight_pk_user().setScore(agroaMsg.pkInfo.getRight_pk_user().getScore());
                   }
                   pkControl.updatePKScore(agroaMsg.pkInfo);
                }else if(action.equals(AgroaMsg.ActionType.BOOM_GIFT.getVelue())){
                    if(rocketView!=null)
                        rocketView.setPercent(agroaMsg.boom_gift,false);
                }else if(action.equals(AgroaMsg.ActionType.RED_PACKET.getVelue())){
                    Red_packet red_packet_temp=agroaMsg.red_packet;
                    if (red_packet_temp!=null&&red_packet_temp.num>0){
                        red_packet=red_packet_temp;
                        layout_redpack_view.setVisibility(View.VISIBLE);
                        tv_redpck_num.setText(String.valueOf(red_packet_temp.num));
                    }else {
                        layout_redpack_view.setVisibility(View.GONE);
                    }
                } else if(action.equals(AgroaMsg.ActionType.HIDDENALLSEAT.getVelue())){
                    showOrHidSeat(agroaMsg.hide_room_seat);
                }
                if(agroaMsg.MSG_FROM==1&&!TextUtils.isEmpty(agroaMsg.reprotAction)&&agroaMsg.webform_receive_uid==presenter.getCurrentUser().getId()){
                    WSManager.instance().reportAction(agroaMsg.user_id,agroaMsg.reprotAction);
                }
            }
        });
    }

    private static Integer parseRandomNumber(String value) {
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
