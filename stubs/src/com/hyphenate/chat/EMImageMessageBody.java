// Stand-in for the Hyphenate (Easemob) IM SDK, in process: nothing goes over a network.
package com.hyphenate.chat;

import java.io.File;

/** An image attachment; the image file serves as its own thumbnail. */
public class EMImageMessageBody extends EMFileMessageBody {
    private volatile String thumbnailLocalPath;

    public EMImageMessageBody(File imageFile) {
        super(imageFile);
        thumbnailLocalPath = getLocalUrl();
    }

    public String thumbnailLocalPath() {
        return thumbnailLocalPath;
    }

    public String getThumbnailUrl() {
        return getRemoteUrl();
    }

    @Override
    void downloaded(File target) {
        thumbnailLocalPath = target.getAbsolutePath();
    }
}
