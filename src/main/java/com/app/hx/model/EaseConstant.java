/*
 * Shared constants for chat messages: integer chat-type codes and string keys for attributes and
 * extras that travel with messages. EaseNotifier reads several of these keys as message attributes
 * to choose notification titles and texts. Only the string values matter when reading or writing
 * attributes, so changing a value breaks matching with messages that were built with the old
 * value.
 */
package com.app.hx.model;

public class EaseConstant {

	//chattype :single group
	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;
	public static final int CHATTYPE_CHATROOM = 3;
	//userIdtype
	public static final String EXTRA_USER_ID = "userId";
	//FriendGroup
	public static final String EXTRA_GROUP_AVATAR = "extra_group_avatar";
	/**
	 * EaseNotifier uses this attribute as the title of group notifications and falls back to "群消息"
	 * when it is absent.
	 */
	public static final String EXTRA_GROUP_NAME = "extra_group_name";
	public static final String EXTRA_GROUP_FROM_USER_ID = "extra_group_from_user_id";

	/**
	 * Holds only the key name; the type of value stored under it is set by whoever writes the
	 * extra.
	 */
	public static final String EXTRA_CHAT_TYPE = "chatType";
	//reminder type
	public static final String EXTRA_GROUP_CHAT_ID = "extra_group_chat_id";
	/**
	 * The four Reminder_ keys share a prefix that differs in case from the other keys, so they
	 * must be matched exactly as written.
	 */
	public static final String EXTRA_REMINDER_SYSTEMNOTIFY = "Reminder_systemNotify";
	public static final String EXTRA_REMINDER_SYSTEMNOTIFY_TEXTCOLOR = "Reminder_systemNotify_textColor";
	public static final String EXTRA_REMINDER_TYPE = "Reminder_type";
	public static final String EXTRA_REMINDER_ROLE = "Reminder_role";

	//gift Chat
	public static final String EXTRA_GIFT_NAME = "gift_name";
	public static final String EXTRA_GIFT_IMAGE_URL = "gift_image_url";
	public static final String EXTRA_GIFT_REMINDERTYPE = "gift_reminderType";
	public static final String EXTRA_GIFT_CHARMNUM = "gift_charmNum";
	public static final String EXTRA_GIFT_SVGA_IMAGE_URL = "gift_svga_image_url";
	public static final String EXTRA_GIVE_GIFT_TYPE= "give_gift_type";
	//share Chat
	public static final String EXTRA_SHARECONTENT_TITLE = "shareContent_title";
	public static final String EXTRA_SHARECONTENT_IMAGE = "shareContent_image";
	public static final String EXTRA_SHARECONTENT_CLICKURL = "shareContent_ClickUrl";
	/**
	 * A non-empty value under this key makes EaseNotifier render a text message as a share, using
	 * the share-title attribute as its text.
	 */
	public static final String EXTRA_SHARECONTENT_TYPE = "shareContent_type";

	//game  Chat
	public static final String EXTRA_CHAT_GAME_ID = "chat_game_id";
	public static final String EXTRA_CHAT_GAME_NAME = "chat_game_name";
	public static final String EXTRA_CHAT_GAME_ICON = "chat_game_Icon";
	public static final String EXTRA_CHAT_GAME_BEGINTIME = "chat_game_beginTime";
	/**
	 * The value "winner_id" does not carry the "chat_game_" prefix that its neighbours use, so a
	 * search by prefix will not find it.
	 */
	public static final String EXTRA_CHAT_GAME_WINNER = "winner_id";
	public static final String EXTRA_CHAT_GAME_WINNER_AVATAR = "chat_game_winner_avatar";
	public static final String EXTRA_CHAT_RECOMMEND_GAME1 = "chat_recommend_game1";
	public static final String EXTRA_CHAT_RECOMMEND_GAME2 = "chat_recommend_game2";
	public static final String EXTRA_CHAT_RECOMMEND_GAME3 = "chat_recommend_game3";

	//talent invite Chat
	public static final String EXTRA_CHAT_TALENTINVITE_BEGINTIME = "chat_talent_invite_begin_time";
	public static final String EXTRA_CHAT_INVITE_GIFT = "chat_invite_gift";
	public static final String EXTRA_CHAT_TALENT_INVITE_USER_IF_SHOW = "chat_talent_invite_user_if_show";

	//message UI justify Type
	public static final String EXTRA_CHAT_SUPPORTTYPE = "Chat_SupportType";
	/**
	 * These four strings repeat entries of SUPPORTTYPES as separate literals. Renaming one
	 * requires the matching array entry to be changed by hand.
	 */
	public static final String TYPE_GAMETYPE = "GameType";
	public static final String TYPE_SHARETYPE = "ShareType";
	public static final String TYPE_TALENTINVITERESULTTYPE = "TalentInviteResultType";
	public static final String TYPE_TALENTINVITETYPE = "TalentInviteType";
	/**
	 * Eight type names, written as literals rather than built from the TYPE_ constants.
	 */
	public static final String[] SUPPORTTYPES = {
			"NormalType",
			"ReminderType",
			"GifType",
			"GiftType",
			"ShareType",
			"GameType",
			"TalentInviteResultType",
			"TalentInviteType",
	};
	//group setting reminder type
	public static final String EXTRA_GROUPREMINDER = "GroupReminder";
	public static final String EXTRA_GCHAT_BEOPERATEDNAME = "chat_beOperatedname";

	public static final String EXTRA_CP_CHAT = "CP_chat";
	public static final String EXTRA_MATCHING_CHAT = "matching_chat";

	//chat message from user(group or single)
	public static final String EXTRA_FROM_CHAT_AVATAR ="chat_from_avatar";
	/**
	 * EaseNotifier uses the sender nickname as the prefix of group tickers and as the title of
	 * received single-chat notifications.
	 */
	public static final String EXTRA_FROM_CHAT_NICKNAME ="chat_from_nick_name";
//chat message to user(group or single)
	public static final String EXTRA_TO_CHAT_AVATAR ="chat_to_avatar";
	/**
	 * EaseNotifier uses the recipient nickname as the title when a single-chat message was sent
	 * rather than received.
	 */
	public static final String EXTRA_TO_CHAT_NICKNAME ="chat_to_nick_name";
	public static final String EXTRA_GIF_URL ="gif_url";
	public static final String EXTRA_CHAT_IF_VIDEOINVITECHAT ="chat_if_video_invite_chat";
	/**
	 * Read as a boolean attribute. When it is true on a received message, EaseNotifier rewrites
	 * the greeting text for the receiver.
	 */
	public static final String EXTRA_CHAT_IS_SAY_HI_MES ="chat_is_say_hi_mes";
	//整体消息类型
	public static final String MESSAGE_TYPE_RECALL = "message_recall";
	//约玩订单消息类型
	public static final String EXTRA_MESSAGE_TYPE_PEIWAN = "play_with_order_message";
	/**
	 * Unlike the key above, this value has no "_message" suffix, so the two are not
	 * interchangeable.
	 */
	public static final String EXTRA_MESSAGE_TYPE_PEIWAN_CONTENT = "play_with_order";
	/**
	 * message attrs to indicate a voice/video call
	 */
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";

	/**
	 * message attr to indicate message is big expression
	 */
	public static final String MESSAGE_ATTR_IS_BIG_EXPRESSION = "em_is_big_expression";
	/**
	 * message attr for expression id
	 */
	public static final String MESSAGE_ATTR_EXPRESSION_ID = "em_expression_id";
	/**
	 * message attr for at list
	 */
	public static final String MESSAGE_ATTR_AT_MSG = "em_at_list";

	/**
	 * Unlike the attribute names above, this is a value rather than a key.
	 */
	public static final String MESSAGE_ATTR_VALUE_AT_MSG_ALL = "ALL";
}
