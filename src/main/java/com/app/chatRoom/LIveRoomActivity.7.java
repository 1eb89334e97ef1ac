package com.app.chatRoom;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPayLiveView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.control.PkControl;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatRoom.widget.SpecialSeatView;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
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

public class LIveRoomActivity extends YWBaseActivity
		implements View.OnClickListener, ILiveRoomView,
		OnPlayerEventListener, IPkBigViewAvatarClick,
		RocketView.RocketListener, InputDialogFragment.InputEventListerner, ContinueControl.ContinueListener, IPayLiveView {

	private LiveRoomPresenter presenter;

	private int userId;
	private TextView tv_roomName, tv_roomUser_num;
	private int LiveUserNum = 0;
	private boolean RoomLock;
	private boolean TopicStatus;
	private SpecialSeatView mSeatView_host, mSeatView_right;
	private ImageView img_chat;
	private LinkedList<RoomNotice> noticeList;
	private PkControl pkControl;
	private PkActionInfoP currentPKInfo;
	private LiveRoomInfoP roomInfoP;
	private View layout_redpack_view;
	private TextView tv_redpck_num;
	private Red_packet red_packet;

	private HashMap<String, Integer> hashMapUserId = new HashMap<>();
	private HashSet<Integer> LiveUserNumSet = new HashSet<>();

	@Override
	public void receiveChannelMsg(final AgroaMsg b) {
		if (b == null) {
			return;
		}
		final String a = b.action;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (a.equals(AgroaMsg.ActionType.MODIFYRSEAT.getVelue())) {
					if (b.MSG_FROM == 1) {
						WSManager.instance().exitRoomReport(userId);
					}
					handleAgroaMsg(b);
				} else if (a.equals(AgroaMsg.ActionType.ENTER_ROOM.getVelue())) {
					LiveUserNum++;
					if (tv_roomUser_num != null) {
						tv_roomUser_num.setText(LiveUserNum + "人同时在线");
					}
				} else if (a.equals(AgroaMsg.ActionType.SENDTOPICMSG.getVelue())) {
					LiveSeatB seatInfo = b.seatInfo;
					if (seatInfo != null && !TextUtils.isEmpty(seatInfo.content_type) && b.seatInfo.content_type.equals("red_packet")) {
						seatInfo.setMsgType(5);
					}
					if (seatInfo != null) {
						int onlineNum = seatInfo.onlineNum;
						if (onlineNum > 0) {
							LiveUserNum = onlineNum;
							if (LiveUserNumSet != null) {
								LiveUserNumSet.clear();
							}
							if (tv_roomUser_num != null) {
								tv_roomUser_num.setText(LiveUserNum + "人同时在线");
							}
						}
					}

					MLog.i("wzc", "size=" + AgChannelMsgManager.getInstance().getTopicMsgList().size());
					receiveChannelTopicMsg(b.seatInfo);
				} else if (a.equals(AgroaMsg.ActionType.LEAVEROOM.getVelue())) {
					int uid = b.receive_uid == 0 ? b.user_id : b.receive_uid;
					if (presenter.getCurrentUser().getId() == b.receive_uid
							|| b.user_id == presenter.getCurrentUser().getId()) {
						sendRoleChangeBroadCast(UserRoleForm.STATE_LEAVE_ROOM);
						BaseControllerFactory.getCurrentFunctionRouterImpl().updataFloat(null);
						exitRoom(false);
						if (b.use_role > 0) {
							Toast.makeText(LIveRoomActivity.this, "您被踢出房间", Toast.LENGTH_LONG).show();
						}
					}
					if (LiveUserNum > 1) {
						if (LiveUserNumSet != null && LiveUserNumSet.contains(uid)) {
							LiveUserNumSet.remove(uid);
							LiveUserNum = LiveUserNum + LiveUserNumSet.size();
						} else {
							if (hashMapUserId != null) {
								if (!hashMapUserId.containsKey("" + uid)) {
									hashMapUserId.put("" + uid, uid);
									LiveUserNum--;
								} else {
									hashMapUserId.remove("" + uid);
								}
							}
						}

					}
					if (tv_roomUser_num != null) {
						tv_roomUser_num.setText(LiveUserNum + "人同时在线");
					}
				} else if (a.equals(AgroaMsg.ActionType.ROOMLOCK.getVelue())) {
					Drawable drawable = getResources().getDrawable(R.drawable.icon_liveroom_lock);
					tv_roomName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
					RoomLock = true;
				} else if (a.equals(AgroaMsg.ActionType.ROOMOPEN.getVelue())) {
					tv_roomName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					RoomLock = false;
				} else if (a.equals(AgroaMsg.ActionType.MODIFYROOM.getVelue())) {
					if (!TextUtils.isEmpty(b.content)) {
						roomInfoP.setName(b.content);
					}
					tv_roomName.setText(b.content);
					if (presenter.getCurrentUser().getId() != presenter.getHostId()) {
						Toast.makeText(LIveRoomActivity.this, "房主已修改房间名", Toast.LENGTH_LONG).show();
					}
				} else if (a.equals(AgroaMsg.ActionType.ROOMDES.getVelue())) {
					if (presenter.getCurrentUser().getId() != presenter.getHostId()) {
						Toast.makeText(LIveRoomActivity.this, "房主已修改聊天话题", Toast.LENGTH_LONG).show();
					}
				} else if (a.equals(AgroaMsg.ActionType.GIFT.getVelue())) {
					GiftNotifyB gift = b.gift;
					gift.setTimer(System.currentTimeMillis());
					if (gift.isAllSeat()) {
						gift.setUser_nickname("全麦主播");
					}

					/*本房间的礼物加入礼物消息列表*/
					if (b.room_id == 0 || b.room_id == presenter.getRoomId()) {
						AgChannelMsgManager.getInstance().addGiftMsg(gift);
					} else { //不是同一个房间的礼物
						gift.setSame_room(false);
					}

					if (gift.getExpire_time() > 0) {
						gift.setExpire_time(System.currentTimeMillis() + gift.getExpire_time() * 1000);
					} else {
						gift.setExpire_time(System.currentTimeMillis() + 2 * 60000);
					}
					addQueue(gift);
				} else if (a.equals(AgroaMsg.ActionType.CAR.getVelue())) {
					GiftNotifyB gift = b.gift;
					gift.setTimer(System.currentTimeMillis());
					addCarQue(gift);
				} else if (a.equals(AgroaMsg.ActionType.GAMENOTICE.getVelue())) {
					gameLaunchedOrEnd(b);
					LiveSeatB seatinfo = new LiveSeatB();
					seatinfo.setMsgType(3);
					seatinfo.setLiveMsg(b.content);
					receiveChannelTopicMsg(seatinfo);
				} else if (a.equals(AgroaMsg.ActionType.MUTEMSG.getVelue())) {
					LiveSeatB seatInfo = b.seatInfo;
					if (seatInfo != null && seatInfo.getUser_id() == presenter.getCurrentUser().getId()) {
						img_chat.setEnabled(false);
						Toast.makeText(LIveRoomActivity.this, "您已被禁言", Toast.LENGTH_LONG).show();
						closePopAndStopPlay();
					}
				} else if (a.equals(AgroaMsg.ActionType.ALLOWMSG.getVelue())) {
					LiveSeatB seatInfo = b.seatInfo;
					if (seatInfo != null && seatInfo.getUser_id() == presenter.getCurrentUser().getId()) {
						img_chat.setEnabled(true);
						Toast.makeText(LIveRoomActivity.this, "您已被解除禁言", Toast.LENGTH_LONG).show();
					}
				} else if (a.equals(AgroaMsg.ActionType.ROOMADMIN.getVelue())) {
					int user_id = b.user_id;
					if (b.admin != null) {
						user_id = b.admin.getUser_id();
					}
					int adminActionType = b.adminActionType;
					//设置当前用户的管理员权限
					if (presenter.getCurrentUser().getId() == user_id) {
						if (adminActionType == 0) {
							presenter.setDeadline(b.admin.getDeadline());
							if (presenter.isAdministrator()) {//被房主续时
								presenter.showToast("您已被房主增加管理员时长");
							} else {//被设置房管时间
								presenter.setAdministrator(true);
								presenter.showToast("您已被房主设置为管理员");
								presenter.getManagers().add(b.admin);
							}
						} else {//被取消管理员权限
							presenter.showToast("您已被房主取消管理员");
							presenter.setAdministrator(false);
							for (int i = 0; i < presenter.getManagers().size(); i++) {
								if (user_id == presenter.getManagers().get(i).getUser_id()) {
									presenter.getManagers().remove(i);
								}
							}
						}
					}
					//当前所有在线用户的管理员设置
					else {
						if (presenter.getManagers().size() == 0) {
							if (b.admin != null) {
								presenter.getManagers().add(b.admin);
							}
						} else {
							if (presenter != null && presenter.getManagers() != null) {
								boolean isAdd = true;
								for (int i = 0; i < presenter.getManagers().size(); i++) {
									if (presenter.getManagers().get(i) != null && presenter.getManagers().get(i).getUser_id() == user_id) {
										presenter.getManagers().remove(i);
										isAdd = false;
										//需要更新
										if (adminActionType == 0) {
											presenter.getManagers().add(b.admin);
										}
										break;
									}
								}
								if (isAdd) {
									if (adminActionType == 0) {
										if (b.admin != null) {
											presenter.getManagers().add(b.admin);
										}
									}
								}
							}
						}
					}
					MLog.d("XX", "id:" + user_id + "被进行管理员操作:" + adminActionType);
				} else if (a.equals(AgroaMsg.ActionType.ROOMTHEME.getVelue())) {
					if (!TextUtils.isEmpty(b.title_background_image_url)) {
						roomInfoP.setTitle_background_image_url(b.title_background_image_url);
					} else {
						roomInfoP.setTitle_background_image_url("");
					}
					if (!TextUtils.isEmpty(b.avatar_background_image_url)) {
						roomInfoP.setAvatar_background_image_url(b.avatar_background_image_url);
					} else {
						roomInfoP.setAvatar_background_image_url("");
					}
					if (!TextUtils.isEmpty(b.seat_background_image_small_url)) {
						presenter.setSeat_background_image_small_url(b.seat_background_image_small_url);
					} else {
						presenter.setSeat_background_image_small_url("");
					}
					initThemesUrl(b.themeUrl);
				} else if (a.equals(AgroaMsg.ActionType.PUBLICCHATLOCK.getVelue())) {
					AgChannelMsgManager.getInstance().clearTopicMsg();
					TopicStatus = b.publicChatLock;
					String chartTitle;
					if (TopicStatus) {
						Toast.makeText(LIveRoomActivity.this, "成功打开公屏", Toast.LENGTH_LONG).show();
						chartTitle = "房主打开公屏";
					} else {
						Toast.makeText(LIveRoomActivity.this, "成功关闭公屏", Toast.LENGTH_LONG).show();
						chartTitle = "房主关闭公屏";
					}
					addAllTopicList(chartTitle);
					changePublicChat(TopicStatus);
				} else if (a.equals(AgroaMsg.ActionType.ROOMNOTICE.getVelue())) {
					RoomNotice notice = new RoomNotice();
					notice.client_url = b.client_url;
					notice.content = b.content;
					notice.expire_time = b.expire_time;
					noticeList.add(notice);
				} else if (a.equals(AgroaMsg.ActionType.SENDGIF.getVelue())) {
					int seat_user_id = b.seatInfo.getUser_id();
					String gifPicUrl = b.seatInfo.getCode();
					String chatContentGifPicUrl = b.seatInfo.getGifPicUrl();
					float duration = b.duration;
					boolean isBySelf = b.isBySelf;
					int user_id = b.seatInfo.getUser_id();
					int myUserId = presenter.getCurrentUser().getId();
					List<Integer> resss = new ArrayList<>();
					if (b.colorRandomNumber != null && !TextUtils.isEmpty(b.colorRandomNumber)) {
						String[] ss = b.colorRandomNumber.split("_");
						if (ss.length > 0) {
							try {
								for (String colorP : ss) {
									resss.add(Integer.valueOf(colorP.trim()));
								}
							} catch (NumberFormatException e) {
								resss.clear();
							}
						}
					}
					int[] randomArrays = null;
					if (!TextUtils.isEmpty(b.randomNumber)) {
						try {
							if (b.randomNumber.contains("_")) {
								randomArrays = new int[3];
								String[] numbres = b.randomNumber.split("_");
								for (int i = 0; i < numbres.length && i < randomArrays.length; i++) {
									randomArrays[i] = Integer.valueOf(numbres[i].trim());
								}
							} else {
								randomArrays = new int[1];
								randomArrays[0] = Integer.valueOf(b.randomNumber.trim());
							}
						} catch (NumberFormatException e) {
							randomArrays = null;
						}
					}
					LiveSeatB liveSeatB = b.seatInfo;
					liveSeatB.setGifDuration(b.duration);
					liveSeatB.setRandomArrays(randomArrays);
					if (liveSeatB.getUser_id() == roomInfoP.getUser_id()) {
						mSeatView_host.showEmoji(liveSeatB);
					} else {
						mSeatView_right.showEmoji(liveSeatB);
					}
				} else if (a.equals(AgroaMsg.ActionType.INITIATE_PK.getVelue())) {
					if (b.pkInfo.actionType == 1) {
						if (currentPKInfo != null && currentPKInfo.getExpire_at() > (int) (System.currentTimeMillis() / 1000)) {
							PkUserB left_pk_user = currentPKInfo.getLeft_pk_user();
							PkUserB right_pk_user = currentPKInfo.getRight_pk_user();
							if (left_pk_user != null && right_pk_user != null && left_pk_user.getNickname() != null) {
								LiveSeatB seatinfo = new LiveSeatB();
								String content = "";
								if (left_pk_user.getScore() > right_pk_user.getScore()) {//左胜
									content = "本场PK结果:" + left_pk_user.getNickname() + "胜利了! PK值 " + left_pk_user.getScore() + ":" + right_pk_user.getScore();
								} else if (left_pk_user.getScore() < right_pk_user.getScore()) {//右胜
									content = "本场PK结果:" + right_pk_user.getNickname() + "胜利了! PK值 " + right_pk_user.getScore() + ":" + left_pk_user.getScore();
								} else {//平局
									content = "本场PK结果:平局! PK值 " + left_pk_user.getScore() + ":" + left_pk_user.getScore();
								}
								seatinfo.setMsgType(4);
								seatinfo.setLiveMsg(content);
								receiveChannelTopicMsg(seatinfo);
							}
						}
						LiveSeatB seatinfo = new LiveSeatB();
						seatinfo.setMsgType(4);
						if (b.pkInfo.getLeft_pk_user() != null
								&& b.pkInfo.getRight_pk_user() != null) {
							seatinfo.setLiveMsg("房主发起了" + b.pkInfo.getLeft_pk_user().getNickname() + "和" + b.pkInfo.getRight_pk_user().getNickname() + "的PK");
							receiveChannelTopicMsg(seatinfo);
						}
						currentPKInfo = b.pkInfo;
					}
					if (presenter.getHostId() == presenter.getCurrentUser().getId()) {
						if (b.pkInfo.actionType == 1) {
							b.pkInfo.ishost = true;
							roomInfoP.setPk_history(b.pkInfo);
						}
					}
					if (currentPKInfo != null) {
						currentPKInfo.getLeft_pk_user().setScore(b.pkInfo.getLeft_pk_user().getScore());
						currentPKInfo.getRight_pk_user().setScore(b.pkInfo.getRight_pk_user().getScore());
					}
					pkControl.updatePKScore(b.pkInfo);

				} else if (a.equals(AgroaMsg.ActionType.BOOM_GIFT.getVelue())) {
					//炸弹禮物
				} else if (a.equals(AgroaMsg.ActionType.RED_PACKET.getVelue())) {  //红包消息
					Red_packet red_packet2 = b.red_packet;
					if (red_packet2 != null && red_packet2.num > 0) {
						red_packet = red_packet2;
						layout_redpack_view.setVisibility(View.VISIBLE);
						tv_redpck_num.setText(String.valueOf(red_packet2.num));
					} else {
						layout_redpack_view.setVisibility(View.GONE);
					}

				} else if (a.equals(AgroaMsg.ActionType.HIDDENALLSEAT.getVelue())) {
				}
				if (b.MSG_FROM == 1 && !TextUtils.isEmpty(b.reprotAction) && b.webform_receive_uid == presenter.getCurrentUser().getId()) {
					WSManager.instance().reportAction(b.user_id, b.reprotAction);
				}
			}
		});

	}


}
