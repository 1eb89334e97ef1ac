// Stand-in for the Getui push SDK (messages come from Getui's servers): a plain stand-in. See PushManager.
package com.igexin.sdk.message;

/** The result of a feedback command. */
public class FeedbackCmdMessage extends GTCmdMessage {
    private final String actionId;
    private final String result;
    private final long timeStamp;

    public FeedbackCmdMessage(String actionId, String result, long timeStamp) {
        super(10006);
        this.actionId = actionId;
        this.result = result;
        this.timeStamp = timeStamp;
    }

    public String getActionId() {
        return actionId;
    }

    public String getResult() {
        return result;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
