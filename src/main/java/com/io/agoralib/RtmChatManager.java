/*
 * Wraps one RTM client and at most one joined channel for the whole app, held by a lazily created
 * singleton. init must run first to create the client, then a login, and only then can a channel
 * be created and joined. Incoming peer and channel text is fanned out to the app's message and
 * call controllers and to one optional listener. The islogin flag is shared state that login
 * callbacks, connection-state changes and setIslogin all write, and loginAndJionChannel reads it
 * to decide whether to log in again.
 */
package com.io.agoralib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.app.activity.CoreActivity;
import com.app.controller.BaseControllerFactory;
import com.app.model.AgChannelMsgManager;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.util.FileUtil;
import com.app.util.MLog;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMediaOperationProgress;
import io.agora.rtm.RtmMessage;

import java.io.File;
import java.util.List;
import java.util.Map;

public class RtmChatManager {
    private static final String TAG = "RtmChatManager";
    private static RtmChatManager manager;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            }
        }
    };

    /**
     * Creates the instance on the first call, and every later call returns that same object.
     */
    public static RtmChatManager get() {
        if (manager == null) {
            manager = new RtmChatManager();
        }
        return manager;
    }

    private RtmClient rtmClient;
    /**
     * Kept so that a login failing with code 101 can call init again with the same app id.
     */
    private String appid;
    /**
     * Points at the current channel. It is set as soon as the channel is created, before join
     * succeeds, and stays set if join fails.
     */
    private RtmChannel rtmChannel;
    private Context context;
    private boolean islogin;

    private RtmChatListener mChatListener;

    /**
     * Runs only from the join success callback, so the listener receives the member list of a
     * channel that has already been joined.
     */
    private void getMembers() {
        if (rtmChannel != null) {
            rtmChannel.getMembers(new ResultCallback<List<RtmChannelMember>>() {
                @Override
                public void onSuccess(List<RtmChannelMember> rtmChannelMembers) {
                    if (mChatListener != null)
                        mChatListener.onInitMembers(rtmChannelMembers);
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {

                }
            });
        }

    }

    private String getUserSelfId() {
        //获取自己的用户id，没有当前用户时返回空字符串
        return BaseControllerFactory.getUserController().getCurrentLocalUser() != null ? ""
                + BaseControllerFactory.getUserController().getCurrentLocalUser().getId() : "";
    }

    /**
     * Joining first leaves and releases any current channel, including one with the same name.
     * Without a client from init nothing is created or joined, and rtmChannel is left as it was.
     */
    public void createAndJoinChannel(final String channelName) {
        // Leaving first keeps at most one channel alive, because the old reference is overwritten
        // below.
        if (rtmChannel != null) {
            // 已经在频道中
            leaveChannel();
        }
        if (rtmClient != null) {
            rtmChannel = rtmClient.createChannel(channelName, new RtmChannelListener() {
                @Override
                public void onMemberCountUpdated(int i) {

                }

                @Override
                public void onAttributesUpdated(List<RtmChannelAttribute> list) {

                }

                @Override
                public void onMemberJoined(RtmChannelMember rtmChannelMember) {
                    // User ids are parsed as ints, so "123" reaches the controller as 123. A
                    // non-numeric id like "abc" throws NumberFormatException, which is swallowed,
                    // and only the log line below runs.
                    if (!TextUtils.isEmpty(rtmChannelMember.getUserId())) {
                        try {
                            AgoraMsgController.getInstance().onChannelUserJion(Integer.parseInt(rtmChannelMember.getUserId()));
                        } catch (Exception e) {

                        }
                    }

                    MLog.d(TAG, "onMemberJoined:channel==" + rtmChannelMember.getChannelId() + ";userId==" + rtmChannelMember.getUserId());
                }

                @Override
                public void onMemberLeft(RtmChannelMember rtmChannelMember) {
                    if (!TextUtils.isEmpty(rtmChannelMember.getUserId())) {
                        try {
                            AgoraMsgController.getInstance().onChannelUserLevae(Integer.parseInt(rtmChannelMember.getUserId()));
                        } catch (Exception e) {

                        }
                    }
                    MLog.d(TAG, "onMemberLeft:channel==" + rtmChannelMember.getChannelId() + ";userId==" + rtmChannelMember.getUserId());
                }

                @Override
                public void onMessageReceived(RtmMessage message, RtmChannelMember rtmChannelMember) {
                    //频道内消息交给消息控制器，话题消息另外加入话题列表
                    AgoraMsgController.getInstance().receiveChanalMsg(rtmChannelMember.getChannelId(), rtmChannelMember.getUserId(), message.getText());
                    // Both controllers get the raw text before any parsing, so non-JSON text still
                    // reaches them.
                    AgoraCallController.getInstance().receiveChanalMsg(rtmChannelMember.getChannelId(), rtmChannelMember.getUserId(), message.getText());

                    try {
                        // Text that is not valid JSON, a null parse result or a missing action
                        // field throws, and the catch below drops it. Seat info is added only when
                        // the message's room id equals the current room.
                        AgroaMsg agroaMsg = JSON.parseObject(message.getText(), AgroaMsg.class);
                        if (agroaMsg.action.equals(AgroaMsg.ActionType.SENDTOPICMSG.getVelue()))  //话题消息
                        {
                            if (FRuntimeData.getInstance().getCurrentRoomId() == agroaMsg.room_id)
                                AgChannelMsgManager.getInstance().addTopicMsg(agroaMsg.seatInfo);
                        }
                    } catch (IllegalStateException | JSONException | NullPointerException e) {
                    }


                }

                @Override
                public void onImageMessageReceived(RtmImageMessage rtmImageMessage, RtmChannelMember rtmChannelMember) {

                }

                @Override
                public void onFileMessageReceived(RtmFileMessage rtmFileMessage, RtmChannelMember rtmChannelMember) {

                }
            });

            // Join completes asynchronously. Only success records the channel name in AgoraHelper
            // and fetches members, while failure is just logged.
            rtmChannel.join(new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    MLog.d(TAG, "onJoinRtmChannel sucess:" + channelName);
                    AgoraMsgController.getInstance().onHostJionAgoraSuccess(channelName);
                    AgoraHelper.getInstance().setCurrent_channel_name(channelName);
                    getMembers();
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    MLog.d(TAG, "加入频道失败errorInfo code==" + errorInfo.getErrorCode());
                }
            });
        }

    }

    public String getCurrent_channel() {
        // Returns an empty string when there is no channel, otherwise the id of the channel
        // created, even if its join has not finished.
        String name = "";
        if (rtmChannel != null) {
            name = rtmChannel.getId();
        }
        return name;
    }

    public RtmClient getRtmClient() {
        return rtmClient;
    }

    /**
     * Each call creates a fresh client and replaces the stored reference. If creation throws, the
     * exception is logged and rtmClient keeps its previous value, which may be null.
     */
    public void init(Context context, String appId) {
        try {
            // The app id is stored before creation, so a later re-init retries with it even if
            // this attempt fails.
            this.appid = appId;
            rtmClient = RtmClient.createInstance(context, appId, new RtmClientListener() {
                @Override
                public void onConnectionStateChanged(int state, int reason) {
                    // 状态 5：账号在其他设备登录被挤下线，退出应用
                    MLog.d(TAG, "onConnectionStateChanged==" + state);
                    // State 3 is ignored. Only states 5 and 1 clear the flag, and any other state
                    // leaves it unchanged.
                    if (state != 3) {

                        if (state == 5) {
                            MLog.d(TAG, "被挤账户");
                            BaseControllerFactory.getCurrentFunctionRouterImpl().loginOutAPP();
                            islogin = false;
                        } else if (state == 1) {
                            islogin = false;
                        }
                    }

                }

                @Override
                public void onMessageReceived(RtmMessage message, String peerId) {
                    //接受点对点消息
                    AgoraMsg2Controller.getInstance().receivePointMsg(peerId, message.getText());
                    // Peer text goes to both controllers first, and then the listener, if one is
                    // set, gets the raw message.
                    AgoraHelper.getInstance().receiveCallMsg(peerId, message.getText());
                    if (mChatListener != null)
                        mChatListener.pointMessageReceive(message, peerId);
                }

                @Override
                public void onImageMessageReceivedFromPeer(RtmImageMessage rtmImageMessage, String s) {

                }

                @Override
                public void onFileMessageReceivedFromPeer(RtmFileMessage rtmFileMessage, String s) {

                }

                @Override
                public void onMediaUploadingProgress(RtmMediaOperationProgress rtmMediaOperationProgress, long l) {

                }

                @Override
                public void onMediaDownloadingProgress(RtmMediaOperationProgress rtmMediaOperationProgress, long l) {

                }

                @Override
                public void onTokenExpired() {

                }

                @Override
                public void onPeersOnlineStatusChanged(Map<String, Integer> map) {

                }
            });

            // The log goes to rtm.log in the app log directory. The filter and size values are
            // passed through as they stand.
            File file = new File(FileUtil.getLogPath(), "rtm.log");
            rtmClient.setLogFile(file.getAbsolutePath());
            rtmClient.setLogFilter(15);
            rtmClient.setLogFileSize(10240);

        } catch (Exception e) {
            e.printStackTrace();
            MLog.d(TAG, e.getMessage());
        }
    }

    public boolean isLogin() {
        return islogin;
    }

    public void leaveChannel() {
        if (rtmChannel != null) {
            // Leaves without a callback, then releases. Nulling the reference makes the next
            // createAndJoinChannel build a new channel.
            rtmChannel.leave(null);
            rtmChannel.release();
            rtmChannel = null;
        }
    }

    public void login(final String account, final String token) {
        login(account, token, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                MLog.d(TAG, "login success");
                islogin = true;
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                // A null ErrorInfo comes from the three-argument login when no client exists.
                if (errorInfo == null) {
                    islogin = false;
                    return;
                }
                MLog.d(TAG, "login failure" + errorInfo.getErrorCode());
                if (errorInfo.getErrorCode() == 8) {  //重复登录成功
                    islogin = true;
                } else if (errorInfo.getErrorCode() == 101) {  //重新初始化后再登录
                    islogin = false;
                    // Re-initialises with the stored app id and logs in again. Every further 101
                    // failure repeats this init and login.
                    init(RuntimeData.getInstance().getContext(), appid);
                    login(account, token);
                } else {
                    islogin = false;
                }
                MLog.d(TAG, errorInfo.getErrorDescription() + "code==" + errorInfo.getErrorCode());
            }
        });
    }

    public void loginAndJionChannel(final String account, final String token, final String channelName) {
        // Relies on the flag alone. If it is stale-true, the join is attempted without logging in.
        if (islogin) {
            createAndJoinChannel(channelName);
        } else {
            login(account, token, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    islogin = true;
                    createAndJoinChannel(channelName);
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    // Any other failure, including null from a missing client, leaves the flag
                    // unchanged and joins nothing.
                    if (errorInfo != null && errorInfo.getErrorCode() == 8) {  //重复登录成功
                        islogin = true;
                        createAndJoinChannel(channelName);
                    }
                }
            });
        }

    }

    public void loginOut() {
        // Leaves the channel before logging out. The flag is cleared even when no client exists.
        leaveChannel();
        if (rtmClient != null)
            rtmClient.logout(null);
        islogin = false;
    }

    public void sendChannelMessage(final String channelName, final String eMsg) {
        // With no channel, this only starts a join, and eMsg is not sent.
        if (rtmChannel == null) {
            createAndJoinChannel(channelName);
        } else {
            // rtmClient is assumed non-null here because an existing channel could only have been
            // created from it.
            RtmMessage message = rtmClient.createMessage(eMsg);
            rtmChannel.sendMessage(message, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    // On success the sent text is fed to the message controller as if received
                    // from the current user, with the same topic handling as incoming channel
                    // messages.
                    AgoraMsgController.getInstance().receiveChanalMsg(channelName, getUserSelfId(), eMsg);
                    try {
                        AgroaMsg agroaMsg = JSON.parseObject(eMsg, AgroaMsg.class);

                        if (agroaMsg.action.equals(AgroaMsg.ActionType.SENDTOPICMSG.getVelue()))  //话题消息
                        {
                            if (FRuntimeData.getInstance().getCurrentRoomId() == agroaMsg.room_id)
                                AgChannelMsgManager.getInstance().addTopicMsg(agroaMsg.seatInfo);
                        }
                    } catch (IllegalStateException e) {
                    }
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    // The current activity is cast to CoreActivity to show the toast, and nothing
                    // happens when no activity is set.
                    if (RuntimeData.getInstance().getCurrentActivity() != null)
                        ((CoreActivity) RuntimeData.getInstance().getCurrentActivity())
                                .showToast("房间连接断开，请退出房间重试");
                }
            });
        }

    }

    public void sendPointMessage(String peerid, String eMsg) {
        // Without a client this does nothing. Send options are null, and neither outcome is
        // reported back.
        if (rtmClient != null) {
            RtmMessage message = rtmClient.createMessage(eMsg);
            rtmClient.sendMessageToPeer(peerid, message, null, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {

                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {

                }
            });
        }

    }

    /**
     * Holds one listener only. A new one replaces the old, and null stops callbacks.
     */
    public void setChatListener(RtmChatListener chatListener) {
        this.mChatListener = chatListener;
    }

    /**
     * Overrides the login flag directly without touching the client's real state.
     */
    public void setIslogin(boolean islogin) {
        this.islogin = islogin;
    }

    public void login(final String account, final String token, ResultCallback<Void> callback) {
        // Reports failure synchronously with a null ErrorInfo when init has not created a client,
        // so every callback must handle null.
        if (rtmClient == null) {
            callback.onFailure(null);
            return;
        }
        rtmClient.login(account, token, callback);
    }

    /**
     * pointMessageReceive fires for each peer text message after the controllers. onInitMembers
     * fires after a successful join.
     */
    public interface RtmChatListener {
        public void pointMessageReceive(RtmMessage message, String peerid);

        public void onInitMembers(List<RtmChannelMember> members);
    }
}
