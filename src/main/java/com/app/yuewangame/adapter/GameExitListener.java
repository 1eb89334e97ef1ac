/*
 * Completes a game click through onExitListener: it builds a GamesB from the id, name and icon URL
 * saved in the parent GameClickListener. It then asks ChatAdapter's presenter to report it as a
 * game message.
 */
package com.app.yuewangame.adapter;

import android.text.TextUtils;

import com.app.dialog.ExitRoomDialog;
import com.app.model.protocol.bean.GamesB;

class GameExitListener implements ExitRoomDialog.OnExitRoomListener {

    final GameClickListener parent;

    GameExitListener(GameClickListener gameClickListener) {
        parent = gameClickListener;
    }

    @Override
    public void onExitListener() {
        GamesB gamesB = new GamesB();
        // An id of -1 sends no report and instead shows a "游戏类型错误" (game type error) toast; an
        // empty name or icon URL just leaves that GamesB field unset.
        if (parent.gameType != -1) {
            gamesB.setId(parent.gameType);
            if (!TextUtils.isEmpty(parent.gameName)) {
                gamesB.setName(parent.gameName);
            }
            if (!TextUtils.isEmpty(parent.iconUrl)) {
                gamesB.setIcon_small_url(parent.iconUrl);
            }
            parent.adapter.mPresenter.reportGameMessage(parent.adapter.mContext, gamesB);
        } else {
            parent.adapter.iView.showToast("游戏类型错误");
        }
    }
}
