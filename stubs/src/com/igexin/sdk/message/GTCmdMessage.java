// Stand-in for the Getui push SDK (messages come from Getui's servers): a plain stand-in. See PushManager.
package com.igexin.sdk.message;

/** The result of a command; the action says which (10009 set tag, 10006 feedback). */
public class GTCmdMessage extends GTPushMessage {
    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
