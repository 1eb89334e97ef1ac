/*
 * Callback for a chosen emoji, carrying its position and its EmojiB data.
 */
package com.app.chatRoom.roomwidget;

import com.app.model.protocol.bean.EmojiB;

public interface EmojiListener {
    public void sendRoomEmoji(int position,EmojiB data);
}
