/*
 * Groups one section of room data: an int dataType plus lists of RoomsTypeB, RoomListB and
 * BannerB. The getters return the stored list references, so callers that add or remove items
 * change this object's lists, and an unset list reads as null rather than empty.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;
import java.util.List;

public class HomeV2RoomData implements Serializable {
    private int dataType;
    private List<RoomsTypeB> play_with_types;
    private List<RoomListB> rooms;
    private List<BannerB> bannerBS;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public List<RoomsTypeB> getPlay_with_types() {
        return play_with_types;
    }

    public void setPlay_with_types(List<RoomsTypeB> play_with_types) {
        this.play_with_types = play_with_types;
    }

    public List<RoomListB> getRooms() {
        return rooms;
    }

    public void setRooms(List<RoomListB> rooms) {
        this.rooms = rooms;
    }

    public List<BannerB> getBannerBS() {
        return bannerBS;
    }

    public void setBannerBS(List<BannerB> bannerBS) {
        this.bannerBS = bannerBS;
    }
}
