package com.app.chatRoom;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.activity.YWBaseActivity;
import com.app.animation.CarPromptAnimation;
import com.app.animation.GiftAnimationUtil;
import com.app.animation.GiftPositionB;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.dialog.RoomGiftDialog;
import com.app.chatRoom.dialog.RoomRankFragmentDialog;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.roomwidget.RoomMusicView;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatroomwidget.R;
import com.app.form.UserRoleForm;
import com.app.model.AgChannelMsgManager;
import com.app.model.FRuntimeData;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.Music;
import com.app.model.protocol.bean.RoomNotice;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.presenter.ImagePresenter;
import com.app.util.MLog;
import com.app.utils.BaseUtils;
import com.app.utils.GifLoadThread;
import com.app.views.MarqueeTextView;
import com.app.widget.GiftManager;
import com.app.widget.YwDialogManager;
import com.app.zxing.utils.ScreenUtils;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.AudioPlayer;
import com.io.agoralib.OnPlayerEventListener;
import com.io.agoralib.RtmChatManager;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.mmkv.MMKV;
import com.umeng.loginshare.SharePopwindow;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import pl.droidsonroids.gif.GifImageView;

public class ChatRoomActivity extends YWBaseActivity implements View.OnClickListener, ILiveRoomView ,OnPlayerEventListener, IPkBigViewAvatarClick, RocketView.RocketListener, InputDialogFragment.InputEventListerner, ContinueControl.ContinueListener{

	private GifImageView img_host_emoji;

	//赠送礼物动效效果
	private ImageView giftView;
	private ViewGroup giftGroupView;

	private TextView tv_giftshow_info , tv_gift_num;
	private View view_showGift;

	private TextView tv_room_user_car;


	private MarqueeTextView tv_room_notify;

	private GiftPositionB[] giftPositionBS;

	private ImagePresenter imagePresenter;

	private CarPromptAnimation carPromptAnimation;


	private View view_room_notify;

	//礼物动效
	private SVGAImageView imgView_SVGA;

	private View layout_total_view;
	private List<LiveSeatB> listSeats;
	private MMKV mMMKV;
	private LiveRoomPresenter presenter;
	private RoomGiftDialog roomGiftDialog;
	private LiveRoomInfoP roomInfoP;

	private LinkedList<GiftNotifyB> giftLink = null;
	private LinkedList<GiftNotifyB> CarLink = null;

	RoomRankFragmentDialog rankDialog;


	private boolean isPlaying;


	private ShareDetailsP shareP =  null;


	//礼物动效是否已初始化
	private boolean gifAnimInit;

	private RoomMusicView roomMusicView;


	private boolean isRunning;
	private Thread giftThread;

	private ObjectAnimator view_showGift_anim;
	private void showGiftInfo(GiftNotifyB giftNotify){
		//礼物信息，前移动画
		boolean isShow  = view_showGift.getVisibility() == View.VISIBLE;
		if(isShow){
			float x = view_showGift.getTranslationX();
			// The animator is built once and reused, so its start and end values come from the
			// view's state on the first call.
			if(view_showGift_anim == null)
				view_showGift_anim = ObjectAnimator.ofFloat(view_showGift,"translationX",x,-500,x);
		}else{
			float x = view_showGift.getTranslationX();
			if(view_showGift_anim == null)
				view_showGift_anim = ObjectAnimator.ofFloat(view_showGift,"translationX",-500,x);
		}
		view_showGift_anim.setDuration(1800);
		view_showGift_anim.start();
		view_showGift.setVisibility(View.VISIBLE);
		view_showGift.setOnClickListener(this);
		StringBuffer buffer = new StringBuffer();
		String sender_nickname = giftNotify.getSender_nickname();
		String user_nickname = giftNotify.getUser_nickname();
		// If either nickname is empty, the text and count keep whatever the previous gift set.
		if(!TextUtils.isEmpty(sender_nickname) && !TextUtils.isEmpty(user_nickname)){
			// Names longer than 4 characters are cut, e.g. "abcdefg" becomes "abcd..".
			if(sender_nickname.length() > 4){
				sender_nickname = sender_nickname.substring(0,4) + "..";
			}
			if(user_nickname.length() > 4){
				user_nickname = user_nickname.substring(0,4) + "..";
			}
			buffer.append("<font color='#FFEB38'>").append(sender_nickname).append("</font>").append("送给").append("<font color='#FFEB38'>").append(user_nickname).append("</font>").append(giftNotify.getName());
			tv_giftshow_info.setText(Html.fromHtml(buffer.toString()));
			// The count badge shows only for more than one, e.g. num 3 shows "X3".
			if(giftNotify.getNum() > 1){
				tv_gift_num.setVisibility(View.VISIBLE);
				tv_gift_num.setText("X"+giftNotify.getNum());
			}else{
				tv_gift_num.setVisibility(View.GONE);
			}
		}
	}



	private void userCarAnimShow(String notice){
		if(notice == null)
			return;
		// The mode flags need API 24. Older devices get plain text, with the styling dropped by
		// toString().
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
			tv_room_user_car.setText(Html.fromHtml(notice,Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV | Html.FROM_HTML_MODE_COMPACT));
		}else{
			tv_room_user_car.setText(Html.fromHtml(notice).toString());
		}
		// Visibility is switched on only when effects are enabled; the animation runs either way.
		if(BaseUtils.isShowVFX()){
			tv_room_user_car.setVisibility(View.VISIBLE);
		}
		ObjectAnimator translateIn = ObjectAnimator.ofFloat(tv_room_user_car, "translationX", ScreenUtils.getScreenWidth(), 0f);
		translateIn.setDuration(500);
		translateIn.setInterpolator(new LinearInterpolator());
		ObjectAnimator alphaOut = ObjectAnimator.ofFloat(tv_room_user_car, "alpha", 1.0f, 0.5f, 1.0f);
		alphaOut.setDuration(2000);
		ObjectAnimator translateOut = ObjectAnimator.ofFloat(tv_room_user_car, "translationX", 0f, -ScreenUtils.getScreenWidth());
		translateOut.setDuration(200);
		AnimatorSet animatorSet = new AnimatorSet();
		// after() makes translateOut play first, then translateIn, then alphaOut: 200 ms out, 500
		// ms in from the right edge and a 2000 ms pulse. That is about 2.7 s in all, after which
		// the view is hidden.
		animatorSet.play(translateIn).before(alphaOut).after(translateOut);
		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				tv_room_user_car.setVisibility(View.GONE);
			}
			@Override
			public void onAnimationCancel(Animator animation) {
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
		animatorSet.start();
	}

	private void userCarAnimHide(){
		ObjectAnimator translateIn = ObjectAnimator.ofFloat(tv_room_user_car, "translationX", 0f, -ScreenUtils.getScreenWidth());
		translateIn.setDuration(200);
		translateIn.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				tv_room_user_car.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		translateIn.start();
	}

	/**
	 * 显示广播
	 * @param notify
	 */
	private void showRoomNotify(RoomNotice notify){
		if(!TextUtils.isEmpty(notify.content)){
			// A ViewStub can be inflated only once, so a null animation marks the first use and
			// later notices reuse the inflated view. notify must not be null.
			if(carPromptAnimation == null){
				view_room_notify = ((ViewStub)findViewById(R.id.view_room_notify)).inflate();
				tv_room_notify = view_room_notify.findViewById(R.id.tv_room_notidy_content);
				carPromptAnimation = new CarPromptAnimation(this,view_room_notify,tv_room_notify);
			}
			carPromptAnimation.executeAllAnimations(notify);
		}
	}


	private void sendGift(int gameId,int mode, LiveSeatB liveSeatB){
		HashMap<String,String> extMap = new HashMap<>();
		extMap.put("src","房间");
		List<LiveSeatB> sendUsers = getSendUsers();
		for(int i = 0 ; i < sendUsers.size(); i++){
			// Only the tapped seat's user is selected and set as receiver; every other user is
			// deselected.
			if(liveSeatB.getUser_id() == sendUsers.get(i).getUser_id()){
				sendUsers.get(i).setSelect(true);
				sendUsers.get(i).setReceive_gift_uid(liveSeatB.getUser_id());
			}else{
				sendUsers.get(i).setSelect(false);
			}
		}
		roomGiftDialog.show(getSupportFragmentManager(),"giftdialog");
		roomGiftDialog.setSendUsers(sendUsers);
	}


	// 网络长时间未连接
	private void showNetDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setMessage("网络长时间未连接，已断开连接")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								// The engine is torn down before leaving the room. The dialog is
								// not cancelable, so this button is the only way out.
								AgoraHelper.getInstance().detoryEngine();
								exitRoom(false);
							}
						}).setCancelable(false).create();
		// Showing a dialog for a finishing activity would fail on a dead window token.
		if(!this.isFinishing())
			alertDialog.show();
	}

	private void sendRoleChangeBroadCast(int role){
		Intent intent = new Intent("action.user.role.change");
		UserRoleForm presenter = new UserRoleForm();
		presenter.setRolestate(role);
		// this.presenter is the field; the local presenter is the role form.
		this.presenter.getAppController().sendAppInnerBroadcast(intent,presenter);
	}

	private void setCurrentRoomSeatInfo(){
		if(roomInfoP != null){
			roomInfoP.setRoom_seats(listSeats);
		}
		// The info is published even when roomInfoP is null.
		FRuntimeData.getInstance().setLiveRoomInfoP(roomInfoP);
	}

	/**
	 * 加入声网rtm频道
	 * @param liveRoomInfoP
	 */
	private void startAgoraChannel(LiveRoomInfoP liveRoomInfoP){
		if(liveRoomInfoP == null){
			return;
		}
		String rtmToken = liveRoomInfoP.getAgora_rtm_token();
		//加入声网rtm信令通道
		RtmChatManager.get().loginAndJionChannel(rtmToken,""+presenter.getCurrentUser().getId(),liveRoomInfoP.getChannel_name());
	}

	/**
	 * 显示魔术表情
	 * @param draw
	 */
	private void showEmojiGif(String draw, GifImageView view_emoji, final float time){
		GifLoadThread thread = new GifLoadThread(draw,(gifDrawable -> showGifForDuration(view_emoji,time,gifDrawable)));
		thread.execute("");
	}

	/**
	 * 显示起哄动画
	 */
	AnimationDrawable animDrawable;
	private void showSpecialEmoji(final LiveSeatB seat,int draw, final int[] toSeatArrays, final String drawurl, final boolean isSvga, final List<Integer> svgas){
		boolean isForeground = BaseUtils.isForeground(this,this.getClass().getName());
		if(isForeground){
			// The resource must be an AnimationDrawable or the cast throws. This runs only while
			// the activity is in the foreground.
			animDrawable = (AnimationDrawable) getResources().getDrawable(draw);

			img_host_emoji.setImageDrawable(animDrawable);
			img_host_emoji.setVisibility(View.VISIBLE);

			animDrawable.start();
			initEmojiTimer(seat,toSeatArrays,drawurl,isSvga,svgas);
		}
	}

	/**
	 * 显示游戏结果消息
	 * @param seatB
	 * @param medal_id
	 */
	private void showGameResultPic(LiveSeatB seatB,int[] medal_id){
		LiveSeatB currentSeat = new LiveSeatB();
		currentSeat.setUser_id(seatB.getUser_id());
		currentSeat.setNickname(seatB.getNickname());
		currentSeat.setGameResult(medal_id);
		currentSeat.setCode(seatB.getCode());
		// A medal list takes precedence over the single medal URL.
		if(seatB.getMedal_image_urls() != null && seatB.getMedal_image_urls().size() > 0){
			currentSeat.setMedal_image_urls(seatB.getMedal_image_urls());
		}else {
			if(!TextUtils.isEmpty(seatB.getMedal_image_url())){
				currentSeat.setMedal_image_url(seatB.getMedal_image_url());
			}
			if(!TextUtils.isEmpty(seatB.getMedal_image_url())){
				currentSeat.setMedal_image_url(seatB.getMedal_image_url());
			}
		}

		currentSeat.setSegment(seatB.getSegment());
		if(!TextUtils.isEmpty(seatB.getSegment_image_small_url())){
			currentSeat.setSegment_image_small_url(seatB.getSegment_image_small_url());
		}
		currentSeat.setMsgType(2);
		// seatB itself is marked too, not only the copy sent to the topic.
		seatB.setGameResult(medal_id);
		seatB.setMsgType(2);
		AgChannelMsgManager.getInstance().addTopicMsg(currentSeat);
		receiveChannelTopicMsg(currentSeat);
	}
	/**
	 * 显示选到的结果并加入频道消息
	 * @param seatB
	 * @param index 结果描述的下标
	 */
	private void showPUMPING_NUMBERResult(LiveSeatB seatB,int index){
		String[] msg = getResources().getStringArray(R.array.sequence_game_result_des);
		// index must lie within the string array, or an ArrayIndexOutOfBoundsException is thrown.
		String content = msg[index];

		LiveSeatB currentSeat = new LiveSeatB();
		currentSeat.setUser_id(seatB.getUser_id());
		currentSeat.setNickname(seatB.getNickname());
		currentSeat.setLiveMsg(content);
		currentSeat.setCode(seatB.getCode());
		if(seatB.getMedal_image_urls() != null && seatB.getMedal_image_urls().size() > 0){
			currentSeat.setMedal_image_urls(seatB.getMedal_image_urls());
		}else {
			if(!TextUtils.isEmpty(seatB.getMedal_image_url())){
				currentSeat.setMedal_image_url(seatB.getMedal_image_url());
			}
			if(!TextUtils.isEmpty(seatB.getMedal_image_url())){
				currentSeat.setMedal_image_url(seatB.getMedal_image_url());
			}
		}
		currentSeat.setSegment(seatB.getSegment());
		currentSeat.setMsgType(6);
		if(!TextUtils.isEmpty(seatB.getSegment_image_small_url())){
			currentSeat.setSegment_image_small_url(seatB.getSegment_image_small_url());
		}
		AgChannelMsgManager.getInstance().addTopicMsg(currentSeat);
		receiveChannelTopicMsg(currentSeat);
	}


	/**
	 * Background loop that plays queued entries one at a time, with car entries always ahead of
	 * gifts. A new thread is started only when none is alive, so repeated calls do not stack
	 * loops.
	 */
	private void startGiftQueue(){
		if(null == giftThread || !giftThread.isAlive()){
			giftThread = new Thread(){
				@Override
				public void run() {
					int has = 0;
					// Any exception, including the interrupt from stopGiftQueue during a sleep,
					// ends the loop without logging. startGiftQueue must run again to resume.
					try {
						while (isRunning){
							if(isPlaying){
								Thread.sleep(666);
								has = has+1;
								// 播放超时，强制结束
								if(has>22){
									isPlaying=false;
									has = 0;
								}
							}else{
								has = 0;
								if(CarLink != null && CarLink.size()>0){
									// Car entries drain first; the gift list is looked at only
									// when no car entry is waiting.
									final GiftNotifyB gift = CarLink.removeFirst();
									showSVGAGfit(gift);
									// The car text animation touches views, so it is posted to the
									// UI thread.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											userCarAnimShow(gift.getNotice_content());
										}
									});
								}else{
									// Walks backwards so that removing an expired entry does not
									// shift entries not yet checked.
									for(int i = giftLink.size()-1; i >= 0; i--){
										if(giftLink.get(i).getExpire_time() < System.currentTimeMillis()){
											giftLink.remove(i);
										}
									}
									if(giftLink != null && giftLink.size()>0){
										Collections.sort(giftLink);
										reorderList(giftLink);
										GiftNotifyB gift = giftLink.removeFirst();
										startGiftAnim(gift);
										// Each started gift animation gets 2 s before the next
										// entry. An empty queue is polled about once a second.
										Thread.sleep(2000);
									}else{
										Thread.sleep(1001);
									}
								}
							}
						}
					} catch (Exception e) {
					}
				}
			};
			giftThread.start();
		}
	}

	private void showSVGAGfit(GiftNotifyB gift){
		// Gifts tied to another room are skipped. A room id of 0 or less counts as not tied to any
		// room.
		if(gift.getRoom_id() > 0 && gift.getRoom_id() != presenter.getRoomId()){
			return;
		}
		// Users can turn SVGA effects off; a missing preference means on.
		if(!mMMKV.getBoolean("svg_anim_status", true)){
			return;
		}
		HashMap<String,String> imageMap = new HashMap<>();
		imageMap.put("sender_avatar", gift.getSender_avatar_small_url());
		HashMap<String,String> textMap = new HashMap<>();
		if(gift.isAllSeat()){
			textMap.put("receiver_nickname", "全麦");
			imageMap.put("receiver_avatar", GiftManager.ALLSEAT);
		}else{
			textMap.put("receiver_nickname", gift.getUser_nickname());
			imageMap.put("receiver_avatar", gift.getUser_avatar_small_url());
		}
		textMap.put("sender_nickname", gift.getSender_nickname());
		textMap.put("sender_receiver", gift.getSender_nickname() + "给" + gift.getUser_nickname() + "送" + gift.getName());
		MLog.d("XX", "播放SVGA礼物：" + gift.getName() + "," + gift.getId());
		GiftManager.getIntance().showLocalGift(imgView_SVGA, gift.getSvga_image_name(), gift.getSvga_image_url(), imageMap, textMap, true, gift.getMusic_url());
	}

	private void startGiftAnim(final GiftNotifyB giftNotifyB){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Seat indices of sender and receiver give the start and end points of the flying
				// gift.
				final int p1 = getUserSeatIndex(giftNotifyB.getSender_id());
				final int p2 = getUserSeatIndex(giftNotifyB.getUser_id());
				if(giftNotifyB.getRender_type()!=null && giftNotifyB.getRender_type().equals(GiftB.RENDER_TYPE_SVGA)){
					if(BaseUtils.isShowVFX()){
						// Setting isPlaying makes the queue thread wait until the flag is cleared
						// or the 15 s timeout hits. It is set only when effects are shown.
						isPlaying=true;
						if(giftNotifyB.isSame_room()){
							showSVGAGfit(giftNotifyB);
						}else{
							showSVGAGfit(giftNotifyB);
						}
					}
				}else{
					if(giftNotifyB.isSame_room()){
						if(!TextUtils.isEmpty(giftNotifyB.getImage_url())){
							imagePresenter.displayImageWithCacheable(giftNotifyB.getImage_url(),giftView);
						}else if(!TextUtils.isEmpty(giftNotifyB.getImage_small_url())){
							imagePresenter.displayImageWithCacheable(giftNotifyB.getImage_small_url(),giftView);
						}
					}
					if(!gifAnimInit){
						initGiftAnima();
					}

					List<Integer> seat_nub = new ArrayList<>();
					if(giftNotifyB.isAllSeat() && giftNotifyB.getList_receiver() != null){
						for(int j = 0; j < giftNotifyB.getList_receiver().size(); j++){
							int userId = Integer.parseInt(giftNotifyB.getList_receiver().get(j));
							// Receivers at a seat index above 8 are left out of the group
							// animation.
							if(getUserSeatIndex(userId) >8){
								continue;
							}
							seat_nub.add(getUserSeatIndex(userId));
						}
						if(giftNotifyB.isSame_room()){
							GiftAnimationUtil.animateGroup1(seat_nub, giftGroupView, giftView,p1, p2, giftPositionBS);
						}
					}else{
						if(giftNotifyB.isSame_room()){
							GiftAnimationUtil.animate1(giftView, p1, p2, giftPositionBS);
						}
					}

					//展示礼物粒子特效
					if(giftNotifyB.getShow_ion_effects() == 1 && !TextUtils.isEmpty(giftNotifyB.getIon_effects_position())){
						showGiftParticle(giftNotifyB);
					}
				}
				// The info banner runs only for gift types other than 2 that have a pay type, and
				// only for gifts in this room.
				if(giftNotifyB.getGift_type() !=2 && !TextUtils.isEmpty(giftNotifyB.getPay_type()) ){

					if(!TextUtils.isEmpty(giftNotifyB.getGift_effect_image_url())){
						if(giftNotifyB.getGift_effect_image_url()!=null){
							showOneLightGift(giftNotifyB);
						}
					}
					if(giftNotifyB.isSame_room()){
						showGiftInfo(giftNotifyB);
					}
				}
			}
		});
	}

	private void stopGiftQueue(){
		// The flag is cleared before the interrupt so that a thread woken from sleep does not go
		// round again.
		isRunning = false;
		if(null != giftThread && giftThread.isAlive()){
			giftThread.interrupt();
		}
	}

	private SharePopwindow sharePopwindow;
	//显示分享视窗
	private void showSharePop(){
		if(sharePopwindow == null){
			// The first call only builds the popup; it is shown from the next call on.
			sharePopwindow = new SharePopwindow(ChatRoomActivity.this,layout_total_view,shareP,presenter.getRoomId()) {
				@Override
				protected void thirdShareReport(int platform, int type, int code) {
					presenter.shareReport(platform,type,code);
				}
			};
		}else {
			if(!isFinishing()){
				sharePopwindow.showSharePop();
			}
		}
	}

	private void showMusicPop(Music bean){
		roomMusicView.showMusic(bean);
		// The play icon follows the player's current state.
		boolean isPlaying = AudioPlayer.get().isPlaying();
		roomMusicView.changedPlayIcon(isPlaying);
	}

	private void setPopupWindowStyle(PopupWindow pw) {
		pw.setFocusable(true);
		pw.setTouchable(true);
		// Outside touches dismiss the popup only when a background is set. The fully transparent
		// color keeps that background invisible.
		pw.setBackgroundDrawable(new ColorDrawable(0x00000000));
		pw.setOutsideTouchable(true);
		pw.setAnimationStyle(R.style.animation_camera_pop_menu);
	}

	InputDialogFragment inputDialog;

    private void showinputPopupwindow(){
		if(inputDialog == null){
			inputDialog = new InputDialogFragment();
			inputDialog.setListener(this);
		}
		// Guards against adding the same fragment twice, which the FragmentManager rejects.
		if(!inputDialog.isAdded() && !inputDialog.isVisible() && !inputDialog.isRemoving() && !isFinishing())
			inputDialog.show(getSupportFragmentManager(),"inputfragment");
	}

	/**
	 * 主播邀请上麦的提示框
	 * @param seat
	 */
	private void showUpSeatDialogByHosy(final LiveSeatB seat){
		YwDialogManager.Instance().showCommonDialog(this, "温馨提示", "主播邀请你上麦", "拒绝", "开始聊天", new YwDialogManager.EventListener() {
			@Override
			public void cancleListener() {
				// Refusing cancels by the user's own seat id, not by the invited seat.
				if(getUserSelfSeat() != null){
					LiveSeatB selfSeat = getUserSelfSeat();
					presenter.cancleSeatUp(selfSeat.getId());
				}
			}

			@Override
			public void sureListener() {
				presenter.confirmSeatUp(seat.getId());
				AgoraHelper.getInstance().setClientRole(1);
				changeMICViewStatus(false,true);
			}

			@Override
			public void customListener(Object object) {
			}
		});
	}
}
