/*
 * Holds one string named random on BaseProtocol, null until set.
 */
package com.app.model.protocol;

public class RoomPlayReportP extends BaseProtocol {
    private String random;

    public String getRandom() {
        return random;
    }

    public void setRandom(String random) {
        this.random = random;
    }
}
