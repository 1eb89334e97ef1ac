/*
 * Declares fan-group requests for a room (details, task list and ranking), each answering through
 * a RequestDataCallback typed to its result model.
 */
package com.app.controller;

import com.app.model.protocol.FansTaskListP;
import com.app.model.protocol.RankUserP;
import com.app.model.protocol.RoomFansDetailsP;

public interface IFansControl {

    //粉丝团详情
    public void fansDetails(int roomId, RequestDataCallback<RoomFansDetailsP> cb);
    //粉丝团任务列表
    public void fansTaskList(int roomId, RequestDataCallback<FansTaskListP> cb);
    //粉丝团排行榜
    public void fansRankList(int classifyId, int roomId, String week, RankUserP rankUserP, RequestDataCallback<RankUserP> cb);


}
