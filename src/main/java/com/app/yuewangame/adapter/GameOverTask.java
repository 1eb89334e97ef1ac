/*
 * Timer task for one ChatAdapter game row. Timer runs tasks on its own background thread, so run
 * posts a GameOverRunnable to the UI thread through the adapter's context and then cancels the
 * timer.
 */
package com.app.yuewangame.adapter;

import java.util.Timer;
import java.util.TimerTask;

class GameOverTask extends TimerTask {

    final ChatAdapter adapter;
    final String gameName;
    final int gameType;
    final ChatAdapter.GameViewHolder holder;
    final Timer timer;

    GameOverTask(ChatAdapter adapter, String name, int type, ChatAdapter.GameViewHolder gameViewHolder, Timer gameTimer) {
        this.adapter = adapter;
        gameName = name;
        gameType = type;
        holder = gameViewHolder;
        timer = gameTimer;
    }

    @Override
    public void run() {
        adapter.mContext.runOnUiThread(new GameOverRunnable(this));
        // Cancelling the Timer from inside its own task lets this run finish but stops any later
        // runs, so the game-over step happens once per timer.
        timer.cancel();
    }
}
