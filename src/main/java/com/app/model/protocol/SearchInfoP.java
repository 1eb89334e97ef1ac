/*
 * Collects search results by group: rooms, users and recommended rooms, all as RoomListB, plus
 * FamilyP unions and keyword strings.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.RoomListB;
import java.util.List;

public class SearchInfoP extends BaseListProtocol {
    private List<RoomListB> rooms;
    private List<FamilyP> unions;
    /**
     * getKeywords returns this same array, so writing to one of its elements changes this object's
     * keywords.
     */
    private String[] keywords;
    /**
     * users holds RoomListB, the same type as rooms, so only the field read tells a user result
     * from a room result.
     */
    private List<RoomListB> users;
    private List<RoomListB> recommend_rooms;

    public List<RoomListB> getRooms() {
        return rooms;
    }

    public void setRooms(List<RoomListB> rooms) {
        this.rooms = rooms;
    }

    public List<FamilyP> getUnions() {
        return unions;
    }

    public void setUnions(List<FamilyP> unions) {
        this.unions = unions;
    }

    public String[] getKeywords() {
        return keywords;
    }

    public void setKeywords(String[] keywords) {
        this.keywords = keywords;
    }

    public List<RoomListB> getUsers() {
        return users;
    }

    public void setUsers(List<RoomListB> users) {
        this.users = users;
    }

    public List<RoomListB> getRecommend_rooms() {
        return recommend_rooms;
    }

    public void setRecommend_rooms(List<RoomListB> recommend_rooms) {
        this.recommend_rooms = recommend_rooms;
    }
}
