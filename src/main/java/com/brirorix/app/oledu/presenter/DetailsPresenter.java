/*
 * Drives a user profile screen. It requests the user's details and, once they arrive, the first
 * page of the user's common gifts, reporting data, errors and loading start and finish to the
 * IDetailsView. Gift pages go into a list held here, and the page method called last decides
 * whether the next response adds to it or replaces it. The loaded details are kept for the
 * greeting check, call setup and room lookup. The other methods pass follow, block, friend-delete,
 * note, gift-sending, skill-list and call-report requests to the user and player controllers, each
 * with its own callback.
 */
package com.brirorix.app.oledu.presenter;

import android.text.TextUtils;

import com.app.controller.BaseControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.PlayerControllerImpl;
import com.app.controller.impl.UserControllerImpl;
import com.app.form.CallInfoForm;
import com.app.form.MessageChatForm;
import com.app.form.UserForm;
import com.app.hx.model.EaseConstant;
import com.app.iview.IView;
import com.app.model.UserRequestParms;
import com.app.model.UserSimpleRoomInfoP;
import com.app.model.protocol.AnchorDetailP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.UserSkillP;
import com.app.model.protocol.VoiceCallP;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.presenter.Presenter;
import com.app.util.MLog;
import com.app.utils.BaseUtils;
import com.app.yuewangame.ChatActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.brirorix.app.oledu.iview.IDetailsView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DetailsPresenter extends Presenter {
    @Override
    public IView getIView() {
        return detailsView;
    }

    IDetailsView detailsView;
    UserControllerImpl userController;
    //礼物列表
    GiftInfoP giftInfo = null;
    /**
     * Built once by initCallback and shared by firstPageData and nextPageData, so the appendGifts
     * value when a response arrives decides whether that page adds to user_gifts or replaces it.
     */
    RequestDataCallback<GiftInfoP> giftCallback = null;
    private RequestDataCallback<GiftInfoP> callbackCar = null;
    private RequestDataCallback<LiveRoomInfoP> enterRoomCallback = null;
    private RequestDataCallback<GiftBackP> callbackSendGift = null;
    /**
     * Set to false by firstPageData and true by nextPageData; the callback reads it when the
     * response lands, not when the request was sent.
     */
    boolean appendGifts;
    /**
     * Set only by a successful details response and null until then. While it is null,
     * firstUserDetails shows loading, sendChatMessage lets the greeting through, call leaves the
     * call form empty and startEnterRoom returns at once.
     */
    UserDetailP userDetail;
    private List<GiftB> user_gifts = new ArrayList<GiftB>();
    RequestDataCallback<UserDetailP> userDetailsCallback = null;
    /**
     * Captured once in the constructor; call() takes the sender's avatar and nickname from this
     * snapshot, while getLocalUser asks the controller again on every call.
     */
    UserDetailP localUser;

    public DetailsPresenter(IDetailsView iView) {
        this.detailsView = iView;
        userController = UserControllerImpl.getInstance();
        localUser = BaseControllerFactory.getUserController().getCurrentLocalUser();
    }

    /**
     * Signals loading start on every call but creates the gift callback only the first time, so
     * all later gift requests reuse that one instance.
     */
    private void initCallback() {
        detailsView.startRequestData();
        if (giftCallback == null) {
            giftCallback = new RequestDataCallback<GiftInfoP>() {
                @Override
                public void dataCallback(GiftInfoP p) {
                    if (checkCallbackData(p, false)) {
                        if (p.isErrorNone()) {
                            if (p != null) {
                                giftInfo = p;
                                // Adds to the list only when the page has gifts and append mode is
                                // on. Any other case clears the list first, so a next page that
                                // comes back with 0 gifts leaves the list empty.
                                if (giftInfo.getUser_gifts()!=null&&giftInfo.getUser_gifts().size() > 0 && appendGifts)
                                    user_gifts.addAll(giftInfo.getUser_gifts());
                                else {
                                    user_gifts.clear();
                                    if (giftInfo.getUser_gifts()!= null)
                                    user_gifts.addAll(giftInfo.getUser_gifts());
                                }
                                // appendGifts is passed along so the view can tell whether to
                                // extend its gift list or reset it.
                                detailsView.GiftSucess(p,appendGifts);
                            }
                        } else {
                            if (!TextUtils.isEmpty(p.getError_reason()))
                                detailsView.requestDataFail(p.getError_reason());
                        }
                    }
                    // Runs after every response, including ones that checkCallbackData rejects, so
                    // the loading state always ends.
                    detailsView.requestDataFinish();
                }
            };
        }
    }

    //发送打招呼文本消息
    private void sendMessage(UserDetailP userDetailP, String content) {
        // Builds a Hyphenate text message addressed to the user's id as a string. Attributes carry
        // both sides' avatars and nicknames and flag it as a say-hi message that is neither CP nor
        // matching chat. The message is sent and then saved in the local chat store.
        EMMessage message = EMMessage.createTxtSendMessage(content, "" + userDetailP.getId());
        message.setAttribute("chat_to_avatar", userDetailP.getAvatar_url());
        message.setAttribute("chat_to_nick_name", userDetailP.getNickname());
        UserDetailP currentLocalUser = BaseControllerFactory.getUserController().getCurrentLocalUser();
        message.setAttribute("chat_from_avatar", currentLocalUser.getAvatar_small_url());
        message.setAttribute("chat_from_nick_name", currentLocalUser.getNickname());
        message.setAttribute("Chat_SupportType", EaseConstant.SUPPORTTYPES[0]);
        message.setAttribute("CP_chat", false);
        message.setAttribute("matching_chat", false);
        message.setAttribute("chat_is_say_hi_mes", true);
        EMClient.getInstance().chatManager().sendMessage(message);
        EMClient.getInstance().chatManager().saveMessage(message);
    }

    /**
     * 获取第一页数据
     */
    public void firstPageData(int userId) {
        // Resets append mode and empties the list before the request, so old entries cannot mix
        // with the new first page. Null is passed instead of the last page info that nextPageData
        // passes.
        appendGifts = false;
        getUser_gifts().clear();
        initCallback();
        userController.receivedGifts(null, "common_gift", userId, giftCallback);
    }

    public List<GiftB> getUser_gifts() {
        return user_gifts;
    }
    /**
     * 获取下一页数据
     */
    public void nextPageData(int userId) {
        // Asks for more only when no page has loaded yet or pages remain. For example, current
        // page 2 of 3 sends a request, while 3 of 3 does nothing. With no page yet, null is passed
        // and append mode is on.
        if (giftInfo == null || giftInfo.getCurrent_page() < giftInfo.getTotal_page()) {
            appendGifts = true;
            userController.receivedGifts(giftInfo, "common_gift", userId, giftCallback);
        }
    }
    /**
     * Loads the "car_gift" category through its own callback. On success the view gets the car
     * gifts and then the first page of common gifts is started, so car gifts come first.
     */
    public void carGift(int userId) {
        if (callbackCar == null) {
            callbackCar = new RequestDataCallback<GiftInfoP>() {
                @Override
                public void dataCallback(GiftInfoP p) {
                    if (checkCallbackData(p, false)) {
                        if (p.isErrorNone()) {
                            if (p != null) {
                                detailsView.carGiftSucess(p);
                                firstPageData(userId);
                            }
                        } else {
                            if (!TextUtils.isEmpty(p.getError_reason()))
                                detailsView.requestDataFail(p.getError_reason());
                        }
                    }
                    detailsView.requestDataFinish();
                }
            };
        }
        userController.receivedGifts(null, "car_gift", userId, callbackCar);
    }


    /**
     * 获取用户详情
     */
    public void firstUserDetails(int userId) {
        // The loading indicator is shown only on the first load; a refresh after details exist
        // runs silently, though the callback still calls requestDataFinish.
        if (userDetail==null){
            detailsView.startRequestData();
        }
        // The callback is rebuilt on every call so that it captures this userId for the gift load
        // that follows.
        initDetailsCallback(userId);
        UserRequestParms parms = new UserRequestParms();
        parms.feed_num=3;
        parms.need_medals=1;
        parms.user_id = userId;
        parms.need_ornaments=1;
        // userId 0 loads the user's own details through userDetails; any other id goes through
        // userDetailsOther. Both requests ask for 3 feed items plus medals and ornaments.
        if (userId == 0) {
            userController.userDetails(parms, userDetailsCallback);
        } else {
            userController.userDetailsOther(parms, userDetailsCallback);
        }
    }

    public void initDetailsCallback(final int userId) {
        userDetailsCallback = new RequestDataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        if (p != null) {
                            // On success the view is updated and the details are stored before
                            // firstPageData runs. firstPageData starts loading again, so the
                            // requestDataFinish below comes after the gift request has started.
                            detailsView.dataChange(p);
                            userDetail = p;
                            firstPageData(userId);
                        }
                    } else {
                        if (!TextUtils.isEmpty(p.getError_reason()))
                            detailsView.requestDataFail(p.getError_reason());
                    }
                }
                detailsView.requestDataFinish();
            }
        };
    }

    //聊天
    public void sendChatMessage(int userId, UserDetailP userDetailP) {
        // Logs whether the details are empty and, only when they are not, the greeting setting,
        // since isAcceptGreet needs a loaded object.
        MLog.i("XX测试",
                BaseUtils.isEmptyObj(userDetail)?"用户是否为空:"+BaseUtils.isEmptyObj(userDetail):"用户是否为空:"+BaseUtils.isEmptyObj(userDetail)+
                        "用户是否接受打招呼:"+userDetail.isAcceptGreet());
        // A greeting is allowed when no details have loaded yet or the user accepts greetings. The
        // chat form is built from the userDetailP argument, not from the stored details, and is
        // marked as a greeting opened from the details screen.
        if (BaseUtils.isEmptyObj(userDetail)||userDetail.isAcceptGreet()) {
            MessageChatForm messageChatForm = new MessageChatForm();
            messageChatForm.toUserId = "" + userDetailP.getId();
            messageChatForm.toNickName = userDetailP.getNickname();
            messageChatForm.toUserAvatar = userDetailP.getAvatar_small_url();
            messageChatForm.setWhereFrom(ChatActivity.TYPE_FROM_DETAILS);
            messageChatForm.setGreetsb(true);
            detailsView.sayHelloSucess(messageChatForm);
        } else {
            // A refused greeting gets a toast and ends loading; the accepted path leaves ending it
            // to the view.
            detailsView.showToast("该用户设置不接受打招呼消息，先加TA为好友吧");
            detailsView.requestDataFinish();
        }
    }

    public UserDetailP getLocalUser() {
        return userController.getCurrentLocalUser();
    }

    /**
     * Reports a video call for roomId with the fixed arguments 0 and 2. The reply either opens the
     * call or, when payment is needed, loads the details for that id.
     */
    public void call(final int roomId) {
        UserControllerImpl.getInstance().videoCallReport(0, 2, roomId, new RequestDataCallback<VoiceCallP>() {
            @Override
            public void dataCallback(VoiceCallP object) {
                if (checkCallbackData(object, false)) {
                    // Any error stops the call, as in ChatPresenter.callNormal.
                    if (!object.isErrorNone()) {
                        detailsView.requestDataFail(object.getError_reason());
                        return;
                    }

                    CallInfoForm callInfoForm = new CallInfoForm();
                    // Without loaded details the form stays empty, yet it still goes to
                    // detailsView.call when no payment is needed.
                    if (userDetail != null) {
                        callInfoForm.chanle_name = object.channel_name;
                        callInfoForm.call_no = object.call_no;
                        callInfoForm.sender_channel_key = object.sender_channel_key;
                        callInfoForm.receiver_channel_key = object.receiver_channel_key;
                        callInfoForm.sessionId = object.id;
                        callInfoForm.from_avatar = localUser.getAvatar_small_url();
                        callInfoForm.from_nickname = localUser.getNickname();
                        callInfoForm.to_avatar = userDetail.getAvatar_small_url();
                        callInfoForm.to_nickname = userDetail.getNickname();
                        callInfoForm.to_user_id = userDetail.getId();
                        callInfoForm.videoCallP = object;
                        MLog.e("sz", "request==" + callInfoForm.toString());
                    }
                    // need_pay 1 skips the call and fetches anchor details with roomId as the id
                    // string, for example 57 becomes "57". Any other value starts the call.
                    if (object.need_pay == 1) {
                        getDetails(""+roomId);
                    } else {
                        detailsView.call(callInfoForm);
                    }


                }
            }
        });
    }

    //删除好友
    public void friendsDelete(final int userId) {
        detailsView.startRequestData();
        userController.friendsDelete(userId, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP generalResultP) {
                if (checkCallbackData(generalResultP, false)) {
                    // On success the view drops the friend state and shows the server's message.
                    // The chat conversation keyed by the user id is deleted, and a UserSimpleB
                    // with that id is posted on the default EventBus so subscribers elsewhere can
                    // react to the removal. A failed delete shows nothing and only ends loading.
                    if (generalResultP.isErrorNone()) {
                        detailsView.detailsfriend(false);
                        detailsView.showToast(generalResultP.getError_reason());

                        //删除聊天
                        EMClient.getInstance().chatManager().deleteConversation("" + userId, false);
                        UserSimpleB userSimpleB = new UserSimpleB();
                        userSimpleB.setId(userId);
                        EventBus.getDefault().post(userSimpleB);
                    }
                }
                detailsView.requestDataFinish();
            }
        });
    }

    //关注
    public void followerUser(int userId) {
        detailsView.startRequestData();
        // Sends the follow with the source "profile". Loading ends before the toast or the error,
        // and the server's error_reason text is used as the success toast.
        userController.followerUser("profile", userId, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP generalResultP) {
                if (checkCallbackData(generalResultP, false)) {
                    if (generalResultP.isErrorNone()) {
                        detailsView.requestDataFinish();
                        detailsView.showToast(generalResultP.getError_reason());
                        detailsView.datafollowe();
                    } else {
                        detailsView.requestDataFinish();
                        detailsView.requestDataFail(generalResultP.getError_reason());
                    }
                }
            }
        });
    }

    //取消关注
    public void followerCancle(int userId) {
        detailsView.startRequestData();
        userController.followerCancle(userId, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP generalResultP) {
                // Unlike followerUser, a response rejected by checkCallbackData also ends loading,
                // through the else branch.
                if (checkCallbackData(generalResultP, false)) {
                    if (generalResultP.isErrorNone()) {
                        detailsView.requestDataFinish();
                        detailsView.showToast(generalResultP.getError_reason());
                        detailsView.Canclefollowe();
                    } else {
                        detailsView.requestDataFinish();
                        detailsView.requestDataFail(generalResultP.getError_reason());
                    }
                } else {
                    detailsView.requestDataFinish();
                }
            }
        });
    }

    //取消拉黑
    public void defriendCancle(int userId) {
        detailsView.startRequestData();
        userController.defriendCancle(userId, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP generalResultP) {
                if (checkCallbackData(generalResultP, false)) {
                    if (generalResultP.isErrorNone()) {
                        detailsView.CancleDefriend();
                    }
                    // Any non-empty server reason goes to requestDataFail, even after success, so
                    // success messages are shown the same way as errors.
                    if (!TextUtils.isEmpty(generalResultP.getError_reason()))
                        detailsView.requestDataFail(generalResultP.getError_reason());
                }

                detailsView.requestDataFinish();
            }
        });
    }

    //拉黑
    public void defriendUser(int userId) {
        detailsView.startRequestData();
        userController.defriendUser(userId, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP generalResultP) {
                if (checkCallbackData(generalResultP, false)) {
                    if (generalResultP.isErrorNone()) {
                        detailsView.dataDefriend();
                    }
                    // As in defriendCancle, a non-empty reason is shown through requestDataFail
                    // whether or not the block succeeded, and loading always ends afterwards.
                    if (!TextUtils.isEmpty(generalResultP.getError_reason()))
                        detailsView.requestDataFail(generalResultP.getError_reason());
                }

                detailsView.requestDataFinish();
            }
        });
    }

    /**
     * 进房间
     */
    public void enterRoom(UserForm userForm) {
        userController.enterRoom(userForm, new RequestDataCallback<LiveRoomInfoP>() {
        });
    }

    //备注
    public void changeUserName(int userId, String username) {
        detailsView.startRequestData();
        userController.addFriendNote(userId, username, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        detailsView.requestDataFinish();
                        // Success shows a fixed toast rather than the server's text; failures show
                        // the server's reason.
                        detailsView.showToast("备注成功！");
                        detailsView.datachangename();
                    } else {
                        detailsView.requestDataFinish();
                        detailsView.requestDataFail(object.getError_reason());
                    }
                }
            }
        });

    }

    public void sendGift(int id,int give_amount,int receiverId,String showPosittion,String fromWhere) {
        if (callbackSendGift==null){
            // Created on the first call and reused. Success goes to sendSuccess, error code -2
            // goes to showNotEnoughPay, and other errors to requestDataFail.
            callbackSendGift=new RequestDataCallback<GiftBackP>() {
                @Override
                public void dataCallback(GiftBackP p) {
                    if (checkCallbackData(p, false)) {
                        if (p.isErrorNone()) {
                            detailsView.sendSuccess(p);
                        } else {
                            if (p.getError()==-2){
                                detailsView.showNotEnoughPay(p);
                            }else {
                                detailsView.requestDataFail(p.getError_reason());

                            }
                        }
                    }
                }
            };
        }
        // Checked before any network call: for example, an amount of 0 or a receiver id of -1
        // fails at once with a message to the view.
        if (give_amount<=0){
            detailsView.requestDataFail("您还未选择礼物数量");
            return;
        }
        if (receiverId<=0){
            detailsView.requestDataFail("请选择赠送用户");
            return;
        }
        userController.sendGift(id,give_amount,receiverId,showPosittion,callbackSendGift);
    }

    /**
     * Written by setUserId and read by getSkillList; it stays 0 if setUserId has not been called
     * first.
     */
    private int UserId;

    //获取用户详细资料
    public void getDetails(String userId) {
        detailsView.startRequestData();
        userController.anchorDetail(userId, new RequestDataCallback<AnchorDetailP>() {
            @Override
            public void dataCallback(AnchorDetailP object) {
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        // Success hands the anchor details to the view; this is also the path
                        // call() takes when payment is needed.
                        detailsView.goDetails(object);
                    } else {
                        detailsView.requestDataFail(object.getError_reason());

                    }
                }
                detailsView.requestDataFinish();
            }
        });
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public void getSkillList() {
        // Viewing one's own profile loads the user's own skill list; any other id asks for that
        // user's skill details. On error the view first gets null so it can clear the list, then
        // the message.
        if (getLocalUser().getId() == UserId) {
            PlayerControllerImpl.get().userSkillList(new RequestDataCallback<UserSkillP>() {
                @Override
                public void dataCallback(UserSkillP object) {
                    if (checkCallbackData(object, false)) {
                        if (object.isErrorNone()) {
                            detailsView.getUserSkillListSuccess(object);
                        } else {
                            detailsView.getUserSkillListSuccess(null);
                            detailsView.requestDataFail(object.getError_reason());
                        }
                    }

                }
            });
        } else {
            PlayerControllerImpl.get().otherUserSkillDetails(UserId, new RequestDataCallback<UserSkillP>() {
                @Override
                public void dataCallback(UserSkillP object) {
                    if (checkCallbackData(object, false)) {
                        if (object.isErrorNone()) {
                            detailsView.getUserSkillListSuccess(object);
                        } else {
                            detailsView.getUserSkillListSuccess(null);
                            detailsView.requestDataFail(object.getError_reason());
                        }
                    }

                }
            });
        }
    }
    /**
     * 进房前去末尾查询是否在房间逻辑
     */
    public void startEnterRoom(int roomId) {
        // Needs loaded details, since the room lookup uses their id rather than the roomId
        // argument. Only success passes current_room_id to the view; errors give no feedback.
        if (userDetail==null){
            return;
        }
        userController.userRoomSimpleInfo(userDetail.getId(), new RequestDataCallback<UserSimpleRoomInfoP>() {
            @Override
            public void dataCallback(UserSimpleRoomInfoP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        detailsView.getUserCurrentRoomIdSuccess(p.current_room_id);
                    }
                }
            }
        });
    }
}
