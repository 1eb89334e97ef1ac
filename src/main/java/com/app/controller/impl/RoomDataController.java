/*
 * Builds room-related HTTP requests by joining endpoint paths onto the base URL from RuntimeData.
 * It sends them through HTTPCaller, which parses each response into the given protocol class and
 * delivers it to the caller's callback. One shared instance is used throughout.
 */
package com.app.controller.impl;

import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.HomeRoomListV2P;
import com.app.model.protocol.bean.ChannelPkDetailsP;

import java.util.ArrayList;
import java.util.List;

public class RoomDataController {

    private static RoomDataController controller;

    /**
     * 获取单例对象
     */
    public static RoomDataController getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, keeps two threads that both saw null from each creating an instance.
        if (controller == null) {
            synchronized (RoomDataController.class){
                if(controller == null){
                    controller = new RoomDataController();
                }
            }
        }
        return controller;
    }


    /**
     * 查询房间PK信息
     *
     * @param room_id       房间id
     * @param other_room_id 邀请对方房间id
     */
    public void channelPkDetails(int room_id, int other_room_id, RequestDataCallback<ChannelPkDetailsP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/get_pk_token");
        // Both ids are appended straight into the query string, so no body is sent.
        url += "?room_id=" + room_id + "&other_room_id=" + other_room_id;
        HTTPCaller.Instance().get(ChannelPkDetailsP.class, url, callback);
    }


    /**
     * 大厅房间列表
     */
    public void getHomeRoomList(HomeRoomListV2P p, RequestDataCallback<HomeRoomListV2P> callback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/home_v2");
        int page = 1;
        int pageSize = 30;
        // The next page is derived from the previous response. With p null, page is 1. With
        // current 2 of 5, page is 3. With current 5 of 5, there is no next page, so the page falls
        // back to 1 and the list restarts.
        if (p != null && p.getCurrent_page() < p.getTotal_page()) {
            page = p.getCurrent_page() + 1;
        }
        url += String.format("?page=%d&per_page=%d", page, pageSize);
        HTTPCaller.Instance().get(HomeRoomListV2P.class, url, callback);
    }


    /**
     * 关闭、开启全部麦位
     *
     * @param seatCloseType true 关闭全部麦位, false 开启全部麦位
     */
    public void seatAllControl(boolean seatCloseType, int room_id, RequestDataCallback<GeneralResultP> callback) {
        // One method serves both directions by choosing the endpoint; only the room id is posted.
        String api = seatCloseType ? "/api/room_seats/close_all" : "/api/room_seats/open_all";
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("room_id", String.valueOf(room_id)));
        String url = RuntimeData.getInstance().getURL(api);
        HTTPCaller.Instance().post(GeneralResultP.class, url, param, callback);
    }


}
