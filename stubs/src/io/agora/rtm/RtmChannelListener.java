// Stand-in for the Agora RTM SDK (real-time messaging): a small working replacement, all in this
// process. See RtmClient.
package io.agora.rtm;

import java.util.List;

/** Events of one joined channel: members coming and going, and channel messages. */
public interface RtmChannelListener {
    void onMemberCountUpdated(int memberCount);

    /**
     * Never raised here; the SDK raises it when channel attributes change.
     */
    void onAttributesUpdated(List<RtmChannelAttribute> attributes);

    void onMemberJoined(RtmChannelMember member);

    void onMemberLeft(RtmChannelMember member);

    void onMessageReceived(RtmMessage message, RtmChannelMember fromMember);

    void onImageMessageReceived(RtmImageMessage message, RtmChannelMember fromMember);

    void onFileMessageReceived(RtmFileMessage message, RtmChannelMember fromMember);
}
