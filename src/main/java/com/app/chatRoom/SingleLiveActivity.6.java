package com.app.chatRoom;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.app.activity.YWBaseActivity;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPayLiveView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.adapter.RoomHotWordAdapter;
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.control.PkControl;
import com.app.chatRoom.dialog.FirstRechargeDialog;
import com.app.chatRoom.dialog.RoomEmojiDialog;
import com.app.chatRoom.dialog.RoomGiftDialog;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatRoom.widget.FansWinnerView;
import com.app.controller.BaseControllerFactory;
import com.app.database.GreenDaoManager;
import com.app.form.UserForm;
import com.app.model.AgChannelMsgManager;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeDataBase;
import com.app.model.agora.SimpleLiveMsgAgora;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.RoomActivitiesP;
import com.app.model.protocol.RoomFansDetailsP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.EmojiB;
import com.app.model.protocol.bean.HotwordsB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.RManagerB;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.SimpleLiveMsg;
import com.app.presenter.ImagePresenter;
import com.app.support.BaseRecyclerAdapter;
import com.app.util.MLog;
import com.app.util.MMKVUtils;
import com.app.util.Util;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.AudioPlayer;
import com.io.agoralib.OnPlayerEventListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * 语音直播
 */
public class SingleLiveActivity extends YWBaseActivity implements View.OnClickListener, ILiveRoomView, OnPlayerEventListener
        , IPkBigViewAvatarClick, RocketView.RocketListener, InputDialogFragment.InputEventListerner, ContinueControl.ContinueListener, IPayLiveView {
    private ImagePresenter imagePresenter;
    public static WeakReference<SingleLiveActivity> weakActivity;

    private LiveRoomInfoP roomInfoP;
    private LiveRoomPresenter presenter;

    private PkControl pkControl;
    private FirstRechargeDialog firstRechargeDialog;
    private CountDownTimer firstRechargeDownTimer;

    private String[] room_category_ids;

    private boolean TopicStatus;
    private ImageView icon_emoji;
    private View img_close_hotword;
    private ImageView img_game_launched;
    private ImageView img_match_chat;
    private ImageView img_mic;
    private ImageView img_room_followed;
    private int lastRoomId;
    private View layout_bottom;
    private View layout_redpack_view;
    private FansWinnerView mFansWinnerView;
    private RecyclerView mRecyclerView_hotWord;
    private Red_packet red_packet;
    private RocketView rocketView;
    private RoomGiftDialog roomGiftDialog;
    private TextView tv_edit_room;
    private TextView tv_follow_host;
    private TextView tv_redpck_num;
    private List<int[]> colorArray;

    public static String CODE_MORA = "mora";
    public static String CODE_SLOT_MACHINE = "slot_machine";
    public static String CODE_FILP_CONINS = "flipcoin";
    public static String CODE_DICE = "dice";
    public static String CODE_PUMPING_NUMBER = "pumping_number";

    @Override
    public void emojiGameReportSuccess(EmojiB emojiB, String randomNumber) {
        // A null emoji means the game report did not come back. Nothing is broadcast, so no other
        // client sees a half-made game result.
        if (emojiB == null) {
            showToast("请检查网络是否可用");
            return;
        }
        AgroaMsg agroaMsg = new AgroaMsg();
        agroaMsg.action = AgroaMsg.ActionType.SENDGIF.getVelue();
        agroaMsg.isBySelf = true;
        LiveSeatB seatB = new LiveSeatB();
        agroaMsg.seatInfo = seatB;
        seatB.setCode(emojiB.getCode());
        seatB.setUser_id(presenter.getCurrentUser().getId());
        seatB.setNickname(presenter.getCurrentUser().getNickname());
        seatB.setGifPicUrl(emojiB.getDynamic_image_url());
        seatB.setSegment(presenter.getCurrentUser().getSegment());
        // The medal list takes precedence over the single medal URL. At most one of the two is set
        // on the seat.
        if (presenter.getCurrentUser().getMedal_image_urls() != null && presenter.getCurrentUser().getMedal_image_urls().size() > 0) {
            seatB.setMedal_image_urls(presenter.getCurrentUser().getMedal_image_urls());
        } else if (!TextUtils.isEmpty(presenter.getCurrentUser().getMedal_image_url())) {
            seatB.setMedal_image_url(presenter.getCurrentUser().getMedal_image_url());
        }
        agroaMsg.duration = emojiB.getDuration();
        // Only the slot machine keeps a locally chosen value, its colour triple such as "0_2_1".
        // The number set in each branch below is replaced by the server's randomNumber.
        if (seatB.getCode().equals(CODE_SLOT_MACHINE)) {
            String slotNumbers = Util.getRandomInt(0, 8) + "_" + Util.getRandomInt(0, 8) + "_" + Util.getRandomInt(0, 8);
            String slotColors = Util.getRandomInt(0, 2) + "_" + Util.getRandomInt(0, 2) + "_" + Util.getRandomInt(0, 2);
            agroaMsg.randomNumber = randomNumber;
            agroaMsg.colorRandomNumber = slotColors;
        } else if (seatB.getCode().equals(CODE_MORA)) {
            agroaMsg.randomNumber = String.valueOf(Util.getRandomInt(0, 2));
        } else if (seatB.getCode().equals(CODE_PUMPING_NUMBER)) {
            agroaMsg.randomNumber = String.valueOf(Util.getRandomInt(0, 8));
        } else if (seatB.getCode().equals(CODE_DICE)) {
            agroaMsg.randomNumber = String.valueOf(Util.getRandomInt(0, 5));
        } else if (seatB.getCode().equals(CODE_FILP_CONINS)) {
            agroaMsg.randomNumber = String.valueOf(Util.getRandomInt(0, 1));
        }
        // the server-reported result always wins over the local random value
        agroaMsg.randomNumber = randomNumber;
        // The message goes out as Gson JSON on the presenter's channel. Every client, including
        // this one, renders the emoji from these fields.
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(agroaMsg));
        layout_bottom.setBackgroundColor(getResources().getColor(com.app.chatroomwidget.R.color.transparent));
        MobclickAgent.onEvent(getActivity(), "10009", new HashMap<String, String>());
    }

    @Override
    public List<int[]> getColorArray() {
        return colorArray;
    }

    private RoomEmojiDialog mEmojiDialog;

    @Override
    public void emojiSuccess(List<EmojiB> list) {
        // One dialog instance is reused across calls. Its data and click listener are replaced
        // each time this runs.
        if(mEmojiDialog == null){
            mEmojiDialog = new RoomEmojiDialog();
        }
        mEmojiDialog.setDataList(list);
        mEmojiDialog.setEmojiClickListener(new RoomEmojiDialog.EmojiClickListener() {
            @Override
            public void emojiClick(EmojiB emojiB) {
                // Emojis with an id of zero or less are ignored without feedback.
                if (emojiB.getId() > 0){
                    // game emojis are reported to the server first, the rest are sent directly
                    if (emojiB.getCode().equals(CODE_SLOT_MACHINE) || emojiB.getCode().equals(CODE_MORA)
                            || emojiB.getCode().equals(CODE_DICE) || emojiB.getCode().equals(CODE_FILP_CONINS)
                            || emojiB.getCode().equals(CODE_PUMPING_NUMBER)) {
                       presenter.emojiGameReport(emojiB);
                    }else{
                        AgroaMsg agroaMsg = new AgroaMsg();
                        agroaMsg.action = AgroaMsg.ActionType.SENDGIF.getVelue();
                        agroaMsg.isBySelf = true;
                        LiveSeatB seatB = new LiveSeatB();
                        seatB.setCode(emojiB.getCode());
                        seatB.setUser_id(presenter.getCurrentUser().getId());
                        seatB.setNickname(presenter.getCurrentUser().getNickname());
                        seatB.setGifPicUrl(emojiB.getDynamic_image_url());
                        seatB.setSegment(presenter.getCurrentUser().getSegment());
                        seatB.setSegment_image_small_url(presenter.getCurrentUser().getSegment_image_small_url());


                        if(presenter.getCurrentUser().getMedal_image_urls() != null && presenter.getCurrentUser().getMedal_image_urls().size()>0){
                            seatB.setMedal_image_urls(presenter.getCurrentUser().getMedal_image_urls());
                        }else if (!TextUtils.isEmpty(presenter.getCurrentUser().getMedal_image_url())){
                            seatB.setMedal_image_url(presenter.getCurrentUser().getMedal_image_url());
                        }
                        agroaMsg.duration = emojiB.getDuration();
                        agroaMsg.seatInfo = seatB;
                        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(),new Gson().toJson(agroaMsg));
                        MobclickAgent.onEvent(getActivity(),"10009",new HashMap<String, String>());
                    }
                }
            }
        });
        // The isAdded check stops the same fragment being shown twice, which the fragment manager
        // rejects with an exception.
        if (!mEmojiDialog.isAdded() && !mEmojiDialog.isVisible()) {
            mEmojiDialog.show(getSupportFragmentManager(), "emojiDialog");
        }
    }

    @Override
    public void followHostSuccess(String msg) {
        if (!TextUtils.isEmpty(msg)) showToast(msg);
        // The views may not be bound yet when this callback arrives. In that case only the toast
        // is shown.
        if (tv_follow_host != null) {
            tv_follow_host.setVisibility(View.GONE);
            img_room_followed.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getActvitiesDataSuccess(RoomActivitiesP roomActivitiesP) {
        initRoomBannerView(roomActivitiesP);
        if (roomActivitiesP.getBoom_gift() != null)
            rocketView.setPercent(roomActivitiesP.getBoom_gift(), true);
        if (roomActivitiesP.getGame() != null && !TextUtils.isEmpty(roomActivitiesP.getGame().getIcon())) {
            // An empty game URL leaves the previous currentGameUrl in place rather than clearing
            // it.
            if (!TextUtils.isEmpty(roomActivitiesP.getGame().getUrl()))
                currentGameUrl = roomActivitiesP.getGame().getUrl();
            img_game_launched.setVisibility(View.VISIBLE);
            imagePresenter.displayImageWithCacheable(roomActivitiesP.getGame().getIcon(), img_game_launched);
        }
        PkActionInfoP pkActionInfoP = roomActivitiesP.getPk_history();
        if (pkActionInfoP != null) {
            // The PK history is marked with action type 1 before it is handed to the PK control.
            pkActionInfoP.actionType = 1;
            pkControl.updatePKScore(roomActivitiesP.getPk_history());
        }

        Red_packet red_packet = roomActivitiesP.getRed_packet();

        // The field is only updated when a packet with a positive count arrives. When the view is
        // hidden, an earlier packet stays in red_packet.
        if (red_packet != null && red_packet.num > 0){
            this.red_packet = red_packet;
            layout_redpack_view.setVisibility(View.VISIBLE);
            tv_redpck_num.setText(red_packet.num+"");
        }else {
            layout_redpack_view.setVisibility(View.GONE);
        }
    }

    @Override
    public void getGiftInfoSuccess(GiftInfoP giftInfoP, boolean isReFlashMoney) {
        roomGiftDialog.initGiftInfo(giftInfoP, isReFlashMoney);
    }

    private String currentGameUrl;

    @Override
    public void getLiveRoomInfoSuccess(LiveRoomInfoP liveRoomInfoP) {
        // The static weak reference lets other code reach this screen without keeping it alive
        // after it is destroyed.
        weakActivity = new WeakReference<>(this);
        this.roomInfoP = liveRoomInfoP;
        presenter.setRoomId(roomInfoP.getId());
        // The previous room id must be read before line 263 stores the new one. If the order were
        // swapped, the check below would never see a room change, and old topic and gift messages
        // would carry over.
        lastRoomId = FRuntimeData.getInstance().getCurrentRoomId();
        rocketView.setChannelId(presenter.getChannelId());
        presenter.setHostId(roomInfoP.getUser_id());

        if (roomInfoP.getOther_user() != null){
            presenter.setHostCpId(roomInfoP.getOther_user_id());
            AgoraHelper.getInstance().muteUser(roomInfoP.getOther_user_id(),false);
        }

        if (!TextUtils.isEmpty(liveRoomInfoP.getSeat_background_image_small_url())){
            String url = liveRoomInfoP .getSeat_background_image_small_url();
            this.presenter.setSeat_background_image_small_url(url);
        }

        presenter.getCurrentUser().setCurrent_room_id(liveRoomInfoP.getId());
        presenter.setChannel(liveRoomInfoP.getChannel_name());
        presenter.setThemesId(liveRoomInfoP.getRoom_theme_id());
        FRuntimeData.getInstance().setCurrentRoomId(roomInfoP.getId());

        if (!TextUtils.isEmpty(liveRoomInfoP.getTheme_image_url()))
            initThemesUrl(liveRoomInfoP.getTheme_image_url());
        if (roomGiftDialog != null)
            roomGiftDialog.setStartTitle(liveRoomInfoP.getTitle());
        if (liveRoomInfoP.getAvatar_small_url() != null){
            String url = liveRoomInfoP .getAvatar_small_url();
            this.presenter.setHostAvatarUrl(url);
        }

        // Cached channel messages are cleared only when entering a different room. Re-entering the
        // same room keeps its history.
        if (lastRoomId != FRuntimeData.getInstance().getCurrentRoomId()) {
            AgChannelMsgManager.getInstance().clearTopicMsg();
            AgChannelMsgManager.getInstance().clearGiftMsg();
            // The RTC engine is created only if none exists, so an engine left from an earlier
            // room is reused.
            if (AgoraHelper.getInstance().getRtcEngine() == null) {
                AgoraHelper.getInstance().startReCEngin(liveRoomInfoP.getApp_id());
            }
        }

        startAgoraChannel(liveRoomInfoP);

        AgoraHelper.getInstance().jionLiveChannel(liveRoomInfoP.getChannel_key(), liveRoomInfoP.getChannel_name(),
                presenter.getCurrentUser().getId(), liveRoomInfoP.getSound_quality());
        initRoomBasicInfo(liveRoomInfoP);
        // audience role
        AgoraHelper.getInstance().setClientRole(2);
        // The mic button stays disabled for the audience.
        img_mic.setEnabled(false);
        if (liveRoomInfoP.isShow_topic())
            presenter.getTopicDetails(liveRoomInfoP.getId());
        List<RManagerB> managerBs = liveRoomInfoP.getManagers();
        if (managerBs != null) {
            presenter.setManagers(managerBs);
            // The first manager entry matching the current user decides the deadline. Later
            // duplicates are ignored.
            for (int i = 0; i < managerBs.size(); i++) {
                MLog.d("XX","检查管理员:"+managerBs.get(i).getUser_id()+
                        ",自己ID:"+presenter.getCurrentUser().getId());
                if (managerBs.get(i).getUser_id() == presenter.getCurrentUser().getId()) {
                    presenter.setDeadline(managerBs.get(i).getDeadline());
                    presenter.setAdministrator(true);
                    break;
                }
            }
        }

        if (roomInfoP.getUser_id() == presenter.getCurrentUser().getId() || roomInfoP.getOther_user_id() == presenter.getCurrentUser().getId()) {
            // broadcaster role
            AgoraHelper.getInstance().setClientRole(1);
            // The per-room mic state is remembered across visits. On the first visit to a room the
            // mic starts in the on state.
            if(FRuntimeData.getInstance().getMapMic().indexOfKey(liveRoomInfoP.getId()) >= 0){
                changeMICViewStatus(FRuntimeData.getInstance().getMapMic().get(liveRoomInfoP.getId(), false),false);
            }else {
                changeMICViewStatus(true,false);
            }
            img_mic.setEnabled(true);
            img_match_chat.setVisibility(View.GONE);
        }

        // Roles 5 and 15 and the paired user get the emoji button. Everyone else keeps its default
        // visibility.
        if(liveRoomInfoP.getUser_role() == 5||liveRoomInfoP.getUser_role() == 15 ||liveRoomInfoP.getOther_user_id()==presenter.getCurrentUser().getId()){

            icon_emoji.setVisibility(View.VISIBLE);
        }

        AudioPlayer.get().addOnPlayEventListener(this);
        TopicStatus = liveRoomInfoP.isChat();
        changePublicChat(TopicStatus);
        addSystemTopic();
        // The host sees the edit button instead of follow. A viewer who does not follow the room
        // keeps the follow button.
        if (presenter.getHostId() == presenter.getCurrentUser().getId()) {
            tv_follow_host.setVisibility(View.GONE);
            tv_edit_room.setVisibility(View.VISIBLE);
        } else {
            if (liveRoomInfoP.isIs_follow()) {
                tv_follow_host.setVisibility(View.GONE);
                img_room_followed.setVisibility(View.VISIBLE);
            }
        }
        // Tag ids are copied as strings. With no tags, room_category_ids keeps whatever it held
        // before.
        if (liveRoomInfoP.getRoom_tag_ids() != null && liveRoomInfoP.getRoom_tag_ids().length > 0){
            room_category_ids = new String[liveRoomInfoP.getRoom_tag_ids().length];
            for (int i = 0; i < liveRoomInfoP.getRoom_tag_ids().length;i++){
                room_category_ids[i] = String.valueOf(liveRoomInfoP.getRoom_tag_ids()[i]);
            }
        }
        mFansWinnerView.updtaRank(liveRoomInfoP.getRank_users());
        presenter.getActivitiesData();

        // 加入悬浮窗
        UserForm floatUserForm = new UserForm();
        floatUserForm.room_id = presenter.getRoomId();
        floatUserForm.avatar_url = presenter.getHostAvatarUrl();
        // The float window entry is typed 2 for this live room screen.
        floatUserForm.roomType = 2;
        floatUserForm.nickName = liveRoomInfoP.getName();

        FRuntimeData.getInstance().setFloatUserForm(floatUserForm);
        BaseControllerFactory.getCurrentFunctionRouterImpl().updataFloat(floatUserForm);

        GreenDaoManager.getInstance().updataLastData(""+presenter.getRoomId(),
                presenter.getHostAvatarUrl(),
                "liveroom");

        RuntimeDataBase.getInstance().setPlayImageUrl(liveRoomInfoP.getAvatar_small_url());

        // The delay arrives in seconds and the timer takes milliseconds, so 30 becomes 30000 ms. A
        // value of zero or less starts no timer.
        if (liveRoomInfoP.getFirst_recharge_time() > 0){
            firstRechargeDownTimer = new CountDownTimer(liveRoomInfoP.getFirst_recharge_time() *1000,1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // The first-recharge info is requested only if the screen is still open and no
                    // first-recharge dialog has been created.
                    if (!isFinishing() && firstRechargeDialog == null)
                        presenter.getFirstRechargeInfo(""+presenter.getRoomId());
                }
            };
            firstRechargeDownTimer.start();
        }

        if (liveRoomInfoP.getHot_words() != null && liveRoomInfoP.getHot_words().size() > 0) {
            mRecyclerView_hotWord.setVisibility(View.VISIBLE);
            img_close_hotword.setVisibility(View.VISIBLE);

            // Hot words are shown as a horizontal strip. The click handler reads the same list by
            // position, so that list must not change while it is shown.
            BaseRecyclerAdapter<HotwordsB> adapter = new RoomHotWordAdapter(this, liveRoomInfoP.getHot_words(), com.app.chatroomwidget.R.layout.item_room_hotwords);
            mRecyclerView_hotWord.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));
            mRecyclerView_hotWord.setAdapter(adapter);

            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    SimpleLiveMsgAgora messge = new SimpleLiveMsgAgora();
                    messge.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
                    messge.content = liveRoomInfoP.getHot_words().get(position).getContent();
                    SimpleLiveMsg simpleLiveMsg = new SimpleLiveMsg();

                    simpleLiveMsg.setUser_id(presenter.getCurrentUser().getId());
                    simpleLiveMsg.setNickname(presenter.getCurrentUser().getNickname());

                    if(presenter.getCurrentUser().getMedal_image_urls() != null && presenter.getCurrentUser().getMedal_image_urls().size()>0){
                        simpleLiveMsg.setMedal_image_urls(presenter.getCurrentUser().getMedal_image_urls());
                    }else if (!TextUtils.isEmpty(presenter.getCurrentUser().getMedal_image_url())){
                        simpleLiveMsg.setMedal_image_url(presenter.getCurrentUser().getMedal_image_url());
                    }

                    simpleLiveMsg.setLiveMsg(messge.content);
                    if (!TextUtils.isEmpty(presenter.getCurrentUser().getSegment()))
                        simpleLiveMsg.setSegment(presenter.getCurrentUser().getSegment());
                    if (!TextUtils.isEmpty(presenter.getCurrentUser().getSegment_image_small_url()))
                        simpleLiveMsg.setSegment_image_small_url(presenter.getCurrentUser().getSegment_image_small_url());

                    // The bubble colour and fans details are read per room, keyed by the current
                    // room id stored at line 263.
                    String room_air_buttle_color = MMKVUtils.getStringData("room_air_buttle_color"+FRuntimeData.getInstance().getCurrentRoomId());
                    if (!TextUtils.isEmpty(room_air_buttle_color))
                        simpleLiveMsg.setAir_bubble_color(room_air_buttle_color);

                    String fansJson = MMKVUtils.getStringData("fansDetails"+FRuntimeData.getInstance().getCurrentRoomId());

                    if (!TextUtils.isEmpty(fansJson)){
                        RoomFansDetailsP fansDetailsP = null;
                        // Malformed fans JSON is dropped quietly. The message is then sent without
                        // fans level or card name.
                        try{
                            fansDetailsP = new Gson().fromJson(fansJson,RoomFansDetailsP.class);
                        }catch (Exception e){

                        }

                        if (fansDetailsP != null){
                            simpleLiveMsg.setFans_level(fansDetailsP.getLevel());
                            simpleLiveMsg.setCard_name(fansDetailsP.getCard_name());
                        }
                    }

                    messge.seatInfo = simpleLiveMsg;
                    messge.room_id = presenter.getRoomId();
                    // The hot word's own id is sent as msg_id along with its text.
                    messge.msg_id = liveRoomInfoP.getHot_words().get(position).getId();
                    presenter.sendToicMessage(messge,messge.content);
                }
            });
        }
    }

    @Override
    public UserForm getRoomForm() {
        // The activity parameter must be a UserForm, otherwise this cast throws.
        return (UserForm) getParam();
    }
}
