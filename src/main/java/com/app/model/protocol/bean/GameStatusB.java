/*
 * Serializable pair of game_id and game_status strings with a natural ordering in which a null
 * game_id counts as the empty string and so sorts ahead of every non-empty id.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class GameStatusB implements Serializable, Comparable<GameStatusB> {
    private String game_id;
    private String game_status;

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getGame_status() {
        return game_status;
    }

    public void setGame_status(String game_status) {
        this.game_status = game_status;
    }

    /** Game states sort by game_id. */
    @Override
    public int compareTo(GameStatusB other) {
        // other must be non-null. Ids compare lexicographically, so "10" precedes "9", and equal
        // ids give 0, so a TreeSet keeps just one entry per id.
        String a = game_id == null ? "" : game_id;
        String b = other.game_id == null ? "" : other.game_id;
        return a.compareTo(b);
    }
}
