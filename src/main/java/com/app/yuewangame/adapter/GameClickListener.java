/*
 * Click handler for one game entry in ChatAdapter. It keeps the game's id, name and icon URL, and
 * on click passes BaseUtils.inRoom the adapter's context and a GameExitListener built from itself.
 */
package com.app.yuewangame.adapter;

import android.view.View;

import com.app.utils.BaseUtils;

class GameClickListener implements View.OnClickListener {
    final ChatAdapter adapter;
    final int gameType;
    final String gameName;
    final String iconUrl;

    /**
     * game_id is stored as gameType, where GameExitListener treats -1 as having no valid game.
     */
    GameClickListener(ChatAdapter adapter, int game_id, String game_name, String icon_url) {
        this.adapter = adapter;
        gameType = game_id;
        gameName = game_name;
        iconUrl = icon_url;
    }

    @Override
    public void onClick(View view) {
        BaseUtils.inRoom(adapter.mContext, null, new GameExitListener(this));
    }
}
