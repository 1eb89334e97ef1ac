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
import com.app.chatRoom.widget.FansWinnerView;
import com.app.chatRoom.widget.SeatView;
import com.app.controller.BaseControllerFactory;
import com.app.form.UserRoleForm;
import com.app.model.AgChannelMsgManager;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.PkUserB;
import com.app.model.protocol.bean.RManagerB;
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

/**
 * Live room screen for a single host seat; it turns channel messages into seat, chat, gift, PK,
 * admin and red packet updates.
 */
public class SingleLiveActivity extends
		YWBaseActivity implements View.OnClickListener, ILiveRoomView, OnPlayerEventListener, IPkBigViewAvatarClick,
		RocketView.RocketListener, InputDialogFragment.InputEventListerner, ContinueControl.ContinueListener, IPayLiveView {
	private ImageView img_chat;
	private FansWinnerView mFansWinnerView;
	private PkControl pkControl;
	private SeatView mSeatView_host;
	private TextView tv_roomName, tv_roomUser_num;
	private boolean RoomLock;
	private boolean TopicStatus;
	private RocketView rocketView;
	private int LiveUserNum = 0;
	private HashMap<String, Integer> hashMapUserId = new HashMap<String, Integer>();
	private HashSet<Integer> LiveUserNumSet = new HashSet<Integer>();
	private LiveRoomPresenter presenter;
	private LiveRoomInfoP roomInfoP;
	private PkActionInfoP currentPKInfo;
	private int userId;
	private boolean matching;//是否匹配状态
	private LinkedList<RoomNotice> noticeList;
	private Red_packet red_packet; //红包消息
	private View layout_redpack_view; //红包显示
	private TextView tv_redpck_num; //红包数量

	@Override
	public void receiveChannelMsg(final AgroaMsg message) {
		if (message == null) {
			return;
		}
		// The action is read before posting, and run() calls equals on it, so every message must
		// carry a non-null action.
		final String action = message.action;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (action.equals(AgroaMsg.ActionType.MODIFYRSEAT.getVelue())) {//上麦,下麦操作
					if (message.MSG_FROM == 1) {
						WSManager.instance().exitRoomReport(userId);
					}
					handleSeatMessage(message);
				} else if (action.equals(AgroaMsg.ActionType.ENTER_ROOM.getVelue())) {
					LiveUserNum++;
					if (tv_roomUser_num != null) {
						tv_roomUser_num.setText(LiveUserNum + "");
					}
				} else if (action.equals("matching")) {
					matching = true;
				} else if (action.equals(AgroaMsg.ActionType.SENDTOPICMSG.getVelue())) {
					if (message.seatInfo != null && !TextUtils.isEmpty(message.seatInfo.content_type) && message.seatInfo.content_type.equals("red_packet")) {
						message.seatInfo.setMsgType(5);
					}
					// A positive onlineNum replaces the local count and clears LiveUserNumSet, so
					// counting restarts from the server figure. A zero or missing onlineNum leaves
					// the count unchanged.
					if (message.seatInfo != null && message.seatInfo.onlineNum > 0) {
						LiveUserNum = message.seatInfo.onlineNum;
						if (LiveUserNumSet != null) {
							LiveUserNumSet.clear();
						}
						if (tv_roomUser_num != null) {
							tv_roomUser_num.setText(LiveUserNum + "");
						}
					}
					MLog.i("live", "size=" + AgChannelMsgManager.getInstance().getTopicMsgList().size());
					receiveChannelTopicMsg(message.seatInfo);
				} else if (action.equals(AgroaMsg.ActionType.LEAVEROOM.getVelue())) {
					// A non-zero receive_uid takes priority over the sender. For example,
					// receive_uid 0 with user_id 42 gives 42.
					int user_id = message.receive_uid == 0 ? message.user_id : message.receive_uid;
					// If the current user is either id, the room is left. The kicked toast appears
					// only when use_role is above zero.
					if (presenter.getCurrentUser().getId() == message.receive_uid || message.user_id == presenter.getCurrentUser().getId()) {
						sendRoleChangeBroadCast(UserRoleForm.STATE_LEAVE_ROOM);
						BaseControllerFactory.getCurrentFunctionRouterImpl().updataFloat(null);
						exitRoom(false);
						if (message.use_role > 0) {
							Toast.makeText(SingleLiveActivity.this, "您被踢出房间", Toast.LENGTH_LONG).show();
						}
					}
					// The count is only lowered while above 1, so a leave message never takes it
					// from 1 to 0.
					if (LiveUserNum > 1) {
						if (LiveUserNumSet != null && LiveUserNumSet.contains(user_id)) {
							LiveUserNumSet.remove(user_id);
							LiveUserNum = LiveUserNum + LiveUserNumSet.size();
						} else {
							if (hashMapUserId != null) {
								if (!hashMapUserId.containsKey(user_id + "")) {
									hashMapUserId.put(user_id + "", user_id);
									LiveUserNum--;
								} else {
									hashMapUserId.remove(user_id);
								}
							}
						}
					}
					if (tv_roomUser_num != null) {
						tv_roomUser_num.setText(LiveUserNum + "");
					}

				} else if (action.equals(AgroaMsg.ActionType.ROOMLOCK.getVelue())) {
					Drawable drawable1 = getResources().getDrawable(com.app.chatroomwidget.R.drawable.icon_liveroom_lock);
					tv_roomName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable1, null);
					RoomLock = true;
				} else if (action.equals(AgroaMsg.ActionType.ROOMOPEN.getVelue())) {
					tv_roomName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					RoomLock = false;
				} else if (action.equals(AgroaMsg.ActionType.MODIFYROOM.getVelue())) {

					// The stored room name changes only for non-empty content, but the label is
					// set even when the content is empty.
					if (!TextUtils.isEmpty(message.content)) {
						roomInfoP.setName(message.content);
					}
					tv_roomName.setText(message.content);
					if (presenter.getCurrentUser().getId() != presenter.getHostId()) {
						Toast.makeText(SingleLiveActivity.this, "房主已修改房间名", Toast.LENGTH_LONG).show();
					}
				} else if (action.equals(AgroaMsg.ActionType.ROOMDES.getVelue())) {
					if (presenter.getCurrentUser().getId() != presenter.getHostId()) {
						Toast.makeText(SingleLiveActivity.this, "房主已修改聊天话题", Toast.LENGTH_LONG).show();
					}
				} else if (action.equals(AgroaMsg.ActionType.GIFT.getVelue())) {
					GiftNotifyB temp = message.gift;
					temp.setTimer(System.currentTimeMillis());
					if (temp.isAllSeat()) {//如果是全麦主播显示消息
						temp.setUser_nickname("全麦主播");
					}
					// room_id 0 or this room's id counts as a local gift. Gifts from any other
					// room are marked as not from the same room, yet they are still queued.
					if (message.room_id == 0 || message.room_id == presenter.getRoomId()) {//PK房间区分
						AgChannelMsgManager.getInstance().addGiftMsg(temp);
					} else {
						temp.setSame_room(false);
					}
					// A positive expire_time is taken as seconds from now and stored as an
					// absolute millisecond time. For example, 30 becomes now + 30000. Zero or a
					// negative value falls back to 120 s.
					if (temp.getExpire_time() > 0) {
						temp.setExpire_time(System.currentTimeMillis() + temp.getExpire_time() * 1000L);
					} else {
						temp.setExpire_time(System.currentTimeMillis() + 120000);
					}
					addQueue(temp);
					mFansWinnerView.updtaRank(message.rank_users);
				} else if (action.equals(AgroaMsg.ActionType.CAR.getVelue())) {
					GiftNotifyB temp = message.gift;
					temp.setTimer(System.currentTimeMillis());
					addCarQue(temp);
				} else if (action.equals(AgroaMsg.ActionType.GAMENOTICE.getVelue())) {
					gameLaunchedOrEnd(message);
					LiveSeatB tempSeat = new LiveSeatB();
					tempSeat.setMsgType(3);//通知消息
					tempSeat.setLiveMsg(message.content);
					receiveChannelTopicMsg(tempSeat);
				} else if (action.equals(AgroaMsg.ActionType.MUTEMSG.getVelue())) {
					// Only the muted user is affected: the chat button is disabled and popups and
					// playback are closed.
					if (message.seatInfo != null && message.seatInfo.getUser_id() == presenter.getCurrentUser().getId()) {//自己被禁言
						img_chat.setEnabled(false);
						Toast.makeText(SingleLiveActivity.this, "您已被禁言", Toast.LENGTH_LONG).show();
						closePopAndStopPlay();
					}
				} else if (action.equals(AgroaMsg.ActionType.ALLOWMSG.getVelue())) {
					if (message.seatInfo != null && message.seatInfo.getUser_id() == presenter.getCurrentUser().getId()) {//自己被解除禁言
						img_chat.setEnabled(true);
						Toast.makeText(SingleLiveActivity.this, "您已被解除禁言", Toast.LENGTH_LONG).show();
					}
				} else if (action.equals(AgroaMsg.ActionType.ROOMADMIN.getVelue())) {
					// The target id comes from the admin object when present, otherwise from
					// user_id.
					int id;
					RManagerB temp = null;
					if (message.admin != null) {
						temp = message.admin;
						id = temp.getUser_id();
					} else {
						id = message.user_id;
					}
					int actionType = message.adminActionType;
					if (presenter.getCurrentUser().getId() == id) {//自己的管理员变动
						// adminActionType 0 adds or extends; any other value removes. On this path
						// message.admin must be non-null, because its deadline is read.
						if (actionType == 0) {
							presenter.setDeadline(message.admin.getDeadline());
							if (presenter.isAdministrator()) {
								presenter.showToast("您已被房主增加管理员时长");
							} else {
								presenter.setAdministrator(true);
								presenter.showToast("您已被房主设置为管理员");
								presenter.getManagers().add(message.admin);
							}
						} else {
							presenter.showToast("您已被房主取消管理员");
							presenter.setAdministrator(false);
							for (int i = 0; i < presenter.getManagers().size(); i++) {
								if (id == (presenter.getManagers().get(i).getUser_id())) {
									presenter.getManagers().remove(i);
								}
							}
						}
					} else {
						// For other users the local manager list is kept in step. An existing
						// entry is replaced on add and dropped on removal. An unknown user is
						// appended only on add.
						if (presenter.getManagers().size() == 0) {//本地无数据
							if (message.admin != null) {
								presenter.getManagers().add(message.admin);
							}
						} else {//本地有数据
							boolean flag = false;
							if (presenter != null && presenter.getManagers() != null) {
								for (int i = 0; i < presenter.getManagers().size(); i++) {//找到数据
									if (presenter.getManagers().get(i) != null && presenter.getManagers().get(i).getUser_id() == id) {
										presenter.getManagers().remove(i);
										if (actionType == 0) {//添加操作
											presenter.getManagers().add(message.admin);
										}
										flag = true;
										break;
									}

								}
							}
							//未找到数据，新数据
							if (!flag) {
								if (actionType == 0) {
									if (message.admin != null) {
										presenter.getManagers().add(message.admin);
									}
								}

							}
						}
					}
					MLog.d("XX", "id:" + id + "被进行管理员操作:" + actionType);
				} else if (action.equals(AgroaMsg.ActionType.ROOMTHEME.getVelue())) {
					initThemesUrl(message.themeUrl);
				} else if (action.equals(AgroaMsg.ActionType.PUBLICCHATLOCK.getVelue())) {
					AgChannelMsgManager.getInstance().clearTopicMsg();
					TopicStatus = message.publicChatLock;
					String tip;
					if (TopicStatus) {
						Toast.makeText(SingleLiveActivity.this, "成功打开公屏", Toast.LENGTH_LONG).show();
						tip = "房主打开公屏";
					} else {
						Toast.makeText(SingleLiveActivity.this, "成功关闭公屏", Toast.LENGTH_LONG).show();
						tip = "房主关闭公屏";
					}
					addAllTopicList(tip);
					changePublicChat(TopicStatus);
				} else if (action.equals(AgroaMsg.ActionType.ROOMNOTICE.getVelue())) {
					RoomNotice roomNotice = new RoomNotice();
					roomNotice.client_url = message.client_url;
					roomNotice.content = message.content;
					roomNotice.expire_time = message.expire_time;
					// noticeList must be created before notices arrive, since it is used without a
					// null check.
					noticeList.add(roomNotice);
				} else if (action.equals(AgroaMsg.ActionType.SENDGIF.getVelue())) {
					// SENDGIF messages must carry seatInfo, which is read without a null check.
					int userId = message.seatInfo.getUser_id();
					String code = message.seatInfo.getCode();
					String path = message.seatInfo.getGifPicUrl();
					float animDuration = message.duration;
					boolean isByself = message.isBySelf;
					int sendTo = message.seatInfo.getUser_id();
					int selfId = presenter.getCurrentUser().getId();
					List<Integer> imgArrs = new ArrayList<Integer>();
					int[] imgNum = null;
					if (message.colorRandomNumber != null && !TextUtils.isEmpty(message.colorRandomNumber)) {
						String[] temp = message.colorRandomNumber.split("_");
						if (temp.length > 0) {
							for (String temp1 : temp) {
								imgArrs.add(parseNumber(temp1));
							}
						}
					}
					// An underscore list fills at most three slots, and missing slots stay 0. For
					// example, "3_7" gives [3,7,0] and "1_2_3_4" gives [1,2,3]. A value without an
					// underscore gives one element. Empty input leaves the array null.
					if (!TextUtils.isEmpty(message.randomNumber)) {
						if (message.randomNumber.contains("_")) {
							imgNum = new int[3];
							String[] temp = message.randomNumber.split("_");
							int count = Math.min(temp.length, imgNum.length);
							for (int i = 0; i < count; i++) {
								imgNum[i] = parseNumber(temp[i]);
							}
						} else {
							imgNum = new int[]{parseNumber(message.randomNumber)};
						}
					}

					LiveSeatB tempSeat = message.seatInfo;
					tempSeat.setGifDuration(message.duration);
					tempSeat.setRandomArrays(imgNum);
					// The emoji is drawn only when the sender is the room owner.
					if (tempSeat.getUser_id() == roomInfoP.getUser_id()) {// 如果是主播发的表情
						mSeatView_host.showEmoji(tempSeat);
					}
				} else if (action.equals(AgroaMsg.ActionType.INITIATE_PK.getVelue())) {
					if (message.pkInfo.actionType == 1) {//房主发起PK
						// expire_at is compared in epoch seconds. If the previous PK has not
						// expired when a new one starts, its result is posted to chat first.
						if (currentPKInfo != null && currentPKInfo.getExpire_at() > (int) (System.currentTimeMillis() / 1000)) {
							PkUserB left_pk_user = currentPKInfo.getLeft_pk_user();
							PkUserB right_pk_user = currentPKInfo.getRight_pk_user();
							if (left_pk_user != null && right_pk_user != null) {
								if (left_pk_user.getNickname() != null) {
									LiveSeatB tempSeat = new LiveSeatB();
									String msg;
									if (left_pk_user.getScore() > right_pk_user.getScore()) {//左方胜利
										msg = "本场PK结果:" + left_pk_user.getNickname() + "胜利了! PK值 " + left_pk_user.getScore() + ":" + right_pk_user.getScore();
									} else if (left_pk_user.getScore() < right_pk_user.getScore()) {//右方胜利
										msg = "本场PK结果:" + right_pk_user.getNickname() + "胜利了! PK值 " + right_pk_user.getScore() + ":" + left_pk_user.getScore();
									} else {//平局
										// A tie shows the left score twice, which is the same
										// value as the right score.
										msg = "本场PK结果:平局! PK值 " + left_pk_user.getScore() + ":" + left_pk_user.getScore();
									}
									tempSeat.setMsgType(4);//pk结果
									tempSeat.setLiveMsg(msg);
									receiveChannelTopicMsg(tempSeat);
								}
							}
						}
						LiveSeatB tempSeat = new LiveSeatB();
						tempSeat.setMsgType(4);//pk消息  房主发起了某人的PK
						if (message.pkInfo.getLeft_pk_user() != null && message.pkInfo.getRight_pk_user() != null) {
							tempSeat.setLiveMsg("房主发起了" + message.pkInfo.getLeft_pk_user().getNickname() + "和" + message.pkInfo.getRight_pk_user().getNickname() + "的PK");
							receiveChannelTopicMsg(tempSeat);
						}
						// The new PK replaces the tracked one only when the owner starts it, which
						// is actionType 1.
						currentPKInfo = message.pkInfo;
					}
					// On the owner's own client, a started PK is flagged as the owner's and saved
					// as room PK history.
					if (presenter.getHostId() == presenter.getCurrentUser().getId()) {//房主标记
						if (message.pkInfo.actionType == 1){
                            message.pkInfo.ishost=true;
							roomInfoP.setPk_history(message.pkInfo);
						}
					}

					// Scores are copied into the tracked PK on every PK message. Both PK users in
					// the message must be non-null.
					if (currentPKInfo != null) {
						currentPKInfo.getLeft_pk_user().setScore(message.pkInfo.getLeft_pk_user().getScore());
						currentPKInfo.getRight_pk_user().setScore(message.pkInfo.getRight_pk_user().getScore());
					}
					pkControl.updatePKScore(message.pkInfo);
				} else if (action.equals(AgroaMsg.ActionType.BOOM_GIFT.getVelue())) {//火箭消息
					if (rocketView != null) {
						rocketView.setPercent(message.boom_gift, false);
					}
				} else if (action.equals(AgroaMsg.ActionType.RED_PACKET.getVelue())) {//红包消息
					Red_packet temp=message.red_packet;
					// A null packet or a count of 0 or less hides the red packet view. Otherwise
					// the packet is kept and its count is shown.
					if(temp==null || temp.num<=0){
						layout_redpack_view.setVisibility(View.GONE);
					} else {
						red_packet=temp;
						layout_redpack_view.setVisibility(View.VISIBLE);
						tv_redpck_num.setText(String.valueOf(temp.num));
					}
				}
				else if(action.equals(AgroaMsg.ActionType.HIDDENALLSEAT.getVelue())){
				}

				// Runs after every action. A message with MSG_FROM 1 that is addressed to the
				// current user has its reprotAction reported back through the websocket.
				if (message.MSG_FROM == 1 && !TextUtils.isEmpty(message.reprotAction) && message.webform_receive_uid == presenter.getCurrentUser().getId()) {
					WSManager.instance().reportAction(message.user_id, message.reprotAction);
				}
			}
		});

	}

	/**
	 * Any input that fails to parse, including null, becomes 0. For example, "x" gives 0 and "12"
	 * gives 12.
	 */
	private static int parseNumber(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

}
