/*
 * Adds one list of GamesB to BaseListProtocol; the setter stores the given reference unchanged.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.GamesB;
import java.util.List;

public class GamesP extends BaseListProtocol {
    private List<GamesB> games;

    public List<GamesB> getGames() {
        return games;
    }

    public void setGames(List<GamesB> games) {
        this.games = games;
    }
}
