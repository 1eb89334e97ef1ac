/*
 * Presenter for a chat screen that opens an IM conversation through the Hyphenate client, sends
 * and stores messages there, and reports chat content (text, emoji, games, gifts, friend and order
 * actions) to the app server through the user and player controllers, passing results to
 * IChatView. getData must run first: it stores toChatUsername, chatType and pagesize, which
 * conversationInit, sendImageMessage and loadMoreLocalMessage read. getChatsDetail fills
 * cp_messages and may set isGreetsb, and both are read when outgoing messages are tagged. Nearly
 * every network method follows one pattern: call a controller with an anonymous callback, check it
 * with checkCallbackData, then call a view success method or show the server's error reason.
 */
package com.brirorix.app.oledu.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.app.controller.BaseControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.PlayerControllerImpl;
import com.app.controller.impl.UserControllerImpl;
import com.app.form.CallInfoForm;
import com.app.form.MessageChatForm;
import com.app.hx.model.EaseConstant;
import com.app.hx.utils.EaseCommonUtils;
import com.app.iview.IView;
import com.app.model.protocol.AnchorDetailP;
import com.app.model.protocol.ChatResultP;
import com.app.model.protocol.EmojiP;
import com.app.model.protocol.GameP;
import com.app.model.protocol.GamesP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.OrderDetailsP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.VoiceCallP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.ChatMessageP;
import com.app.model.protocol.bean.CpMessageB;
import com.app.model.protocol.bean.EmojiB;
import com.app.model.protocol.bean.GamesB;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.MatchGameB;
import com.app.presenter.BasePresenter;
import com.app.util.MLog;
import com.app.utils.BaseSPManager;
import com.app.widget.YwDialogManager;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.io.agoralib.AgoraHelper;
import com.brirorix.app.oledu.iview.IChatView;

import java.util.List;

public class ChatPresenter extends BasePresenter {
    public static final int GIFT_MARKET = 0X1;
    public static final int GIFT_CAR = 0X2;
    private GameP gameP;
    //游戏列表
    private GamesP gamesP;
    //礼物列表
    private GiftInfoP giftInfoP;
    private IChatView iView;
    private UserControllerImpl userController;
    //对方id
    private String toUserId;
    //对方头像
    private String toUserAvatar;
    //会话对方的环信id
    public String toChatUsername;
    /**
     * Stays null until getData runs, and also stays null when the lookup finds no conversation;
     * loadMoreLocalMessage checks for this.
     */
    private EMConversation conversation;

    public int chatType;//环信数据类型
    public int pagesize;//每次获取多少条数据
    /**
     * Starts true and is cleared by loadMoreLocalMessage when a page comes back short or empty;
     * only setHaveMoreData turns it back on.
     */
    private boolean haveMoreData = true;
    /**
     * Greet-mode flag, set by getChatsDetail or setGreetsb. While it is true, sendMessage tags
     * messages as greetings and reportChatMessage sends an is_greet value that can clear it.
     */
    private boolean isGreetsb = false;

    /**
     * Keeps a typed IChatView reference beside the one given to BasePresenter, so the view's
     * chat-specific methods can be called; the user controller is the shared singleton.
     */
    public ChatPresenter(IChatView iView) {
        super(iView);
        this.iView = iView;
        userController = UserControllerImpl.getInstance();
    }

    /**
     * Reads the logged-in user from the factory's user controller; callTalent uses it to stamp the
     * caller's avatar and nickname.
     */
    @Override
    public UserDetailP getCurrentLocalUser() {
        return BaseControllerFactory.getUserController().getCurrentLocalUser();
    }

    /**
     * The fields must be stored before conversationInit, which reads all three; refreshToLast then
     * scrolls the view to the newest message.
     */
    public void getData(String toChatUsername, int chatType, int pagesize) {
        this.toChatUsername = toChatUsername;
        this.pagesize = pagesize;
        this.chatType = chatType;
        conversationInit();
        iView.refreshToLast();
    }

    /**
     * initialize conversation
     */
    private void conversationInit() {
        // 环信会话类型
        EMConversation.EMConversationType conversationType = EaseCommonUtils.getConversationType(chatType);
        // 获取聊天会话(创建或获取一个已有的)
        if (chatType == 1) {
            // Type 1 uses the overload whose last argument is true, so a missing conversation is
            // created; other types only look up an existing one and may get null.
            conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, conversationType, true);
        } else {
            conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, conversationType);
        }
        // With no conversation the field stays null and nothing is loaded or marked read.
        if (conversation == null) {
            return;
        }

        //  将某个会话内的所有聊天消息设置为已读状态
        conversation.markAllMessagesAsRead();
        // 获取此会话的所有消息
        List<EMMessage> messages = conversation.getAllMessages();
        // Each message whose id equals that fixed string is removed from the conversation; every
        // id is also logged.
        for (EMMessage m : messages) {
            if (m.getMsgId().equals("ljx123456")) {
                conversation.removeMessage(m.getMsgId());
            }
            MLog.d("ljx", "msg_id=" + m.getMsgId());
        }
        // Guards against a null list so the count below is zero rather than an exception.
        int msgCount = messages != null ? messages.size() : 0;

        // Tops up memory to one page when the store holds more than memory does. Example: pagesize
        // 20, 5 in memory, 50 stored, so 15 older messages are loaded before the oldest one held;
        // with nothing in memory msgId stays null.
        if (msgCount < conversation.getAllMsgCount() && msgCount < pagesize) {
            String msgId = null;
            if (messages != null && messages.size() > 0) {
                msgId = messages.get(0).getMsgId();
            }
            // 通过msgId刷新本地消息
            conversation.loadMoreMsgFromDB(msgId, pagesize - msgCount);
        }
    }

    //发送自定义消息
    private void sendMessage(UserDetailP userDetailP, String inputContent) {
        // 创建一条文本消息，content为消息文字内容，toChatUsername为对方用户或者群聊的id，后文皆是如此
        EMMessage message = EMMessage.createTxtSendMessage(inputContent, userDetailP.getId() + "");
        // 为消息设置属性
        message.setAttribute("chat_to_avatar", userDetailP.getAvatar_url());     // 接收的头像
        // The recipient's avatar and nickname travel as message attributes, and the message is
        // addressed to the user's id rather than to toChatUsername.
        message.setAttribute("chat_to_nick_name", userDetailP.getNickname());   //  接收的昵称
        // 设置自己的属性
        UserDetailP currentUser = BaseControllerFactory.getUserController().getCurrentLocalUser();
        // The sender's small avatar and nickname come from the logged-in user at send time.
        message.setAttribute("chat_from_avatar", currentUser.getAvatar_small_url());  //  自己的头像
        message.setAttribute("chat_from_nick_name", currentUser.getNickname());  // 自己的昵称
        // 是否是支持的信息
        message.setAttribute("Chat_SupportType", EaseConstant.SUPPORTTYPES[0]);
        // cp托付  默认为false， 即为普通聊天
        message.setAttribute("CP_chat", false);
        // 好友匹配托付  默认false
        message.setAttribute("matching_chat", false);
        // 点击打招呼默认为true
        message.setAttribute("chat_is_say_hi_mes", true);

        // The public overload rewrites CP_chat and matching_chat from cp_messages, so the false
        // defaults above are replaced. It can also re-set the greet attribute, then sends, saves
        // and refreshes.
        sendMessage(message);
    }

    /**
     * 打招呼，不做任何处理
     */
    public void sayGreet(MessageChatForm form, boolean isChecked) {
    }

    /**
     * 发送环信消息到服务器端和im
     */
    public void sendMessage(EMMessage message) {
        // A null message is ignored and the view is not refreshed.
        if (message == null) {
            return;
        }
        // Only ever adds a true greet flag; when greet mode is off, whatever the caller set is
        // kept.
        if (isGreetsb) {
            message.setAttribute("chat_is_say_hi_mes", true);
        }

        // 设置cp 聊天
        if (cp_messages == null) {
            // Before getChatsDetail has returned any CP data, both flags are sent as false.
            message.setAttribute("CP_chat", false);
            message.setAttribute("matching_chat", false);
        } else {
            // CP_chat is true only for a positive room id, e.g. room 0 gives false and room 12
            // gives true; matching_chat copies the notice flag.
            message.setAttribute("CP_chat", cp_messages.getRoom_id() > 0);
            message.setAttribute("matching_chat", cp_messages.isIs_show_cp_notice());
        }
        //  发送消息到环信im
        EMClient.getInstance().chatManager().sendMessage(message);
        // 保存消息到本地
        EMClient.getInstance().chatManager().saveMessage(message);
        // Runs after send and save so the new message shows at the bottom of the list.
        iView.refreshToLast();
    }

    /**
     * Holds the callback most recently built by initCallback; each text/file report replaces it
     * just before sending.
     */
    private RequestDataCallback<ChatResultP> callback = null;

    /**
     * 发送图片消息
     */
    protected void sendImageMessage(String imagePath) {
        // Addressed to toChatUsername, so getData must have run first.
        EMMessage message = EMMessage.createImageSendMessage(imagePath, false, toChatUsername);
        sendMessage(message);
    }

    /**
     * Set from each successful getChatsDetail response and read by sendMessage when tagging CP and
     * matching flags.
     */
    private CpMessageB cp_messages;

    /**
     * 获取聊天详情
     */
    public void getChatsDetail(boolean isGreetCheck, String user_id) {
        // On every response the view's loading state ends first. On error 0 the CP data is stored,
        // and isGreetsb is updated only when the caller asked for the greet check and the response
        // includes a user; other errors show a toast.
        userController.getChatsDetail(user_id, new RequestDataCallback<GroupChatP>() {
            @Override
            public void dataCallback(GroupChatP object) {
                iView.requestDataFinish();
                if (checkCallbackData(object, true)) {
                    if (object.getError() == 0) {
                        cp_messages = object.getCp_messages();
                        if (object.getUser() != null && isGreetCheck) {
                            isGreetsb = object.getUser().isIs_greet_friend();
                        }
                        iView.getDataSucess(object);
                    } else {
                        iView.showToast(object.getError_reason());
                    }
                }
            }
        });
    }


    /**
     * Captures contentType and the sent form so a success can be reported with exactly what was
     * sent. requestDataFinish sits outside the checks, so it runs for every response, including
     * ones checkCallbackData rejects.
     */
    private void initCallback(final String contentType, final ChatMessageP message) {
        callback = new RequestDataCallback<ChatResultP>() {
            @Override
            public void dataCallback(ChatResultP object) {
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        iView.reportSuccess(contentType, message);
                    } else {
                        iView.requestDataFail(object.getError_reason());
                    }
                }
                iView.requestDataFinish();
            }
        };

    }

    /**
     * Builds the server form for text or file messages. A non-numeric toUserId is logged and the
     * form is still sent without a user id. Empty message or path values leave those fields unset.
     */
    public void reportChatMessage(final String contentType, String message, String path) {
        ChatMessageP messageForm = new ChatMessageP();
        messageForm.setContent_type(contentType);
        if (iView.getToUserForm() != null) {
            try {
                messageForm.setUser_id(Integer.parseInt(iView.getToUserForm().toUserId));
            } catch (NumberFormatException e) {
                MLog.e("XX", "" + e.toString());
            }
        }
        if (!TextUtils.isEmpty(message)) {
            messageForm.setContent(message);
        }
        if (!TextUtils.isEmpty(path)) {
            messageForm.setFile(path);
        }
        // Only in greet mode: if the view reports this as a reply to a greeting, is_greet is 0 and
        // the mode ends; otherwise is_greet is 1 and the mode stays on. Outside greet mode
        // is_greet is never set.
        if (isGreetsb) {
            if (iView.isResponseGreet()) {
                messageForm.setIs_greet(0);
                isGreetsb = false;
            } else {
                messageForm.setIs_greet(1);
                isGreetsb = true;
            }
        }
        // Must run before the send, because the send passes the callback field that this call
        // fills.
        initCallback(contentType, messageForm);
        userController.sendChatMessage(messageForm, callback);
    }

    /**
     * The emoji form's content is the name in brackets, e.g. name "smile" gives "[smile]". Unlike
     * the text overload, the callback ends loading first and shows errors as a toast.
     */
    public void reportChatMessage(final String contentType, final EmojiB b) {
        final ChatMessageP messageForm = new ChatMessageP();
        messageForm.setContent_type(contentType);
        if (iView.getToUserForm() != null) {
            try {
                messageForm.setUser_id(Integer.parseInt(iView.getToUserForm().toUserId));
            } catch (NumberFormatException e) {
                MLog.e("XX", "" + e.toString());
            }
        }
        messageForm.setEmojiB(b);
        messageForm.setContent("[" + b.getName() + "]");
        if (isGreetsb) {
            if (iView.isResponseGreet()) {
                messageForm.setIs_greet(0);
                isGreetsb = false;
            } else {
                messageForm.setIs_greet(1);
                isGreetsb = true;
            }
        }
        userController.sendChatMessage(messageForm, new RequestDataCallback<ChatResultP>() {
            @Override
            public void dataCallback(ChatResultP object) {
                iView.requestDataFinish();
                if (checkCallbackData(object, true)) {
                    if (object.getError() == 0) {
                        iView.reportSuccess(contentType, messageForm);
                    } else {
                        iView.showToast(object.getError_reason());
                    }
                }

            }
        });
    }

    /**
     * Makes no request: it builds a game-type form holding the list and a fixed prompt and hands
     * it to the view. A non-numeric id returns without calling the view, while a null form
     * proceeds with no user id.
     */
    public void reportRecommendMessage(List<MatchGameB.GamesBean> games) {
        final ChatMessageP messageForm = new ChatMessageP();
        messageForm.setContent_type("game");
        if (iView.getToUserForm() != null) {
            try {
                messageForm.setUser_id(Integer.parseInt(iView.getToUserForm().toUserId));
            } catch (NumberFormatException e) {
                MLog.e("XX", "" + e.toString());
                return;
            }
        }
        messageForm.setGameList(games);
        messageForm.setContent("选个小游戏和TA一起玩吧！");

        iView.reportRecommendMessage(messageForm);


    }


    /*
    发送游戏邀请
     */
    public void reportGameMessage(final Context ctx, GamesB b) {
        // Needs the view's target form. A null form or a non-numeric id returns before any request
        // is made. The content is the fixed prefix plus the game name, and the form reaches the
        // view only after the server accepts the invite.
        final ChatMessageP messageForm = new ChatMessageP();
        messageForm.setContent_type("game");
        if (iView.getToUserForm() != null) {
            try {
                messageForm.setUser_id(Integer.parseInt(iView.getToUserForm().toUserId));
            } catch (NumberFormatException e) {
                MLog.e("XX", "" + e.toString());
                return;
            }
        } else {
            return;
        }
        messageForm.setGamesB(b);
        messageForm.setContent("[约玩] " + b.getName());
        // The server gets the game id and the raw toUserId string rather than the parsed int.
        userController.sendGame(b.getId() + "", iView.getToUserForm().toUserId, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP generalResultP) {
                if (checkCallbackData(generalResultP, true)) {
                    if (generalResultP.getError() == 0) {
                        iView.reportGameSuccess(messageForm);
                    } else {
                        iView.showToast(generalResultP.getError_reason());
                    }
                }
            }
        });

    }

    /**
     * Reads toUserId from the view's form without a null check, so the view must supply a form.
     * The server response is ignored.
     */
    public void reportGameMessageId(String id, String user_id) {
        userController.sendGameId(id, iView.getToUserForm().toUserId, user_id, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP generalResultP) {

            }
        });
    }

    /*
    游戏类型接口 游戏分类
    */
    public void getGameList() {
        // Passes the held list along with the request. The first success stores the response, and
        // later successes append their games to it, e.g. 10 then 10 gives the view 20 games. Every
        // success sends the whole accumulated list.
        userController.getGamesList(1000, gamesP, new RequestDataCallback<GamesP>() {
            @Override
            public void dataCallback(GamesP generalResultP) {
                if (checkCallbackData(generalResultP, false)) {
                    if (generalResultP.isErrorNone()) {
                        if (gamesP == null) {
                            gamesP = generalResultP;
                        } else {
                            gamesP.getGames().addAll(generalResultP.getGames());
                        }
                        iView.setGameView(gamesP);
                    } else {
                        iView.showToast(generalResultP.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * On success talent_key is saved under both talent_refuse and talent_agree, the server's
     * reason text is toasted, and the view gets the form.
     */
    public void callHistoriesAgree(final CallInfoForm callInfoForm, final String talent_key, final BaseSPManager spManager) {
        userController.callHistoriesAgree(callInfoForm.talent_order_history_id + "", new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                iView.requestDataFinish();
                if (checkCallbackData(object, true)) {
                    if (object.getError() == 0) {
                        spManager.saveData("talent_refuse", talent_key);
                        spManager.saveData("talent_agree", talent_key);
                        iView.showToast(object.getError_reason());
                        iView.callHistoriesAgree(callInfoForm);
                    } else {
                        iView.showToast(object.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Pass-through: the caller's callback receives the result directly and no view method is
     * called.
     */
    public void callHistoriesRefuse(String historiesId, RequestDataCallback<GeneralResultP> callback) {
        userController.callHistoriesRefuse(historiesId, callback);
    }

    /**
     * On success the response's channel name, call number, both channel keys and session id are
     * copied into the form, along with the caller's avatar and nickname. The message id is added
     * only when a message is given.
     */
    public void callTalent(final int message_type, int chat_type, int callerId, final CallInfoForm form, final EMMessage message) {
        UserControllerImpl.getInstance().videoCallReport(message_type, chat_type, callerId, new RequestDataCallback<VoiceCallP>() {
            @Override
            public void dataCallback(VoiceCallP videoCallP) {
                iView.requestDataFinish();
                if (checkCallbackData(videoCallP, true)) {
                    if (videoCallP.getError() == 0) {
                        form.videoCallP = videoCallP;
                        form.chanle_name = videoCallP.channel_name;
                        form.call_no = videoCallP.call_no;
                        form.sender_channel_key = videoCallP.sender_channel_key;
                        form.receiver_channel_key = videoCallP.receiver_channel_key;
                        form.sessionId = videoCallP.id;
                        form.from_avatar = getCurrentLocalUser().getAvatar_small_url();
                        form.from_nickname = getCurrentLocalUser().getNickname();

                        form.videoCallP = videoCallP;
                        if (message != null) {
                            form.setMsgId(message.getMsgId());
                        }
                        iView.callSuccess(form);
                    } else {
                        iView.showToast(videoCallP.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Reports with 0 as the first argument and message_type as the second, unlike callTalent. When
     * need_pay is 1 the call does not start: anchorDetail runs, with media true only for
     * message_type 1. Otherwise the session id and response go into the form for callSuccess.
     */
    public void callNormal(final int message_type, final int callerId, final CallInfoForm form) {
        UserControllerImpl.getInstance().videoCallReport(0, message_type, callerId, new RequestDataCallback<VoiceCallP>() {
            @Override
            public void dataCallback(VoiceCallP videoCallP) {
                iView.requestDataFinish();
                if (checkCallbackData(videoCallP, true)) {
                    if (videoCallP.getError() == 0) {
                        if (videoCallP.need_pay == 1) {
                            anchorDetail(callerId + "", message_type == 1);
                        } else {
                            form.sessionId = videoCallP.id;
                            form.videoCallP = videoCallP;
                            iView.callSuccess(form);
                        }
                    } else {
                        iView.showToast(videoCallP.getError_reason());
                    }
                }
            }
        });
    }

    /*
        删除消息
        */
    public void deleteOrderMsg(String orderId) {
        // Removes the order message locally with position -1 and makes no server call.
        iView.deleteOrderMsg(orderId, -1);
    }

    /**
     * On success the order message at position is removed from the view; a failure shows the
     * reason through requestDataFail.
     */
    public void refuseStartOrder(final String orderId, final int position) {
        PlayerControllerImpl.get().refuseStartOrderService(orderId, new RequestDataCallback<OrderDetailsP>() {
            @Override
            public void dataCallback(OrderDetailsP object) {
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        iView.deleteOrderMsg(orderId, position);
                    } else {
                        iView.requestDataFail(object.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Any response that passes the check, success included, sends its error reason to
     * requestDataFail; there is no separate success path.
     */
    public void completeOrder(String orderId) {
        PlayerControllerImpl.get().completeOrder(orderId, new RequestDataCallback<OrderDetailsP>() {
            @Override
            public void dataCallback(OrderDetailsP object) {
                if (checkCallbackData(object, false)) {
                    iView.requestDataFail(object.getError_reason());
                }
            }
        });
    }

    /**
     * Same handling as completeOrder: a checked response only reports its reason text.
     */
    public void applyStartService(String orderId) {
        PlayerControllerImpl.get().applyStartOrderService(orderId, new RequestDataCallback<OrderDetailsP>() {
            @Override
            public void dataCallback(OrderDetailsP object) {
                if (checkCallbackData(object, false)) {
                    iView.requestDataFail(object.getError_reason());
                }
            }
        });
    }

    /**
     * On success the order message at position is removed; otherwise the reason is shown.
     */
    public void agreeOrder(final String orderId, final int position) {
        PlayerControllerImpl.get().agreeReceiveOrder(orderId, new RequestDataCallback<OrderDetailsP>() {
            @Override
            public void dataCallback(OrderDetailsP object) {
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        iView.deleteOrderMsg(orderId, position);
                    } else {
                        iView.requestDataFail(object.getError_reason());
                    }
                }
            }
        });

    }

    /**
     * Same pattern as agreeOrder for accepting the start of a service.
     */
    public void agreeStartOrder(final String orderId, final int position) {
        PlayerControllerImpl.get().agreeStartOrderService(orderId, new RequestDataCallback<OrderDetailsP>() {
            @Override
            public void dataCallback(OrderDetailsP object) {
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        iView.deleteOrderMsg(orderId, position);
                    } else {
                        iView.requestDataFail(object.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Same pattern as agreeOrder for declining an order.
     */
    public void refuseOrder(final String orderId, final int position) {
        PlayerControllerImpl.get().refuseReceiveOrder(orderId, new RequestDataCallback<OrderDetailsP>() {
            @Override
            public void dataCallback(OrderDetailsP object) {
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        iView.deleteOrderMsg(orderId, position);
                    } else {
                        iView.requestDataFail(object.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * On success the media flag is only set on the response object and nothing is passed to the
     * view; an error shows a toast.
     */
    public void anchorDetail(String uid, final boolean ismedia) {
        userController.anchorDetail(uid, new RequestDataCallback<AnchorDetailP>() {
            @Override
            public void dataCallback(AnchorDetailP object) {
                iView.requestDataFinish();
                if (checkCallbackData(object, true)) {
                    if (object.getError() == 0) {
                        object.setMediaState(ismedia);
                    } else {
                        iView.showToast(object.getError_reason());
                    }
                }
            }
        });
    }

    /*
   礼物列表接口
   */
    public void getGift(final int type) {
        // Requests page 1 of the given type for the "chat" scene and passes the held list. A
        // success replaces the held list rather than appending, then shows it.
        userController.giftStore(1, type, "", "chat", giftInfoP, new RequestDataCallback<GiftInfoP>() {
            @Override
            public void dataCallback(GiftInfoP giftInfoP1) {
                if (checkCallbackData(giftInfoP1, false)) {
                    if (giftInfoP1.isErrorNone()) {
                        giftInfoP = giftInfoP1;
                        iView.setGiftView(giftInfoP);
                    } else {
                        iView.showToast(giftInfoP1.getError_reason());
                    }
                }
            }
        });
    }

    /*
    送礼物接口
     */
    public void reportGiftMessage(final Context ctx, final GiftB b) {
        // Builds a "goods/gift" form with the gift name in brackets. A non-numeric id returns with
        // no request, and a null view form proceeds with whatever user id the new form holds.
        final ChatMessageP messageForm = new ChatMessageP();
        messageForm.setContent_type("goods/gift");
        if (iView.getToUserForm() != null) {
            try {
                messageForm.setUser_id(Integer.parseInt(iView.getToUserForm().toUserId));
            } catch (NumberFormatException e) {
                MLog.e("XX", "" + e.toString());
                return;
            }
        }
        messageForm.setGiftB(b);
        messageForm.setContent("[" + b.getName() + "]");
        // The gift id, give count and parsed user id go to the server. Error 0 reports success,
        // error code -2 opens the pay dialog with the gift's pay type and the returned pay URL,
        // and anything else is toasted.
        userController.sendGift(b.getId(), b.getGive_count(), messageForm.getUser_id(), "chat", new RequestDataCallback<GiftBackP>() {
            @Override
            public void dataCallback(GiftBackP backP) {
                iView.requestDataFinish();
                if (checkCallbackData(backP, true)) {
                    if (backP.getError() == 0) {
                        iView.reportGiftSuccess(backP, b);
                    } else if (backP.getError_code() == -2) {
                        YwDialogManager.Instance().showNoPowerDialog(ctx, b.getPay_type(), backP.getPay_url());
                    } else {
                        iView.showToast(backP.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * 加载更多本地消息
     */
    public void loadMoreLocalMessage() {
        // Without a conversation it only ends the loading indicator.
        if (conversation == null) {
            iView.loadingFinish();
            return;
        }
        // Measured before loading, so it counts only messages already in memory.
        int oldSize = conversation.getAllMessages().size();
        List<EMMessage> messages;
        try {
            // Loads one page older than the oldest in-memory message, using an empty id when
            // memory is empty. Any exception ends loading without changing haveMoreData.
            messages = conversation.loadMoreMsgFromDB(conversation.getAllMessages().size() == 0 ? "" : conversation.getAllMessages().get(0).getMsgId(),
                    pagesize);
        } catch (Exception e1) {
            iView.loadingFinish();
            return;
        }
        // A short page ends paging but still seeks, e.g. pagesize 20, 12 loaded and oldSize 30
        // seeks to 29 and clears haveMoreData; an empty page only clears it.
        if (messages.size() > 0) {
            iView.refreshSeekTo(oldSize - 1);
            if (messages.size() != pagesize) {
                haveMoreData = false;
            }
        } else {
            haveMoreData = false;
        }
        iView.loadingFinish();
    }

    /**
     * 加好友
     */
    public void addFriend(final int user_id, final String msg, final Context mContext) {
        // Error code -1 shows the reason. On success a friend notice is sent, then
        // addFriendSuccess runs. Other codes only end loading.
        iView.startRequestData();
        userController.friendsAdd(String.valueOf(user_id), msg, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                iView.requestDataFinish();
                if (checkCallbackData(object, false)) {
                    if (object.getError_code() == -1) {
                        iView.showToast(object.getError_reason());
                    } else if (object.isErrorNone()) {
                        iView.requestDataFinish();
                        sendAddFriendCMD(user_id + "", mContext);
                        iView.addFriendSuccess();
                    }
                }
            }
        });
    }

    /**
     * Sends a point-to-point message to user_id whose Gson JSON holds action "friend" and the
     * current user's id.
     */
    public void sendAddFriendCMD(String user_id, Context mContext) {
        AgroaMsg mMsg = new AgroaMsg();
        mMsg.action = "friend";
        mMsg.user_id = userController.getCurrentLocalUser().getId();
        AgoraHelper.getInstance().sendPointMsg(user_id, new Gson().toJson(mMsg));
    }

    /**
     * 接受加好友
     */
    public void acceptFriend(final int fromId, final Context mContext) {
        // On success the view is told first, then the friend notice goes to the requester;
        // failures use requestDataFail.
        iView.startRequestData();
        userController.friendsAgree(fromId, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                iView.requestDataFinish();
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        iView.acceptFriendSuccess();
                        sendAddFriendCMD(fromId + "", mContext);
                    } else {
                        iView.requestDataFail(object.getError_reason());
                    }
                }
            }
        });
    }

    //获取表情包信息
    public void getEmojiInfo() {
        // Requests emoticons for "group_chat" with 0, handled by the shared emojiCallback.
        userController.getEmoticonImages("group_chat", 0, emojiCallback);
    }

    /**
     * Only a successful, non-empty emoticon list reaches the view; failures and empty lists are
     * silent.
     */
    private RequestDataCallback<EmojiP> emojiCallback = new RequestDataCallback<EmojiP>() {
        @Override
        public void dataCallback(EmojiP emojiP) {
            if (checkCallbackData(emojiP, false)) {
                if (emojiP.isErrorNone()) {
                    if (emojiP.getEmoticon_images().size() > 0) {
                        iView.emojiSuccess(emojiP.getEmoticon_images());
                    }
                }
            }
        }
    };

    /**
     * 拉黑这个用户
     */
    public void blockUser(final int id) {
        // Success marks the user blocked in the view. Any non-empty reason text is also shown,
        // even on success, and loading always ends.
        iView.startRequestData();
        userController.blackUser(id, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        iView.blockUser(true);
                    }
                    if (!TextUtils.isEmpty(object.getError_reason())) {
                        iView.requestDataFail(object.getError_reason());
                    }
                }
                iView.requestDataFinish();
            }
        });
    }

    /**
     * Fire-and-forget: the response is ignored.
     */
    public void leaveChat(final String chat_id, String user_id) {
        userController.leaveChatGames(String.valueOf(chat_id), user_id, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP generalResultP) {

            }
        });
    }

    /**
     * Mirror of blockUser that clears the blocked state on success.
     */
    public void blockUserCancle(final int id) {
        iView.startRequestData();
        userController.blckCancle(id, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        iView.blockUser(false);
                    }
                    if (!TextUtils.isEmpty(object.getError_reason())) {
                        iView.requestDataFail(object.getError_reason());
                    }
                }
                iView.requestDataFinish();
            }
        });
    }

    /**
     * Read by the view before asking for an older page.
     */
    public boolean isHaveMoreData() {
        return haveMoreData;
    }

    public void setHaveMoreData(boolean haveMoreData) {
        this.haveMoreData = haveMoreData;
    }

    public void setGreetsb(boolean isGreetsb) {
        this.isGreetsb = isGreetsb;
    }

    public String getToUserAvatar() {
        return toUserAvatar;
    }

    public void setToUserAvatar(String toUserAvatar) {
        this.toUserAvatar = toUserAvatar;
    }

    public CpMessageB getCp_messages() {
        return cp_messages;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }


    /**
     * Returns the typed chat view kept by the constructor.
     */
    @Override
    public IView getIView() {
        return iView;
    }
}
