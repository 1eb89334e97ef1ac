package com.app.controller.impl;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.app.activity.CoreActivity;
import com.app.activity.WebActivity;
import com.app.activity.WebOldActivity;
import com.app.alipay.AlipayManager;
import com.app.baseproduct.R;
import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.form.MessageChatForm;
import com.app.form.OrderStatusForm;
import com.app.form.UserForm;
import com.app.fragment.CoreFragment;
import com.app.io.ICallReceiveListener;
import com.app.iview.IVideoChatGiftListener;
import com.app.message.MsgManager;
import com.app.model.BaseAppContext;
import com.app.model.BaseConst;
import com.app.model.FRuntimeData;
import com.app.model.RouterForm;
import com.app.model.RuntimeData;
import com.app.model.RuntimeDataBase;
import com.app.model.ShareB;
import com.app.model.WeexCallbackDataB;
import com.app.model.form.Form;
import com.app.model.form.NotificationForm;
import com.app.model.form.PayForm;
import com.app.model.form.WeexEventForm;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.ClientThemesP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.PushP;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.UserP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.JsB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.ThirdLogin;
import com.app.ui.CustomToast;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.utils.BaseLocationManager;
import com.app.utils.BaseUtils;
import com.app.utils.PermissionReq;
import com.app.weex.WeexCallback;
import com.app.wxpay.WXPayManager;
import com.google.gson.Gson;
import com.io.agoralib.AgoraCallController;
import com.io.agoralib.AgoraHelper;

import io.github.lizhangqu.coreprogress.ProgressUIListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFunctionRouterImpl extends FunctionRouterImpl {

	private WeexCallback mWeexCallback = null;
	/**
	 * Holds the last positive message count passed to sendRouterBrodCast; a count of zero or less
	 * leaves it unchanged.
	 */
	private int unReadNum = 0;
	/**
	 * Monitor object for the first-run check in initThirdSDK.
	 */
	private String lock = "";
	/**
	 * Becomes true the first time initThirdSDK reaches its try block; after that, later calls
	 * return at the synchronized check.
	 */
	private boolean hasInitThirdSDK = false;

	// 定位
	private BaseLocationManager location = null;

	/**
	 * Stores the form as a Serializable extra under the key "param", the same key
	 * manageNotification uses; a null form leaves the intent unchanged.
	 */
	private void addFormToIntent(Form form, Intent intent) {
		if (form != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("param", form);
			intent.putExtras(bundle);
		}
	}

	private String getSid() {
		return RuntimeData.getInstance().getSid();
	}

	@Override
	public void ACT(RequestDataCallback<GeneralResultP> callback) {
		BaseControllerFactory.getUserController().ACT(callback);
	}

	/**
	 * 账号在异地登录，下线。
	 */
	@Override
	public void accountOffline(String sid) {
		updateSid(sid, null);
	}

	/*
	 * 被封号
	 */
	@Override
	public void accountLock() {

	}

	/**
	 * 网页关闭
	 */
	@JavascriptInterface
	public void appCloseWebViewCall(String action) {
		// A non-empty action marks JS control in FRuntimeData and parses the JSON; only an empty
		// or null action closes the web view. Malformed JSON or a missing "state" key ends in the
		// catch, which only prints the trace.
		try {
			if (!TextUtils.isEmpty(action)) {
				FRuntimeData.getInstance().setJsControl(true);
				JSONObject obj = new JSONObject(action);
				int state = obj.getInt("state");

			} else {
				closeWebView();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * App启动前的准备工作
	 */
	@Override
	public void beforeAppStart() {
		// The null check keeps startup going when no app config is loaded; the API version is
		// stamped before the message manager starts.
		if (RuntimeData.getInstance().getAppConfig() != null) {
			RuntimeData.getInstance().getAppConfig().api_version = BaseConst.API_VERSION;
		}
		MsgManager.instance().init();
	}

	@Override
	public void bindCidToServer() {
		MLog.d("ljx", "bindCidToServer");
		// Sends the stored push client id together with the source it came from.
		BaseControllerFactory.getUserController().bindPushCID(
				RuntimeData.getInstance().getCid(),
				RuntimeData.getInstance().getCidFrom());
	}

	/**
	 * 手机锁定
	 */
	@Override
	public void deviceLock() {
	}

	@Override
	public void checkUpdate(boolean needLogin,
			RequestDataCallback<UpdateP> callback) {
		// Builds the form fields for the upgrade check from device and config data. needLogin does
		// not affect the request.
		Context mContext = RuntimeData.getInstance().getContext();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("versionCode", Util
				.getVersionCode(mContext) + ""));
		params.add(new NameValuePair("versionName", Util
				.getVersionName(mContext)));
		params.add(new NameValuePair("fr", RuntimeData.getInstance()
				.getAppConfig().channel));
		params.add(new NameValuePair("platform", "android"));
		params.add(new NameValuePair("platform_version",
				android.os.Build.VERSION.RELEASE));
		params.add(new NameValuePair("code", RuntimeData.getInstance()
				.getAppConfig().xCode));
		// Height comes before width, so a portrait screen 1080 wide and 1920 tall is sent as
		// "1920x1080".
		params.add(new NameValuePair("resolution", Util
				.getScreenHeight(mContext)
				+ "x"
				+ Util.getScreenWidth(mContext)));
		params.add(new NameValuePair("ua", android.os.Build.MODEL));
		params.add(new NameValuePair("isWifi", "true"));
		String url = RuntimeData.getInstance().getURL("/kapi/soft_versions/upgrade");
		// Posts the fields as name/value pairs and parses the reply into UpdateP for the caller's
		// callback.
		HTTPCaller.Instance().post(UpdateP.class, url, params, callback);
	}

	@JavascriptInterface
	public void closeWebView() {
		Activity currentActivity = RuntimeData.getInstance()
				.getCurrentActivity();
		// Only a WebActivity in front is finished; any other current activity stays open.
		if (currentActivity != null && currentActivity instanceof WebActivity) {
			currentActivity.finish();
		}

		// 关闭网页时，如果不在房间中则离开频道
		if (FRuntimeData.getInstance().getCurrentRoomId() == 0){
			leaveGameChannel();
		}
	}

	public void exitRoom(int roomId) {
		BaseControllerFactory.getUserController().roomExit(roomId,
				new RequestDataCallback<GeneralResultP>());
	}

	/**
	 * Reads the sid from RuntimeDataBase, not through getSid. An empty or null sid means logged
	 * out.
	 */
	public boolean isLogin() {
		String sid = RuntimeDataBase.getInstance().getSid();
		if (TextUtils.isEmpty(sid))
			return false;

		// A sid that starts with one or more digits followed by "d" counts as not logged in. For
		// example, "123dabc" gives false, while "abc123" and "d12" give true because the pattern
		// needs at least one leading digit.
		return !Pattern.compile("(^\\d+d).*").matcher(sid).matches();
	}

	@JavascriptInterface
	public void getClientUrl(String url) {
		MLog.d("XX", "JavascriptInterface:" + url);
	}

	@Override
	public void getConfigByKey(String callbackId, WeexCallback callback) {
		// Replies to the given callback id with an empty JSON object; the key is never looked up.
		com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();

		MLog.e("cody",""+ obj.toString());
				callback.weexCallback(callbackId,
						obj);
	}
	public String getImagePath() {
		// 保存路径
		String curPath = FileUtil.getSavePath(0L) + "Pictures";
		FileUtil.makeDir(curPath);
		return curPath;
	}

	@Override
	public void getLocation(RequestDataCallback<double[]> callback) {
		// Built lazily on the first call with the application context, so no activity is held;
		// later calls reuse it and start it again with the new callback.
		if (location == null) {
			location = new BaseLocationManager(RuntimeData.getInstance().getContext()
					.getApplicationContext());
		}
		location.start(callback);
	}

	@Override
	public void getPayment(String type, RequestDataCallback<PaymentsP> callback) {
		BaseControllerFactory.getUserController().getMPayments(type, callback);

	}

	@Override
	public void getProtocolUrls(RequestDataCallback<ProtocolUrlListP> callback) {
		BaseControllerFactory.getUserController().getProtocolUrls(callback);
	}

	/**
	 * Created on the first call to vibrate and reused afterwards.
	 */
	private Vibrator mVibrator = null;

	public void goTo(Class<? extends Activity> cls, Form form, int requestCode) {
		getAppController().goTo(cls, form, false, requestCode);
	}

	/**
	 * 是否直接返回当前url 页加载
	 */
	@Override
	public boolean handleUrl(String url) {
		MLog.d("XX", "webView是否直接返回:" + url);
		return super.handleUrl(url);
	}

	// 喇叭切换
	@JavascriptInterface
	public void hornSwitchController(String action) {
		try {
			// Expects JSON like {"state":1} and passes the integer on to controlgameSpeaker, which
			// is empty here and left to subclasses.
			JSONObject obj = new JSONObject(action);
			int state = obj.getInt("state");
			controlgameSpeaker(state);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initThirdSDK() {
		// The flag is checked under the lock; once it is true, every later call returns here.
		synchronized (lock) {
			if (hasInitThirdSDK)
				return;
			else
				hasInitThirdSDK = false;
		}
		try {

			hasInitThirdSDK = true;
		} catch (Exception ex) {
			MLog.e("XX", "registerComponent:" + ex.toString());
		}
	}

	@Override
	public boolean interceptAccordUrl(String url) {
		// The id and user_id query values are read before any branch, because the room, profile
		// and chat branches share them through userForm.
		Uri uri = Uri.parse(url);
		int id = 0;
		if (!TextUtils.isEmpty(uri.getQueryParameter("id"))) {
			try {
				// A non-numeric id is logged and treated as 0, so routing still goes on.
				id = Integer.parseInt(uri.getQueryParameter("id"));
			} catch (Exception e) {
				e.printStackTrace();
				id = 0;
			}
		}
		int userId = 0;
		if (!TextUtils.isEmpty(uri.getQueryParameter("user_id"))) {
			// user_id has no catch here, so a non-numeric value raises NumberFormatException out
			// of this method.
			userId = Integer.parseInt(uri.getQueryParameter("user_id"));
		}
		UserForm userForm = new UserForm();
		userForm.user_id = userId;
		userForm.room_id = id;
		if (url.startsWith("app://home")) {
			goHomePage();
		} else if (url.startsWith("app://users/new")) {
			loginRegist();
		} else if (url.startsWith("app://users/logout")) {
			loginOutAPP();
		} else if (url.startsWith("app://back")) {
			Activity currentActivity = RuntimeData.getInstance()
					.getCurrentActivity();
			if (currentActivity != null)
				currentActivity.finish();
		} else if (url.startsWith("app://users/update_info")) {
			updateUserInfo();
		} else if (url.startsWith("app://rooms/detail?id")) {
			sendEnterRoomBrodCast(userForm);
		} else if (url.startsWith("app://users/other_detail?user_id")) { // 查看其他人资料页
			visitOtherUserDetails(userForm);
		} else if (url.startsWith("app://users/detail")) { // 查看自己资料页
			visitUserDetails();
		} else if (url.startsWith("app://messages/show?user_id")) {
			// Nickname and avatar are copied only when present; the target id is the parsed
			// user_id, so it is "0" when user_id is absent.
			MessageChatForm chatForm = new MessageChatForm();
			if (!TextUtils.isEmpty(uri.getQueryParameter("nickname"))) {
				chatForm.toNickName = uri.getQueryParameter("nickname");
			}
			if (!TextUtils.isEmpty(uri.getQueryParameter("avatar_url"))) {
				chatForm.toUserAvatar = uri.getQueryParameter("avatar_url");
			}
			chatForm.toUserId = String.valueOf(userId);
			goChatMessage(chatForm);
		} else if (url.startsWith("app://share?")) {
			// Each share field is set only when its query value is non-empty, so values already in
			// ShareDetailsP stay in place for missing ones.
			ShareDetailsP shareDetailsP = new ShareDetailsP();
			String title = uri.getQueryParameter("title");
			String description = uri.getQueryParameter("description");
			String image_url = uri.getQueryParameter("image_url");
			String share_url = uri.getQueryParameter("share_url");
			String platform = uri.getQueryParameter("platform");
			String share_history_id = uri.getQueryParameter("share_history_id");
			String type = uri.getQueryParameter("type");
			String xcx_id = uri.getQueryParameter("xcx_id");
			if (!TextUtils.isEmpty(title))
				shareDetailsP.setTitle(title);
			if (!TextUtils.isEmpty(description))
				shareDetailsP.setDescription(description);
			if (!TextUtils.isEmpty(image_url))
				shareDetailsP.setImage_url(image_url);
			if (!TextUtils.isEmpty(share_url))
				shareDetailsP.setUrl(share_url);
			if (!TextUtils.isEmpty(platform))
				shareDetailsP.setShare_platform(platform);
			// share_history_id goes through Integer.parseInt with no catch, so a non-numeric value
			// raises NumberFormatException.
			if (!TextUtils.isEmpty(share_history_id))
				shareDetailsP.setShare_history_id(Integer
						.parseInt(share_history_id));
			if (!TextUtils.isEmpty(type))
				shareDetailsP.setType(type);
			if (!TextUtils.isEmpty(xcx_id))
				shareDetailsP.setXcx_id(xcx_id);
			shareAction(shareDetailsP);
		} else if (url.startsWith("app://feeds/detail")) {
			String id_ = uri.getQueryParameter("id");
			if (!TextUtils.isEmpty(id_))
				goFeedDeatails(id_);
		} else if (url.startsWith("app://system_messages")) {
			goSystemMessage();
		} else if (url.startsWith("app://group_chats/detail")) {
			String id_ = uri.getQueryParameter("id");
			if (!TextUtils.isEmpty(id_))
				goGroupDetails(id_);
		} else if (url.startsWith("app://group_chats/entrance?")) {
			MessageChatForm chatForm = new MessageChatForm();
			String id_ = uri.getQueryParameter("id");
			// Opens the group entrance with only the id; name and avatar are passed as empty
			// strings.
			if (!TextUtils.isEmpty(id_))
				goGroupChatEntrance(id_,"","");
		} else if (url.startsWith("app://feed_topics")) {
			String feed_topic_id = uri.getQueryParameter("feed_topic_id");
			String feed_topic_name = uri.getQueryParameter("feed_topic_name");
			// Both the topic id and the topic name must be present, otherwise nothing happens.
			if (!TextUtils.isEmpty(feed_topic_id)
					&& !TextUtils.isEmpty(feed_topic_name))
				goFeedTopic(feed_topic_id, feed_topic_name);

		} else if (url.startsWith("app://video_auth")){
			goVideoCertifaction();
		} else if (url.startsWith("app://voice_auth")){
			goVoiceCertifaction();
		} else if (url.startsWith("app://talent_auth_histories/setting")){
			goTalentCertification();
		} else if (url.startsWith("app://talent_auth_histories/square")){
			goTalentSquare();
		}
		else if (url.startsWith("app://games/match")){
			gotoGameMatch();
		} else if (url.startsWith("app://users/sign_in")) {
			goSignPage();
		}
		else {
			// Any link that matches no prefix is handed to the subclass as a general app URL.
			openAppByUrl(url);
		}
		// Returns true for every URL, including ones that led to no action.
		return true;
	}

	@JavascriptInterface
	public void joinLiveChannel(String action){
		try {
			JSONObject obj = new JSONObject(action);
			// Expects "channel_key" and "channel_name" string keys; a missing key throws
			// JSONException, which is caught and printed, and no join happens.
			jionGameChanel(obj.getString("channel_key"), obj.getString("channel_name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps a push into a NotificationForm and broadcasts it app-wide rather than locally.
	 */
	public void manageNotification(PushP push) {
		Context mContext = ControllerFactory.getAppController().getAppContext();
		Intent intent = null;
		NotificationForm form = new NotificationForm();
		// The push's created_at value becomes the form id.
		int unRead = push.getCreated_at();
		form.setId(unRead);
		form.setClient_url(push.getClient_url());
		form.setPushId(push.getId());
		form.setPushCode(push.getPush_code());
		// The action is the package name plus ".action.notification", for example
		// "com.x.app.action.notification". It is set again below with the same value.
		intent = new Intent(mContext.getPackageName() + ".action.notification");
		Bundle bundle = new Bundle();
		bundle.putSerializable("param", form);
		intent.putExtras(bundle);
		// Lets receivers in stopped packages get the broadcast as well.
		intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		intent.setAction(mContext.getPackageName() + "" + ".action.notification");
		mContext.sendBroadcast(intent);
	}

	//麦克切换
	@JavascriptInterface
	public void mikeSwitchController(String action) {
		try {
			// Same JSON shape as the speaker switch, {"state":n}; the value goes to
			// controlgameMic, which is empty here.
			JSONObject obj = new JSONObject(action);
			int state = obj.getInt("state");
			controlgameMic(state);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void needLogin(final String errorMsg, final String nextCode) {
		super.needLogin(errorMsg, nextCode);
	}

	@Override
	public void openAppFunction(final String action, final String param,
			WeexCallback callback) {
		super.openAppFunction(action, param, callback);
		interceptAccordUrl(action);
	}

	@Override
	public void openDb(String userId) {
		MLog.i("ansen", "context:" + getAppController().getAppContext()
				+ " userId:" + userId);
	}

	@Override
	public void openJsByClickPush(String id) {
		BaseControllerFactory.getUserController().click(id, "", null);
	}

	@Override
	public void openWebView(String url, boolean isAgent) {
		// When the X86 flag is set, the page opens in WebOldActivity; otherwise it opens in
		// WebActivity.
		if (BaseAppContext.X86)
			openWebView(WebOldActivity.class, url, isAgent);
		else
			openWebView(WebActivity.class, url, isAgent);
	}

	@Override
	public void pushStats(String id, String channel,String action,RequestDataCallback<GeneralResultP> callback) {

		BaseControllerFactory.getUserController().pushStats(id,
				channel,action, callback);
	}

	@JavascriptInterface
	public void randomMatchGame(int isFirst, int gameId) {
		matchAgain(isFirst, gameId);
	}

	@JavascriptInterface
	public void saveImage(String jsonData) {
		MLog.d("XX", "JS调用saveImage:" + jsonData);
		// Parses the payload with fastjson into JsB. A file_type of "base64" means the data is an
		// inline image; any other type treats the data as a URL to download.
		JsB jsB = JSON.parseObject(jsonData, JsB.class);
		if (jsB != null) {
			// The file name uses the current millisecond time, for example img_1700000000000.jpg
			// inside the Pictures folder.
			final String path = getImagePath() + File.separator + "img_"
					+ System.currentTimeMillis() + ".jpg";

			if (jsB.getFile_type().equals("base64")){
				String base64String=jsB.getData();
				// Data shorter than the 22-character prefix is ignored without notice.
				if (base64String==null||base64String.length()<22)
					return;
				String realBase64String=base64String.substring(22);  // 去掉 data:image/png;base64, 前面22个字符
				BaseUtils.base64ToFile(realBase64String,path);
				// Asks the media scanner to index the new file so galleries can show it.
				RuntimeData.getInstance().getContext()
						.sendBroadcast(
								new Intent(
										Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
										Uri.parse("file://" + path)));

			}else {
				BaseControllerFactory.getUserController().downFile(
						jsB.getData(), path, null, new ProgressUIListener() {
							@Override
							public void onUIProgressChanged(long numBytes,
															long totalBytes, float percent, float speed) {
							}

							@Override
							public void onUIProgressFinish() {
								RuntimeData
										.getInstance()
										.getContext()
										.sendBroadcast(
												new Intent(
														Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
														Uri.parse("file://"
																+ path)));
							}
						});
			}


			// Logs the target path right away; in the download branch the file may not exist yet.
			MLog.d("XX", "JS调用saveImage:图片路径:" + path);
		}
	}

	//保存图片base64
	@JavascriptInterface
	public void saveImageBase64(final String base64) {
		MLog.d("XX", "JS调用saveImageBase64:" + base64);
		// The length check runs before the permission request, so short input never prompts the
		// user.
		if (base64==null||base64.length()<22)
			return;

		// Asks for the storage write permission against the current activity; the file is written
		// only inside onGranted.
		PermissionReq.with(RuntimeData.getInstance().getCurrentActivity())
				.permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.result(new PermissionReq.Result() {
					@Override
					public void onGranted() {

						final String path = getImagePath() + File.separator + "img_"
								+ System.currentTimeMillis() + ".jpg";
						String realBase64String=base64.substring(22);  // 去掉 data:image/png;base64, 前面22个字符
						// The toast appears only when the write reports success and the current
						// activity is not finishing; a failed write shows nothing.
						if( BaseUtils.base64ToFile(realBase64String,path)){
							CoreActivity activity = (CoreActivity) RuntimeData.getInstance().getCurrentActivity();
							if (activity!=null && !activity.isFinishing()){
								activity.showToast("保存成功");
							}
						}
					}

					// A denied permission saves nothing and shows nothing.
					@Override
					public void onDenied() {

					}
				})
				.request();
	}

	@JavascriptInterface
	public void saveMusic(String jsonData) {
		MLog.d("XX", "JS调用saveMusic:" + jsonData);

		if (!TextUtils.isEmpty(jsonData)) {
			// jsonData is used directly as the download URL. The file goes to the private path as
			// music_<millis>.mp3 and is not sent to the media scanner.
			final String path = FileUtil.getPrivatePath() + File.separator + "music_"
					+ System.currentTimeMillis() + ".mp3";
			BaseControllerFactory.getUserController().downFile(
					jsonData, path, null, new ProgressUIListener() {
						@Override
						public void onUIProgressChanged(long numBytes,
														long totalBytes, float percent, float speed) {
						}

						@Override
						public void onUIProgressFinish() {
							MLog.d("XX", "JS调用saveMusic下完了:" + path);
						}
					});
		}

	}

	public void sendEnterRoomBrodCast(UserForm form) {
		// Notifies in-app receivers to enter the room in the form, through the app controller's
		// internal broadcast.
		Intent broad = new Intent("enterchatroom from chatroom");
		ControllerFactory.getAppController().sendAppInnerBroadcast(broad, form);
	}

	/**
	 * Sends a local "action.weex.global.event" broadcast carrying a "messageRouter" event for the
	 * Weex layer.
	 */
	public void sendRouterBrodCast(RouterForm routerForm) {
		LocalBroadcastManager broadcaster = LocalBroadcastManager
				.getInstance(getAppController().getCurrentActivity());
		Intent weexUrlIntent = new Intent();
		weexUrlIntent.setAction("action.weex.global.event");
		WeexEventForm weexEventForm = new WeexEventForm();
		HashMap<String, Object> params = new HashMap<String, Object>();
		weexEventForm.name = "messageRouter";
		params.put("uid", routerForm.getUid());
		params.put("type", routerForm.getType());
		// url is added only when non-empty.
		if (!TextUtils.isEmpty(routerForm.getUrl())) {
			params.put("url", routerForm.getUrl());
		}
		// number is added, and unReadNum updated, only for counts above 0. With a count of 0 the
		// event carries only uid and type.
		if (routerForm.getMsgNumber() > 0) {
			unReadNum = routerForm.getMsgNumber();
			params.put("number", routerForm.getMsgNumber());
		}
		weexEventForm.params = params;
		weexUrlIntent.putExtra("param", weexEventForm);
		broadcaster.sendBroadcast(weexUrlIntent);
	}

	@Override
	public void setLoginState(boolean isLogin) {
		RuntimeData.getInstance().setLoginStatus(isLogin);
	}

	@Override
	public void share(ShareB share) {
		MLog.d("XX", "分享");
	}

	@Override
	public boolean shouldOverrideUrlLoading(String url) {
		boolean result = false;
		// Only the exact scheme-only URL matches. It starts the external app's launcher activity
		// by explicit component in a new task, since the context may not be an activity. If the
		// app is missing, ActivityNotFoundException shows a short toast, and the URL still counts
		// as handled.
		if (url != null && url.equals("weixin://")) {
			Intent intent = new Intent();
			ComponentName comp = new ComponentName(
					"com.tencent.mm",
					"com.tencent.mm.ui.LauncherUI");
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(comp);
			try {
				RuntimeData.getInstance().getContext().startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(RuntimeData.getInstance().getContext(), "未检测到微信", Toast.LENGTH_SHORT).show();
			}
			result = true;
		} else if(url.startsWith("taobao://uland.taobao.com")){
			Intent i = new Intent();
			i.setAction(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			RuntimeData.getInstance().getCurrentActivity().startActivity(i);
			result = true;
		}

		if (result) {
			return result;
		}
		// URLs not handled above go to the inherited rule.
		return super.shouldOverrideUrlLoading(url);
	}

	@Override
	public boolean startAlipay(PayForm payForm) {
		boolean result = AlipayManager.getInstance().pay(payForm);
		return result;
	}

	@Override
	public boolean startWXPay(PayForm payForm) {
		boolean result = WXPayManager.getInstance().pay(payForm);
		return result;
	}

	@Override
	public void thirdLogin(ThirdLogin thirdLogin, final String funcId,
			final WeexCallback callback) {
		// On success, the new sid is returned to the page callback under the key "sid". A null
		// callback means the login still succeeds and nobody is told. A null reply or an error
		// code shows a request-failure toast on the current activity.
		BaseControllerFactory.getUserController().thirdAuth(thirdLogin,
				new RequestDataCallback<UserP>() {
					@Override
					public void dataCallback(UserP userp) {
						if (userp != null && userp.getError() == userp.ERROR_NONE) {
							MLog.i("ansen", "第三方登录成功 sid:" + userp.getSid()
									+ " callback:" + callback);
							if (callback != null) {
								com.alibaba.fastjson.JSONObject weexCallbackDataB = new WeexCallbackDataB();
								try {
									weexCallbackDataB.put("sid", userp.getSid());
									MLog.i("ansen", "设置sid");
								} catch (com.alibaba.fastjson.JSONException e) {
									e.printStackTrace();
								}
								MLog.i("ansen", "回掉。。。。");
								callback.weexCallback(funcId, weexCallbackDataB);
							}
							return;
						}
						Context mContext = RuntimeData.getInstance().getCurrentActivity();
						CustomToast.Instance().showToastCustom(mContext, mContext.getResources().getString(R.string.error_request_fail),
								R.layout.toast_msg, R.id.txt_toast_message);
					}
				});
	}

	protected void onAppBackground() {

	}

	protected void onAppForeground() {

	}

	protected void onSdkStateChanged() {

	}

	protected void onRoomStateChanged() {

	}

	public abstract boolean isInSilenceActivity();

	/**
	 * Steps run in order: if the user holds a seat, a seat update with user_id 0 goes out over the
	 * channel; then, if a room id is set, the server is told about the exit. The callback receives
	 * true on every path.
	 */
	public void userLeaveRoom(final RequestDataCallback<Boolean> callback) {
		if(FRuntimeData.getInstance().getCurrentSeat()!=null){
			//在麦上时清除麦位上的用户
			AgroaMsg modifyMsg=new AgroaMsg();
			modifyMsg.action= AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
			LiveSeatB seat=FRuntimeData.getInstance().getCurrentSeat();
			seat.setUser_id(0);
			modifyMsg.seatInfo = seat;
			userLeaveRoom(modifyMsg, RuntimeData.getInstance().getContext());
		}
			if(FRuntimeData.getInstance().getCurrentRoomId()>0){
				BaseControllerFactory.getUserController().roomExit(
						FRuntimeData.getInstance().getCurrentRoomId(),
			            new RequestDataCallback<GeneralResultP>() {
				
				
											@Override
											public void dataCallback(GeneralResultP obj) {
												// Only a successful exit resets the stored room id
												// to 0; on failure the id is kept.
												if (obj != null && obj.isErrorNone()) {
													FRuntimeData.getInstance()
															.setCurrentRoomId(0);
													callback.dataCallback(true);
												} else {
													callback.dataCallback(true);
												}
											}
			        					});
			}else{
				callback.dataCallback(true);
			}
	}

	public abstract void videoChatGiftsPop(Context context, int position,
			int clickMode, GiftInfoP gift, GiftInfoP giftNum,
			IVideoChatGiftListener iVideoChatGiftListener);

	public abstract void destoryGiftsPop();

	public abstract void chatUser(RouterForm form);

	@JavascriptInterface
	public void vibrate() {
		// Built lazily from the application context on first use.
		if (mVibrator == null) {
			mVibrator = (Vibrator) RuntimeData.getInstance().getContext()
					.getApplicationContext().getSystemService(
							RuntimeData.getInstance().getContext()
									.VIBRATOR_SERVICE);
		}
		// The pattern waits 500 ms, vibrates 200 ms, pauses 500 ms and vibrates 200 ms, about 1.4
		// s in all; a repeat index of -1 plays it once.
		mVibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1);
	}

	public abstract Class<? extends Activity> getSpecifiedClass();

	@Override
	public void openWeexActivity(Form form) {
	}

	public void userLeaveRoom(AgroaMsg agroaMsg, Context context) {
		// Serializes the message with Gson and sends it to the channel named in FRuntimeData.
		AgoraHelper.getInstance().sendChanalMsg(FRuntimeData.getInstance().getCurrentChannelName(), new Gson().toJson(agroaMsg));
	}

	@Override
	public String obtainKeyWords() {
		return "KEY_WORDS_PLACEHOLDER";
	}

	public void bindMoble(UserForm userForm){};

	@Override
	public void webviewRedirect(String url) {
		super.webviewRedirect(url);
		// Only this exact URL leaves the channel and then closes the web view, after the inherited
		// redirect handling has run.
		if(!TextUtils.isEmpty(url)&&url.equals("app://close/web/game/local")){
			leaveChannel();
			closeWebView();
		}
	}

	@JavascriptInterface
	public void leaveChannel() {
		System.out.print("leaveChannel:");
		// Calls the leave hook, which is empty here and supplied by subclasses.
		leaveGameChannel();
	}

	/**
	 * Empty hook for mikeSwitchController; subclasses decide what a state value means.
	 */
	public void controlgameMic(int state) {

	}

	/**
	 * Empty hook for hornSwitchController, taking the same state value.
	 */
	public void controlgameSpeaker(int state) {

	}



	public abstract void onInviteReceived(String channel, String userAccount, int mUid, String sourceJs);

	public void onActivityAfterCreate(ICallReceiveListener listener) {
		// Registers the listener for incoming calls; the destroy hook below removes it without
		// using its argument.
		AgoraCallController.getInstance().registReciveCallListener(listener);
	}

	public void onActivityDestory(ICallReceiveListener listener) {
		AgoraCallController.getInstance().unRegistReciveCallListener();
	}

	public abstract void onActivityResult_WebWidget(int requestCode, int resultCode, Intent data);

	public void notifyClientUrl(String url){}

	public abstract void playSoundEffect(String url);

// 跳转到分享朋友或者群界面
	public abstract void gotoShareFriendOrGroup(ShareDetailsP shareDetailP);

	public abstract void updateUserInfo();
	public abstract void goHomePage();
	public abstract void updataFloat(UserForm userForm);
	public abstract void visitUserDetails();
	/**
	 * Empty default join hook used by joinLiveChannel; subclasses that support game channels
	 * override it.
	 */
	public void jionGameChanel(String key,String channelName){};
	public void leaveGameChannel(){};
	public abstract void shareAction(ShareDetailsP shareDetailsP);
	public abstract void goChatMessage(MessageChatForm chatForm);
	public abstract void goSystemMessage();
	public abstract void visitOtherUserDetails(UserForm userForm);
	public abstract void sendSingleChatTipMessage(int roomId,int tipType);
	public void goDetails(UserForm userForm){};
	public abstract void goGameDetails(Form form);
	protected abstract void goFeedTopic(String feed_topic_id,String feed_topic_name);
	protected abstract void goGroupChatEntrance(String groupId,String name,String avatar);
	public abstract void matchAgain(int matchType, int matchRange);	//随机匹配
	public void goSignPage(){ };
	public void toCreateOrderPage(OrderStatusForm statusForm){ };
	public void gotoChatRoom(CoreFragment coreFragment,UserForm userForm){};
	public void gotoChatRoom(CoreActivity coreActivity,UserForm userForm){};
	public void matchChatRoom(){};
	public void goSearchMoudle(){};
	public void goHome(){};
	public void goVideoCertifaction(){};
	public abstract void goVoiceCertifaction();
	public void shareFeedInfo(Activity activity,int feedID,ShareDetailsP shareDetailsP){};
	public abstract void shareEM_forFriendOrGroup(MessageChatForm chatForm,ShareDetailsP shareDetailsP);
	public void toOrderDetails(OrderStatusForm orderStatusForm){};
	public void toScoringEvaluation(OrderStatusForm orderStatusForm){};
	public void goTalentCertification(){};
	public void goTalentSquare(){};
	public void goToUserDeatails(UserForm userForm){};
	public abstract void goAccompanyGround();
	public abstract void goFeedDeatails(String feedId);
	public abstract void goGame();
	public abstract void goGroupDetails(String groupId);
	public abstract void goJokesMain();
	public abstract void goMakeMoney();
	public abstract void goRankList();
	public abstract void goRoomNearBy();
	public abstract void gotoGameMatch();
	public abstract boolean hasUpdetaClassRoom(PushP push);
	public abstract void login();
	public abstract void loginOutAPP();
	public abstract void loginRegist();
	public abstract void newFriend();
	public abstract void openAppByUrl(String url);
	public abstract void openDrawableLayout(Activity activity);
	public abstract void showNotify();

	/**
	 * Does nothing, so the callback is never invoked.
	 */
	@Override
	public void getThemeFromServer(RequestDataCallback<ClientThemesP> callback){};

	@Override
	public boolean startBalancePay(PayForm payForm) {
		return false;
	}

	public abstract void unRegisterShare();
	public abstract void thirdSDKlogOut();
}
