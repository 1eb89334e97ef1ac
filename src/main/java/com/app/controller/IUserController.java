/*
 * Declares the contract through which the app's screens reach the server for accounts, profiles,
 * rooms and seats, gifts and ornaments, group chat, games, calls, payments and rankings. Each
 * response is typed by one of the imported protocol models. Almost every operation returns void
 * and hands its outcome to a RequestDataCallback parameterised by the model it delivers, so
 * callers act inside the callback rather than on a return value. A small set of members work
 * synchronously on locally held user state: reading, setting and saving the current user, listing
 * stored users and checking login. File downloads report through a ProgressUIListener instead of a
 * callback.
 */
package com.app.controller;

import com.app.form.UserForm;
import com.app.model.MatchCpP;
import com.app.model.ShareParmes;
import com.app.model.UserRequestParms;
import com.app.model.UserSimpleRoomInfoP;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.AccompanyTalentP;
import com.app.model.protocol.AgoraConfigP;
import com.app.model.protocol.AlbumP;
import com.app.model.protocol.AnchorDetailP;
import com.app.model.protocol.AudioP;
import com.app.model.protocol.AuthCodeP;
import com.app.model.protocol.BeforeEnterGameP;
import com.app.model.protocol.CallRecordP;
import com.app.model.protocol.ChatResultP;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.CoupleP;
import com.app.model.protocol.CpHistoriesP;
import com.app.model.protocol.CreateRuleP;
import com.app.model.protocol.CurrentOrnamentInfoP;
import com.app.model.protocol.CurrentUserCarGiftP;
import com.app.model.protocol.DrawV3HisoriesP;
import com.app.model.protocol.EmojiP;
import com.app.model.protocol.FIrstRechargeDerails;
import com.app.model.protocol.FollowerP;
import com.app.model.protocol.FollowersP;
import com.app.model.protocol.GameDetailsP;
import com.app.model.protocol.GameHallP;
import com.app.model.protocol.GameP;
import com.app.model.protocol.GamesP;
import com.app.model.protocol.GeneralOSSResultP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.GiftRecordP;
import com.app.model.protocol.GiftResourcesP;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.HomePingP;
import com.app.model.protocol.IdCardsAuthP;
import com.app.model.protocol.InitP;
import com.app.model.protocol.KickUserInfoP;
import com.app.model.protocol.LiveP;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.LiveSeatP;
import com.app.model.protocol.LiveSimpleP;
import com.app.model.protocol.LiveUserP;
import com.app.model.protocol.LoginRegistP;
import com.app.model.protocol.MatchGameP;
import com.app.model.protocol.MedalsInfoP;
import com.app.model.protocol.MenuConfigP;
import com.app.model.protocol.MobileVerifyCodeP;
import com.app.model.protocol.MusicP;
import com.app.model.protocol.MyGiftP;
import com.app.model.protocol.OrnamentInfoP;
import com.app.model.protocol.OssConfigP;
import com.app.model.protocol.ParticleResultP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.PkHistoryP;
import com.app.model.protocol.ProductChannelsDetailP;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.QrcodeP;
import com.app.model.protocol.RManagerP;
import com.app.model.protocol.RankUserP;
import com.app.model.protocol.RecommendFriendsP;
import com.app.model.protocol.RoomActivitiesP;
import com.app.model.protocol.RoomListP;
import com.app.model.protocol.RoomPlayReportP;
import com.app.model.protocol.RoomsTypeP;
import com.app.model.protocol.SearchInfoP;
import com.app.model.protocol.SignBoxP;
import com.app.model.protocol.SignDetailsInfoP;
import com.app.model.protocol.SignInResultP;
import com.app.model.protocol.SimpleResultP;
import com.app.model.protocol.SysnotifyChatP;
import com.app.model.protocol.TalentListP;
import com.app.model.protocol.TalentSettingP;
import com.app.model.protocol.TalentVideoHistoryP;
import com.app.model.protocol.ThemeP;
import com.app.model.protocol.TimbreP;
import com.app.model.protocol.TopicDetailsP;
import com.app.model.protocol.TreasureDetailP;
import com.app.model.protocol.TreasureHistoryP;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.UserP;
import com.app.model.protocol.UserSearchP;
import com.app.model.protocol.UserTagsP;
import com.app.model.protocol.VideoResultP;
import com.app.model.protocol.VideoUserInfoP;
import com.app.model.protocol.VoiceCallP;
import com.app.model.protocol.bean.BannerP;
import com.app.model.protocol.bean.BarragesP;
import com.app.model.protocol.bean.CallHistoriesP;
import com.app.model.protocol.bean.Channels;
import com.app.model.protocol.bean.ChatMessageP;
import com.app.model.protocol.bean.GroupChatB;
import com.app.model.protocol.bean.HotRoomListP;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.MenuActonListP;
import com.app.model.protocol.bean.PayWebB;
import com.app.model.protocol.bean.PkInitiateInfo;
import com.app.model.protocol.bean.RManagerB;
import com.app.model.protocol.bean.RegisterB;
import com.app.model.protocol.bean.RoomsTypeB;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.ThirdAuthB;
import com.app.model.protocol.bean.ThirdLogin;
import com.app.websocket.SocketP;

import io.github.lizhangqu.coreprogress.ProgressUIListener;

import java.util.List;
import java.util.Map;

/**
 * Every method that takes a RequestDataCallback returns void, and all but gameHall take the
 * callback as their last parameter, so results reach the caller only through that callback.
 * Several names are overloaded further down and differ only in their parameter lists, so the
 * argument types a caller passes pick the variant.
 */
public interface IUserController {

	/**
	 * 统计Android 手机是否在后台运行
	 */
	public int getAppRunningStatus();

	/**
	 * Delivers start-up data as an InitP; nothing is returned, so any code that needs InitP has to
	 * run from the callback.
	 */
	public void init(RequestDataCallback<InitP> InitP);

	/**
	 * 
	 * @Description：获取本地存储的用户信息
	 * @return
	 */
	public UserDetailP getCurrentLocalUser();

	/**
	 * Synchronous, like getCurrentLocalUser, but yields a List of UserDetailP rather than one
	 * user; the signature does not say whether the list can be empty or null, so callers should be
	 * ready for both.
	 */
	public List<UserDetailP> getLocalUsers();

	/**
	 * Takes the user to hold as current. saveCurrentLocalUser has no parameter, so a caller that
	 * wants a particular user stored sets it here first.
	 */
	public void setCurrentLocalUser(UserDetailP userDetail);

	/**
	 * Takes the user to store as an argument, unlike saveCurrentLocalUser, which takes none.
	 */
	public void saveLoginUser(UserDetailP userDetail);

	/**
	 * Has no parameter, so it can only act on state the implementation already holds; call
	 * setCurrentLocalUser before it when a different user should be saved.
	 */
	public void saveCurrentLocalUser();

	/**
	 * @Description：实时获取用户信息
	 */
	public void settingInfo(RequestDataCallback<UserDetailP> InitP);

	/**
	 * 
	 * @Description：绑定手机号
	 * @param mobile
	 * @param code
	 * @param countryCode
	 * @param thirdToken
	 */
	public void bindMobile(String mobile, String code, String countryCode,
			String thirdToken, RequestDataCallback<GeneralResultP> InitP);

	/**
	 * 
	 * @Description：允许向用户推送消息
	 * @param userId
	 * @param content
	 */
	public void bindPushCID(String userId, String content);

	/**
	 * 
	 * @Description：登出
	 */
	public void logout(RequestDataCallback<GeneralResultP> InitP);

	/**
	 * 
	 * @Description：退出
	 */
	public void loginOut(RequestDataCallback<GeneralResultP> InitP);

	/**
	 * Delivers a BannerP; reporting a click on a banner is the separate bannerClickReport call.
	 */
	public void getBanner(RequestDataCallback<BannerP> InitP);

	/**
	 * 
	 * @Description：获取图文验证码
	 * @param mobile
	 */
	public void sendAuthCode(String mobile,
			RequestDataCallback<AuthCodeP> InitP);

	/**
	 * 
	 * @Description：获取短信验证码
	 * @param mobile
	 * @param type
	 */
	public void getMobileVerifyCode(String mobile, String type,
			RequestDataCallback<MobileVerifyCodeP> MobileVerifyCodeP);

	/**
	 * 
	 * @Description：第三方认证
	 * @param login
	 */
	public void thirdAuth(final ThirdLogin login,
			RequestDataCallback<UserP> UserP);

	/**
	 * 
	 * @Description：第三方登陆
	 * @param login
	 */
	public void thridLogin(final ThirdAuthB login,
			RequestDataCallback<UserDetailP> UserP);

	/**
	 * 
	 * @Description：免密登录
	 * @param token
	 */
	public void mobileAutoLogin(String token,
			RequestDataCallback<UserDetailP> UserP);

	/**
	 * 
	 * @Description：手机号登录
	 * @param mobile
	 * @param code
	 * @param countryCode
	 */
	public void mobileLogin(String mobile, String code, String countryCode,
			RequestDataCallback<UserDetailP> UserP);

	/**
	 * 
	 * @Description：登录
	 * @param account
	 * @param password
	 */
	public void loginUser(String account, String password,
			RequestDataCallback<UserDetailP> UserP);

	/**
	 * 
	 * @Description：注册用户
	 * @param register
	 */
	public void registerUser(final RegisterB register,
			RequestDataCallback<LoginRegistP> LoginRegistP);

	/**
	 * 
	 * @Description：重置密码
	 * @param register
	 */
	public void resetPassword(final RegisterB register,
			RequestDataCallback<GeneralResultP> LoginRegistP);

	/**
	 * 
	 * @Description：更新用户信息
	 * @param views
	 */
	public void updateUserInfo(final List<NameValuePair> views,
			RequestDataCallback<UserP> UserP);

	/**
	 * 
	 * @Description：设置好友信息
	 * @param userId
	 * @param type
	 * @param status
	 */
	public void setFriendMessage(int userId, int type, int status,
			RequestDataCallback<GeneralResultP> UserP);

	/**
	 * 
	 * @Description：个人信息
	 * @param anchorId
	 */
	public void anchorDetail(String anchorId,
			RequestDataCallback<AnchorDetailP> AnchorDetailP);

	/**
	 * 
	 * @Description：更换头像
	 * @param avatarUrl
	 */
	public void updateAvatar(String avatarUrl, RequestDataCallback<UserP> UserP);

	/**
	 * 
	 * @Description：设置用户信息
	 * @param user
	 * @param UserP
	 */
	public void updataUserInfo(UserDetailP user,
			RequestDataCallback<UserDetailP> UserP);

	/**
	 * 
	 * @Description：获取用户标签
	 */
	public void getUsersTags(RequestDataCallback<UserTagsP> UserTagsP);

	/**
	 * 
	 * @Description：设置用户标签
	 * @param userId
	 * @param tids
	 */
	public void setUsersTags(String userId, List<String> tids,
			RequestDataCallback<UserTagsP> UserTagsP);

	/**
	 * 
	 * @Description：关注
	 * @param memberId
	 * @param status
	 */
	public void followerUser(final String memberId, final int status,
			RequestDataCallback<GeneralResultP> leaveRoomP);

	/**
	 * 
	 * @Description：下载文件
	 * @param name
	 * @param url
	 * @param type
	 * @param listener
	 */
	public void downFile(String name, String url, String type,
			ProgressUIListener listener);

	/**
	 * 检测是否有更新
	 * */
	public void checkUpdate(RequestDataCallback<UpdateP> updateP);

	/**
	 * 跳过标签设置
	 * */
	public void skipUpdateTags(RequestDataCallback<UserTagsP> UserTagsP);

	/** 关注推荐：跳过推荐列表 */
	public void skipRecommendFollower(RequestDataCallback<FollowersP> FollowersP);

	/**
	 * Takes the room as an int id and the callback first-to-last in that order; gameEnter and
	 * gameExit take a String game id before the same int room id.
	 */
	public void beforeGameEnter(
			int roomId,
			RequestDataCallback<BeforeEnterGameP> requestDataCallback);

	/** 下载阿里oss 配置 */
	public void getOssCinfig(RequestDataCallback<OssConfigP> OssConfigP);

	/**
	 * 
	 * @Description:暂停下载
	 */
	public void downFilePause(String seqId);

	/** 道具商店 */
	public void carStore(GiftInfoP giftInfo,
			RequestDataCallback<GiftInfoP> diamondP);

	/** 获取道具背包 */
	public void ornamentsMine(int userId, OrnamentInfoP ornamentInfo,
			RequestDataCallback<OrnamentInfoP> diamondP);

	/** 道具购买 */
	public void autoShop(String giveGold,
			RequestDataCallback<GiftInfoP> diamondP);

	/** 赠送道具 */
	public void receivedGifts(GiftInfoP giftInfo, String targetId, int day,
			RequestDataCallback<GiftInfoP> diamondP);

	/** 购买道具 */
	public void buyOrnament(int userId, int orntId, int days,
			RequestDataCallback<OrnamentInfoP> diamondP);

	/**
	 * 佩戴、卸下道具
	 */
	public void wearOrnament(int orntUserId, int times,
			RequestDataCallback<CurrentOrnamentInfoP> CurrentOrnamentInfoP);

	/** 首次充值详情 */
	public void firstRecharge(String status,
			RequestDataCallback<FIrstRechargeDerails> FIrstRechargeDerails);

	/**
	 * 礼物记录
	 * 
	 * @param myGift
	 */
	public void giftOrders(MyGiftP myGift, String ID,
			RequestDataCallback<MyGiftP> myGift2);

	/**
	 * 礼物商店
	 */
	public void giftStore(int roomId, int giftId, String isDouble,
			String buyTotal, GiftInfoP giftInfo,
			RequestDataCallback<GiftInfoP> GiftInfoP2);

	/**
	 * 关键词搜索
	 */
	public void searchUserBy_keyword(String keyword, SearchInfoP searchInfo,
			RequestDataCallback<SearchInfoP> searchInfo2);

	/** 热门搜索 */
	public void hotSearchWord(RequestDataCallback<SearchInfoP> searchInfo2);

	/**
	 * The four ranking calls share one shape: a type string, an instance of the model being
	 * requested, and a callback of that same model type. Only the couple list differs, using
	 * CoupleP where the others use RankUserP.
	 */
	public void getCharm_rankList(String type, RankUserP RankUserP,
			RequestDataCallback<RankUserP> RankUserP2);

	/**
	 * Same parameter and result types as getCharm_rankList, so the method invoked is the only
	 * thing that tells the two requests apart.
	 */
	public void getWealth_rankList(String type, RankUserP RankUserP,
			RequestDataCallback<RankUserP> RankUserP2);

	/**
	 * Uses CoupleP both for the model passed in and for the result delivered.
	 */
	public void getCouple_rankList(String type, CoupleP CoupleP,
			RequestDataCallback<CoupleP> CoupleP2);

	/**
	 * Shares its whole signature with getCharm_rankList and getWealth_rankList, so one RankUserP
	 * callback implementation can serve all three.
	 */
	public void getHiCoinsList(String type, RankUserP RankUserP,
			RequestDataCallback<RankUserP> RankUserP2);

	/**
	 * Delivers a SignInResultP, the same type as signInIsShow, userSignIn, userSignSupplement and
	 * signInReport, so one handler type fits all of them.
	 */
	public void getMakeMoney(RequestDataCallback<SignInResultP> SignInResultP);

	/**
	 * Takes only a callback and delivers a GeneralResultP; the callback's type, not its parameter
	 * name, decides what arrives.
	 */
	public void ACT(RequestDataCallback<GeneralResultP> SignInResultP);

	public void signInIsShow(RequestDataCallback<SignInResultP> SignInResultP);

	/**
	 * Takes no input besides the callback and delivers a CreateRuleP.
	 */
	public void getCreateRule(RequestDataCallback<CreateRuleP> SignInResultP);

	/**
	 * Takes a UserP and delivers a UserP, the same in-and-out pattern as nearByRoom,
	 * MyfriendsList, blackList and friendsList.
	 */
	public void getMatchCP(UserP userP, RequestDataCallback<UserP> UserP2);

	/**
	 * The boolean selects the action applied to the given user id, so one method covers both
	 * outcomes and the result arrives as a MatchCpP.
	 */
	public void MatchLike_Status(boolean isAddMatch, int userId,
			RequestDataCallback<MatchCpP> MatchCpP);

	/**
	 * Same shape as getMatchCP: a UserP goes in and a UserP comes back.
	 */
	public void nearByRoom(UserP userP, RequestDataCallback<UserP> UserP2);

	/**
	 * Adds a cp_valid string to the UserP pattern; it is a String, so callers pass the value as
	 * text.
	 */
	public void MyfriendsList(UserP userP, String cp_valid,
			RequestDataCallback<UserP> UserP2);

	/**
	 * Takes and delivers CpHistoriesP rather than UserP, unlike the other friend and match lists.
	 */
	public void MyCpList(CpHistoriesP userP,
			RequestDataCallback<CpHistoriesP> CpHistoriesP2);

	/**
	 * One of three calls that take only a callback and deliver a SignBoxP; signBox and userIsSign
	 * are the others.
	 */
	public void isSignBox(RequestDataCallback<SignBoxP> SignBoxP);

	/**
	 * 陪伴广场
	 */
	public void accompanySquare(AccompanyTalentP AccompanyTalentP, int id,
			RequestDataCallback<AccompanyTalentP> AccompanyTalentP2);

	/**
	 * 获取服务器连接
	 **/
	public void getSocketServer(RequestDataCallback<SocketP> SocketP);

	/**
	 * 视频聊: 拒绝
	 */
	public void videoCallRefuse(int userId,
			RequestDataCallback<GeneralResultP> VoiceCallP);

	/**
	 * 视频聊: 视频评价
	 */
	public void videoAssess(int callId, int score,
			RequestDataCallback<GeneralResultP> GeneralResultP);

	/**
	 * 视频聊: 挂断电话
	 */
	public void videoHangUpReport(int endTime,
			RequestDataCallback<VideoResultP> VideoResultP);

	/**
	 * 视频聊: 计时
	 */
	public void addVideoTimer(int videoId, int watchTime,
			RequestDataCallback<VideoResultP> VideoResultP);

	/**
	 * 视频聊: 视频接通接口
	 */
	public void videoConnectReport(int callId,
			RequestDataCallback<VideoUserInfoP> VideoUserInfoP);

	/**
	 * 视频聊: 视频呼叫
	 */
	public void videoCallReport(int targetId, int callType, int callId,
			RequestDataCallback<VoiceCallP> VideoUserInfoP);

	/**
	 * 签到详情
	 */
	public void userSignDetailsInfo(
			RequestDataCallback<SignDetailsInfoP> SignInResultP);

	/**
	 * 签到
	 */
	public void userSignIn(RequestDataCallback<SignInResultP> SignInResultP);

	/**
	 * 签到补签
	 */
	public void userSignSupplement(int days,
			RequestDataCallback<SignInResultP> SignInResultP);

	/**
	 * Same signature as isSignBox and userIsSign; the method invoked is all that separates them.
	 */
	public void signBox(RequestDataCallback<SignBoxP> SignBoxP);

	/**
	 * 
	 * @Description：实名信息认证
	 */
	public void idCardsAuth(IdCardsAuthP idCardsAuth,
			RequestDataCallback<IdCardsAuthP> idCardsAuthP);

	/**
	 * 
	 * @Description：获取实名认证信息
	 */
	public void getIdCardAuths(RequestDataCallback<IdCardsAuthP> idCardsAuthP);

	/**
	 * 音质设置
	 */
	public void roomsetSound_quality(int sound_quality, int roomId,
			RequestDataCallback<GeneralResultP> IdCardsAuthP);

	/**
	 * 修改房间话题
	 */
	public void roomUpdateTopic(int roomId, String topicValue, String announce,
			RequestDataCallback<GeneralResultP> IdCardsAuthP);

	/**
	 * 历史房间
	 */
	public void roomsHistory(SearchInfoP roomList,
			RequestDataCallback<SearchInfoP> LiveSimpleP);

	/**
	 * 游戏中心
	 * 
	 * @param pageNo
	 */
	public void getGamesList(int pageNo, GamesP games,
			RequestDataCallback<GamesP> group2);

	/**
	 * 游戏: 大厅
	 */
	public void gameHall(RequestDataCallback<GameHallP> group2,
			GameHallP gameHallP);

	/**
	 * 游戏: 游戏简介
	 */
	public void gameDetails(int game_id, int groupId,
			RequestDataCallback<GameDetailsP> game2);

	/**
	 * 游戏: 同意
	 */
	public void agreeGames(int game_id, String group_bind, String reason,
			RequestDataCallback<GameP> gamep2);

	/**
	 * 检测报告
	 */
	public void detectionReport(String ID,
			RequestDataCallback<GeneralResultP> GeneralResultP2);

	/**
	 * 修改备注
	 * 
	 * @param friendId
	 * @param remarkValue
	 */
	public void addFriendNote(int friendId, String remarkValue,
			RequestDataCallback<GeneralResultP> GeneralResultP2);

	/**
	 * 拉黑
	 * 
	 * @param friendId
	 */
	public void blackUser(int friendId,
			RequestDataCallback<GeneralResultP> GeneralResultP2);

	/**
	 * 房间举报
	 */
	public void roomPlayReport(int roomId, String friendIds,
			RequestDataCallback<RoomPlayReportP> GeneralResultP2);

	/**
	 * 分享
	 */
	public void shareDetails(int itemId, String app_id,
			String app_version_name, int platform,
			RequestDataCallback<ShareDetailsP> GeneralResultP2);

	/**
	 * 分享上报
	 */
	public void shareReport(int itemId, int type, int platform,
			Map<String, String> map,
			RequestDataCallback<GeneralResultP> GeneralResultP2);

	/**
	 * 协议链接
	 */
	public void getProtocolUrls(
			RequestDataCallback<ProtocolUrlListP> ProtocolUrlListP2);

	/**
	 * 礼物资源
	 */
	public void getGiftResources(
			RequestDataCallback<GiftResourcesP> liveSimpleP);

	/**
	 * 话题详情
	 * 
	 * @param topicId
	 */
	public void getTopicInfo(int topicId,
			RequestDataCallback<TopicDetailsP> TopicDetailsP);

	/**
	 * PK记录
	 */
	public void pkHistories(int pkId, PkHistoryP pkHistoryP,
			RequestDataCallback<PkHistoryP> PkHistoryP2);

	/**
	 * 发起PK
	 */
	public void pkInitiate(PkInitiateInfo title,
			RequestDataCallback<PkActionInfoP> PkActionInfoP);

	/**
	 * 
	 * @Description：获取pk历史记录详情
	 * @param pkId
	 */
	public void getPKhistoryDetails(int pkId,
			RequestDataCallback<PkActionInfoP> PkActionInfoP);

	/**
	 * Takes a draw id like drawV3HisoriesDraw and delivers the same DrawV3HisoriesP type, so both
	 * can share one callback implementation.
	 */
	public void drawV3HisoriesGetKettle(int drawId,
			RequestDataCallback<DrawV3HisoriesP> OrnamentInfoP2);

	/**
	 * 抽奖
	 */
	public void drawV3HisoriesDraw(int drawId,
			RequestDataCallback<DrawV3HisoriesP> OrnamentInfoP2);

	/**
	 * 我的中奖记录
	 */
	public void drawV3Hisories(RequestDataCallback<DrawV3HisoriesP> OrnamentInfoP);

	/**
	 * Takes a String before the TreasureHistoryP it passes in, and delivers a TreasureHistoryP.
	 */
	public void getPrizeHistories(String removeCode, TreasureHistoryP itemArr,
			RequestDataCallback<TreasureHistoryP> TreasureHistoryP2);

	/**
	 * 开启宝盒
	 */
	public void treasureBoxDraws(int boxId, int select_type, int roomId,
			RequestDataCallback<TreasureDetailP> TreasureDetailP);

	/**
	 * Takes only a box id and delivers a plain GeneralResultP, whereas treasureBoxDraws,
	 * buyTreasureBoxKey and getTreasureBoxDetail deliver a TreasureDetailP.
	 */
	public void updateTreasureBoxDraws(int boxId,
			RequestDataCallback<GeneralResultP> rankUserP2);

	/**
	 * 购买宝箱钥匙
	 */
	public void buyTreasureBoxKey(int gNum,
			RequestDataCallback<TreasureDetailP> TreasureDetailP);

	/**
	 * 宝箱首页
	 */
	public void getTreasureBoxDetail(
			RequestDataCallback<TreasureDetailP> TreasureDetailP);

	/**
	 * 取消宝箱
	 */
	public void treasureBoxDrawsCancel(
			RequestDataCallback<GeneralResultP> rankUserP2);

	/**
	 * 音乐
	 */
	public void musicDown(int musicId,
			RequestDataCallback<GeneralResultP> rankUserP2);

	/**
	 * 上传RTC日志
	 */
	public void uploadRtcLog(List<String> logPath,
			RequestDataCallback<GeneralResultP> rankUserP2);

	/**
	 * 视频通话记录
	 */
	public void talentVideoHistory(
			RequestDataCallback<TalentVideoHistoryP> TalentVideoHistoryP);

	/**
	 * Sends a TalentSettingP and receives one back; talentSetting below reads the same type with
	 * only a callback.
	 */
	public void updateTalentSetting(TalentSettingP rules,
			RequestDataCallback<TalentSettingP> TalentSettingP2);

	/**
	 * Counterpart read of updateTalentSetting, taking no input besides the callback.
	 */
	public void talentSetting(
			RequestDataCallback<TalentSettingP> TalentSettingP);

	/**
	 * Delivers a TalentListP, a different type from the TalentSettingP of the two calls above.
	 */
	public void talentDetails(
			RequestDataCallback<TalentListP> TalentListP);

	/**
	 * All three ids are Strings here, while most call-related methods take int ids, so callers
	 * convert numeric ids to text first.
	 */
	public void inviteCallHistories(String userId, String callId, String status,
			RequestDataCallback<GeneralResultP> rankUserP2);

	/**
	 * 清空通话记录
	 */
	public void clearVoiceCalls(
			RequestDataCallback<GeneralResultP> rankUserP2);

	/**
	 * 扫码登录
	 */
	public void qrcodelogin(String token,
			RequestDataCallback<QrcodeP> VideoResultP);

	/**
	 * 比赛房间
	 */
	public void matchOrderRoom(RequestDataCallback<RoomsTypeP> roomsTypeP);

	/**
	 * 推送上报
	 */
	public void pushStats(String pushId, String delivery_time,
			String click_time, RequestDataCallback<GeneralResultP> rankUserP2);

	/**
	 * 海报上报
	 */
	public void posterClickReport(int id,
			RequestDataCallback<GeneralResultP> GiftInfoP);

	/**
	 * 推送点击上报
	 */
	public void pushClickReport(String userId,
			RequestDataCallback<GeneralResultP> GiftInfoP);

	/**
	 * Banner点击上报
	 */
	public void bannerClickReport(String userId,
			RequestDataCallback<GeneralResultP> GiftInfoP);

	/**
	 * Takes a tag id and a user id, both as Strings, and delivers a GeneralResultP.
	 */
	public void click(String tagId, String userId,
			RequestDataCallback<GeneralResultP> rankUserP2);

	/**
	 * 暂离状态控制
	 */
	public void clientStatus(String clientType,
			RequestDataCallback<GeneralResultP> rankUserP2);

	/**
	 * 新手推荐列表
	 */
	public void getRecommendFriends(
			RecommendFriendsP recommendFriendsP,
			RequestDataCallback<RecommendFriendsP> VoiceCallP);

	/**
	 * First of two getInterestRoom overloads; the other adds a leading String, so Java selects by
	 * argument count and types.
	 */
	public void getInterestRoom(
			HotRoomListP roomsTypeP,
			RequestDataCallback<HotRoomListP> VoiceCallP);

	/**
	 * Delivers HotRoomListP with only a callback, like getHotRoomList and getHomeRooms.
	 */
	public void getGangUpRooms(RequestDataCallback<HotRoomListP> BannerP2);

	/**
	 * Overload of getInterestRoom with an extra leading String; the result type stays
	 * HotRoomListP.
	 */
	public void getInterestRoom(String s,
			HotRoomListP roomsTypeP, RequestDataCallback<HotRoomListP> VoiceCallP);

	/**
	 * Takes explicit int start and limit values, unlike getHotRoomList, which takes only a
	 * callback; the interface sets no range for either.
	 */
	public void getHotRoomList2(int start, int limit,
			HotRoomListP roomsTypeP, RequestDataCallback<HotRoomListP> VoiceCallP);

	/**
	 * Delivers a UserSimpleRoomInfoP, a type from the model package rather than the protocol
	 * package most results come from.
	 */
	public void userRoomSimpleInfo(int itemId,
			RequestDataCallback<UserSimpleRoomInfoP> VoiceCallP);

	/** 取消关注 */
	public void followerCancle(int itemId,
			RequestDataCallback<GeneralResultP> GeneralResultP2);

	/**
	 * The no-argument form of the hot room request; see getHotRoomList2 for the variant with start
	 * and limit.
	 */
	public void getHotRoomList(RequestDataCallback<HotRoomListP> HotRoomListP);

	/** 钻石支付、零钱支付 */
	public void getPayment(String rechargeType,
			RequestDataCallback<PaymentsP> BannerP2);

	/**
	 * Takes an int room id and delivers a RoomActivitiesP.
	 */
	public void getRoomActivities(int roomId,
			RequestDataCallback<RoomActivitiesP> RoomActivitiesP);

	/** 取消屏蔽 */
	public void defriendCancle(int itemId,
			RequestDataCallback<GeneralResultP> GeneralResultP2);

	/** 关注列表 */
	public void followerList(FollowerP followerP,
			RequestDataCallback<FollowerP> followerP2);

	/** 粉丝列表 */
	public void followerMeList(FollowerP followerP,
			RequestDataCallback<FollowerP> followerP2);

	/** 屏蔽列表 */
	public void defriendMeList(FollowerP followerP,
			RequestDataCallback<FollowerP> followerP2);

	/**
	 * Delivers a RoomsTypeP, the same type as matchOrderRoom and getRoomTypeName.
	 */
	public void getQulityMatch(
			RequestDataCallback<RoomsTypeP> BannerP2);

	/**
	 * Combines a type name, a reset flag and a SearchInfoP that is passed in, and delivers a
	 * SearchInfoP in return.
	 */
	public void getRoomTypeData(String typeName, boolean isReset,
			SearchInfoP roomList,
			RequestDataCallback<SearchInfoP> RoomsTypeP2);

	/**
	 * Takes only a callback and delivers the RoomsTypeP also used by getQulityMatch.
	 */
	public void getRoomTypeName(RequestDataCallback<RoomsTypeP> RoomsTypeP2);

	/**
	 * 音乐列表
	 */
	public void musicList(String groupId, MusicP rules,
			RequestDataCallback<MusicP> MusicP2);

	/**
	 * Takes a boolean and an int rank_limit and delivers a LiveSeatB bean rather than a result
	 * wrapper.
	 */
	public void roomMusicPermission(boolean permission,
			int rank_limit, RequestDataCallback<LiveSeatB> GeneralResultP2);

	/**
	 * Takes and delivers GroupChatP, the same shape as getGreetList.
	 */
	public void getWaitReview(GroupChatP chatids,
			RequestDataCallback<GroupChatP> group2);

	/**
	 * Same signature shape as getWaitReview; only the method name distinguishes the two requests.
	 */
	public void getGreetList(GroupChatP chatids,
			RequestDataCallback<GroupChatP> group2);

	/**
	 * 黑名单列表
	 */
	public void blackList(UserP userId,
			RequestDataCallback<UserP> GroupChatP);

	/**
	 * 取消拉黑
	 */
	public void blckCancle(int userId,
			RequestDataCallback<GeneralResultP> GeneralResultP2);

	/**
	 * Takes a keyword string and delivers SearchInfoP, the same signature as searchFamilyByName.
	 */
	public void searchBy_Family(String keyword,
			RequestDataCallback<SearchInfoP> SearchInfoP);

	/**
	 * 搜索房间
	 */
	public void searchByRoom(SearchInfoP searchInfo,
			String room_number, String roomPassword,
			RequestDataCallback<SearchInfoP> SearchInfoP);

	/**
	 * 按用户ID搜索
	 */
	public void searchUserByUser_ID(int searchID,
			RequestDataCallback<UserSearchP> SearchInfoP);

	/**
	 * Delivers a CommomsResultP with only a callback.
	 */
	public void showBootConfig(
			RequestDataCallback<CommomsResultP> SearchInfoP);

	/**
	 * Takes no input and delivers a GeneralResultP.
	 */
	public void homePlaySelect(RequestDataCallback<GeneralResultP> SearchInfoP);

	/**
	 * All three parameters are int in the order seat, page, room, so a swapped argument still
	 * compiles; check the order at each call.
	 */
	public void getLiveSeatsDetails(int seatId, int page, int roomId,
			RequestDataCallback<LiveSeatP> SearchInfoP);

	/**
	 * Gift, target and count are ints, the order id is a String, and the room id follows it; the
	 * result is a GiftBackP.
	 */
	public void sendOrShopCar(int giftId, int targetId, int selectNum,
			String orderId, int roomId,
			RequestDataCallback<GiftBackP> SearchInfoP);

	/**
	 * Delivers a Channels bean directly, not a result wrapper.
	 */
	public void productChannels(
			RequestDataCallback<Channels> channelsP);

	/**
	 * 退出群聊
	 */
	public void quitGroupChat(String groupId,
			RequestDataCallback<GroupChatP> GroupChatP);

	/**
	 * 添加好友
	 */
	public void friendsAdd(String targetId, String desc,
			RequestDataCallback<GeneralResultP> GeneralResultP2);

	/**
	 * 删除好友
	 */
	public void friendsDelete(int targetId,
			RequestDataCallback<GeneralResultP> GeneralResultP2);

	/**
	 * 好友列表
	 */
	public void friendsList(int pageNo, UserP userP,
			RequestDataCallback<UserP> SearchInfoP);

	/**
	 * Takes only a callback and delivers a CommomsResultP.
	 */
	public void getProductMenus(
			RequestDataCallback<CommomsResultP> SearchInfoP);

	/**
	 * Takes a status string and delivers a UserP.
	 */
	public void teacherDetail(String status,
			RequestDataCallback<UserP> UserP);

	/**
	 * 菜单配置
	 */
	public void getMenuConfig(
			RequestDataCallback<MenuConfigP> SearchInfoP);

	/**
	 * 好友列表
	 */
	public void friendsList(String pageNo, UserP userP,
			RequestDataCallback<UserP> SearchInfoP);

	/**
	 * 同意好友请求
	 */
	public void friendsAgree(int targetId,
			RequestDataCallback<GeneralResultP> GeneralResultP2);

	/**
	 * Takes no input besides the callback and delivers a GeneralResultP.
	 */
	public void friendsClear(RequestDataCallback<GeneralResultP> GeneralResultP2);

	/**
	 * This openUserChat overload takes two String arguments and delivers GroupChatP; the int
	 * overload below delivers GeneralResultP, so the argument types also change the callback type
	 * needed.
	 */
	public void openUserChat(String groupId, String userIds,
			RequestDataCallback<GroupChatP> GroupChatP);

	/**
	 * Takes a GroupChatB bean as input and delivers a GroupChatP.
	 */
	public void updateGroupChats(GroupChatB groupChatB,
			RequestDataCallback<GroupChatP> GroupChatP);

	/**
	 * Both parameters are int, so their order is not checked by the compiler.
	 */
	public void setRoomThemes(int type_themes, int rooms_themes_id,
			RequestDataCallback<CommomsResultP> CommomsResultP);

	/**
	 * Takes one int and delivers a CommomsResultP, like setRoomThemes.
	 */
	public void closeRoomThemes(int target_type,
			RequestDataCallback<CommomsResultP> CommomsResultP);

	/**
	 * Takes only a callback and delivers a CommomsResultP.
	 */
	public void getProductDetails(
			RequestDataCallback<CommomsResultP> CommomsResultP);

	/**
	 * Takes only a callback and delivers a GroupChatP.
	 */
	public void truncateGreet(
			RequestDataCallback<GroupChatP> GroupChatP);

	/**
	 * The int-argument openUserChat overload; it needs a GeneralResultP callback, not the
	 * GroupChatP callback of the String overload.
	 */
	public void openUserChat(int userId, int imIsgroup,
			RequestDataCallback<GeneralResultP> GeneralResultP2);

	/**
	 * A boolean plus an int user id, delivering a GeneralResultP.
	 */
	public void roomChatSreen(boolean banned, int userId,
			RequestDataCallback<GeneralResultP> GeneralResultP2);

	/**
	 * Two int ids in the order target then user.
	 */
	public void muteUserChat(int targetId, int userId,
			RequestDataCallback<GeneralResultP> GeneralResultP2);

	/**
	 * Delivers a ProductChannelsDetailP, a different type from the Channels bean of
	 * productChannels.
	 */
	public void getProductChannelsDetail(
			RequestDataCallback<ProductChannelsDetailP> ProductChannelsDetailP);

	/**
	 * Overload of roomThemesList that adds an int before the callback; both deliver ThemeP.
	 */
	public void roomThemesList(int themes,
			RequestDataCallback<ThemeP> ThemeP);

	/**
	 * The no-argument roomThemesList overload.
	 */
	public void roomThemesList(
			RequestDataCallback<ThemeP> ThemeP);

	/**
	 * Passes a ThemeP in together with an int and delivers a ThemeP.
	 */
	public void roomThemesStoreList(ThemeP ThemeP, int type_themes,
			RequestDataCallback<ThemeP> ThemeP2);

	/**
	 * Two ints, theme id then type, delivering a ThemeP.
	 */
	public void buyRoomThemes(int themeId, int type_themes,
			RequestDataCallback<ThemeP> ThemeP);

	/**
	 * Takes a user id and a MedalsInfoP and delivers a MedalsInfoP.
	 */
	public void medalsUser(int userId, MedalsInfoP myGift,
			RequestDataCallback<MedalsInfoP> ReceivedDoData);

	/**
	 * Shares its exact signature with callHistoriesRefuse; the method invoked is the only
	 * difference.
	 */
	public void callHistoriesAgree(String type,
			RequestDataCallback<GeneralResultP> GeneralResultP);

	/**
	 * Same String-plus-GeneralResultP signature as callHistoriesAgree.
	 */
	public void callHistoriesRefuse(String type,
			RequestDataCallback<GeneralResultP> GeneralResultP);

	/**
	 * The record id is a String while the status is an int.
	 */
	public void voiceCallRecordUpdate(String id, int status,
			RequestDataCallback<GeneralResultP> VoiceCallP);

	/**
	 * Passes a CallRecordP in and delivers a CallRecordP.
	 */
	public void voiceCallRecord(CallRecordP callRecordP,
			RequestDataCallback<CallRecordP> VoiceCallP);

	/**
	 * 确认支付
	 */
	public void getMPayments(String pay_name,
			RequestDataCallback<PaymentsP> VoiceCallP);

	/**
	 * Takes a SysnotifyChatP and an int friend id and delivers a SysnotifyChatP.
	 */
	public void sysNotifyChat(SysnotifyChatP notifyChatP,
			int friendId,
			RequestDataCallback<SysnotifyChatP> SysnotifyChatP);

	/**
	 * Passes a GroupChatP in and delivers one, as getMyGroupChats and getMyApply do.
	 */
	public void getGroupRecommend(GroupChatP callRecordP,
			RequestDataCallback<GroupChatP> VoiceCallP);

	/**
	 * Same GroupChatP in-and-out shape as getGroupRecommend.
	 */
	public void getMyGroupChats(GroupChatP groupChatP,
			RequestDataCallback<GroupChatP> VoiceCallP);

	/**
	 * Same GroupChatP in-and-out shape as getMyGroupChats.
	 */
	public void getMyApply(GroupChatP groupChatP,
			RequestDataCallback<GroupChatP> VoiceCallP);

	/**
	 * Takes only a group id; getGroupChatsDetail takes a group id and a user-id string.
	 */
	public void getChatsDetail(String groupId,
			RequestDataCallback<GroupChatP> VoiceCallP);

	/**
	 * Takes an int call type and delivers a VoiceCallP.
	 */
	public void voiceCall(int callType, RequestDataCallback<VoiceCallP> VoiceCallP);

	/**
	 * Takes one String and delivers a GroupChatP.
	 */
	public void addGroupChat(String updatekey,
			RequestDataCallback<GroupChatP> VoiceCallP);

	/**
	 * Takes a GroupChatB, the same bean type as updateGroupChats, and delivers a GroupChatP.
	 */
	public void createGroupChats(GroupChatB chatId,
			RequestDataCallback<GroupChatP> VoiceCallP);

	/**
	 * A boolean switch with a GeneralResultP result, the same shape as roomSetMic.
	 */
	public void roomSetSpeaker(boolean isOpen,
			RequestDataCallback<GeneralResultP> VoiceCallP);

	/**
	 * Same signature as roomSetSpeaker.
	 */
	public void roomSetMic(boolean isOpen,
			RequestDataCallback<GeneralResultP> VoiceCallP);

	/**
	 * Delivers an AgoraConfigP, the same type as agoraSignInfo.
	 */
	public void roomChannelJion(int targetId,
			RequestDataCallback<AgoraConfigP> AgoraConfigP);

	/**
	 * 语音聊:添加管理
	 */
	public void addRoomsManager(int targetId, int userId, int updategroupChat,
			RequestDataCallback<RManagerB> RManagerB);

	/**
	 * 语音聊:更新房间管理
	 */
	public void updateManager(int targetId, int userId, int updategroupChat,
			RequestDataCallback<RManagerB> allowStrangerSendMsgs);

	/**
	 * 语音聊:获取房间管理
	 */
	public void getRoomsManager(int targetId,
			RequestDataCallback<RManagerP> RManagerP);

	/**
	 * Two int ids in the order target then user.
	 */
	public void deleteManager(int targetId, int userId,
			RequestDataCallback<GeneralResultP> GeneralResultP);

	/**
	 * Takes an int id; groupOpenChat takes a String id and delivers GroupChatP instead.
	 */
	public void roomOpenChat(int targetId,
			RequestDataCallback<GeneralResultP> updategroupChat);

	/**
	 * Counterpart of roomOpenChat with the same signature.
	 */
	public void roomCloseChat(int targetId,
			RequestDataCallback<GeneralResultP> updategroupChat);

	/**
	 * The target id is a String here, and the result is GroupChatP.
	 */
	public void groupReviewJoin(String targetId, String desc,
			RequestDataCallback<GroupChatP> GroupChatP);

	/**
	 * Takes a String target id and a GroupChatP and delivers a GroupChatP.
	 */
	public void getBanedUserList(String targetId, GroupChatP male,
			RequestDataCallback<GroupChatP> group2);

	/**
	 * 获取群聊管理
	 */
	public void getGroupManagerList(String targetId,
			RequestDataCallback<GroupChatP> group2);

	/**
	 * Takes two Strings and a GroupChatP; the user ids arrive as one String.
	 */
	public void getGroupFriendList(String targetId, String userIds,
			GroupChatP male, RequestDataCallback<GroupChatP> group2);

	/**
	 * Group id and user ids are single Strings, unlike groupHostInvite, which takes an array of
	 * user ids.
	 */
	public void closeUserChat(String groupId, String userIds,
			RequestDataCallback<GroupChatP> GroupChatP);

	/**
	 * Same String, String, GroupChatP shape as closeUserChat and addGroupManager.
	 */
	public void deleteGroupManager(String groupId, String userIds,
			RequestDataCallback<GroupChatP> GroupChatP);

	/**
	 * The two-String form; getChatsDetail takes only the group id.
	 */
	public void getGroupChatsDetail(String groupId, String userIds,
			RequestDataCallback<GroupChatP> GroupChatP);

	/**
	 * Same signature as deleteGroupManager.
	 */
	public void addGroupManager(String groupId, String userIds,
			RequestDataCallback<GroupChatP> GroupChatP);

	/**
	 * Like getGroupFriendList, takes two Strings and a GroupChatP.
	 */
	public void searchGroupUsers(String groupId, String userIds,
			GroupChatP male, RequestDataCallback<GroupChatP> GroupChatP);

	/**
	 * Takes one String and delivers GroupChatP.
	 */
	public void groupCloseChat(String userId,
			RequestDataCallback<GroupChatP> group2);

	/**
	 * Takes one String and delivers GroupChatP.
	 */
	public void groupOpenChat(String groupId,
			RequestDataCallback<GroupChatP> group2);

	/**
	 * Group id then user id, both Strings.
	 */
	public void groupKick(String groupId, String userId,
			RequestDataCallback<GroupChatP> group2);

	/**
	 * Takes user ids as a String array, unlike the group calls that take user ids as one String.
	 */
	public void groupHostInvite(String groupId, String[] userId,
			RequestDataCallback<GroupChatP> group2);

	/**
	 * Group id then user id, both Strings, delivering GroupChatP.
	 */
	public void getMemberInfo(String groupId, String userId,
			RequestDataCallback<GroupChatP> group2);

	/**
	 * Delivers a KickUserInfoP rather than a plain result.
	 */
	public void roomkickUserLeave(int targetId, int userId,
			RequestDataCallback<KickUserInfoP> KickUserInfoP);

	/**
	 * Takes only a callback and delivers a HomePingP.
	 */
	public void homePing(RequestDataCallback<HomePingP> HomePingP);

	/**
	 * First getEmoticonImages overload, keyed by one int.
	 */
	public void getEmoticonImages(int textures,
			RequestDataCallback<EmojiP> EmojiP);

	/**
	 * Second getEmoticonImages overload, with a String and an int; both deliver EmojiP.
	 */
	public void getEmoticonImages(String groupId, int targetId,
			RequestDataCallback<EmojiP> EmojiP);

	/**
	 * Takes a group id and delivers GroupChatP.
	 */
	public void groupDisband(String groupId,
			RequestDataCallback<GroupChatP> group2);

	/**
	 * Delivers a CommomsResultP, not the RoomsTypeP that getRoomTypeName delivers.
	 */
	public void getRoomsType(
			RequestDataCallback<CommomsResultP> RoomsTypeP);

	/**
	 * Takes only a callback; cancelRandomMatch has the same signature.
	 */
	public void randomMatch(RequestDataCallback<GeneralResultP> RoomsTypeP);

	/**
	 * Counterpart of randomMatch with the same signature.
	 */
	public void cancelRandomMatch(
			RequestDataCallback<GeneralResultP> RoomsTypeP);

	/**
	 * Delivers a MatchGameP with only a callback.
	 */
	public void gamesMatch(RequestDataCallback<MatchGameP> RoomsTypeP);

	/**
	 * Takes only a callback and delivers SearchInfoP.
	 */
	public void getRecommendData(RequestDataCallback<SearchInfoP> SearchInfoP);

	/**
	 * Shares its exact signature with userDetailsOther; both take a UserRequestParms and deliver
	 * UserDetailP.
	 */
	public void userDetails(UserRequestParms requestForms,
			RequestDataCallback<UserDetailP> UserDetailP);

	/**
	 * Same parameter and result types as userDetails.
	 */
	public void userDetailsOther(UserRequestParms requestForms,
			RequestDataCallback<UserDetailP> UserDetailP);

	/**
	 * Four Strings in the order user id, emotion, content, group, so swapped arguments still
	 * compile.
	 */
	public void sendGroupMsg(String userId, String emotion, String content,
			String group, RequestDataCallback<GroupChatP> GroupChatP);

	/**
	 * Passes a MusicP in and delivers a MusicP.
	 */
	public void userMusicList(MusicP music,
			RequestDataCallback<MusicP> RoomsTypeP);

	/**
	 * Takes only a callback and delivers a CommomsResultP.
	 */
	public void getUnreadMessage(RequestDataCallback<CommomsResultP> MusicP);

	/**
	 * Delivers HotRoomListP with only a callback.
	 */
	public void getHomeRooms(RequestDataCallback<HotRoomListP> MusicP);

	/**
	 * Takes an int user id; findUserById takes a String id and delivers the same UserDetailP type.
	 */
	public void userCardInfo(int userId,
			RequestDataCallback<UserDetailP> UserDetailP);

	/**
	 * Delivers a TimbreP; the callback's type decides the result, not its parameter name.
	 */
	public void getTimbreList(RequestDataCallback<TimbreP> AudioP);

	/**
	 * 获取语音文件
	 */
	public void getRoomAudio(int itemIds, int userId,
			RequestDataCallback<AudioP> AudioP);

	/**
	 * Takes only a callback and delivers a LiveP.
	 */
	public void getLive(RequestDataCallback<LiveP> LiveP);

	/**
	 * Takes an int and a GiftRecordP and delivers a GiftRecordP.
	 */
	public void getRoomGiftRecords(int itemIds, GiftRecordP form,
			RequestDataCallback<GiftRecordP> GiftRecordP);

	/**
	 * Passes a GiftInfoP in and delivers a GiftInfoP.
	 */
	public void getGiftBackPacks(GiftInfoP form,
			RequestDataCallback<GiftInfoP> GiftInfoP);

	/**
	 * Takes a room id and a password String; roomUnlock takes only the room id.
	 */
	public void roomLock(int itemIds, String pwd,
			RequestDataCallback<GeneralResultP> GeneralResultP);

	/**
	 * Duration is passed as a String while the two type codes are ints, and the result is a
	 * GeneralOSSResultP.
	 */
	public void uploadVideo(String name, String url, String duration,
			int codeType, int clientType,
			RequestDataCallback<GeneralOSSResultP> VideoResultP);

	/**
	 * First uploadVoice overload; the second inserts a String size before voiceMode.
	 */
	public void uploadVoice(String string, String access_key,
			String appId, String fileName, String timeLength, int voiceMode,
			RequestDataCallback<GeneralResultP> GeneralResultP);

	/**
	 * Adds a size String to the other overload; with six Strings in a row, the order must match
	 * exactly.
	 */
	public void uploadVoice(String string, String access_key,
			String appId, String fileName, String timeLength, String size,
			int voiceMode,
			RequestDataCallback<GeneralResultP> GeneralResultP);

	/**
	 * 注册
	 */
	public void registHXUser(
			RequestDataCallback<GeneralResultP> GeneralResultP);

	/**
	 * 注册
	 */
	public void registHxAccount(
			RequestDataCallback<LoginRegistP> LoginRegistP);

	/**
	 * Takes a ChatMessageP like sendRoomMessage but delivers ChatResultP, not SimpleResultP.
	 */
	public void sendChatMessage(ChatMessageP groupId,
			RequestDataCallback<ChatResultP> ChatResultP);

	/**
	 * 设置进群方式
	 */
	public void setJoinType(String groupId, String type,
			RequestDataCallback<GroupChatP> GroupChatP);

	/**
	 * 消息免打扰
	 */
	public void setGroupRemindType(String groupId, int type,
			RequestDataCallback<GroupChatP> GroupChatP);

	/**
	 * 搜索群
	 */
	public void searchGroup(String keyword, GroupChatP male,
			RequestDataCallback<GroupChatP> group2);

	/**
	 * 获取群聊模式
	 */
	public void getGroupChatsRemindTypes(RequestDataCallback<GroupChatP> group2);

	/**
	 * Group id then user id, both Strings.
	 */
	public void sendGame(String groupId, String userId,
			RequestDataCallback<GeneralResultP> GeneralResultP);
	
	/**
	 * Extends sendGame with a trailing String game id.
	 */
	public void sendGameId(String groupId, String userId, String gameId,
			RequestDataCallback<GeneralResultP> GeneralResultP);
	
	/**
	 * Same parameter shape as sendGame.
	 */
	public void leaveChatGames(String groupId, String userId,
			RequestDataCallback<GeneralResultP> GeneralResultP);

	/**
	 * An int room id, a String chat id and an int status.
	 */
	public void groupChatsJoinExceReport(int roomId, String chatId, int status,
			RequestDataCallback<GeneralResultP> GeneralResultP2);

	/**
	 * 房间：粒子活动
	 */
	public void particleSetUser(int targetId, int userId,
			RequestDataCallback<ParticleResultP> ParticleResultP);

	/**
	 * 房间：粒子活动 - 开始
	 */
	public void particleStart(int targetId,
			RequestDataCallback<ParticleResultP> ParticleResultP);

	/**
	 * 房间：粒子活动 - 结束
	 */
	public void particleStop(int targetId, int userId,
			RequestDataCallback<ParticleResultP> ParticleResultP);

	/**
	 * 房间：上下麦 - 下麦
	 */
	public void liveSeatDown(int idInfo, int userId,
			RequestDataCallback<LiveSeatP> LiveSeatP);

	/**
	 * 房间：上下麦 - 上麦
	 */
	public void liveSeatUp(int itemId, int userId, int status,
			RequestDataCallback<LiveSeatP> LiveSeatP);

	/**
	 * Takes one int and delivers a GeneralResultP.
	 */
	public void liveSeatUpConfirm(int numInfo,
			RequestDataCallback<GeneralResultP> GeneralResultP);

	/**
	 * Takes one int and delivers a LiveSeatP.
	 */
	public void liveSeatUpCancel(int fId,
			RequestDataCallback<LiveSeatP> LiveSeatP);

	/**
	 * Takes one int and delivers a LiveSeatP; liveSeatClose has the same shape.
	 */
	public void liveSeatOpen(int str, RequestDataCallback<LiveSeatP> SnatchP);

	/**
	 * Passes a LiveUserP, a String and an int and delivers a LiveUserP.
	 */
	public void roomUserList(
			LiveUserP GeneralResultP, String str, int mid,
			RequestDataCallback<LiveUserP> request);

	/**
	 * Takes an int status and delivers LiveSeatP, the same signature as liveSeatSpeakerMute.
	 */
	public void liveSeatSpeakerOpen(int status, RequestDataCallback<LiveSeatP> LiveSeatP);

	/**
	 * Same signature as liveSeatSpeakerOpen.
	 */
	public void liveSeatSpeakerMute(int status, RequestDataCallback<LiveSeatP> LiveSeatP);

	/**
	 * Takes the same ChatMessageP input as sendChatMessage but delivers SimpleResultP.
	 */
	public void sendRoomMessage(ChatMessageP groupId,
			RequestDataCallback<SimpleResultP> SimpleResultP);

	/**
	 * Takes one user id String and a List of user id Strings, delivering FollowersP.
	 */
	public void addFollowers(String userId, List<String> userIds,
			RequestDataCallback<FollowersP> FollowersP);

	/**
	 * Delivers AgoraConfigP with only a callback.
	 */
	public void agoraSignInfo(RequestDataCallback<AgoraConfigP> AgoraConfigP);

	/**
	 * Takes an int album id and delivers a GeneralResultP.
	 */
	public void albumDelete(int albumId,
			RequestDataCallback<GeneralResultP> GeneralResultP);

	/**
	 * Takes a List of image Strings and delivers AlbumP.
	 */
	public void albumUpdata(List<String> images,
			RequestDataCallback<AlbumP> AlbumP);

	/**
	 * Takes a teacher id String and delivers a ProductListP.
	 */
	public void attentionTeacher(String teacherId,
			RequestDataCallback<ProductListP> ProductListP);

	/**
	 * Same parameters as bindMobile, but delivers UserDetailP instead of GeneralResultP.
	 */
	public void bindMobileV2(String mobile, String code, String countryCode,
			String thirdToken, RequestDataCallback<UserDetailP> UserDetailP);

	/**
	 * Passes a CallHistoriesP in and delivers a CallHistoriesP.
	 */
	public void callHistories(CallHistoriesP callHistoriesP,
			RequestDataCallback<CallHistoriesP> CallHistoriesP);

	/**
	 * A boolean and an int car id, delivering a CurrentUserCarGiftP, the same type as
	 * theChoiceCar.
	 */
	public void cancalMyCarGift(boolean isCancel, int carId,
			RequestDataCallback<CurrentUserCarGiftP> CurrentUserCarGiftP);

	/**
	 * Same parameter and result types as agreeGames and refuseGames.
	 */
	public void cancelGames(int game_id, String group_bind, String reason,
			RequestDataCallback<GameP> gamep2);

	/**
	 * Takes an int room id and delivers a GeneralResultP.
	 */
	public void clearRoomsHistory(int roomId,
			RequestDataCallback<GeneralResultP> GeneralResultP);

	/**
	 * Takes an int id and delivers a GeneralResultP.
	 */
	public void defriendUser(int itemId,
			RequestDataCallback<GeneralResultP> GeneralResultP);

	/**
	 * Takes no callback, so the caller gets no result from this call.
	 */
	public void delGreet(int greetId);

	/**
	 * Takes a UserForm and delivers LiveRoomInfoP, the same result type as roomDetails.
	 */
	public void enterRoom(UserForm form,
			RequestDataCallback<LiveRoomInfoP> LiveRoomInfoP);

	/**
	 * Takes a group id and delivers GroupChatP.
	 */
	public void entranceGroupChats(String groupId,
			RequestDataCallback<GroupChatP> GroupChatP);

	/**
	 * Takes an int room id and delivers a GeneralResultP.
	 */
	public void fansCallup(int roomId,
			RequestDataCallback<GeneralResultP> GeneralResultP);

	/**
	 * Takes the id as a String, unlike userCardInfo's int.
	 */
	public void findUserById(String userId,
			RequestDataCallback<UserDetailP> UserDetailP);

	/**
	 * Takes the same RegisterB as resetPassword but delivers UserDetailP rather than
	 * GeneralResultP.
	 */
	public void forgotPassword(RegisterB register,
			RequestDataCallback<UserDetailP> UserDetailP);

	/**
	 * Game id is a String and room id an int; gameExit has the same shape.
	 */
	public void gameEnter(String gameId, int roomId,
			RequestDataCallback<GeneralResultP> GeneralResultP);

	/**
	 * Same signature as gameEnter.
	 */
	public void gameExit(String gameId, int roomId,
			RequestDataCallback<GeneralResultP> GeneralResultP);

	/**
	 * Takes an int scene id and a GameHallP and delivers a GameHallP.
	 */
	public void gameScenes(int sceneId, GameHallP gameHallP,
			RequestDataCallback<GameHallP> GameHallP);

	/**
	 * Takes the page as a String, not an int as getGamesList does.
	 */
	public void getCourse(String teacherId, String type, String page,
			RequestDataCallback<ProductListP> ProductListP);

	/**
	 * Takes only a callback and delivers BarragesP, the same type sendDanmus delivers.
	 */
	public void getDanmus(RequestDataCallback<BarragesP> BarragesP);

	/**
	 * Synchronous boolean check, with no callback.
	 */
	public boolean isLogin();

	public void liveSeatClose(int seatId,
			RequestDataCallback<LiveSeatP> LiveSeatP);

	/**
	 * Adds a type String to the account and password that loginUser takes.
	 */
	public void login(String account, String password, String type,
			RequestDataCallback<UserDetailP> UserDetailP);

	/**
	 * Takes an int room id and delivers a SimpleResultP.
	 */
	public void loveValueControl(int roomId,
			RequestDataCallback<SimpleResultP> SimpleResultP);

	/**
	 * Takes the room id as a String, while most room calls take an int.
	 */
	public void miniRoom(String roomId,
			RequestDataCallback<GeneralResultP> GeneralResultP);

	/**
	 * Takes an int music id and delivers a GeneralResultP.
	 */
	public void musicDelete(int musicId,
			RequestDataCallback<GeneralResultP> GeneralResultP);

	/**
	 * Passes an OrnamentInfoP in and delivers one.
	 */
	public void ornamentsStore(OrnamentInfoP ornamentInfo,
			RequestDataCallback<OrnamentInfoP> OrnamentInfoP);

	/**
	 * Delivers ParticleResultP, while particleRegularReport delivers GeneralResultP.
	 */
	public void particleAuth(int targetId,
			RequestDataCallback<ParticleResultP> ParticleResultP);

	/**
	 * Takes the same int target id as particleAuth.
	 */
	public void particleRegularReport(int targetId,
			RequestDataCallback<GeneralResultP> GeneralResultP);

	/**
	 * Takes a URL String and delivers a PayWebB bean.
	 */
	public void payH5(String url,
			RequestDataCallback<PayWebB> PayWebB);

	/**
	 * Same signature as agreeGames and cancelGames.
	 */
	public void refuseGames(int game_id, String group_bind, String reason,
			RequestDataCallback<GameP> gamep2);

	/**
	 * Delivers CommomsResultP, while friendsAgree delivers GeneralResultP.
	 */
	public void refuse_NewFriend(int targetId,
			RequestDataCallback<CommomsResultP> CommomsResultP);

	/**
	 * Takes an int room id and delivers a MenuActonListP.
	 */
	public void roomActionMenus(int roomId,
			RequestDataCallback<MenuActonListP> MenuActonListP);

	/**
	 * Takes a name; roomCreateByTag adds a tag String, and both deliver LiveSimpleP.
	 */
	public void roomCreate(String name,
			RequestDataCallback<LiveSimpleP> LiveSimpleP);

	/**
	 * Same as roomCreate with a trailing tag String.
	 */
	public void roomCreateByTag(String name, String tag,
			RequestDataCallback<LiveSimpleP> LiveSimpleP);

	/**
	 * Takes an int room id and delivers a LiveRoomInfoP.
	 */
	public void roomDetails(int roomId,
			RequestDataCallback<LiveRoomInfoP> LiveRoomInfoP);

	/**
	 * Takes an int room id and delivers a GeneralResultP.
	 */
	public void roomExit(int roomId,
			RequestDataCallback<GeneralResultP> GeneralResultP);

	/**
	 * Two ints in the order room then seat.
	 */
	public void roomHideSeat(int roomId, int seatId,
			RequestDataCallback<GeneralResultP> GeneralResultP);

	/**
	 * Takes a RoomsTypeB and a RoomListP and delivers a RoomListP.
	 */
	public void roomList(RoomsTypeB roomsType, RoomListP roomList,
			RequestDataCallback<RoomListP> RoomListP);

	/**
	 * The counterpart of roomLock, taking no password.
	 */
	public void roomUnlock(int roomId,
			RequestDataCallback<GeneralResultP> GeneralResultP);

	/**
	 * Takes name, topic and announce Strings in that order; roomUpdateTopic takes only topic and
	 * announce.
	 */
	public void roomUpdate(int roomId, String name, String topic,
			String announce, RequestDataCallback<GeneralResultP> GeneralResultP);

	/**
	 * Same signature as searchBy_Family.
	 */
	public void searchFamilyByName(String name,
			RequestDataCallback<SearchInfoP> SearchInfoP);

	/**
	 * Takes an account String and an int user id and delivers a UserDetailP.
	 */
	public void selectLoginUser(String account, int userId,
			RequestDataCallback<UserDetailP> UserDetailP);

	/**
	 * The sendAllSeatGift overload without an order id; the count is a String.
	 */
	public void sendAllSeatGift(int giftId, int roomId, String num,
			RequestDataCallback<GiftBackP> GiftBackP);

	/**
	 * Adds an order id String before the callback.
	 */
	public void sendAllSeatGift(int giftId, int roomId, String num,
			String orderId, RequestDataCallback<GiftBackP> GiftBackP);

	/**
	 * Takes the content as a String and delivers a BarragesP.
	 */
	public void sendDanmus(String content,
			RequestDataCallback<BarragesP> BarragesP);

	/**
	 * The sendGift overload without an order id.
	 */
	public void sendGift(int giftId, int targetId, int roomId, String num,
			RequestDataCallback<GiftBackP> GiftBackP);

	/**
	 * Adds an order id; sendGiftNormal has identical parameters under another name.
	 */
	public void sendGift(int giftId, int targetId, int roomId, String num,
			String orderId, RequestDataCallback<GiftBackP> GiftBackP);

	/**
	 * Same parameters and result as the order-id sendGift overload; only the method invoked
	 * differs.
	 */
	public void sendGiftNormal(int giftId, int targetId, int roomId,
			String num, String orderId,
			RequestDataCallback<GiftBackP> GiftBackP);

	/**
	 * The ShareParmes overload of shareDetails, delivering the same ShareDetailsP as the
	 * four-argument form.
	 */
	public void shareDetails(ShareParmes shareParmes,
			RequestDataCallback<ShareDetailsP> ShareDetailsP);

	/**
	 * Takes only a callback and delivers a SignInResultP.
	 */
	public void signInReport(RequestDataCallback<SignInResultP> SignInResultP);

	/**
	 * Two ints in the order room then type.
	 */
	public void switchRoomType(int roomId, int type,
			RequestDataCallback<GeneralResultP> GeneralResultP);

	/**
	 * Takes an int car id and delivers a CurrentUserCarGiftP.
	 */
	public void theChoiceCar(int carId,
			RequestDataCallback<CurrentUserCarGiftP> CurrentUserCarGiftP);

	/**
	 * Delivers UserDetailP, while userDetail delivers UserP.
	 */
	public void userBasic(RequestDataCallback<UserDetailP> UserDetailP);

	/**
	 * Delivers a UserP, unlike userBasic's UserDetailP.
	 */
	public void userDetail(RequestDataCallback<UserP> UserP);

	/**
	 * Same signature as isSignBox and signBox.
	 */
	public void userIsSign(RequestDataCallback<SignBoxP> SignBoxP);

}
