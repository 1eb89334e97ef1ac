/*
 * Answer adding one flag to the common error fields; it reads false until set.
 */
package com.app.model.protocol;

public class AnchorDetailP extends BaseProtocol {
    private boolean mediaState;

    public boolean getMediaState() {
        return mediaState;
    }

    public void setMediaState(boolean mediaState) {
        this.mediaState = mediaState;
    }
}
