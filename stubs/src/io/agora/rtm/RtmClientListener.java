// Stand-in for the Agora RTM SDK (real-time messaging): a small working replacement, all in this
// process. See RtmClient.
package io.agora.rtm;

import java.util.Map;

/** Events of one client: connection state and peer-to-peer messages. */
public interface RtmClientListener {
    void onConnectionStateChanged(int state, int reason);

    void onMessageReceived(RtmMessage message, String peerId);

    void onImageMessageReceivedFromPeer(RtmImageMessage message, String peerId);

    void onFileMessageReceivedFromPeer(RtmFileMessage message, String peerId);

    void onMediaUploadingProgress(RtmMediaOperationProgress progress, long requestId);

    void onMediaDownloadingProgress(RtmMediaOperationProgress progress, long requestId);

    /**
     * Never raised here; the SDK raises it when the login token expires.
     */
    void onTokenExpired();

    void onPeersOnlineStatusChanged(Map<String, Integer> peersStatus);
}
