/*
 * Adds one list of EmojiB, emoticon_images, to BaseProtocol; the getter returns the stored list,
 * or null if it was never set.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.EmojiB;
import java.util.List;

public class EmojiP extends BaseProtocol {
    private List<EmojiB> emoticon_images;

    public List<EmojiB> getEmoticon_images() {
        return emoticon_images;
    }

    public void setEmoticon_images(List<EmojiB> emoticon_images) {
        this.emoticon_images = emoticon_images;
    }
}
