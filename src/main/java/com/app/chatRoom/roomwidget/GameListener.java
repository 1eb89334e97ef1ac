package com.app.chatRoom.roomwidget;

import com.app.model.protocol.bean.GamesB;

public interface GameListener {
    public void sendChatGame(GamesB data);
}
