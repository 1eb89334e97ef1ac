package com.app.controller;

import com.app.model.protocol.AdReportP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.SignBoxP;

/**
 * Every call reports its outcome through the callback rather than a return value. Only adfinish
 * answers with an AdReportP, and signBox takes no token or position.
 */
public interface IAdController {

    /**
     * 广播返回
     */
    public void huWChannel(String token, String cid, String type, RequestDataCallback<GeneralResultP> callback);

    /**
     * 广告点击
     *
     * @param token
     * @param position
     * @param callback
     */
    public void adClick(String token, String position, RequestDataCallback<GeneralResultP> callback);

    /**
     * 广告展示
     *
     * @param token
     * @param position
     * @param callback
     */
    public void adshow(String token, String position, RequestDataCallback<GeneralResultP> callback);

    /**
     * 视频广告上报
     *
     * @param token
     * @param position
     * @param callback
     */
    public void adfinish(String token, String position, RequestDataCallback<AdReportP> callback);

    /**
     * 限时签到
     */
    public void signBox(RequestDataCallback<SignBoxP> callback);
}
