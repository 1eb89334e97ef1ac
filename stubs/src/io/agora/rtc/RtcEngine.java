// Stand-in for the Agora RTC SDK (voice engine; it needs a device's audio and Agora's servers):
// a plain stand-in that only lets the code run. No audio is captured, sent or played. It keeps
// the engine's state (channel, role, mutes, mixing clock) and calls the event handlers as a local
// engine would, on its own thread: onJoinChannelSuccess after joinChannel, onLeaveChannel after
// leaveChannel, onClientRoleChanged when the role changes inside a channel.
package io.agora.rtc;

import android.content.Context;
import android.text.TextUtils;

import io.agora.rtc.video.ChannelMediaRelayConfiguration;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RtcEngine {
    private static final ExecutorService callbacks = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "rtc-stand-in");
        t.setDaemon(true);
        return t;
    });
    private static RtcEngine engine;

    private final List<IRtcEngineEventHandler> handlers = new CopyOnWriteArrayList<>();
    private String channel;
    private int localUid;
    private long joinedAt;
    private int role = IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE;
    private boolean localAudioMuted;
    private boolean allRemoteAudioMuted;
    private String mixingPath;
    private long mixingStartedAt;
    private long mixingPausedAt;

    private RtcEngine(IRtcEngineEventHandler handler) {
        handlers.add(handler);
    }

    /** Throws when the app id is empty, like an engine that cannot start. */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || TextUtils.isEmpty(appId)) {
            throw new Exception("RtcEngine: context and app id are required");
        }
        engine = new RtcEngine(handler);
        return engine;
    }

    public static synchronized void destroy() {
        if (engine != null) {
            engine.handlers.clear();
            engine.channel = null;
            engine = null;
        }
    }

    public static String getSdkVersion() {
        // A fixed string, where the SDK returns its real version number.
        return "stand-in";
    }

    private void post(final Event event) {
        callbacks.execute(() -> {
            for (IRtcEngineEventHandler h : handlers) {
                event.on(h);
            }
        });
    }

    private interface Event {
        void on(IRtcEngineEventHandler h);
    }

    public void addHandler(IRtcEngineEventHandler handler) {
        handlers.add(handler);
    }

    /**
     * Joins at once: uid 0 gets an engine-chosen uid. Joining while already in a channel is
     * refused with -17, as the caller has to leave first.
     */
    public synchronized int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        if (TextUtils.isEmpty(channelName)) {
            return -2;
        }
        if (channel != null) {
            return -17;
        }
        channel = channelName;
        localUid = uid != 0 ? uid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        joinedAt = System.currentTimeMillis();
        final String joined = channel;
        final int joinedUid = localUid;
        post(h -> h.onJoinChannelSuccess(joined, joinedUid, 0));
        return 0;
    }

    public synchronized int leaveChannel() {
        if (channel != null) {
            channel = null;
            final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
            stats.totalDuration = (int) ((System.currentTimeMillis() - joinedAt) / 1000);
            // Always 1, since this engine tracks no other users, where the SDK reports how many
            // users the channel had.
            stats.users = 1;
            post(h -> h.onLeaveChannel(stats));
        }
        return 0;
    }

    public synchronized int setClientRole(int newRole) {
        if (newRole != IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER
                && newRole != IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE) {
            return -2;
        }
        final int oldRole = role;
        role = newRole;
        if (channel != null && oldRole != newRole) {
            post(h -> h.onClientRoleChanged(oldRole, newRole));
        }
        return 0;
    }

    /**
     * From here through the log settings, each call only returns 0 and changes nothing, where the
     * SDK applies the profile, effect, route or log setting it is given.
     */
    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int setParameters(String parameters) {
        return 0;
    }

    public int enableAudio() {
        return 0;
    }

    public int disableAudio() {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int enableDualStreamMode(boolean enabled) {
        return 0;
    }

    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        return 0;
    }

    /** Reports would come every interval with audio; there is no audio here, so none come. */
    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return 0;
    }

    public synchronized int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        return 0;
    }

    public synchronized int muteAllRemoteAudioStreams(boolean muted) {
        allRemoteAudioMuted = muted;
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        return 0;
    }

    public int adjustPlaybackSignalVolume(int volume) {
        return 0;
    }

    public int setLocalVoiceChanger(int voiceChanger) {
        return 0;
    }

    public int setLocalVoicePitch(double pitch) {
        return 0;
    }

    public int setLocalVoiceEqualization(int bandFrequency, int bandGain) {
        return 0;
    }

    public int setLocalVoiceReverb(int reverbKey, int value) {
        return 0;
    }

    public int setLogFile(String filePath) {
        return 0;
    }

    public int setLogFileSize(int fileSizeInKBytes) {
        return 0;
    }

    public int setLogFilter(int filter) {
        return 0;
    }

    public int startChannelMediaRelay(ChannelMediaRelayConfiguration configuration) {
        // Returns 0 inside a channel but never raises onChannelMediaRelayStateChanged, which the
        // SDK uses to report the relay's progress, and the configuration is not read.
        return channel == null ? -7 : 0;
    }

    public int stopChannelMediaRelay() {
        return 0;
    }

    /** Mixing keeps only a clock: the position is the time played since the start. */
    public synchronized int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        // loopback, replace and cycle are ignored, the clock runs on past any file end, and no
        // mixing-state callback is raised, unlike the SDK, which plays the file for the given
        // number of cycles.
        if (TextUtils.isEmpty(filePath)) {
            return -2;
        }
        mixingPath = filePath;
        mixingStartedAt = System.currentTimeMillis();
        mixingPausedAt = 0;
        return 0;
    }

    public synchronized int pauseAudioMixing() {
        if (mixingPath != null && mixingPausedAt == 0) {
            mixingPausedAt = System.currentTimeMillis();
        }
        return 0;
    }

    public synchronized int resumeAudioMixing() {
        if (mixingPath != null && mixingPausedAt != 0) {
            mixingStartedAt += System.currentTimeMillis() - mixingPausedAt;
            mixingPausedAt = 0;
        }
        return 0;
    }

    public synchronized int stopAudioMixing() {
        mixingPath = null;
        return 0;
    }

    /** The length of the mixed file is not read here, so it is reported as unknown (0). */
    public int getAudioMixingDuration() {
        return 0;
    }

    public synchronized int getAudioMixingCurrentPosition() {
        if (mixingPath == null) {
            return 0;
        }
        long now = mixingPausedAt != 0 ? mixingPausedAt : System.currentTimeMillis();
        return (int) (now - mixingStartedAt);
    }

    public synchronized int setAudioMixingPosition(int pos) {
        if (mixingPath != null) {
            long now = mixingPausedAt != 0 ? mixingPausedAt : System.currentTimeMillis();
            mixingStartedAt = now - pos;
        }
        return 0;
    }

    public int adjustAudioMixingVolume(int volume) {
        return 0;
    }
}
