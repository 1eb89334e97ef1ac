// Stand-in for the Agora RTM SDK (real-time messaging): a small working replacement, all in this
// process. See RtmClient.
package io.agora.rtm;

import java.util.ArrayList;
import java.util.List;

/**
 * One client's handle on a channel. Joined handles of the same channel id (in one scope) are its
 * members: a message sent on one reaches the listeners of all the others (not the sender's own,
 * as the sender already knows it), and members hear each other come and go.
 */
public class RtmChannel {
    final RtmClient client;
    private final String channelId;
    private final RtmChannelListener listener;
    /** Set and read on the hub thread only. */
    private String memberId;
    private boolean released;

    RtmChannel(RtmClient client, String channelId, RtmChannelListener listener) {
        this.client = client;
        this.channelId = channelId;
        this.listener = listener;
    }

    public String getId() {
        return channelId;
    }

    public void join(final ResultCallback<Void> callback) {
        RtmHub.run(() -> {
            if (released) {
                RtmHub.fail(callback, 2, "channel released");
                return;
            }
            if (client.userId == null) {
                RtmHub.fail(callback, 102, "not logged in");
                return;
            }
            List<RtmChannel> members = RtmHub.joined(client, channelId);
            if (members.contains(this)) {
                RtmHub.fail(callback, 5, "already joined");
                return;
            }
            memberId = client.userId;
            members.add(this);
            RtmChannelMember me = new RtmChannelMember(memberId, channelId);
            for (RtmChannel other : new ArrayList<>(members)) {
                if (other != this && other.listener != null) {
                    other.listener.onMemberJoined(me);
                }
            }
            countChanged(members);
            RtmHub.succeed(callback);
        });
    }

    public void leave(final ResultCallback<Void> callback) {
        RtmHub.run(() -> {
            if (!leaveNow()) {
                RtmHub.fail(callback, 4, "not joined");
                return;
            }
            RtmHub.succeed(callback);
        });
    }

    /** Frees the handle; a joined handle leaves first. */
    public void release() {
        RtmHub.run(() -> {
            leaveNow();
            released = true;
        });
    }

    public void sendMessage(final RtmMessage message, final ResultCallback<Void> callback) {
        RtmHub.run(() -> {
            List<RtmChannel> members = RtmHub.joined(client, channelId);
            if (!members.contains(this)) {
                RtmHub.fail(callback, 4, "not joined");
                return;
            }
            if (message == null) {
                RtmHub.fail(callback, 2, "no message");
                return;
            }
            RtmChannelMember from = new RtmChannelMember(memberId, channelId);
            for (RtmChannel other : new ArrayList<>(members)) {
                if (other != this && other.listener != null) {
                    other.listener.onMessageReceived(new RtmMessage(message.getText()), from);
                }
            }
            RtmHub.succeed(callback);
        });
    }

    /** The members joined now, this handle's user included. */
    public void getMembers(final ResultCallback<List<RtmChannelMember>> callback) {
        RtmHub.run(() -> {
            List<RtmChannel> members = RtmHub.joined(client, channelId);
            if (!members.contains(this)) {
                RtmHub.fail(callback, 4, "not joined");
                return;
            }
            List<RtmChannelMember> list = new ArrayList<>();
            for (RtmChannel member : members) {
                list.add(new RtmChannelMember(member.memberId, channelId));
            }
            if (callback != null) {
                callback.onSuccess(list);
            }
        });
    }

    /** Hub thread: takes this handle out of its channel and tells the members left behind. */
    private boolean leaveNow() {
        List<RtmChannel> members = RtmHub.joined(client, channelId);
        if (!members.remove(this)) {
            return false;
        }
        RtmChannelMember me = new RtmChannelMember(memberId, channelId);
        for (RtmChannel other : new ArrayList<>(members)) {
            if (other.listener != null) {
                other.listener.onMemberLeft(me);
            }
        }
        countChanged(members);
        return true;
    }

    private void countChanged(List<RtmChannel> members) {
        int count = members.size();
        for (RtmChannel member : new ArrayList<>(members)) {
            if (member.listener != null) {
                member.listener.onMemberCountUpdated(count);
            }
        }
    }

    /** Hub thread: on logout, every handle of that client leaves its channel. */
    static void leaveAll(RtmClient client) {
        for (RtmChannel channel : RtmHub.joinedBy(client)) {
            channel.leaveNow();
        }
    }
}
