package com.app.chatRoom;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.adapter.LiveSeatAdapter;
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.control.PkControl;
import com.app.chatRoom.dialog.RoomEmojiDialog;
import com.app.chatRoom.dialog.RoomGiftDialog;
import com.app.chatRoom.dialog.RoomPlayerListDialog;
import com.app.chatRoom.dialog.ThemeManagerDailog;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.views.particle.ParticleViewController;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.PlayerControllerImpl;
import com.app.form.UserForm;
import com.app.model.FRuntimeData;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.RoomActivitiesP;
import com.app.model.protocol.RoomPlayerListDetailsP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.ContinueGiftB;
import com.app.model.protocol.bean.EmojiB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.presenter.ImagePresenter;
import com.app.util.ToastUtils;
import com.app.util.Util;
import com.app.widget.YwDialogManager;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.OnPlayerEventListener;
import com.umeng.analytics.MobclickAgent;
import java.util.HashMap;
import java.util.List;

public class ChatRoomActivity extends YWBaseActivity implements
        View.OnClickListener, ILiveRoomView, OnPlayerEventListener, IPkBigViewAvatarClick, RocketView.RocketListener, InputDialogFragment.InputEventListerner, ContinueControl.ContinueListener {

    public static String CODE_MORA = "mora";//拳
    public static String CODE_DICE = "dice";//骰子
    public static String CODE_SLOT_MACHINE = "slot_machine"; //老虎机
    public static String CODE_PUMPING_NUMBER = "pumping_number";//抽数字
    public static String CODE_FILP_CONINS = "flipcoin";



    private PkControl pkControl;

    private ImagePresenter imagePresenter;
    private LiveRoomPresenter presenter;
    private List<LiveSeatB> listSeats;
    LiveSeatAdapter liveSeatAdapter;
    private ParticleViewController particleViewController;//粒子特效
    private RoomGiftDialog roomGiftDialog;
    RoomPlayerListDialog playerListDialog;
    private List<int[]> colorArray;
    private ThemeManagerDailog mThemeManagerDailog;
    private TextView tv_follow_host;
    private ImageView img_room_followed;
    private ImageView img_game_launched;
    private RoomEmojiDialog mEmojiDialog;
    private View layout_redpack_view;
    private TextView tv_redpck_num;
    private RocketView rocketView;
    private PkActionInfoP currentPKInfo;
    private Red_packet red_packet;
    private ShareDetailsP shareP = null;
    private LiveRoomInfoP roomInfoP;
    private String currentGameUrl;
    InputDialogFragment inputDialogFragment;
    boolean isClick;

    private ImageView icon_more;



    @Override
    public void clickLocalMenu(MenuActionItemB itemB) {
        //处理分享
        if (itemB.getUrl().equals("app://rooms/share")) {
            // Share details are fetched lazily; until the first response fills `shareP`, a tap
            // only sends the request.
            if (shareP == null) {
                presenter.shareDetails();
            } else {
                showSharePop();
            }
        }
        if (itemB.getUrl().equals("app://rooms/more")) {
            // The host gets the host exit popup only once the room has a channel name; every other
            // user gets the audience exit popup.
            if (presenter.getCurrentUser().getId() == presenter.getHostId()) {
                if (roomInfoP != null && !TextUtils.isEmpty(roomInfoP.getChannel_name())) {
                    initpopHostExit();
                }
            } else {
                initpopliveUserExit();
            }
        }
        // This chain is separate from the share and more checks above, so those two URLs also
        // reach the final `openWeex` branch.
        if (itemB.getUrl().startsWith("app://room_themes")) {
            // The theme dialog does not exist until the theme list has been requested once; later
            // taps just reshow it.
            if (mThemeManagerDailog == null) {
                presenter.getRoomThemesList(roomInfoP.getId());
            }else {
                if (!isFinishing() && !mThemeManagerDailog.isAdded()) {
                    mThemeManagerDailog.show(getSupportFragmentManager(), "themeManageDialog");
                }
            }

        } else if (itemB.getUrl().startsWith("app://musics")) {
            // The host may always open music. Anyone else is blocked only if they sit in a seat
            // whose microphone is off; a user with no seat passes.
            if (presenter.getCurrentUser().getId()!=presenter.getHostId()){
                for (LiveSeatB liveSeatB : listSeats) {
                    if (liveSeatB.getUser_id()==presenter.getCurrentUser().getId()&&!liveSeatB.isMicrophone()){
                        ToastUtils.showToast(this,"当前麦位处于禁麦状态，不能播放音乐",1);
                        return;
                    }
                }
            }
            goTo(MusicLibraryActivity.class);
        } else if (itemB.getUrl().startsWith("app://users/pk")) {
            clickPK();
        } else if (itemB.getUrl().startsWith("app://rooms/managers")) {
            UserForm userForm = new UserForm();
            userForm.room_id = presenter.getRoomId();
            goTo(RoomManagerActivity.class, userForm);
        } else if (itemB.getUrl().startsWith("app://rooms/set_love_value_status")) {
            // A status of 1 means love values are on. Turning them off clears every user's value,
            // so it asks first; turning them on goes straight through.
            if (liveSeatAdapter.getLove_value_status() == 1) {
                YwDialogManager.Instance().showCommonDialog(this,
                        "温馨提示", "关闭后将清空所有用户的爱意值",
                        "取消",
                        "关闭", new YwDialogManager.EventListener() {
                            @Override
                            public void sureListener() {
                                presenter.loveValueControl();
                            }

                            @Override
                            public void cancleListener() {

                            }

                            @Override
                            public void customListener(Object o) {

                            }
                        });
            } else {
                presenter.loveValueControl();
            }

        } else {
            BaseControllerFactory
                    .getCurrentFunctionRouterImpl().openWeex(itemB.getUrl());
        }
    }
    @Override
    public void clickPK() {
        // Seat info is stored before the PK screen opens, and any running PK is copied into the
        // shared runtime room info so that screen can read it.
        setCurrentRoomSeatInfo();
        if(currentPKInfo!=null){
            FRuntimeData.getInstance().getLiveRoomInfoP().setPk_history(currentPKInfo);
        }
        goTo(CreatPkActivity.class);
    }

    @Override
    public void clickRed_packet() {
        // Reuses the more button's own click handling rather than opening a red packet view
        // directly.
        icon_more.performClick();
    }


    @Override
    public void continueSend(String coustomType) {
        // Repeats the last gift send kept by the presenter; nothing happens if no gift has been
        // sent yet.
        if (presenter.getContinueGiftB()!=null){
            ContinueGiftB continueGiftB = presenter.getContinueGiftB();
            // A type ending in "backpack" marks the next send as paid from the backpack through
            // shared temp data.
            if (coustomType!=null&&coustomType.endsWith("backpack")){
                ControllerFactory.getAppController().setTempData("gift_type","backpack");
            }
            // Exactly one receiver uses the single-user send, and that uid must parse as an int.
            // An empty or longer list goes to the all-seat send.
            if (continueGiftB.getUids().size()==1){
                presenter.sendGift(continueGiftB.getGift_id(),continueGiftB.getNums(),Integer.parseInt(continueGiftB.getUids().get(0)),continueGiftB.getPay_type());
            }else {
                presenter.sendAllSeatGift(continueGiftB.getGift_id(),continueGiftB.getNums(),continueGiftB.getPay_type(),continueGiftB.getUids());
            }
        }
    }


    @Override
    public void emojiGameReportSuccess(EmojiB emojiB, String data) {
        isClick = true;
        // A null emoji means the report returned nothing; the user is told to check the network
        // and no channel message goes out.
        if (emojiB==null){
            showToast("请检查网络是否可用");
            return;
        }
        // This message is built the same way as the non-game branch in `emojiSuccess`; keep both
        // in step so receivers parse them alike.
        AgroaMsg agroaMsg = new AgroaMsg();
        agroaMsg.action = AgroaMsg.ActionType.SENDGIF.getVelue();
        agroaMsg.isBySelf = true;
        agroaMsg.seatInfo = new LiveSeatB();
        agroaMsg.seatInfo.setCode(emojiB.getCode());
        agroaMsg.seatInfo.setUser_id(presenter.getCurrentUser().getId());
        agroaMsg.seatInfo.setNickname(presenter.getCurrentUser().getNickname());
        agroaMsg.seatInfo.setGifPicUrl(emojiB.getDynamic_image_url());
        agroaMsg.seatInfo.setSegment(presenter.getCurrentUser().getSegment());
        agroaMsg.seatInfo.setSegment_image_small_url(presenter.getCurrentUser().getSegment_image_small_url());
        // The medal list wins over the single medal URL; at most one of the two is set, and
        // neither when both are empty.
        if (presenter.getCurrentUser().getMedal_image_urls()!=null&&presenter.getCurrentUser().getMedal_image_urls().size()>0){
            agroaMsg.seatInfo.setMedal_image_urls(presenter.getCurrentUser().getMedal_image_urls());
        }else if (!TextUtils.isEmpty(presenter.getCurrentUser().getMedal_image_url())){
            agroaMsg.seatInfo.setMedal_image_url(presenter.getCurrentUser().getMedal_image_url());
        }
        agroaMsg.duration =emojiB.getDuration();
        // Game emojis are sent from here, once the server report has returned; `data` is that
        // server result and goes out as `randomNumber`.
        if (agroaMsg.seatInfo.getCode().equals(CODE_SLOT_MACHINE)) {
            String slotNumber = Util.getRandomInt(0, 8) + "_" + Util.getRandomInt(0, 8) + "_" + Util.getRandomInt(0, 8);
            String slotColor = Util.getRandomInt(0, 2) + "_" + Util.getRandomInt(0, 2) + "_" + Util.getRandomInt(0, 2);
            agroaMsg.randomNumber = data;
            agroaMsg.colorRandomNumber = slotColor;
        } else if (agroaMsg.seatInfo.getCode().equals(CODE_MORA)) {
            agroaMsg.randomNumber = String.valueOf(Util.getRandomInt(0, 2));
        } else if (agroaMsg.seatInfo.getCode().equals(CODE_PUMPING_NUMBER)) {
            agroaMsg.randomNumber = String.valueOf(Util.getRandomInt(0, 8));
        } else if (agroaMsg.seatInfo.getCode().equals(CODE_DICE)) {
            agroaMsg.randomNumber = String.valueOf(Util.getRandomInt(0, 5));
        } else if (agroaMsg.seatInfo.getCode().equals(CODE_FILP_CONINS)) {
            agroaMsg.randomNumber = String.valueOf(Util.getRandomInt(0, 1));

        }
        agroaMsg.randomNumber = data;
        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(),new Gson().toJson(agroaMsg));
        isClick  = false;
        MobclickAgent.onEvent(getActivity(), "10009", new HashMap<>());
    }

    @Override
    public void emojiSuccess(List<EmojiB> emojiBList) {
        if (mEmojiDialog == null) {
            mEmojiDialog = new RoomEmojiDialog();
        }
        mEmojiDialog.setDataList(emojiBList);
        // The dialog instance is reused, so the listener and data list are replaced on every call.
        mEmojiDialog.setEmojiClickListener(new RoomEmojiDialog.EmojiClickListener() {
            @Override
            public void emojiClick(EmojiB emojiB) {
                // Emojis with an id of zero or below are ignored.
                if (emojiB.getId() > 0) {
                    if (emojiB.getCode().equals(CODE_SLOT_MACHINE) || emojiB.getCode().equals(CODE_MORA)
                            || emojiB.getCode().equals(CODE_DICE) || emojiB.getCode().equals(CODE_FILP_CONINS)
                            ||emojiB.getCode().equals(CODE_PUMPING_NUMBER)
                    ) {
                        // Game emojis only report to the server here; the channel message is sent
                        // later from `emojiGameReportSuccess` with the returned data.
                        presenter.emojiGameReport(emojiB);
                        isClick  = false;
                        return;
                    } else {
                        AgroaMsg agroaMsg = new AgroaMsg();
                        agroaMsg.action = AgroaMsg.ActionType.SENDGIF.getVelue();
                        agroaMsg.isBySelf = true;
                        agroaMsg.seatInfo = new LiveSeatB();
                        agroaMsg.seatInfo.setCode(emojiB.getCode());
                        agroaMsg.seatInfo.setUser_id(presenter.getCurrentUser().getId());
                        agroaMsg.seatInfo.setNickname(presenter.getCurrentUser().getNickname());
                        agroaMsg.seatInfo.setGifPicUrl(emojiB.getDynamic_image_url());
                        agroaMsg.seatInfo.setSegment(presenter.getCurrentUser().getSegment());
                        agroaMsg.seatInfo.setSegment_image_small_url(presenter.getCurrentUser().getSegment_image_small_url());
                        if (presenter.getCurrentUser().getMedal_image_urls()!=null&&presenter.getCurrentUser().getMedal_image_urls().size()>0){
                            agroaMsg.seatInfo.setMedal_image_urls(presenter.getCurrentUser().getMedal_image_urls());
                        }else if (!TextUtils.isEmpty(presenter.getCurrentUser().getMedal_image_url())){
                            agroaMsg.seatInfo.setMedal_image_url(presenter.getCurrentUser().getMedal_image_url());
                        }
                        agroaMsg.duration =emojiB.getDuration();
                        AgoraHelper.getInstance().sendChanalMsg(presenter.getChannelId(),new Gson().toJson(agroaMsg));
                        isClick  = false;
                        MobclickAgent.onEvent(getActivity(), "10009", new HashMap<>());
                    }
                }
            }
        });
        // Guards against showing the same fragment twice while it is still attached.
        if (!mEmojiDialog.isAdded() &&!mEmojiDialog.isVisible()) {
            mEmojiDialog.show(getSupportFragmentManager(), "emojiDialog");
        }
    }

    @Override
    public void fansCallUpDialog() {
        // Skipped while the activity is finishing, since the dialog needs a live window.
        if (!isFinishing()) {
            icon_more.performClick();
            YwDialogManager.Instance().showFansCallUpDialog(this,
                    "每2小时可发起一次召集令，是否\n立即发起召集令", "取消", "召集",
                    new YwDialogManager.EventListener() {
                        @Override
                        public void sureListener() {
                            presenter.reprotFansCallUp();
                        }

                        @Override
                        public void cancleListener() {

                        }

                        @Override
                        public void customListener(Object obj) {

                        }
                    });
        }
    }

    @Override
    public void followHostSuccess(String message) {
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
        // Only the text view is null-checked; the followed icon is assumed to exist whenever it
        // does.
        if (tv_follow_host != null) {
            tv_follow_host.setVisibility(View.GONE);
            img_room_followed.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getActvitiesDataSuccess(RoomActivitiesP roomActivitiesP) {
        //顶部滚动条
        initRoomBannerView(roomActivitiesP);
        //更新火箭信息
        if (roomActivitiesP.getBoom_gift() != null) {
            rocketView.setPercent(roomActivitiesP.getBoom_gift(), true);
        }
        //游戏按钮
        if (roomActivitiesP.getGame() != null && !TextUtils.isEmpty(roomActivitiesP.getGame().getIcon())) {
            if (!TextUtils.isEmpty(roomActivitiesP.getGame().getUrl())) {
                // An empty game URL keeps the previous one, while the icon is still shown.
                currentGameUrl = roomActivitiesP.getGame().getUrl();
            }
            img_game_launched.setVisibility(View.VISIBLE);
            imagePresenter.displayImageWithCacheable(roomActivitiesP.getGame().getIcon(), img_game_launched);
        }
        //PK中
        PkActionInfoP pkActionInfoP = roomActivitiesP.getPk_history();
        // `actionType` 1 marks a PK that is already running, as reported by the activities
        // payload; no PK history resets the PK view.
        if (pkActionInfoP != null) {
            pkActionInfoP.actionType = 1;
            currentPKInfo = pkActionInfoP;
            pkControl.updatePKScore(roomActivitiesP.getPk_history());
        } else {
            pkControl.restPKView();
        }
        //红包
        Red_packet packetB = roomActivitiesP.getRed_packet();
        // The red packet layer is shown only for a positive count. Otherwise the layer is hidden,
        // but `red_packet` keeps its last value.
        if (packetB != null && packetB.num > 0) {
            red_packet = packetB;
            showRedpackLayer();
            tv_redpck_num.setText("" + packetB.num);
        } else {
            layout_redpack_view.setVisibility(View.GONE);
        }
        if (roomActivitiesP.getParticle() != null) {
            particleViewController.startparticle(roomActivitiesP.getParticle());
        }
        // 榜单通知
        if (roomActivitiesP.getRank_list_notice() != null && roomActivitiesP.getRank_list_notice().getRank_info() != null && !TextUtils.isEmpty(roomActivitiesP.getRank_list_notice().getUrl())) {
            showFamilyRank(roomActivitiesP.getRank_list_notice().getRank_info(), roomActivitiesP.getRank_list_notice().getUrl());
        }

        //陪玩用户入口
        if (roomActivitiesP.getPlay_with_user() != null && !TextUtils.isEmpty(roomActivitiesP.getPlay_with_user().getIcon())) {
            ImageView imageView = (ImageView) findViewById(com.app.chatroomwidget.R.id.img_player_enter);
            findViewById(com.app.chatroomwidget.R.id.txt_room_palyer_exit).setVisibility(View.VISIBLE);
            imagePresenter.displayImageWithCacheable(roomActivitiesP.getPlay_with_user().getIcon(), imageView);
            findViewById(com.app.chatroomwidget.R.id.layout_play_exit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // `roomInfoP` is read when the entry is tapped, not when the listener is set.
                    PlayerControllerImpl.get().getRoomPlayerList(roomInfoP.getId(), new RequestDataCallback<RoomPlayerListDetailsP>() {
                        @Override
                        public void dataCallback(RoomPlayerListDetailsP roomPlayerListDetailsP) {
                            // A null response is ignored, so no dialog opens.
                            if (roomPlayerListDetailsP != null) {
                                if (playerListDialog == null) {
                                    playerListDialog = new RoomPlayerListDialog();
                                    // The presenter is attached only when the dialog is first
                                    // created.
                                    playerListDialog.setPresenter(presenter);
                                }
                                playerListDialog.setData(roomPlayerListDetailsP);
                                if (!playerListDialog.isVisible() && !playerListDialog.isAdded()) {
                                    playerListDialog.show(getSupportFragmentManager(), "roomPlayerListDialog");
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public List<int[]> getColorArray() {
        return colorArray;
    }

    @Override
    public void getGiftInfoSuccess(GiftInfoP giftInfoP, boolean isTemp) {
        // `roomGiftDialog` must already exist before gift info arrives.
        roomGiftDialog.initGiftInfo(giftInfoP, isTemp);
    }

}
