/*
 * Each method builds a GET URL from RuntimeData.getURL, appends the room id and any paging as
 * query parameters, and passes it with the reply class to HTTPCaller, which hands the parsed reply
 * to the callback. getInstance makes the single instance lazily under a class lock.
 */
package com.app.controller.impl;

import com.app.controller.IFansControl;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.protocol.FansTaskListP;
import com.app.model.protocol.RankUserP;
import com.app.model.protocol.RoomFansDetailsP;

/**
 * Room fans club requests (details, tasks, rank lists), each scoped by the room id.
 */
public class Fanscontroller implements IFansControl {

    private static Fanscontroller controller;

    /**
     * 获取单例对象
     */
    public static Fanscontroller getInstance() {
        if (controller == null) {
            synchronized (Fanscontroller.class) {
                // Checked again inside the lock, so two threads racing past the first check still
                // make only one instance.
                if (controller == null) {
                    controller = new Fanscontroller();
                }
            }
        }
        return controller;
    }

    //粉丝团详情
    @Override
    public void fansDetails(int roomId, RequestDataCallback<RoomFansDetailsP> cb) {
        String url = RuntimeData.getInstance().getURL("/api/room_fans/detail");
        url += "?room_id=" + roomId;
        HTTPCaller.Instance().get(RoomFansDetailsP.class, url, cb);
    }

    //粉丝团任务列表
    @Override
    public void fansTaskList(int roomId, RequestDataCallback<FansTaskListP> cb) {
        String url = RuntimeData.getInstance().getURL("/api/room_fans/tasks");
        url += "?room_id=" + roomId;
        HTTPCaller.Instance().get(FansTaskListP.class, url, cb);
    }

    /**
     * 粉丝团排行榜. The callers (RoomRankPresenter) pass the room id first, then the rank type
     * (1 contribution, 2 charm, 3 fans) and the list type. A null page, or a page already at its
     * last, asks for page 1; otherwise the next page.
     */
    @Override
    public void fansRankList(int roomId, int classifyId, String week, RankUserP rankUserP, RequestDataCallback<RankUserP> cb) {
        String url = RuntimeData.getInstance().getURL("/api/room_fans/rank_list");
        int page = 1;
        // E.g. current page 2 of 5 asks for page 3; page 5 of 5, or no earlier result, starts
        // again at page 1.
        if (rankUserP != null && rankUserP.getCurrent_page() < rankUserP.getTotal_page()) {
            page = rankUserP.getCurrent_page() + 1;
        }
        url += String.format("?page=%d&per_page=%d", page, 20);
        // A null week sends an empty list_type rather than the text null; the page size is always
        // 20.
        url += "&room_id=" + roomId + "&type=" + classifyId + "&list_type=" + (week == null ? "" : week);
        HTTPCaller.Instance().get(RankUserP.class, url, cb);
    }
}
