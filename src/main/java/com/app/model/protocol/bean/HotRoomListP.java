/*
 * Carries several room lists in one object extending BaseListProtocol: a general list, hot, star,
 * top and recommended lists, and hot_search_categories, all typed as RoomListB. Each getter
 * returns the stored reference, which stays null until its setter is called, so callers must check
 * it before iterating.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseListProtocol;
import java.util.List;

public class HotRoomListP extends BaseListProtocol {
    private List<RoomListB> rooms;
    private List<RoomListB> hot_rooms;
    private List<RoomListB> star_rooms;
    private List<RoomListB> top_rooms;
    private List<RoomListB> recommend_rooms;
    /**
     * hot_search_categories uses the same RoomListB element type as the room lists, so category
     * entries are read through RoomListB's accessors.
     */
    private List<RoomListB> hot_search_categories;

    public List<RoomListB> getRooms() {
        return rooms;
    }

    public void setRooms(List<RoomListB> rooms) {
        this.rooms = rooms;
    }

    public List<RoomListB> getHot_rooms() {
        return hot_rooms;
    }

    public void setHot_rooms(List<RoomListB> hot_rooms) {
        this.hot_rooms = hot_rooms;
    }

    public List<RoomListB> getStar_rooms() {
        return star_rooms;
    }

    public void setStar_rooms(List<RoomListB> star_rooms) {
        this.star_rooms = star_rooms;
    }

    public List<RoomListB> getTop_rooms() {
        return top_rooms;
    }

    public void setTop_rooms(List<RoomListB> top_rooms) {
        this.top_rooms = top_rooms;
    }

    public List<RoomListB> getRecommend_rooms() {
        return recommend_rooms;
    }

    public void setRecommend_rooms(List<RoomListB> recommend_rooms) {
        this.recommend_rooms = recommend_rooms;
    }

    public List<RoomListB> getHot_search_categories() {
        return hot_search_categories;
    }

    public void setHot_search_categories(List<RoomListB> hot_search_categories) {
        this.hot_search_categories = hot_search_categories;
    }
}
