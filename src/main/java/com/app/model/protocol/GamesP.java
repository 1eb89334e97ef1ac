package com.app.model.protocol;

import java.util.List;

public class GamesP extends BaseListProtocol {
    private List<Object> games;

    public List<Object> getGames() {
        return games;
    }

    public void setGames(List<Object> games) {
        this.games = games;
    }
}
