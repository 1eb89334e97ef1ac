/*
 * Describes a user's fan standing in a room: level and next_level, score and next_level_score, a
 * diamond count, a card name, a fan value and a list of bubble strings. Every value is stored as
 * received. Nothing here derives next_level or next_level_score from level or score.
 */
package com.app.model.protocol;

import java.util.List;

public class RoomFansDetailsP extends BaseProtocol {
    private List<String> air_bubble;
    private int level;
    private String card_name;
    /**
     * is_fans is an int, not a boolean, so it is tested by its numeric value and reads 0 when
     * absent.
     */
    private int is_fans;
    private int diamond;
    private int next_level;
    private int score;
    private int next_level_score;

    public List<String> getAir_bubble() {
        return air_bubble;
    }

    public void setAir_bubble(List<String> air_bubble) {
        this.air_bubble = air_bubble;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public int getIs_fans() {
        return is_fans;
    }

    public void setIs_fans(int is_fans) {
        this.is_fans = is_fans;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public int getNext_level() {
        return next_level;
    }

    public void setNext_level(int next_level) {
        this.next_level = next_level;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getNext_level_score() {
        return next_level_score;
    }

    public void setNext_level_score(int next_level_score) {
        this.next_level_score = next_level_score;
    }
}
