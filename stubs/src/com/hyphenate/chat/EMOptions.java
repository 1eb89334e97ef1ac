// Stand-in for the Hyphenate (Easemob) IM SDK, in process: nothing goes over a network.
package com.hyphenate.chat;

/** Settings handed to EMClient.init. */
public class EMOptions {
    private boolean acceptInvitationAlways = true;
    private boolean requireAck = true;
    private boolean requireDeliveryAck = false;
    private boolean autoLogin = true;
    private boolean autodownloadThumbnail = true;

    /**
     * This value is only stored, as are the delivery-ack and auto-login values below; this stub
     * never reads them, while the SDK acts on each.
     */
    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }

    /** When false, ackMessageRead does not mark messages as acknowledged. */
    public void setRequireAck(boolean value) {
        requireAck = value;
    }

    public void setRequireDeliveryAck(boolean value) {
        requireDeliveryAck = value;
    }

    public void setAutoLogin(boolean value) {
        autoLogin = value;
    }

    /** When true, the attachments of received messages are fetched into local files on arrival. */
    public boolean getAutodownloadThumbnail() {
        return autodownloadThumbnail;
    }

    boolean requireAck() {
        return requireAck;
    }
}
