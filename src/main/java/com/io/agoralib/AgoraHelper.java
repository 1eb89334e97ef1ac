/*
 * Wraps one process-wide Agora RtcEngine for voice rooms, game rooms, phone calls and video chat,
 * and sends call signalling over RTM through RtmChatManager. The join methods create the engine
 * lazily from appId (set by setAppID or resetOrInitConfig), apply channel and audio settings, and
 * join. rtcEventHandler then updates the joinLiveChannel and joinChannel flags, and later joins
 * read them to decide whether to configure again, switch rooms or do nothing. Volume reports flow
 * out to GameSpeakerControl and AgoraMsgController. The call methods build JSON peer messages, and
 * receiveCallMsg on the other device turns them into AgoraCallController events.
 */
package com.io.agoralib;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.controller.BaseControllerFactory;
import com.app.controller.GameSpeakerControl;
import com.app.controller.RequestDataCallback;
import com.app.listener.ISpeakerUsersListener;
import com.app.model.BaseAppContext;
import com.app.model.RuntimeData;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.util.FileUtil;
import com.app.util.MLog;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.ChannelMediaInfo;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AgoraHelper {
    private static final String TAG = "AgoraHelper";
    /**
     * Whichever getInstance overload runs first creates the shared instance. If the no-argument
     * one wins, context and the audio manager stay unset until setContext is called.
     */
    private static AgoraHelper instance;
    /**
     * Null until a start method creates it, and null again after detoryEngine; the join methods
     * create it on demand when appId is set.
     */
    protected RtcEngine rtcEngine = null;
    protected String appId;
    private AudioManager mAudioManager;
    /**
     * Set only through setCurrent_channel_name; isJoinChannel and sameChanel treat null as not
     * joined.
     */
    private String current_channel_name = null;
    /**
     * Room last passed to joinChannel by a join method; jionGameChannel and jionLiveChannel
     * compare against it to tell a room switch from a repeated join.
     */
    private String current_Live_channel = null;
    private String current_live_channel_key;
    private String cureent_Account = null;
    private boolean Login;
    private Context context;
    private String token;
    private ISpeakerUsersListener speakerUsersListener;
    private IVideoChannelListener videoChannelListener;
    /**
     * Cleared in onLeaveChannel; isJoinChannel reads it only when a channel name is recorded.
     */
    private boolean joinChannel;
    /**
     * Becomes true only when the engine reports a join or rejoin, so it lags behind joinChannel
     * requests: two joins issued before the callback both see false.
     */
    private boolean joinLiveChannel;
    private LoginLisener loginLisener;
    private channelLisener channelLisener;
    /**
     * True after a remote user joins, false after the connection is lost.
     */
    private boolean live_login;
    /**
     * Starts at 15 and is replaced by the voice-call stream maximum whenever a context is
     * supplied.
     */
    private int maxVolum = 15;
    /**
     * RTC 引擎事件回调
     */
    final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int i) {
            // Collects the ids of users loud enough to count as speaking. An entry is kept at
            // volume 25 or more; the local entry is replaced by the current user's id, and it is
            // skipped when no user is logged in. For example, {uid 0, vol 40}, {uid 77, vol 10},
            // {uid 88, vol 30} gives [localId, 88].
            List<Integer> uids = new ArrayList<>();
            for (AudioVolumeInfo info : speakers) {
                if (info.volume >= 25) {
                    // uid 为 0 表示本地用户
                    if (info.uid == 0) {
                        if (BaseControllerFactory.getUserController().getCurrentLocalUser() != null){
                            uids.add(BaseControllerFactory.getUserController().getCurrentLocalUser().getId());
                        }
                    } else {
                        uids.add(info.uid);
                    }
                }
            }
            // Fires once per report with every loud speaker, including an empty list when nobody
            // speaks.
            GameSpeakerControl.getInstance().onVolumeChange(uids);
            // AgoraMsgController receives the full report, quiet entries included.
            AgoraMsgController.getInstance().onAudioVolumeIndication(Arrays.asList(speakers));
        }

        @Override
        public void onError(int error) {
            MLog.d(TAG, "onError: error==" + error);
        }

        @Override
        public void onChannelMediaRelayEvent(int code) {
            MLog.d(TAG, "onChannelMediaRelayEvent code==" + code);
        }

        @Override
        public void onChannelMediaRelayStateChanged(int state, int code) {
            super.onChannelMediaRelayStateChanged(state, code);
            MLog.d(TAG, "onChannelMediaRelayStateChanged state==" + state + "code==" + code);
        }

        @Override
        public void onWarning(int i) {
            MLog.d(TAG, "onWarning: warn==" + i);
        }

        @Override
        public void onClientRoleChanged(int oldRole, int newRole) {
            // 2 为观众角色
            if (newRole == Constants.CLIENT_ROLE_AUDIENCE) {
                // Switching to audience also ends any cross-channel relay started by
                // startChannelMedia.
                stopChannleMedia();
            }
            MLog.d(TAG, "onClientRoleChanged: role==" + newRole);
        }

        @Override
        public void onConnectionLost() {
            live_login = false;
        }

        @Override
        public void onConnectionStateChanged(int state, int i1) {
            super.onConnectionStateChanged(state, i1);
            if (state == 3) {
                MLog.d(TAG, "被服务器踢了");
            }
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            // AgoraMsgController is notified before the flag is set, so anything it reads during
            // that call still sees joinLiveChannel as false.
            AgoraMsgController.getInstance().onHostJoinLiveChannel(channel, uid);
            joinLiveChannel = true;
            MLog.d(TAG, "onJoinChannelSuccess: uid==" + uid);

        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            // Clears both flags whichever channel was left. leaveLiveChannel() clears
            // joinLiveChannel earlier, as soon as it asks to leave.
            joinChannel = false;
            System.out.print("onLeaveChannel");
            joinLiveChannel = false;
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {

            // A reconnect only restores the flag; AgoraMsgController is not notified again.
            joinLiveChannel = true;
        }

        @Override
        public void onUserJoined(int uid, int i1) {
            System.out.print("onUserJoineduid==" + uid);
            // Set when a remote user joins, not on the local join.
            live_login = true;
            MLog.d(TAG, "onUserJoined: uid==" + uid);
        }

        @Override
        public void onUserOffline(int uid, int arg1) {
            // Only the video listener hears about departed users; when none is registered, the
            // event is just printed.
            if (videoChannelListener != null) {
                videoChannelListener.onUserOffline(uid, arg1);
            }
            System.out.print("onUserOfflineuid==" + uid);
        }

        @Override
        public void onRtcStats(RtcStats rtcStats) {
        }

        @Override
        public void onLastmileQuality(int quality) {
        }

        @Override
        public void onAudioRouteChanged(int routing) {
        }
    };

    /**
     * Keeps the application context, which outlives any activity. It also reads the voice-call
     * stream's maximum volume into maxVolum and lists the log files.
     */
    public AgoraHelper(Context context) {
        this.context = context.getApplicationContext();
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolum = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        Log.i(TAG, "AgoraHelper: " + RtcEngine.getSdkVersion());
        upLoadAgoraLogFile();
    }


    /**
     * Leaves context, the audio manager and appId unset, so setContext and setAppID must be called
     * before an engine can be built.
     */
    public AgoraHelper() {

    }

    /**
     * Shows the warning only in debug builds and only when a current activity exists and is not
     * finishing; otherwise the message is dropped.
     */
    private void errorDialog(String warningmeg, int code) {
        if (!MLog.debug) {
            return;
        }
        if (RuntimeData.getInstance().getCurrentActivity() == null) {
            return;
        }
        Activity currentActivity = RuntimeData.getInstance().getCurrentActivity();
        if (currentActivity.isFinishing() || !MLog.debug) {
            return;
        }
        showDialog(currentActivity, warningmeg, code);
    }

    public static AgoraHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AgoraHelper(context);
        }
        return instance;
    }

    public static AgoraHelper getInstance() {
        if (instance == null) {
            instance = new AgoraHelper();
        }
        return instance;
    }

    private void setAudioProfile() {
        // Applied by the game and live join paths just before each join.
        rtcEngine.setAudioProfile(4, 3);
    }


    private void showDialog(final Activity activity, final String warningmeg, final int code) {

        if (activity.isFinishing()) {
            return;
        }
        // Posted to the activity's UI thread because the dialog can only be built there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage(warningmeg + "code==" + code)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();

            }
        });
    }


    public void changeLocalVoice(int effect) {
        // Passes the effect value unchanged to the engine. jionGameChannel sets the changer back
        // to 1 on every call.
        rtcEngine.setLocalVoiceChanger(effect);
    }

    /**
     * Leaves the channel, destroys the engine and drops the reference, so the next join builds a
     * fresh engine from appId. A failing destroy is logged and the reference is still cleared. The
     * speaker listener is dropped even when no engine existed.
     */
    public void detoryEngine() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
            try {
                RtcEngine.destroy();
            } catch (Exception e) {
                MLog.e("XX", "detoryEngine:" + e.toString());
            }
            rtcEngine = null;
        }
        unregistvolumListener();
    }

    public Context getContext() {
        return context;
    }

    public String getCurrent_channel_name() {
        return current_channel_name;
    }

    public String getCurrent_live_channel_key() {
        return current_live_channel_key;
    }

    public RtcEngine getRtcEngine() {
        return rtcEngine;
    }

    /**
     * Returns false whenever no channel name is recorded, whatever the flag says.
     */
    public boolean isJoinChannel() {
        if (current_channel_name == null) {
            return false;
        }
        return joinChannel;
    }

    public boolean isJoinLiveChannel() {
        return joinLiveChannel;
    }

    public boolean isLogin() {
        return Login;
    }

    /**
     * Reads RuntimeData's context rather than this helper's, and returns false when that context
     * is missing.
     */
    public boolean isWiredHeadsetOn() {
        Context context = RuntimeData.getInstance().getContext();
        if (context == null) {
            return false;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isWiredHeadsetOn();

    }

    /**
     * Handles three cases, keyed on joinLiveChannel and the recorded room. When not joined, it
     * configures and joins as broadcaster. When joined elsewhere, it configures again and joins
     * the new room as audience. When joined to the same room, it only reapplies the broadcaster
     * role and the voice changer. For example, joined to "r1", a call with room "r2" joins "r2" as
     * audience and records "r2" and its key.
     */
    public void jionGameChannel(String key, String room, int userid) {
        if (rtcEngine == null) {
            // Builds the engine only when appId is set; startReCEngin returns without doing
            // anything otherwise.
            startReCEngin(appId);
        }
        rtcEngine.enableAudio();
        // The broadcaster role remains for a first join. Switching to a different room overrides it
        // with the audience role further down.
        rtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        if (!joinLiveChannel) {
            // On X86 it applies the same codec and audio-processing parameters that startReCEngin
            // sets.
            if (BaseAppContext.X86) {
                rtcEngine.setChannelProfile(1);

                setAudioProfile();
                rtcEngine.setParameters("{\"che.audio.specify.codec\":\"HEAAC_2ch\"}");
                rtcEngine.setParameters("{\"che.audio.enable.agc\":false}");
                rtcEngine.setParameters("{\"che.audio.enable.aec\":false}");
                rtcEngine.setParameters("{\"che.audio.enable.ns\":false}");
                rtcEngine.setParameters("{\"che.android_simulator\": \"true\"}");
            } else {
                rtcEngine.setChannelProfile(1);
                setAudioProfile();
            }
            // Volume reports every 500 ms drive onAudioVolumeIndication.
            rtcEngine.enableAudioVolumeIndication(500, 3, false);

            rtcEngine.joinChannel(key, room, "", userid);
            // Room and key are recorded right after the join request, before the engine confirms
            // it.
            this.current_Live_channel = room;
            this.current_live_channel_key = key;
        } else if (!TextUtils.equals(this.current_Live_channel, room)) {


            if (BaseAppContext.X86) {
                rtcEngine.setChannelProfile(1);

                setAudioProfile();
                rtcEngine.setParameters("{\"che.audio.specify.codec\":\"HEAAC_2ch\"}");
                rtcEngine.setParameters("{\"che.audio.enable.agc\":false}");
                rtcEngine.setParameters("{\"che.audio.enable.aec\":false}");
                rtcEngine.setParameters("{\"che.audio.enable.ns\":false}");
                rtcEngine.setParameters("{\"che.android_simulator\": \"true\"}");
            } else {
                rtcEngine.setChannelProfile(1);
                setAudioProfile();
            }
            rtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
            rtcEngine.enableAudioVolumeIndication(500, 3, false);

            rtcEngine.joinChannel(key, room, "", userid);
            this.current_Live_channel = room;
            this.current_live_channel_key = key;
        }

        // Runs on every call, including the same-room case where nothing else changes, so an
        // effect set through changeLocalVoice is replaced.
        int status = rtcEngine.setLocalVoiceChanger(1);
        MLog.d(TAG, "setLocalVoiceChanger status =" + status);
    }

    /**
     * Follows the same flow as jionGameChannel, except that both join cases use the audience role
     * and the voice changer is left alone. A repeated join of the recorded room does nothing
     * beyond enableAudio.
     */
    public void jionLiveChannel(String key, String room, int userid, int role) {
        if (rtcEngine == null) {
            startReCEngin(appId);
        }
        rtcEngine.enableAudio();
        if (!joinLiveChannel) {
            if (BaseAppContext.X86) {
                rtcEngine.setChannelProfile(1);

                setAudioProfile();
                rtcEngine.setParameters("{\"che.audio.specify.codec\":\"HEAAC_2ch\"}");

                rtcEngine.setParameters("{\"che.audio.enable.agc\":false}");
                rtcEngine.setParameters("{\"che.audio.enable.aec\":false}");
                rtcEngine.setParameters("{\"che.audio.enable.ns\":false}");
                rtcEngine.setParameters("{\"che.android_simulator\": \"true\"}");
            } else {
                rtcEngine.setChannelProfile(1);
                setAudioProfile();
            }
            rtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
            rtcEngine.enableAudioVolumeIndication(500, 3, false);
            rtcEngine.joinChannel(key, room, "", userid);
            this.current_Live_channel = room;
            this.current_live_channel_key = key;
        } else if (!TextUtils.equals(this.current_Live_channel, room)) {

            if (BaseAppContext.X86) {
                rtcEngine.setChannelProfile(1);
                setAudioProfile();
                rtcEngine.setParameters("{\"che.audio.specify.codec\":\"HEAAC_2ch\"}");

                rtcEngine.setParameters("{\"che.audio.enable.agc\":false}");
                rtcEngine.setParameters("{\"che.audio.enable.aec\":false}");
                rtcEngine.setParameters("{\"che.audio.enable.ns\":false}");

                rtcEngine.setParameters("{\"che.android_simulator\": \"true\"}");
            } else {
                rtcEngine.setChannelProfile(1);
                setAudioProfile();
            }
            rtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
            rtcEngine.enableAudioVolumeIndication(500, 3, false);
            rtcEngine.joinChannel(key, room, "", userid);
            this.current_Live_channel = room;
            this.current_live_channel_key = key;
        }

    }


    /**
     * Always calls joinChannel as broadcaster, first leaving the current channel when
     * joinLiveChannel is set. An engine it creates through startEnginPhone skips the log and X86
     * setup that startReCEngin applies.
     */
    public void jionPhoneChannel(String key, String room, int userid) {
        if (rtcEngine == null) {
            startEnginPhone();
        }
        if (joinLiveChannel) {
            rtcEngine.leaveChannel();
        }
        rtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        rtcEngine.joinChannel(key, room, "", userid);
        this.current_Live_channel = room;
        this.current_live_channel_key = key;
    }

    /**
     * Leaves a joined live channel through leaveLiveChannel(), which also leaves the RTM channel
     * and drops the speaker listener. It then enables video with dual streams and joins as
     * broadcaster. The room is not recorded in current_Live_channel, so a later jionLiveChannel
     * still compares against the previous room.
     */
    public void joinVideoChatChannel(String key, String room, int userid) {
        if (joinLiveChannel) {
            leaveLiveChannel();
        }
        startVideoChat();
        rtcEngine.setChannelProfile(1);
        rtcEngine.enableVideo();
        rtcEngine.enableAudio();
        rtcEngine.enableDualStreamMode(true);
        rtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        // Picks the fourth entry of ProfilesConstants.VIDEO_PROFILES; the true flag swaps width
        // and height.
        int probile = ProfilesConstants.VIDEO_PROFILES[3];
        rtcEngine.setVideoProfile(probile, true);
        rtcEngine.joinChannel(key, room, "", userid);
    }

    /**
     * Clears joinLiveChannel immediately rather than waiting for onLeaveChannel, so a join made
     * right after this takes the first-join path. The RTM channel is left even when no engine
     * exists.
     */
    public void leaveLiveChannel() {

        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
            joinLiveChannel = false;
        }
        if (speakerUsersListener != null) {
            speakerUsersListener = null;
        }

        RtmChatManager.get().leaveChannel();
    }

    public void leaveRoom() {
        leaveLiveChannel();
    }

    /**
     * Leaves the RTC and RTM channels, then logs out of RTM; the engine itself stays alive.
     */
    public void loginOut() {
        leaveLiveChannel();
        RtmChatManager.get().loginOut();
    }

    /**
     * A status of true mutes that uid's audio; muteUser does the same thing.
     */
    public void muteRemoteUser(int uid, boolean status) {
        if (rtcEngine == null) {
            return;
        }
        rtcEngine.muteRemoteAudioStream(uid, status);
    }

    public void muteUser(int uid, boolean status) {
        if (rtcEngine != null) {
            rtcEngine.muteRemoteAudioStream(uid, status);
        }
    }

    public void pauseAudio() {
        if (rtcEngine != null) {
            rtcEngine.disableAudio();
        }
    }

    public void reConnectSIgn(String sign) {

        if (TextUtils.isEmpty(sign)) {
            return;
        }

    }

    public void registvolumListener(ISpeakerUsersListener listener) {
        this.speakerUsersListener = listener;
    }

    /**
     * The signaling key from the room info becomes the token, and null room info leaves both
     * values as they were. A new app id takes effect only when an engine is next created.
     */
    public void resetOrInitConfig(LiveRoomInfoP configs) {
        if (configs == null) {
            return;
        }
        setAppID(configs.getApp_id());
        setToken(configs.getSignaling_key());
    }

    public void resumeAudio() {
        if (rtcEngine != null) {
            rtcEngine.enableAudio();
        }
    }

    /**
     * True only when both names are non-null and equal and isJoinChannel holds.
     */
    public boolean sameChanel(String channel) {
        return current_channel_name != null && channel != null && isJoinChannel() && current_channel_name.equals(channel) && isJoinChannel();
    }

    /**
     * Ignores a null channel; the message travels over RTM, not the RTC engine.
     */
    public void sendChanalMsg(String channel, String msg) {
        if (channel == null) {
            return;
        }
        RtmChatManager.get().sendChannelMessage(channel, msg);
    }

    /**
     * The first argument is used as the peer id.
     */
    public void sendPointMsg(String channel, String msg) {
        RtmChatManager.get().sendPointMessage(channel, msg);
    }

    public void setAppID(String appId) {
        this.appId = appId;
    }

    public void setChannelLisener(channelLisener linsener) {
        this.channelLisener = linsener;
    }

    /**
     * Ignored when no engine exists. The game, live and video joins set the profile again before
     * joining.
     */
    public void setChannelProfileCall(int profile) {
        if (rtcEngine != null) {
            rtcEngine.setChannelProfile(profile);
        }
    }

    /**
     * Returns -1 when there is no engine, otherwise the engine's own result code.
     */
    public int setClientRole(int role) {
        if (rtcEngine == null) {
            return -1;
        }
        return rtcEngine.setClientRole(role);
    }

    /**
     * Unlike the constructor, this keeps the context as given; it also refreshes maxVolum from the
     * voice-call stream.
     */
    public void setContext(Context context) {
        this.context = context;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolum = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
    }

    public void setCurrent_channel_name(String current_channel_name) {
        this.current_channel_name = current_channel_name;
    }

    public void setLiveClientRole(int role) {
        rtcEngine.setClientRole(role);
    }

    public void setLoginListener(LoginLisener loginListener) {
        this.loginLisener = loginListener;
    }

    /**
     * A status of true sends local audio and false mutes it, which is why the flag is inverted for
     * muteLocalAudioStream.
     */
    public void setMICEnable(boolean status) {

        if (rtcEngine == null) {
            return;
        }
        rtcEngine.muteLocalAudioStream(!status);
    }


    public void setRecordSignalVolume(int volume) {
        if (rtcEngine == null) {
            return;
        }
        if (maxVolum == 0) {
            maxVolum = 1;
        }
    }

    /**
     * Passing false silences every remote stream at once; muting a single user goes through
     * muteUser.
     */
    public void setSpeakerEnable(boolean status) {
        if (rtcEngine != null) {
            rtcEngine.muteAllRemoteAudioStreams(!status);
        }
    }

    public void setToken(String token) {
        this.token = token;
    }
    public void setVideoChannelListener(IVideoChannelListener listener) {
        videoChannelListener = listener;
    }

    /**
     * Relays this engine's stream from channel roomNo (with token) to channel roomId (with toke,
     * as uid). Any running relay is stopped first; switching to audience later stops the relay
     * again through onClientRoleChanged.
     */
    public void startChannelMedia(String roomNo,String roomId,String token,String toke,int uid) {

        stopChannleMedia();
        ChannelMediaInfo channelMediaInfo = new ChannelMediaInfo(roomNo,token,0);
        ChannelMediaRelayConfiguration configuration= new ChannelMediaRelayConfiguration();
        configuration.setSrcChannelInfo(channelMediaInfo);
        ChannelMediaInfo  destinfo=new ChannelMediaInfo(roomId,toke,uid);
        configuration.setDestChannelInfo(roomId,destinfo);
        rtcEngine.startChannelMediaRelay(configuration);

    }


    /**
     * Creates an engine whenever appId is set, even when one exists, with only the channel profile
     * and 500 ms volume reports. An error from create is printed and leaves rtcEngine as it was.
     */
    public void startEnginPhone() {

        try {
            if (appId!=null) {
                rtcEngine = RtcEngine.create(context, appId, rtcEventHandler);
                rtcEngine.setChannelProfile(1);
                rtcEngine.enableAudioVolumeIndication(500, 3, false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when appId is null or an engine already exists, so a different app id needs
     * detoryEngine first. Otherwise it builds the engine with an rtc.log file in the app log
     * folder, raised playback volume, the X86 parameters where needed and speakerphone as the
     * default route, and only then stores appId.
     */
    public void startReCEngin(String appId) {

        try {
            if (appId == null) {
                return;
            }
            if (rtcEngine != null) {
                return;
            }

            rtcEngine = RtcEngine.create(context, appId, rtcEventHandler);
            File file=new File(FileUtil.getLogPath(),"rtc.log");
            rtcEngine.setLogFile(file.getAbsolutePath());
            // The size is given in KB: 2 * 1024 = 2048.
            rtcEngine.setLogFileSize(2*1024);
            rtcEngine.setLogFilter(15);

            // A value of 200 doubles playback volume; 100 leaves it unchanged.
            rtcEngine.adjustPlaybackSignalVolume(200);
            rtcEngine.setParameters("{\"che.audio.gamestreaming.volume\":100}");

            if (BaseAppContext.X86) {
                rtcEngine.setParameters("{\"che.audio.specify.codec\":\"HEAAC_2ch\"}");
                rtcEngine.setParameters("{\"che.audio.enable.agc\":false}");
                rtcEngine.setParameters("{\"che.audio.enable.aec\":false}");
                rtcEngine.setParameters("{\"che.audio.enable.ns\":false}");

                rtcEngine.setParameters("{\"che.android_simulator\": \"true\"}");
            }

            rtcEngine.setChannelProfile(1);


            rtcEngine.enableAudioVolumeIndication(500, 3, false);
            rtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
            this.appId = appId;
            MLog.d(TAG, "rtcEngine version==" + RtcEngine.getSdkVersion());
            // Lists the log files again after logging the SDK version; the list is not kept.
            upLoadAgoraLogFile();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Leaves an existing engine untouched, so video chat reuses the settings of earlier joins
     * until joinVideoChatChannel overrides profile and role.
     */
    public void startVideoChat() {
        if (rtcEngine == null && !TextUtils.isEmpty(appId)) {
            try {
                rtcEngine = RtcEngine.create(context, appId, rtcEventHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Does nothing without an engine; otherwise it asks the engine to stop the relay.
     */
    public void stopChannleMedia(){

        if (rtcEngine==null) {
            return;
        }
        rtcEngine.stopChannelMediaRelay();

    }

    public void unRegisterListener() {
        videoChannelListener=null;
    }


    public void unregistvolumListener() {
        speakerUsersListener = null;
    }

    /**
     * Collects absolute paths of the .log files directly inside FileUtil's log folder, skipping
     * subfolders, and logs each name up to its first dot: "rtc.log" logs "rtc", and "a.b.log" logs
     * "a". A missing folder gives an empty list, and no file is sent anywhere.
     */
    public List<String> upLoadAgoraLogFile() {
        String path = FileUtil.getLogPath();
        File file = new File(path);
        List<String> files = new ArrayList<>();
        if (file.exists() && file.isDirectory()) {
            String[] fileNames = file.list();
            for (int i = 0; i < fileNames.length; i++) {
                String name = fileNames[i];
                File file1 = new File(path, name);
                if (file1.isFile()) {
                    if (name.endsWith(".log")) {
                        files.add(file1.getAbsolutePath());
                        MLog.d(TAG, name.substring(0, name.indexOf(".")));
                    }
                }
            }
        }
        return files;
    }

    /**
     * Unlike leaveLiveChannel(), this clears joinLiveChannel only once the engine reports the
     * leave, then passes true to the callback. The RTM channel and the speaker listener are
     * untouched, and with no engine the callback never runs.
     */
    public void leaveLiveChannel(final RequestDataCallback<Boolean> callback) {


        if (rtcEngine == null) {
            return;
        }

        rtcEngine.addHandler(new IRtcEngineEventHandler() {
            @Override
            public void onLeaveChannel(RtcStats stats) {
                joinLiveChannel = false;
                callback.dataCallback(true);
            }
        });
        rtcEngine.leaveChannel();


    }

    /**
     * Creates a new engine whenever appId is set, even when one exists, as audience with 500 ms
     * volume reports and a log-filter parameter. It skips the log file and X86 settings of
     * startReCEngin(String).
     */
    public void startReCEngin() {
        try {
            if (appId != null) {

                rtcEngine = RtcEngine.create(context, appId, rtcEventHandler);
                rtcEngine.setChannelProfile(1);
                rtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
                rtcEngine.enableAudioVolumeIndication(500, 3, false);
                rtcEngine.setParameters("{\"rtc.log_filter\":65535}");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void jionLiveChannel(String key, String room, int userid) {
        this.jionLiveChannel(key, room, userid, 1);
    }

    /**
     * 呼叫: the invitation (the call form as JSON) goes to the peer as an RTM peer message. Both sides
     * (this and callAccept) join the call's RTM channel, which carries its gift and add-time messages.
     */
    public void callUser(String channel, String peer, String message) {
        sendCallMsg("invite", channel, peer, message);
        // The caller joins the RTM channel right after sending, without waiting for an answer.
        RtmChatManager.get().createAndJoinChannel(channel);
    }

    /**
     * 接听: the answer (the call form with the connect info, as JSON) goes back to the caller.
     */
    public void callAccept(String channel, String peer, String response) {
        sendCallMsg("accept", channel, peer, response);
        RtmChatManager.get().createAndJoinChannel(channel);
    }


    /**
     * 拒绝/取消: the peer is told even when the response is empty (every caller passes ""); the
     * callers' own server calls (/api/call_histories/call_refuse, hang_up) carry the result.
     */
    public void callRefuse(String channel, String peer, String response) {
        sendCallMsg("refuse", channel, peer, response);
    }

    /**
     * Sends "end" with an empty extra; neither the RTM nor the RTC channel is left here.
     */
    public void callHundUp(String channel, String peer) {
        sendCallMsg("end", channel, peer, "");
    }

    /**
     * Call signalling goes as RTM peer messages {"call": invite, accept, refuse or end, "channel",
     * "extra"}; receiveCallMsg turns them into the peer's AgoraCallController events.
     */
    private void sendCallMsg(String call, String channel, String peer, String extra) {
        JSONObject msg = new JSONObject();
        msg.put("call", call);
        msg.put("channel", channel);
        msg.put("extra", extra);
        // Sent point-to-point to peer, so only that user's receiveCallMsg sees it.
        RtmChatManager.get().sendPointMessage(peer, msg.toJSONString());
    }

    /**
     * A peer message from sendCallMsg becomes the call event of its kind; any other peer message
     * is left to the other listeners.
     */
    public void receiveCallMsg(String peer, String text) {
        // Parse errors are swallowed, so a plain chat text reaching this method leaves msg null
        // and is ignored.
        JSONObject msg = null;
        try {
            msg = JSON.parseObject(text);
        } catch (Exception e) {
        }
        if (msg == null || msg.getString("call") == null) {
            return;
        }
        String call = msg.getString("call"), channel = msg.getString("channel"), extra = msg.getString("extra");
        // The int argument is always 0. For example, peer "u9" sending
        // {"call":"refuse","channel":"c1","extra":""} yields onInviteRefusedByPeer("c1", "u9", 0,
        // "").
        if (call.equals("invite")) {
            AgoraCallController.getInstance().onInviteReceived(channel, peer, 0, extra);
        } else if (call.equals("accept")) {
            AgoraCallController.getInstance().onInviteAcceptedByPeer(channel, peer, 0, extra);
        } else if (call.equals("refuse")) {
            AgoraCallController.getInstance().onInviteRefusedByPeer(channel, peer, 0, extra);
        } else if (call.equals("end")) {
            AgoraCallController.getInstance().onInviteEndByPeer(channel, peer, 0, extra);
        }
    }

    /**
     * 查询在线: onQueryUserStatusResult gets "1" when the peer is logged in to RTM, "0" when not (or
     * when this app has no RTM client).
     */
    public void queryUserStatus(final String peer) {
        ResultCallback<Map<String, Boolean>> callback = new ResultCallback<Map<String, Boolean>>() {
            @Override
            public void onSuccess(Map<String, Boolean> status) {
                // A peer missing from the result map counts as offline.
                AgoraCallController.getInstance().onQueryUserStatusResult(peer, Boolean.TRUE.equals(status.get(peer)) ? "1" : "0");
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                AgoraCallController.getInstance().onQueryUserStatusResult(peer, "0");
            }
        };
        RtmClient client = RtmChatManager.get().getRtmClient();
        if (client == null) {
            // Reported synchronously, before queryUserStatus returns.
            callback.onFailure(null);
            return;
        }
        client.queryPeersOnlineStatus(Collections.singleton(peer), callback);
    }

    /**
     * Stored by setLoginListener.
     */
    public interface LoginLisener {
        public void loginSuccess();

        public void loginFaild(String reason);
    }


    /**
     * Stored by setChannelLisener.
     */
    public interface channelLisener {

        public void jionchannelSuccess(String channeid);

        public void jionChannelFaild(String channdleid, int code);
    }
}
