package com.app.chatRoom.roomwidget;

import android.view.View;

import com.app.model.protocol.bean.GiftB;

public interface GiftListener {
    public void sendChatGift(int position, View view,GiftB data);
}
