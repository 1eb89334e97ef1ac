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
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.adapter.RoomHotWordAdapter;
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.control.PkControl;
import com.app.chatRoom.dialog.FirstRechargeDialog;
import com.app.chatRoom.dialog.RoomActionMenuDialog;
import com.app.chatRoom.dialog.RoomGiftDialog;
import com.app.chatRoom.dialog.RoomPlayerListDialog;
import com.app.chatRoom.dialog.ThemeManagerDailog;
import com.app.chatRoom.popup.TopicPopupWindow;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatRoom.widget.FansWinnerView;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.database.GreenDaoManager;
import com.app.form.UserForm;
import com.app.model.AgChannelMsgManager;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeDataBase;
import com.app.model.agora.SimpleLiveMsgAgora;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.RoomFansDetailsP;
import com.app.model.protocol.TopicDetailsP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.HotwordsB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.model.protocol.bean.RManagerB;
import com.app.model.protocol.bean.SimpleLiveMsg;
import com.app.model.protocol.bean.ThemeB;
import com.app.support.BaseRecyclerAdapter;
import com.app.util.MLog;
import com.app.util.MMKVUtils;
import com.app.utils.GifHelper;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.AudioPlayer;
import com.io.agoralib.OnPlayerEventListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import pl.droidsonroids.gif.GifImageView;

public class ChatRoomActivity extends YWBaseActivity
		implements View.OnClickListener, ILiveRoomView, OnPlayerEventListener, IPkBigViewAvatarClick, RocketView.RocketListener, InputDialogFragment.InputEventListerner,
		ContinueControl.ContinueListener {
	public static WeakReference<ChatRoomActivity> weakActivity = null;
	private LiveRoomInfoP roomInfoP;
	private LiveRoomPresenter presenter;
	private long enter_room_time;
	private long lastUpdateSeatTime;
	private String[] room_category_ids;

	
	private ImageView img_mic;// 话筒
	private ImageView icon_emoji;
	private ImageView imgView_egg;// 砸蛋入口图片
	private TextView tv_topic;// 话题
	private GifImageView img_host_ornament;// 房主装扮
	private FansWinnerView mFansWinnerView;// 粉丝团

	private int play_with_status;
	private PkControl pkControl;
	private RoomActionMenuDialog mRoomActionMenuDialog;
	private ThemeManagerDailog mThemeManagerDailog;
	private RocketView rocketView;
	RoomPlayerListDialog playerListDialog;
	private RoomGiftDialog roomGiftDialog;
	InputDialogFragment inputDialog;
	private FirstRechargeDialog firstRechargeDialog;
	private TopicPopupWindow topicPop;
	private View img_close_hotword;
	private RecyclerView mRecyclerView_hotWord;
	private int lastRoomId;
	private CountDownTimer firstRechargeDownTimer;
	private boolean TopicStatus;
	private PkActionInfoP currentPKInfo;

	//获取直播间信息成功
	@Override
	public void getLiveRoomInfoSuccess(LiveRoomInfoP liveRoomP) {
		// This is a weak reference, so the static field does not keep the activity alive. It is
		// refreshed each time room info arrives.
		weakActivity = new WeakReference<>(this);
		this.roomInfoP = liveRoomP;
		presenter.setRoomId(liveRoomP.getId());
		// This must be read before line 109 overwrites the current room id. The check at line 137
		// compares against it, so moving this line after 109 would mean a room switch is never
		// detected.
		lastRoomId = FRuntimeData.getInstance().getCurrentRoomId();
		lastUpdateSeatTime = liveRoomP.getService_time();
		enter_room_time = liveRoomP.getService_time();
		presenter.setHostId(liveRoomP.getUser_id());
		presenter.getCurrentUser().setCurrent_room_id(liveRoomP.getId());
		presenter.setChannel(liveRoomP.getChannel_name());
		presenter.setThemesId(liveRoomP.getRoom_theme_id());
		rocketView.setChannelId(presenter.getChannelId());
		FRuntimeData.getInstance().setCurrentRoomId(liveRoomP.getId());
		// Balances and the title reach the gift dialog only when the diamond count is not negative
		// and the dialog already exists.
		if (liveRoomP.getDiamond() > -1) {
			if (roomGiftDialog != null) {
				roomGiftDialog.setGodCount(liveRoomP.getGold());
				roomGiftDialog.setDiamond_count(liveRoomP.getDiamond());
				roomGiftDialog.setStartTitle(liveRoomP.getTitle());
			}
		}
		if (!TextUtils.isEmpty(liveRoomP.getTheme_image_url())) {
			initThemesUrl(liveRoomP.getTheme_image_url());// 设置背景
		}
		if (liveRoomP.getAvatar_small_url() != null) {
			presenter.setHostAvatarUrl(liveRoomP.getAvatar_small_url());
		}
		// 显示房主是否在线 和房主装扮
		if (liveRoomP.getOnline_status() == 1 && !TextUtils.isEmpty(liveRoomP.getOrnament_dynamic_image_url())) {
			img_host_ornament.setVisibility(View.VISIBLE);
			GifHelper.displayImage(liveRoomP.getOrnament_dynamic_image_url(), img_host_ornament, null);
		} else {
			img_host_ornament.setVisibility(View.INVISIBLE);
		}
		// Visibility is not reset in the else branch, so an egg shown earlier stays visible but
		// cannot be clicked.
		if (liveRoomP.isShow_draw()) {
			imgView_egg.setVisibility(View.VISIBLE);
			imgView_egg.setClickable(true);
		} else {
			imgView_egg.setClickable(false);
		}

		// Runs only when entering a different room than before. It drops the topic and gift
		// messages kept from the old room and starts the RTC engine only if none exists yet.
		if (lastRoomId != FRuntimeData.getInstance().getCurrentRoomId()) {
			AgChannelMsgManager.getInstance().clearTopicMsg();
			AgChannelMsgManager.getInstance().clearGiftMsg();
			if (AgoraHelper.getInstance().getRtcEngine() == null) {
				AgoraHelper.getInstance().startReCEngin(liveRoomP.getApp_id());
			}
		}

		// 进入频道
		startAgoraChannel(liveRoomP);
		AgoraHelper.getInstance().jionLiveChannel(liveRoomP.getChannel_key(), liveRoomP.getChannel_name(), presenter.getCurrentUser().getId(), liveRoomP.getSound_quality());

		initRoomBasicInfo(liveRoomP); // 房间基本信息显示

		// 初始化座位
		List<LiveSeatB> liveSeatBs = liveRoomP.getRoom_seats();
		// A null seat list returns here, so roles, managers, play-with status, the player
		// listener, tags, the float form, the recharge timer and hot words are all skipped for
		// this room.
		if (liveSeatBs == null) {
			return;
		}
		initSeatInfo(liveSeatBs);//更新麦上数据
		// Everyone starts as role 2 with the mic disabled. Below, the first seat holding the
		// current user upgrades to role 1, and the host block upgrades again even when the host
		// has no seat.
		AgoraHelper.getInstance().setClientRole(2);// 默认都是听众角色,
		img_mic.setEnabled(false);
		// 是否是麦上人
		for (int i = 0; i < liveSeatBs.size(); i++) {
			if (liveSeatBs.get(i).getUser_id() == presenter.getCurrentUser().getId()) {
				icon_emoji.setVisibility(View.VISIBLE);
				AgoraHelper.getInstance().setClientRole(1);// 角色
				if (liveSeatBs.get(i).isMicrophone()) {
					// A per-room mic state saved earlier wins. With no entry for this room the mic
					// defaults to on, and the false passed to get() is never reached after the key
					// check.
					if (FRuntimeData.getInstance().getMapMic().indexOfKey(liveRoomP.getId()) >= 0) {
						changeMICViewStatus(FRuntimeData.getInstance().getMapMic().get(liveRoomP.getId(), false), false);
					} else {
						changeMICViewStatus(true, false);
					}
					img_mic.setEnabled(true);
				} else {
					changeMICViewStatus(false, false);
				}
				presenter.getCurrentUser().setSeatId(liveSeatBs.get(i).getId());
				FRuntimeData.getInstance().setCurrentSeat(liveSeatBs.get(i));
				liveSeatBs.get(i).isCan_play_music();
				break;
			}
		}
		// 是否是管理员
		List<RManagerB> managers = liveRoomP.getManagers();
		if (managers != null) {
			presenter.setManagers(managers);
			for (int i = 0; i < managers.size(); i++) {
				MLog.d("XX", "检查管理员:" + managers.get(i).getUser_id() + ",自己ID:" + presenter.getCurrentUser().getId());
				if (managers.get(i).getUser_id() == presenter.getCurrentUser().getId()) {
					presenter.setDeadline(managers.get(i).getDeadline());
					presenter.setAdministrator(true);// 设置为管理员
					break;
				}
			}
		}
		// 是否是陪伴模式
		play_with_status = liveRoomP.getPlay_with_status();
		presenter.setPlay_with_status(play_with_status);

		// 粉丝团
		mFansWinnerView.updtaRank(liveRoomP.getRank_users());
		// 房主
		if (liveRoomP.getUser_id() == presenter.getCurrentUser().getId()) {
			AgoraHelper.getInstance().setClientRole(1);// 角色
			if (FRuntimeData.getInstance().getMapMic().indexOfKey(liveRoomP.getId()) >= 0) {
				changeMICViewStatus(FRuntimeData.getInstance().getMapMic().get(liveRoomP.getId(), false), false);
			} else {
				changeMICViewStatus(true, false);
			}
			img_mic.setEnabled(true);
		}

		// User roles 5 and 15 get the emoji button whether or not they hold a seat.
		if (liveRoomP.getUser_role() == 5 || liveRoomP.getUser_role() == 15) {
			icon_emoji.setVisibility(View.VISIBLE);
		}
		if (play_with_status == 1) {
			// The send-order button appears only in play-with status 1, and only for the host or
			// user role 10.
			if (liveRoomP.getUser_id() == presenter.getCurrentUser().getId() || liveRoomP.getUser_role() == 10) {
				findViewById(R.id.tv_sendOrder).setVisibility(View.VISIBLE);
			}
		}
		// 播放器的事件
		AudioPlayer.get().addOnPlayEventListener(this);
		// The assignment also stores the chat flag in TopicStatus.
		changePublicChat(TopicStatus = liveRoomP.isChat());
		addSystemTopic();//添加提示信息
		// With no tag ids, room_category_ids keeps whatever value it had before.
		if (liveRoomP.getRoom_tag_ids() != null && liveRoomP.getRoom_tag_ids().length > 0) {
			room_category_ids = new String[liveRoomP.getRoom_tag_ids().length];
			for (int i = 0; i < liveRoomP.getRoom_tag_ids().length; i++) {
				room_category_ids[i] = String.valueOf(liveRoomP.getRoom_tag_ids()[i]);
			}
		}
		// 获取一次所有活动 分开请求接口
		presenter.getActivitiesData();
		// 设置悬浮窗数据
		UserForm form = new UserForm();
		// This uses the room id that line 100 gave the presenter.
		form.room_id = presenter.getRoomId();
		form.avatar_url = presenter.getHostAvatarUrl();
		form.roomType = 1;
		form.nickName = liveRoomP.getName();
		FRuntimeData.getInstance().setFloatUserForm(form);
		BaseControllerFactory.getCurrentFunctionRouterImpl().updataFloat(form);

		// 底部Tab栏显示
		GreenDaoManager.getInstance().updataLastData(presenter.getRoomId() + "", presenter.getHostAvatarUrl(), "liveroom");
		// 当前播放的房间数据
		RuntimeDataBase.getInstance().setPlayImageUrl(liveRoomP.getAvatar_small_url());

		if (liveRoomP.isShow_topic()) {
			presenter.getTopicDetails(liveRoomP.getId());
		}
		if (liveRoomP.getFirst_recharge_time() > 0) {
			// The server value is in seconds and the timer needs milliseconds, so 60 becomes 60000
			// ms. onTick does nothing, so only onFinish matters.
			firstRechargeDownTimer = new CountDownTimer(liveRoomP.getFirst_recharge_time() * 1000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {

					// The first-recharge info is requested only if the activity is still alive and
					// no first-recharge dialog exists yet.
					if (!isFinishing() && firstRechargeDialog == null) {
						presenter.getFirstRechargeInfo(presenter.getRoomId() + "");

					}
				}
			};
			firstRechargeDownTimer.start();
		}

		if (liveRoomP.getHot_words() != null && liveRoomP.getHot_words().size() > 0) {
			mRecyclerView_hotWord.setVisibility(View.VISIBLE);
			img_close_hotword.setVisibility(View.VISIBLE);

			BaseRecyclerAdapter<HotwordsB> mAdapter = new RoomHotWordAdapter(this, liveRoomP.getHot_words(), R.layout.item_room_hotwords);

			mRecyclerView_hotWord.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

			mRecyclerView_hotWord.setAdapter(mAdapter);

			mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

				@Override
				public void onItemClick(View view, int postion) {

					SimpleLiveMsgAgora simpleLiveMsgAgora = new SimpleLiveMsgAgora();
					simpleLiveMsgAgora.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
					// The word is looked up by position in the room info's hot-word list each time
					// an item is clicked.
					simpleLiveMsgAgora.content = liveRoomP.getHot_words().get(postion).getContent();
					SimpleLiveMsg simpleLiveMsg = new SimpleLiveMsg();
					simpleLiveMsg.setUser_id(presenter.getCurrentUser().getId());
					simpleLiveMsg.setNickname(presenter.getCurrentUser().getNickname());
					if (presenter.getCurrentUser().getMedal_image_urls() != null && presenter.getCurrentUser().getMedal_image_urls().size() > 0) {
						simpleLiveMsg.setMedal_image_urls(presenter.getCurrentUser().getMedal_image_urls());
					} else if (!TextUtils.isEmpty(presenter.getCurrentUser().getMedal_image_url())) {
						simpleLiveMsg.setMedal_image_url(presenter.getCurrentUser().getMedal_image_url());
					}
					simpleLiveMsg.setLiveMsg(simpleLiveMsgAgora.content);
					if (!TextUtils.isEmpty(presenter.getCurrentUser().getSegment())) {
						simpleLiveMsg.setSegment(presenter.getCurrentUser().getSegment());
					}
					if (!TextUtils.isEmpty(presenter.getCurrentUser().getSegment_image_small_url())) {
						simpleLiveMsg.setSegment_image_small_url(presenter.getCurrentUser().getSegment_image_small_url());

					}
					// These cached values are keyed per room by appending the current room id, for
					// example "room_air_buttle_color12" for room 12.
					String airColor =  MMKVUtils.getStringData("room_air_buttle_color" +  FRuntimeData.getInstance().getCurrentRoomId());
					if(!TextUtils.isEmpty(airColor)) {
						simpleLiveMsg.setAir_bubble_color(airColor);
					}
					String fansDetailsStr = MMKVUtils.getStringData("fansDetails" +  FRuntimeData.getInstance().getCurrentRoomId());
					if(!TextUtils.isEmpty(fansDetailsStr)) {
						RoomFansDetailsP  mFansDetailsP = null;
						// A parse failure is ignored, and the message then goes out without a fans
						// level or card name.
						try{
							mFansDetailsP = new Gson().fromJson(fansDetailsStr, RoomFansDetailsP.class);

						}catch (Exception e){

						}
						if(mFansDetailsP != null){
							simpleLiveMsg.setFans_level(mFansDetailsP.getLevel());
							simpleLiveMsg.setCard_name(mFansDetailsP.getCard_name());
						}
					}
					simpleLiveMsgAgora.seatInfo = simpleLiveMsg;
					simpleLiveMsgAgora.room_id = presenter.getRoomId();
					simpleLiveMsgAgora.msg_id = liveRoomP.getHot_words().get(postion).getId();
					presenter.sendToicMessage(simpleLiveMsgAgora, simpleLiveMsgAgora.content);
				}
			});

		}

	}

	//Pk状态
	@Override
	public void getPkDetailsSuccess(PkActionInfoP pkActionInfoP) {
		// The expiry is an absolute epoch second based on the device clock, not service_time. For
		// example, now 1700000000 plus expire_time 300 gives 1700000300.
		pkActionInfoP.setExpire_at(((int) (System.currentTimeMillis() / 1000)) + pkActionInfoP.getExpire_time());
		pkActionInfoP.actionType = 1;
		LiveSeatB clientMessageAgora = new LiveSeatB();
		clientMessageAgora.setMsgType(4);
		if (presenter.getCurrentUser().getId() == pkActionInfoP.getUser_id()) {
			pkActionInfoP.ishost = true;
			// The PK is stored as the room's pk_history only when the current user started it.
			roomInfoP.setPk_history(pkActionInfoP);
		}
		// A non-empty result ends the PK before the start announcement is built.
		if (!TextUtils.isEmpty(pkActionInfoP.getResult())) {
			pkFinish(pkActionInfoP.getResult());
		}

		// The start announcement is added to the topic messages and shown only when both sides are
		// present.
		if (pkActionInfoP.getLeft_pk_user() != null && pkActionInfoP.getRight_pk_user() != null) {
			if (pkActionInfoP.getUser_id() == presenter.getHostId()) {
				clientMessageAgora.setLiveMsg("房主发起了" + pkActionInfoP.getLeft_pk_user().getNickname() + "和" + pkActionInfoP.getRight_pk_user().getNickname() + "的PK");
			} else {
				clientMessageAgora.setLiveMsg(pkActionInfoP.getUser_nickname() + "发起了" + pkActionInfoP.getLeft_pk_user().getNickname() + "和"
						+ pkActionInfoP.getRight_pk_user().getNickname() + "的PK");
			}
			AgChannelMsgManager.getInstance().addTopicMsg(clientMessageAgora);
			receiveChannelTopicMsg(clientMessageAgora);
		}

		this.currentPKInfo = pkActionInfoP;
		this.currentPKInfo.getLeft_pk_user().setScore(pkActionInfoP.getLeft_pk_user().getScore());
		this.currentPKInfo.getRight_pk_user().setScore(pkActionInfoP.getRight_pk_user().getScore());
		pkControl.updatePKScore(pkActionInfoP);
	}
	
	//获取Intent带过来的参数
	@Override
	public UserForm getRoomForm() {
		return (UserForm) getParam();
	}

	//主题列表
	@Override
	public void getThemeListSuccess(List<ThemeB> data) {
		// The dialog and its listener are created once and then reused, and later calls only
		// refresh its data.
		if (mThemeManagerDailog == null) {
			mThemeManagerDailog = new ThemeManagerDailog();
			mThemeManagerDailog.setThemeClickListener(new ThemeManagerDailog.ItemThemeClickListener() {
				@Override
				public void itemClick(int Id, boolean isbeOverdue) {
					presenter.setRoomThemes(Id, isbeOverdue);
				}

				@Override
				public void gotoThemeStore() {
				}

			});
		}
		mThemeManagerDailog.setCurrentThemeUrl(roomInfoP.getTheme_image_url());
		mThemeManagerDailog.setDataList(data);
		if (!isFinishing()) {
			// Skipping show when the dialog is already added avoids adding the same fragment
			// twice.
			if (!mThemeManagerDailog.isAdded()) {
				mThemeManagerDailog.show(getSupportFragmentManager(), "themeManageDialog");
			}
		}
	}

	//话题列表
	@Override
	public void getTopicSuccess(TopicDetailsP data) {
		// The popup is created once and reused, and its details are replaced on every call.
		if (topicPop == null) {
			topicPop = new TopicPopupWindow(this);
		}
		topicPop.setDetails(data);
		if (!isFinishing()) {
			topicPop.showWindow(tv_topic);
		}

	}

	//底部按钮列表
	@Override
	public void initMoreActionMenu(List<MenuActionItemB> listMenu) {
		if (mRoomActionMenuDialog == null) {
			mRoomActionMenuDialog = new RoomActionMenuDialog();
			mRoomActionMenuDialog.setMenuClickListener(new RoomActionMenuDialog.ItemMenuClickListener() {
				@Override
				public void itemClick(MenuActionItemB item) {
					clickLocalMenu(item);
				}
			});
		}
		// A null menu list becomes empty, so the dialog never gets null.
		listMenu = listMenu == null ? new ArrayList<>() : listMenu;
		mRoomActionMenuDialog.setMenuList(listMenu);
		// The dialog is shown only if it is not already added or visible and the activity is not
		// finishing.
		if (!mRoomActionMenuDialog.isAdded() && !mRoomActionMenuDialog.isVisible() && !isFinishing()) {
			mRoomActionMenuDialog.show(getSupportFragmentManager(), "roomMenuDialog");
		}
	}
}
