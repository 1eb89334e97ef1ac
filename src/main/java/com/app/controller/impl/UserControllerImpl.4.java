package com.app.controller.impl;

import android.text.TextUtils;

import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.IdCardsAuthP;
import com.app.model.protocol.InitP;
import com.app.model.protocol.LiveSeatP;
import com.app.model.protocol.MedalsInfoP;
import com.app.model.protocol.MyGiftP;
import com.app.model.protocol.RankUserP;
import com.app.model.protocol.RoomsTypeP;
import com.app.model.protocol.SearchInfoP;
import com.app.model.protocol.SignBoxP;
import com.app.model.protocol.SimpleResultP;
import com.app.model.protocol.UserDetailP;
import com.app.util.MLog;
import com.app.websocket.WSManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each method builds its endpoint with RuntimeData.getURL and hands it to HTTPCaller with the
 * expected response type, so the response is parsed and delivered through the caller's callback.
 * The paged methods take the previous page's result object, or null for the first page.
 */
public class UserControllerImpl implements IUserController {

	@Override
	public void getWaitReview(GroupChatP p, RequestDataCallback<GroupChatP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/group_chats/wait_review");
		int page = 1;
		// The page advances only when the previous result had group chats and a nonzero current
		// page. It is then capped at total_page. For example, current 2 of 5 requests 3, but
		// current 5 of 5 requests 5 again.
		if (p!=null && p.getGroup_chats()!=null && p.getCurrent_page()!=0){
			page = p.getCurrent_page()+1;
			page = page>=p.getTotal_page()?p.getTotal_page():page;
		}
		url = url + "?page=" + page;
		HTTPCaller.Instance().get(GroupChatP.class, url, reqCallback);
	}

	@Override
	public void getWealth_rankList(String sid,RankUserP p, RequestDataCallback<RankUserP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/users/wealth_rank_list");
		int page = 1;
		// The page advances only while current_page < total_page. Once the last page is reached,
		// the next call starts over at page 1. For example, 4 of 5 requests 5, then 5 of 5
		// requests 1.
		if (p!=null && p.getCurrent_page()<p.getTotal_page()){
			page = p.getCurrent_page()+1;
		}
		url += String.format("?page=%d&per_page=%d",page,20);
		// sid is appended as is, so a null sid is sent as the text "null".
		url += "&list_type=" + sid;
		HTTPCaller.Instance().get(RankUserP.class, url , reqCallback);
	}

	@Override
	public void giftOrders(MyGiftP p, String type,RequestDataCallback<MyGiftP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/gift_orders");
		int page = 1;
		if (p!=null && p.getCurrent_page()<p.getTotal_page()){
			page = p.getCurrent_page()+1;
		}
		url += String.format("?page=%d&per_page=%d",page,20);
		url += "&type=" + type;
		HTTPCaller.Instance().get(MyGiftP.class, url , reqCallback);
	}

	/**
	 * Always requests page 1 with 30 items, so there is no paging here, unlike giftStore.
	 */
	public void giftStar(int sid, int userId, String src, String q, RequestDataCallback<GiftInfoP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/gifts");
		int page = 1;

		if (TextUtils.isEmpty(src)) {
			src = "room";
		}

		url += String.format("?page=%d&per_page=%d&gift_type=%d&src=%s", page, 30, sid, src);
		if (userId > 0) {
			url = url + "&user_id=" + userId;
		}
		// room_id is added only while FRuntimeData holds a current room id above 0. Outside a room
		// the parameter is left out.
		if (FRuntimeData.getInstance().getCurrentRoomId() > 0) {
			url = url + "&room_id=" + FRuntimeData.getInstance().getCurrentRoomId();
		}
		// q goes out as "type" only when it is non-empty.
		if (!TextUtils.isEmpty(q)) {
			url = url + "&type=" + q;
		}
		HTTPCaller.Instance().get(GiftInfoP.class, url, reqCallback);
	}

	@Override
	public void giftStore(int giftType, int userId, String callDuration, String src, GiftInfoP p, RequestDataCallback<GiftInfoP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/gifts");
		int page = 1;
		if (p != null && p.getCurrent_page() < p.getTotal_page()) {
			page = p.getCurrent_page() + 1;
		}

		if (TextUtils.isEmpty(src)) {
			src = "room";
		}

		url += String.format("?page=%d&per_page=%d&gift_type=%d&src=%s", page, 30, giftType, src);
		if (userId > 0) {
			url = url + "&user_id=" + userId;
		}
		if (!TextUtils.isEmpty(callDuration)) {
			url = url + "&call_duration=" + callDuration;
		}
		if (FRuntimeData.getInstance().getCurrentRoomId() > 0) {
			url = url + "&room_id=" + FRuntimeData.getInstance().getCurrentRoomId();
		}
		HTTPCaller.Instance().get(GiftInfoP.class, url, reqCallback);
	}

	@Override
	public void groupChatsJoinExceReport(int id,String reason,int repoter_id,RequestDataCallback<GeneralResultP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/group_chats/join_exce_report");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("id", id + ""));
		// Appending "" turns a null reason into the text "null".
		param.add(new NameValuePair("reason", reason + ""));
		param.add(new NameValuePair("user_id", repoter_id + ""));
		HTTPCaller.Instance().post(GeneralResultP.class, url, param,reqCallback);
	}

	@Override
	public void groupCloseChat(String id, RequestDataCallback<GroupChatP> reqCallback) {

		String url = RuntimeData.getInstance().getURL("/api/group_chats/close_chat");

		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("id", id + ""));
		HTTPCaller.Instance().post(GroupChatP.class, url, param,reqCallback);
	}

	@Override
	public void groupDisband(String id, RequestDataCallback<GroupChatP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/group_chats/disband");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("id", id + ""));
		HTTPCaller.Instance().post(GroupChatP.class, url, param,reqCallback);
	}

	@Override
	public void groupHostInvite(String id, String[] userIds, RequestDataCallback<GroupChatP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/group_chats/host_invite");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("id", id + ""));
		// The ids are joined with commas and no trailing comma, so {"3","8"} becomes "3,8". A null
		// or empty array leaves user_ids out entirely.
		if (userIds != null && userIds.length > 0) {
			StringBuffer idsStr = new StringBuffer();
			for (int i=0;i<userIds.length;i++) {
				idsStr.append(userIds[i]);
				if (i < userIds.length-1) {
					idsStr.append(",");
				}
			}
			MLog.d("XX","群主邀请入群:"+idsStr.toString());
			param.add(new NameValuePair("user_ids", idsStr.toString() + ""));
		}
		HTTPCaller.Instance().post(GroupChatP.class, url, param,reqCallback);
	}

	@Override
	public void groupKick(String id, String userId, RequestDataCallback<GroupChatP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/group_chats/kick");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("id", id + ""));
		param.add(new NameValuePair("user_id", userId + ""));
		HTTPCaller.Instance().post(GroupChatP.class, url, param,reqCallback);
	}

	@Override
	public void groupOpenChat(String id, RequestDataCallback<GroupChatP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/group_chats/open_chat");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("id", id + ""));
		HTTPCaller.Instance().post(GroupChatP.class, url, param,reqCallback);
	}

	@Override
	public void groupReviewJoin(String id, String userId, RequestDataCallback<GroupChatP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/group_chats/review_join");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("id", id + ""));
		param.add(new NameValuePair("user_id", userId + ""));
		HTTPCaller.Instance().post(GroupChatP.class, url, param,reqCallback);
	}

	@Override
	public void homePlaySelect(RequestDataCallback<GeneralResultP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/home/play");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		HTTPCaller.Instance().post(GeneralResultP.class, url, param,reqCallback);
	}

	@Override
	public void hotSearchWord(RequestDataCallback<SearchInfoP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/rooms/hot_search");
		HTTPCaller.Instance().get(SearchInfoP.class, url, reqCallback);
	}

	@Override
	public void idCardsAuth(IdCardsAuthP param,RequestDataCallback<IdCardsAuthP> reqCallback) {

		String url = RuntimeData.getInstance().getURL("/api/id_card_auths");
		List<NameValuePair> m = new ArrayList<NameValuePair>();

		// An empty auth_type returns before any request is sent, so reqCallback is never invoked
		// in that case.
		if (param!=null){
			if (TextUtils.isEmpty(param.getAuth_type())) {
				return;
			}
			m.add(new NameValuePair("auth_type",param.getAuth_type()));

			if (!TextUtils.isEmpty(param.getId_name())){
				m.add(new NameValuePair("id_name",param.getId_name()));
			}

			if (!TextUtils.isEmpty(param.getId_no())){
				m.add(new NameValuePair("id_no",param.getId_no()));
			}

			// use_ormosia is sent only when it is 0 or more, so -1 means leave it out.
			if (param.getUse_ormosia()>-1){
				m.add(new NameValuePair("use_ormosia",String.valueOf(param.getUse_ormosia())));
			}
		}

		// use_diamond is always sent as "0", whatever param holds.
		m.add(new NameValuePair("use_diamond","0"));

		// Only "live" uploads meglive_data as an extra file part, using String.getBytes (UTF-8 on
		// Android). Other auth types post the form fields alone.
		if("live".equals(param.getAuth_type())){
			HTTPCaller.Instance().postFile(IdCardsAuthP.class,url, m, "meglive_data",param.getMeglive_data().getBytes(),reqCallback,true);
		}else {
			HTTPCaller.Instance().postFile(IdCardsAuthP.class,url, m,reqCallback);
		}
	}

	@Override
	public void init(RequestDataCallback<InitP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/kapi/software/init");
		HTTPCaller.Instance().get(InitP.class, "init", url, RuntimeData.getInstance().getHeaders(),reqCallback);
	}

	@Override
	public void inviteCallHistories(String user_id, String call_type, String gift_id,RequestDataCallback<GeneralResultP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/call_histories/invite");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("user_id", user_id));
		param.add(new NameValuePair("call_type", call_type));
		param.add(new NameValuePair("gift_id", gift_id));
		HTTPCaller.Instance().post(GeneralResultP.class, url, param,reqCallback);
	}

	@Override
	public boolean isLogin() {
		String sid = RuntimeData.getInstance().getSid();
		if (TextUtils.isEmpty(sid)) {
			return false;
		}
		// A sid that starts with digits followed by 'd' counts as not logged in. matches() needs
		// the whole string, so the trailing ".*" makes this a prefix test. For example, "123dabc"
		// gives false and "abc123" gives true. A null or empty sid gives false before the regex
		// runs.
		Pattern p = Pattern.compile("(^\\d+d).*");
		Matcher m = p.matcher(sid);
		if (m.matches()) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void isSignBox(RequestDataCallback<SignBoxP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/users/is_sign_in_v2");
		HTTPCaller.Instance().get(SignBoxP.class, url, reqCallback);
	}

	/**
	 * 判断时间戳是否与当前时间处于同一天（按UTC天数比较）
	 * @param val 毫秒时间戳
	 * @return true 相同, false 不相同
	 */
	public boolean isToday(long val) {

		// Integer division by 86,400,000 ms gives a day index. For example, 86,399,999 is day 0
		// and 86,400,000 is day 1. The product fits in an int.
		long count = val / (1000 * 60 * 60 * 24);
		long today = System.currentTimeMillis();
		long todayCount = today / (1000 * 60 * 60 * 24);
		return count == todayCount;
	}

	@Override
	public void leaveChatGames(String userId, String message_list, RequestDataCallback<GeneralResultP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/games/leave_chat");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("user_id", userId));
		param.add(new NameValuePair("message_ids", message_list));
		HTTPCaller.Instance().post(GeneralResultP.class, url, param,reqCallback);
	}

	@Override
	public void liveSeatClose(int id, RequestDataCallback<LiveSeatP> reqCallback) {

		String url = RuntimeData.getInstance().getURL("/api/room_seats/close");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("id", id + ""));
		HTTPCaller.Instance().post(LiveSeatP.class, url, param,reqCallback);
	}

	@Override
	public void liveSeatDown(int id, int userId, RequestDataCallback<LiveSeatP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/room_seats/down");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("id", id + ""));
		// user_id is sent only when it is positive. Otherwise only the seat id goes out.
		if (userId > 0) {
			param.add(new NameValuePair("user_id", userId + ""));
		}
		HTTPCaller.Instance().post(LiveSeatP.class, url, param,reqCallback);
	}

	@Override
	public void liveSeatOpen(int id, RequestDataCallback<LiveSeatP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/room_seats/open");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("id", id + ""));
		HTTPCaller.Instance().post(LiveSeatP.class, url, param,reqCallback);
	}

	@Override
	public void liveSeatSpeakerMute(int id, RequestDataCallback<LiveSeatP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/room_seats/close_microphone");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("id", id + ""));
		HTTPCaller.Instance().post(LiveSeatP.class, url, param,reqCallback);
	}

	@Override
	public void liveSeatSpeakerOpen(int id, RequestDataCallback<LiveSeatP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/room_seats/open_microphone");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("id", id + ""));
		HTTPCaller.Instance().post(LiveSeatP.class, url, param,reqCallback);
	}

	@Override
	public void liveSeatUp(int id, int user, int roomId, RequestDataCallback<LiveSeatP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/room_seats/up");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		// id and roomId are sent only when they are positive. user is sent for any nonzero value,
		// negatives included.
		if (id > 0) {
			param.add(new NameValuePair("id", id + ""));
		}
		if (roomId > 0) {
			param.add(new NameValuePair("room_id", roomId + ""));
		}
		if (user != 0) {
			param.add(new NameValuePair("user_id", user + ""));
		}
		HTTPCaller.Instance().post(LiveSeatP.class, url, param,reqCallback,false);
	}

	@Override
	public void liveSeatUpCancel(int id, RequestDataCallback<LiveSeatP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/room_seats/cancel_up");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("id", id + ""));
		HTTPCaller.Instance().post(LiveSeatP.class, url, param,reqCallback);
	}

	@Override
	public void liveSeatUpConfirm(int id, RequestDataCallback<GeneralResultP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/room_seats/confirm_up");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("id", id + ""));
		HTTPCaller.Instance().post(GeneralResultP.class, url, param,reqCallback);
	}

	@Override
	public void login(String mobile, String auth_code, String sms_token, RequestDataCallback<UserDetailP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/users/login");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("mobile", mobile));
		param.add(new NameValuePair("auth_code", auth_code));
		param.add(new NameValuePair("sms_token", sms_token));
		RequestDataCallback<UserDetailP> cb = new RequestDataCallback<UserDetailP>() {
			@Override
			public void dataCallback(UserDetailP obj) {
				// loginSuccess runs only when error is 0. reqCallback is always called, including
				// with null.
				if (obj!=null && obj.getError()==0) {
					loginSuccess(obj);
				}
				reqCallback.dataCallback(obj);
			}
		};
		HTTPCaller.Instance().post(UserDetailP.class, "login", url, RuntimeData.getInstance().getHeaders(), param,cb);
	}

	@Override
	public void loginOut(RequestDataCallback<GeneralResultP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/users/logout");
		// Calls the same endpoint as logout but leaves the local sid and login status untouched.
		HTTPCaller.Instance().get(GeneralResultP.class, url, reqCallback);
	}

	@Override
	public void loginUser(String mobile, String password, RequestDataCallback<UserDetailP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/users/login");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("mobile", mobile));
		param.add(new NameValuePair("password", password));
		RequestDataCallback<UserDetailP> cb = new RequestDataCallback<UserDetailP>() {
			@Override
			public void dataCallback(UserDetailP obj) {
				// A null response is passed on as null. On success, the local user and sid are
				// stored before bindCid and the websocket address lookup run.
				if (obj != null) {
					if (obj.isErrorNone()) {
						//保存本地Me
						setCurrentLocalUser(obj);
						//保存Sid
						RuntimeData.getInstance().setSid(obj.getSid());

						ControllerFactory.getAppController().getFunctionRouter().bindCid();
						WSManager.instance().getWebsocketAddress();
					}
					reqCallback.dataCallback(obj);
				} else {
					reqCallback.dataCallback(null);
				}
			}
		};
		HTTPCaller.Instance().post(UserDetailP.class, url, param, cb);
	}

	@Override
	public void logout(RequestDataCallback<GeneralResultP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/users/logout");
		RequestDataCallback<GeneralResultP> cb = new RequestDataCallback<GeneralResultP>() {
			@Override
			public void dataCallback(GeneralResultP obj) {
				if (obj!=null && obj.getError()==0){
					// Only a successful logout replaces the sid with the one in the response and
					// clears the login flag. On failure the local session is left as it was.
					RuntimeData.getInstance().setSid(obj.getSid());
					RuntimeData.getInstance().setLoginStatus(false);
				}
				reqCallback.dataCallback(obj);
			}
		};
		HTTPCaller.Instance().get(GeneralResultP.class, url, cb);
	}

	@Override
	public void loveValueControl(int room_id, RequestDataCallback<SimpleResultP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/rooms/set_love_value_status");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("room_id",String.valueOf(room_id)));
		HTTPCaller.Instance().post(SimpleResultP.class, url, param,reqCallback);
	}

	@Override
	public void matchOrderRoom(RequestDataCallback<RoomsTypeP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/rooms/match_play_with");
		HTTPCaller.Instance().get(RoomsTypeP.class,url,reqCallback);
	}

	@Override
	public void medalsUser(int user_id,MedalsInfoP prk, RequestDataCallback<MedalsInfoP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/users/medals");
		int page = 1;

		if (prk != null && prk.getCurrent_page() < prk.getTotal_page()){
			page = prk.getCurrent_page() + 1;
		}

		// Locale.CHINA keeps %d output as ASCII digits whatever the device locale is.
		url += String.format(Locale.CHINA,"?page=%d&per_page=%d", page, 30);

		if (user_id > 0){
			url += "&user_id=" + user_id;
		}

		HTTPCaller.Instance().get(MedalsInfoP.class, url, reqCallback);
	}

	@Override
	public void miniRoom(String room_id, RequestDataCallback<GeneralResultP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/rooms/mini_room");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("id", room_id));
		HTTPCaller.Instance().post(GeneralResultP.class, url, param,reqCallback,true);
	}

	@Override
	public void mobileAutoLogin(String access_token, RequestDataCallback<UserDetailP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/users/mobile_auto_login");
		String accessToken = access_token;
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("access_token", accessToken));
		RequestDataCallback<UserDetailP> cb = new RequestDataCallback<UserDetailP>() {
			@Override
			public void dataCallback(UserDetailP obj) {
				if (obj != null) {
					// On success, both the local user and the sid from the response are stored
					// before reqCallback runs.
					if (obj.isErrorNone()) {
						//保存本地Me
						setCurrentLocalUser(obj);
						//保存Sid
						RuntimeData.getInstance().setSid(obj.getSid());
						reqCallback.dataCallback(obj);

					} else {
						reqCallback.dataCallback(obj);
					}
				} else {
					reqCallback.dataCallback(null);
				}
			}
		};
		HTTPCaller.Instance().post(UserDetailP.class, url, param, cb);
	}

	@Override
	public void mobileLogin(String mobile, String sms_token, String auth_code, RequestDataCallback<UserDetailP> reqCallback) {
		String url = RuntimeData.getInstance().getURL("/api/users/mobile_login");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("sms_token", sms_token));
		param.add(new NameValuePair("mobile", mobile));
		param.add(new NameValuePair("auth_code", auth_code));
		RequestDataCallback<UserDetailP> cb = new RequestDataCallback<UserDetailP>() {
			@Override
			public void dataCallback(UserDetailP obj) {
				if (obj != null) {
					// On success, only the local user is saved. The sid is not changed here,
					// unlike mobileAutoLogin.
					if (obj.isErrorNone()) {
						//保存本地Me
						setCurrentLocalUser(obj);
						reqCallback.dataCallback(obj);
					} else {
						reqCallback.dataCallback(obj);
					}
				} else {
					reqCallback.dataCallback(null);
				}
			}
		};
		HTTPCaller.Instance().post(UserDetailP.class, url, param, cb);

	}

	@Override
	public void musicDelete(int id, RequestDataCallback<GeneralResultP> reqCallback) {
		String url;
		url = RuntimeData.getInstance().getURL("/api/musics/delete");

		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("id", id+""));
		// The id is carried in the query string of the DELETE request.
		url = url + "?id=" + id;

		HTTPCaller.Instance().delete(GeneralResultP.class,"", url, RuntimeData.getInstance().getHeaders(), reqCallback);
	}
}
