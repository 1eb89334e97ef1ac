/*
 * UI-thread half of GameOverTask: calls ChatAdapter.gameOverTime with the game name, type and view
 * holder the task captured.
 */
package com.app.yuewangame.adapter;

class GameOverRunnable implements Runnable {

    final GameOverTask parent;

    GameOverRunnable(GameOverTask gameOverTask) {
        parent = gameOverTask;
    }

    @Override
    public void run() {
        ChatAdapter.GameViewHolder holder = parent.holder;
        parent.adapter.gameOverTime(parent.gameName, parent.gameType, holder);
    }
}
