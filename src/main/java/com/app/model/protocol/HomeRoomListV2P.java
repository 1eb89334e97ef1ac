/*
 * Holds two RoomListB lists, a banner list and a type list beside the BaseListProtocol members,
 * each stored and returned as the same reference with no copy. Any list never set reads as null
 * rather than empty.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.BannerB;
import com.app.model.protocol.bean.RoomListB;
import com.app.model.protocol.bean.RoomsTypeB;
import java.util.List;

public class HomeRoomListV2P extends BaseListProtocol {
    private List<RoomListB> hot_rooms;
    private List<BannerB> hot_banners;
    /**
     * Shares RoomListB with hot_rooms but is an independent list; nothing removes a room that
     * appears in both.
     */
    private List<RoomListB> top_rooms;
    private List<RoomsTypeB> play_with_types;

    public List<RoomListB> getHot_rooms() {
        return hot_rooms;
    }

    public void setHot_rooms(List<RoomListB> hot_rooms) {
        this.hot_rooms = hot_rooms;
    }

    public List<BannerB> getHot_banners() {
        return hot_banners;
    }

    public void setHot_banners(List<BannerB> hot_banners) {
        this.hot_banners = hot_banners;
    }

    public List<RoomListB> getTop_rooms() {
        return top_rooms;
    }

    public void setTop_rooms(List<RoomListB> top_rooms) {
        this.top_rooms = top_rooms;
    }

    public List<RoomsTypeB> getPlay_with_types() {
        return play_with_types;
    }

    public void setPlay_with_types(List<RoomsTypeB> play_with_types) {
        this.play_with_types = play_with_types;
    }
}
