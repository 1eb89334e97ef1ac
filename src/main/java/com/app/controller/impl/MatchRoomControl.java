/*
 * Wraps the match-order endpoints. Each method builds its URL with RuntimeData.getURL and calls
 * HTTPCaller, returning at once, with the reply reaching the callback. The two detail reads use
 * GET, and every action uses POST with NameValuePair form fields, numbers sent as decimal text.
 * matchCancel, matchAgree, matchRefuse and matchEnd identify the order by its number, while
 * matchStart and matchReport go by room id.
 */
package com.app.controller.impl;

import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.MatchReportP;
import com.app.model.protocol.MatchRoomDetailsP;
import com.app.model.protocol.MatchRoomOrderP;

import java.util.ArrayList;
import java.util.List;

/**
 * "心动速配" paid 1:1 match: the match page (BeckoningPairPresenter) orders and cancels a match,
 * and the live rooms (PayLivePresenter, PayLiveManager) start, answer, report and end a paid chat
 * order. The order number identifies an order in every later call.
 */
public class MatchRoomControl {

    private static MatchRoomControl controller;

    /**
     * 获取单例对象
     */
    public static MatchRoomControl getInstance() {
        if (controller == null) {
            synchronized (MatchRoomControl.class) {
                if (controller == null) {
                    // Double-checked, so only the first caller through the lock creates the
                    // instance.
                    controller = new MatchRoomControl();
                }
            }
        }
        return controller;
    }

    /**
     * 速配页详情
     */
    public void matchRoomDetails(RequestDataCallback<MatchRoomDetailsP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/match_chat_orders/detail");
        // No query parameters are added to this read.
        HTTPCaller.Instance().get(MatchRoomDetailsP.class, url, callback);
    }

    /**
     * 开始速配
     *
     * @param matchType 速配类型
     */
    public void matchOrder(int matchType, RequestDataCallback<MatchRoomOrderP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/match_chat_orders/match");
        List<NameValuePair> params = new ArrayList<>();
        // match_type goes as its decimal text, e.g. 2 becomes "2".
        params.add(new NameValuePair("match_type", String.valueOf(matchType)));
        HTTPCaller.Instance().post(MatchRoomOrderP.class, url, params, callback);
    }

    /**
     * 取消速配或连麦订单
     */
    public void matchCancel(String orderNo, RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/match_chat_orders/cancel");
        List<NameValuePair> params = new ArrayList<>();
        // The order number is sent as given, with no null or empty check here.
        params.add(new NameValuePair("order_no", orderNo));
        HTTPCaller.Instance().post(GeneralResultP.class, url, params, callback);
    }

    /**
     * 点击连麦直播: price and state before a paid chat is started
     */
    public void matchStartDetails(RequestDataCallback<MatchRoomDetailsP> callback) {
        // A GET with no parameters, answered with the same MatchRoomDetailsP type as
        // matchRoomDetails.
        String url = RuntimeData.getInstance().getURL("/api/match_chat_orders/start_detail");
        HTTPCaller.Instance().get(MatchRoomDetailsP.class, url, callback);
    }

    /**
     * 发起连麦请求; the reply carries the new order number and its room id
     */
    public void matchStart(int roomId, RequestDataCallback<MatchRoomDetailsP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/match_chat_orders/create");
        List<NameValuePair> params = new ArrayList<>();
        // Only the room id is sent; the reply is a MatchRoomDetailsP, the same type as the detail
        // reads.
        params.add(new NameValuePair("room_id", String.valueOf(roomId)));
        HTTPCaller.Instance().post(MatchRoomDetailsP.class, url, params, callback);
    }

    /**
     * 同意连麦
     */
    public void matchAgree(String orderNo, RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/match_chat_orders/agree");
        List<NameValuePair> params = new ArrayList<>();
        // Agreeing needs just the order number, with no state field, unlike matchRefuse.
        params.add(new NameValuePair("order_no", orderNo));
        HTTPCaller.Instance().post(GeneralResultP.class, url, params, callback);
    }

    /**
     * 拒绝连麦
     *
     * @param state 1 refused by the user, 2 not answered in time
     */
    public void matchRefuse(String orderNo, int state, RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/match_chat_orders/refuse");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("order_no", orderNo));
        // Both fields go together, with state as its decimal text, e.g. "2" for a missed answer.
        params.add(new NameValuePair("state", String.valueOf(state)));
        HTTPCaller.Instance().post(GeneralResultP.class, url, params, callback);
    }

    /**
     * 结束连麦
     */
    public void matchEnd(int roomId, int receiverId, String orderNo, RequestDataCallback<MatchRoomDetailsP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/match_chat_orders/end");
        List<NameValuePair> params = new ArrayList<>();
        // Three fields are sent: room_id, receiver_id and the order number.
        params.add(new NameValuePair("room_id", String.valueOf(roomId)));
        params.add(new NameValuePair("receiver_id", String.valueOf(receiverId)));
        params.add(new NameValuePair("order_no", orderNo));
        HTTPCaller.Instance().post(MatchRoomDetailsP.class, url, params, callback);
    }

    /**
     * 付费直播计时上报; an error -2 means the diamonds ran out
     */
    public void matchReport(int roomId, String isGameOpen, RequestDataCallback<MatchReportP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/match_chat_orders/report");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("room_id", String.valueOf(roomId)));
        // isGameOpen is passed through as the caller's text, with no conversion.
        params.add(new NameValuePair("is_game_open", isGameOpen));
        HTTPCaller.Instance().post(MatchReportP.class, url, params, callback);
    }
}
