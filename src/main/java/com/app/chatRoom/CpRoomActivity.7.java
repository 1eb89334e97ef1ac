package com.app.chatRoom;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.control.PkControl;
import com.app.chatRoom.dialog.RoomEmojiDialog;
import com.app.chatRoom.dialog.RoomGiftDialog;
import com.app.chatRoom.dialog.ThemeManagerDailog;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.views.family.FamilyRankView;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.database.GreenDaoManager;
import com.app.form.UserForm;
import com.app.model.AgChannelMsgManager;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeDataBase;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.RoomActivitiesP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.ContinueGiftB;
import com.app.model.protocol.bean.EmojiB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.model.protocol.bean.RManagerB;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.presenter.ImagePresenter;
import com.app.util.MLog;
import com.app.views.CircleImageView;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.AudioPlayer;
import com.io.agoralib.OnPlayerEventListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class CpRoomActivity extends YWBaseActivity implements View.OnClickListener
        , ILiveRoomView, OnPlayerEventListener, IPkBigViewAvatarClick, RocketView.RocketListener, InputDialogFragment.InputEventListerner, ContinueControl.ContinueListener {

    //魔法骰子
    public static String CODE_SLOT_MACHINE = "slot_machine";
    //猜拳
    public static String CODE_MORA = "mora";
    //摇金钱骰
    public static String CODE_DICE = "dice";
    //翻硬币
    public static String CODE_FILP_CONINS = "flipcoin";
    //抽数字
    public static String CODE_PUMPING_NUMBER = "pumping_number";
    private LiveRoomPresenter presenter;
    private LiveRoomInfoP roomInfoP;
    private ImageView img_mic, img_left_back, img_speaker, img_top_right, img_chat, img_gift, icon_emoji, icon_more, img_game_launched;
    private CircleImageView img_host_avatar, img_host_cp_avatar;
    private ImagePresenter imagePresenter;
    private TextView tv_roomUser_num;
    private PkControl pkControl;
    private RoomEmojiDialog mEmojiDialog;
    private ImageView icon_share;
    private RoomGiftDialog roomGiftDialog;
    private RocketView rocketView;
    private String[] room_category_ids;
    private Red_packet red_packet;
    private TextView tv_redpck_num;
    private ThemeManagerDailog mThemeManagerDailog;
    private View layout_bottom;
    private String currentGameUrl;
    private FamilyRankView familyRankView;
    private View view_contribution_list;//贡献榜入口
    private View layout_redpack_view;//跳转红包接口view
    private View layout_total_view;//总接口view
    private ShareDetailsP shareP = null;
    private List<int[]> colorArray;
    private boolean TopicStatus;


    public static WeakReference<CpRoomActivity> weakActivity;
    private int lastRoomId;
    boolean isClick;
    AnimationDrawable animationDrawable;

    @Override
    protected void addViewAction() {
        img_mic.setOnClickListener(this);
        img_left_back.setOnClickListener(this);
        img_speaker.setOnClickListener(this);
        img_top_right.setOnClickListener(this);
        img_chat.setOnClickListener(this);
        img_gift.setOnClickListener(this);
        tv_roomUser_num.setOnClickListener(this);
        img_host_avatar.setOnClickListener(this);
        img_host_cp_avatar.setOnClickListener(this);
        icon_more.setOnClickListener(this);
        icon_emoji.setOnClickListener(this);
        layout_total_view.setOnClickListener(this);
        icon_share.setOnClickListener(this);
        view_contribution_list.setOnClickListener(this);
        layout_redpack_view.setOnClickListener(this);
        img_game_launched.setOnClickListener(this);

    }


    @Override
    public void changeAudioProfile(int suound_quality, MenuActionItemB action) {
        // Only quality 3 marks the menu item as selected. The quality is stored on the room info
        // for any value.
        if (suound_quality == 3) {
            action.select = true;
        } else {
            action.select = false;
        }
        roomInfoP.setSound_quality(suound_quality);
    }

    @Override
    public void clickLocalMenu(MenuActionItemB act) {
        if (act.getUrl().equals("app://rooms/share")) {
            // Share details are fetched on first use. Later clicks reuse the cached shareP.
            if (shareP == null) {
                presenter.shareDetails();
            } else {
                showSharePop();
            }
        } else if (act.getUrl().equals("app://rooms/more")) {
            // The host sees the host exit popup only once the room has a channel name. Everyone
            // else gets the user exit popup.
            if (presenter.getCurrentUser().getId() == presenter.getHostId()) {
                if (roomInfoP != null && !TextUtils.isEmpty(roomInfoP.getChannel_name())) {
                    initpopHostExit();
                }
            } else {
                initpopliveUserExit();
            }
        } else if (act.getUrl().startsWith("app://room_themes")) {
            // The theme dialog is created only after the theme list is fetched. Later clicks reuse
            // it, and it is not shown while finishing or already added.
            if (mThemeManagerDailog == null) {
                presenter.getRoomThemesList(roomInfoP.getId());
            } else {
                if (!isFinishing() && !mThemeManagerDailog.isAdded()){
                    mThemeManagerDailog.show(getSupportFragmentManager(), "themeManageDialog");
                }
            }
        } else if (act.getUrl().startsWith("app://musics")) {
            goTo(MusicLibraryActivity.class);
        } else if (act.getUrl().startsWith("app://rooms/managers")) {
            UserForm form = new UserForm();
            form.room_id = presenter.getRoomId();
            goTo(RoomManagerActivity.class, form);
        } else if (act.getUrl().startsWith("app://users/pk")) {
            clickPK();
        } else {
            // Any URL not matched above is handed to the router as a Weex page.
            BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex(act.getUrl());
        }
    }


    @Override
    public void clickPK() {
        // The current seat info must be saved before the PK screen opens.
        setCurrentRoomSeatInfo();
        goTo(CreatPkActivity.class);
    }

    @Override
    public void clickRed_packet() {
        // Reuses the more-icon click handling, so the red packet entry behaves exactly like
        // tapping that icon.
        icon_more.performClick();
    }



    @Override
    public void continueSend(String source) {
        if (presenter.getContinueGiftB() != null) {
            ContinueGiftB continueData = presenter.getContinueGiftB();
            // Only sources ending in "backpack" mark the next gift as a backpack gift.
            if (source != null && source.endsWith("backpack")) {
                ControllerFactory.getAppController().setTempData("gift_type", "backpack");
            }
            // A single receiver is sent as a parsed int, so that uid must be numeric. Any other
            // count, including an empty list, goes to sendAllSeatGift.
            if (continueData.getUids().size() == 1) {
                presenter.sendGift(continueData.getGift_id(), continueData.getNums()
                        , Integer.parseInt(continueData.getUids().get(0)), continueData.getPay_type());
            } else {
                presenter.sendAllSeatGift(continueData.getGift_id(), continueData.getNums(), continueData.getPay_type(), continueData.getUids());
            }
        }
    }

    @Override
    public void emojiGameReportSuccess(EmojiB emoji, String request) {
        if (emoji == null) {
            showToast("请检查网络是否可用");
        } else {
            isClick = true;
            AgroaMsg agroaMsg;
            String colorRandomNumber;
            agroaMsg = new AgroaMsg();
            agroaMsg.action = AgroaMsg.ActionType.SENDGIF.getVelue();
            agroaMsg.isBySelf = true;
            agroaMsg.seatInfo = new LiveSeatB();
            agroaMsg.seatInfo.setCode(emoji.getCode());
            agroaMsg.seatInfo.setUser_id(presenter.getCurrentUser().getId());
            agroaMsg.seatInfo.setNickname(presenter.getCurrentUser().getNickname());
            agroaMsg.seatInfo.setGifPicUrl(emoji.getDynamic_image_url());
            agroaMsg.seatInfo.setSegment(presenter.getCurrentUser().getSegment());
            if (presenter.getCurrentUser().getMedal_image_urls() != null && presenter.getCurrentUser().getMedal_image_urls().size() > 0) {
                agroaMsg.seatInfo.setMedal_image_urls(presenter.getCurrentUser().getMedal_image_urls());
            } else if (!TextUtils.isEmpty(presenter.getCurrentUser().getMedal_image_url())) {
                agroaMsg.seatInfo.setMedal_image_url(presenter.getCurrentUser().getMedal_image_url());
            }
            agroaMsg.duration = emoji.getDuration();
            if (agroaMsg.seatInfo.getCode().equals(CODE_SLOT_MACHINE)) {
                colorRandomNumber = com.app.util.Util.getRandomInt(0, 8) + "_" + com.app.util.Util.getRandomInt(0, 8) + "_" + com.app.util.Util.getRandomInt(0, 8);
                // Three picks of 0 to 2 joined by "_", for example "1_0_2".
                String randomColor = com.app.util.Util.getRandomInt(0, 2) + "_" + com.app.util.Util.getRandomInt(0, 2) + "_" + com.app.util.Util.getRandomInt(0, 2);
                agroaMsg.randomNumber = request;
                agroaMsg.colorRandomNumber = randomColor;
            } else if (agroaMsg.seatInfo.getCode().equals(CODE_MORA)) {//猜拳
                colorRandomNumber = com.app.util.Util.getRandomInt(0, 2) + "";
                agroaMsg.randomNumber = colorRandomNumber;
            } else if (agroaMsg.seatInfo.getCode().equals(CODE_PUMPING_NUMBER)) {//抽数字
                colorRandomNumber = com.app.util.Util.getRandomInt(0, 8) + "";
                agroaMsg.randomNumber = colorRandomNumber;

            } else if (agroaMsg.seatInfo.getCode().equals(CODE_DICE)) {//摇金钱骰
                colorRandomNumber = com.app.util.Util.getRandomInt(0, 5) + "";
                agroaMsg.randomNumber = colorRandomNumber;

            } else if (agroaMsg.seatInfo.getCode().equals(CODE_FILP_CONINS)) {//翻硬币
                colorRandomNumber = com.app.util.Util.getRandomInt(0, 1) + "";
                agroaMsg.randomNumber = colorRandomNumber;
            }
            // From here on, randomNumber always carries the request string passed in.
            agroaMsg.randomNumber = request;

            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(agroaMsg));
            // Reset after one send, so a new emoji click only sends again once isClick is set back
            // to true.
            isClick = false;
            layout_bottom.setBackgroundColor(getResources().getColor(com.app.chatroomwidget.R.color.transparent));
            MobclickAgent.onEvent(getActivity(), "10009", new HashMap<String, String>());

        }
    }

    @Override
    public void emojiSuccess(List<EmojiB> data) {
        if (mEmojiDialog == null)
            mEmojiDialog = new RoomEmojiDialog();
        mEmojiDialog.setDataList(data);
        // The listener is replaced on every call, so only the latest data set and callback are
        // used.
        mEmojiDialog.setEmojiClickListener(new RoomEmojiDialog.EmojiClickListener() {
            @Override
            public void emojiClick(EmojiB working) {
                // Clicks are ignored unless isClick is set, and emojis with an id of 0 or less are
                // never sent.
                if (isClick) {
                    if (working.getId() > 0) {
                        // These five game codes go through the presenter's report call first. The
                        // channel message is sent only in emojiGameReportSuccess, with the request
                        // string returned there.
                        if (working.getCode().equals(CODE_SLOT_MACHINE) || working.getCode().equals(CODE_MORA) || working.getCode().equals(CODE_DICE) || working.getCode().equals(CODE_FILP_CONINS) || working.getCode().equals(CODE_PUMPING_NUMBER)) {
                            //动画
                            presenter.emojiGameReport(working);
                        } else {
                            //普通的表情
                            AgroaMsg agroaMsg = new AgroaMsg();
                            agroaMsg.action = AgroaMsg.ActionType.SENDGIF.getVelue();
                            agroaMsg.isBySelf = true;
                            agroaMsg.seatInfo = new LiveSeatB();
                            agroaMsg.seatInfo.setCode(working.getCode());
                            agroaMsg.seatInfo.setUser_id(presenter.getCurrentUser().getId());
                            agroaMsg.seatInfo.setNickname(presenter.getCurrentUser().getNickname());
                            agroaMsg.seatInfo.setGifPicUrl(working.getDynamic_image_url());
                            agroaMsg.seatInfo.setSegment(presenter.getCurrentUser().getSegment());
                            agroaMsg.seatInfo.setSegment_image_small_url(presenter.getCurrentUser().getSegment_image_small_url());
                            if (presenter.getCurrentUser().getMedal_image_urls() != null && presenter.getCurrentUser().getMedal_image_urls().size() > 0) {
                                agroaMsg.seatInfo.setMedal_image_urls(presenter.getCurrentUser().getMedal_image_urls());
                            } else if (!TextUtils.isEmpty(presenter.getCurrentUser().getMedal_image_url())) {
                                agroaMsg.seatInfo.setMedal_image_url(presenter.getCurrentUser().getMedal_image_url());
                            }
                            agroaMsg.duration = working.getDuration();
                            AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(), new Gson().toJson(agroaMsg));
                            isClick = false;
                            MobclickAgent.onEvent(getActivity(), "10009", new HashMap<String, String>());
                        }
                    }
                }
            }
        });
        // Checked so a second call does not show a fragment that is already added.
        if (!mEmojiDialog.isAdded() && !mEmojiDialog.isVisible())
            mEmojiDialog.show(getSupportFragmentManager(), "emojiDialog");

    }

    @Override
    public void followHostSuccess(String intro) {
        if (!TextUtils.isEmpty(intro)) {
            showToast(intro);
        }
    }





    @Override
    public void getActvitiesDataSuccess(RoomActivitiesP activities) {

        initRoomBannerView(activities);//房间底部banner滚动区域
        if (activities.getBoom_gift() != null) {
            rocketView.setPercent(activities.getBoom_gift(), true);
        }
        if (activities.getGame() != null) {
            if (!TextUtils.isEmpty(activities.getGame().getIcon())) {
                // The game URL is replaced only by a non-empty one, so an empty URL keeps the
                // previous game URL. The game icon is shown only when an icon URL exists.
                if (!TextUtils.isEmpty(activities.getGame().getUrl())) {
                    currentGameUrl = activities.getGame().getUrl();
                }
                img_game_launched.setVisibility(View.VISIBLE);
                imagePresenter.displayImageWithCacheable(activities.getGame().getIcon(), img_game_launched);
            }

        }
        if (activities.getPk_history() != null) {
            PkActionInfoP pkActionInfoP = activities.getPk_history();
            // History entries are tagged with action type 1 before the score view is updated.
            pkActionInfoP.actionType = 1;
            pkControl.updatePKScore(activities.getPk_history());
        }
        Red_packet red_packet = activities.getRed_packet();
        // The entry is shown only for a count above zero. When hidden, the field keeps the last
        // red packet that had one.
        if (red_packet != null && red_packet.num > 0) {
            this.red_packet = red_packet;
            layout_redpack_view.setVisibility(View.VISIBLE);
            tv_redpck_num.setText(red_packet.num + "");
        } else {
            layout_redpack_view.setVisibility(View.GONE);
        }
        // The rank view is updated only when both rank info and a link are present. Otherwise it
        // keeps its current state.
        if (activities.getRank_list_notice() != null && activities.getRank_list_notice().getRank_info() != null && !TextUtils.isEmpty(activities.getRank_list_notice().getUrl())) {
            //有榜单数据时展示  传值 榜单信息和链接
            familyRankView.showData(activities.getRank_list_notice().getRank_info(), activities.getRank_list_notice().getUrl());
        }
    }

    @Override
    public List<int[]> getColorArray() {
        return colorArray;
    }


    @Override
    public void getGiftInfoSuccess(GiftInfoP giftInfo, boolean toRefresh) {
        roomGiftDialog.initGiftInfo(giftInfo, toRefresh);

    }

    @Override
    public void getLiveRoomInfoSuccess(LiveRoomInfoP roomInfoP) {
        // Replaced on each room load, so the static reference always points at the most recent
        // instance.
        weakActivity = new WeakReference<CpRoomActivity>(this);
        this.roomInfoP = roomInfoP;
        presenter.setRoomId(roomInfoP.getId());//保存房间id
        // Read before line 371 stores the new room id, so it still holds the previous room and the
        // check at line 378 can tell a room switch from a reload of the same room.
        lastRoomId= FRuntimeData.getInstance().getCurrentRoomId();//上一次的房间id
        presenter.setHostId(roomInfoP.getUser_id());//设置房主id
        if (roomInfoP.getOther_user() != null) {
            presenter.setHostCpId(roomInfoP.getOther_user_id());//设置房间嘉宾id
            AgoraHelper.getInstance().muteUser(roomInfoP.getOther_user_id(), false);
        }
        if (!TextUtils.isEmpty(roomInfoP.getSeat_background_image_small_url())) {
            presenter.setSeat_background_image_small_url(roomInfoP.getSeat_background_image_small_url());
        }
        presenter.getCurrentUser().setCurrent_room_id(roomInfoP.getId());
        presenter.setChannel(roomInfoP.getChannel_name());
        presenter.setThemesId(roomInfoP.getRoom_theme_id());

        rocketView.setChannelId(presenter.getChannelId());
        FRuntimeData.getInstance().setCurrentRoomId(roomInfoP.getId());
        if (!TextUtils.isEmpty(roomInfoP.getTheme_image_url()))
            initThemesUrl(roomInfoP.getTheme_image_url());
        showOrHidSeat(roomInfoP.getHide_room_seat());//显示或隐藏房间座位
        if (roomInfoP.getAvatar_small_url() != null) {
            presenter.setHostAvatarUrl(roomInfoP.getAvatar_small_url());
        }
        // Topic and gift messages are cleared only when the room actually changed. The engine is
        // recreated only if it is missing, and this must happen before lines 385 and 386 join the
        // channel.
        if (lastRoomId != FRuntimeData.getInstance().getCurrentRoomId()) {
            AgChannelMsgManager.getInstance().clearTopicMsg();//切换房必须清空
            AgChannelMsgManager.getInstance().clearGiftMsg();//切换房必须清空
            if (AgoraHelper.getInstance().getRtcEngine() == null) {
                AgoraHelper.getInstance().startReCEngin(roomInfoP.getApp_id());//如果为null  重新创建一个
            }
        }
        startAgoraChannel(roomInfoP);
        AgoraHelper.getInstance().jionLiveChannel(roomInfoP.getChannel_key(), roomInfoP.getChannel_name(), presenter.getCurrentUser().getId(), roomInfoP.getSound_quality());//加入频道
        initRoomBasicInfo(roomInfoP);//房间基本信息
        List<LiveSeatB> data = roomInfoP.getRoom_seats();
        // With no seat list the method stops here. Client role, mic state, managers, chat state,
        // activities data, floating window and last-room record are then not set for this room.
        if (data == null) {
            return;
        }
        if (data.size() > 0) {
            data.subList(0, 4);
        }
        initSeatInfo(data);//初始化座位
        // Every user starts with role 2 and a disabled mic button. Only a seat holder, the host or
        // the guest is switched to role 1 below.
        AgoraHelper.getInstance().setClientRole(2);
        img_mic.setEnabled(false);
        boolean isCanPlayMusic = false;  //本房间用户权限
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getUser_id() == presenter.getCurrentUser().getId()) {
                icon_emoji.setVisibility(View.VISIBLE);//有座位就给权限
                AgoraHelper.getInstance().setClientRole(1);
                icon_emoji.setVisibility(View.VISIBLE);
                if (data.get(i).isMicrophone()) {
                    // The mic state is remembered per room id. A stored entry is restored, and a
                    // user with no entry starts with the mic on.
                    if (FRuntimeData.getInstance().getMapMic().indexOfKey(roomInfoP.getId()) >= 0) {
                        boolean statusMic = FRuntimeData.getInstance().getMapMic().get(roomInfoP.getId(), false);
                        changeMICViewStatus(statusMic, false);
                    } else {
                        changeMICViewStatus(true, false);
                    }

                    img_mic.setEnabled(true);
                } else {//没有麦克风权限
                    changeMICViewStatus(false, false);
                }
                presenter.getCurrentUser().setSeatId(data.get(i).getId());
                FRuntimeData.getInstance().setCurrentSeat(data.get(i));
                isCanPlayMusic = data.get(i).isCan_play_music();
                // Only the first seat held by the current user counts.
                break;
            }
        }//找到当前用户的权限
        // The more-menu selector is enabled only for the host, the guest, or a seat holder allowed
        // to play music.
        if (presenter.getHostId() != presenter.getCurrentUser().getId()
                && presenter.getHostCpId() != presenter.getCurrentUser().getId() && !isCanPlayMusic) {
            changeMoreSeletor(false);
        } else {
            changeMoreSeletor(true);
        }
        List<RManagerB> managers = roomInfoP.getManagers();
        if (managers != null) {
            presenter.setManagers(managers);
            for (int i = 0; i < managers.size(); i++) {
                MLog.d("XX", "检查管理员:" + managers.get(i).getUser_id() + ",自己ID:" + presenter.getCurrentUser().getId());
                // The first matching manager entry sets the deadline and the admin flag. Other
                // users keep whatever admin state the presenter already had.
                if (managers.get(i).getUser_id() == presenter.getCurrentUser().getId()) {//该用户是普通管理员
                    presenter.setDeadline(managers.get(i).getDeadline());
                    presenter.setAdministrator(true);
                    break;
                }
            }
        }
        // The host and the guest always get role 1 and the mic, even without a seat in the list.
        if (roomInfoP.getUser_id() == presenter.getCurrentUser().getId() || roomInfoP.getOther_user_id() == presenter.getCurrentUser().getId()) {
            AgoraHelper.getInstance().setClientRole(1);
            if (FRuntimeData.getInstance().getMapMic().indexOfKey(roomInfoP.getId()) >= 0) {
                boolean statusMic = FRuntimeData.getInstance().getMapMic().get(roomInfoP.getId(), false);
                changeMICViewStatus(statusMic, false);
            } else {
                changeMICViewStatus(true, false);
            }

            img_mic.setEnabled(true);
        }
        // Users with role 5 or 15, and the guest, get the emoji icon without holding a seat.
        if (roomInfoP.getUser_role() == 5 || roomInfoP.getUser_role() == 15 || roomInfoP.getOther_user_id() == presenter.getCurrentUser().getId()) {//如果管理员拥有权限就可以发送图片文本
            icon_emoji.setVisibility(View.VISIBLE);
        }
        AudioPlayer.get().addOnPlayEventListener(this);
        TopicStatus = roomInfoP.isChat();
        changePublicChat(roomInfoP.isChat());//聊天发言状态
        addSystemTopic();//添加系统消息
        // Tag ids are copied as strings, for example {3, 12} becomes {"3", "12"}. An empty or null
        // tag list leaves the previous array untouched.
        if (roomInfoP.getRoom_tag_ids() != null && roomInfoP.getRoom_tag_ids().length > 0) {
            room_category_ids = new String[roomInfoP.getRoom_tag_ids().length];
            for (int i = 0; i < roomInfoP.getRoom_tag_ids().length; i++) {
                room_category_ids[i] = String.valueOf(roomInfoP.getRoom_tag_ids()[i]);
            }
        }
        presenter.getActivitiesData();
        UserForm userForm = new UserForm();
        userForm.room_id = presenter.getRoomId();
        userForm.avatar_url = presenter.getHostAvatarUrl();
        // The floating window form is tagged with room type 2 and uses the room name as its
        // nickname.
        userForm.roomType = 2;
        userForm.nickName = roomInfoP.getName();
        FRuntimeData.getInstance().setFloatUserForm(userForm);
        BaseControllerFactory.getCurrentFunctionRouterImpl().updataFloat(userForm);
        GreenDaoManager.getInstance().updataLastData(presenter.getRoomId() + "", presenter.getHostAvatarUrl(), "liveroom");
        RuntimeDataBase.getInstance().setPlayImageUrl(roomInfoP.getAvatar_small_url());

    }

    @Override
    public UserForm getRoomForm() {
        // The launch parameter must be a UserForm, or this cast throws.
        return (UserForm) getParam();
    }



}
