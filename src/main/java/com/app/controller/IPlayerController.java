package com.app.controller;

import com.app.model.protocol.EvaluationDetailsP;
import com.app.model.protocol.EvaluationListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.OrderDetailsP;
import com.app.model.protocol.OrderListInfoP;
import com.app.model.protocol.OrderSendListInfoP;
import com.app.model.protocol.QualificationsP;
import com.app.model.protocol.ReconmendPlayRoomP;
import com.app.model.protocol.RoomListP;
import com.app.model.protocol.SKillUserListP;
import com.app.model.protocol.UserSkillDetailsP;
import com.app.model.protocol.UserSkillP;
import com.app.model.protocol.UserSkillSimpleInfoP;
import com.app.model.protocol.bean.OrderSettingRequestInfoB;
import com.app.model.protocol.bean.SkillAuthRequestInfoB;

/**
 * <p>
 * [描述]:技能模块控制层
 */
public interface IPlayerController {

    /**
     * 跟玩用户房间列表
     *
     * @param cb
     * @throws
     */
    public void playwithUserRoomList(RoomListP model, RequestDataCallback<RoomListP> cb);

    /**
     * 跟你聊聊的人房间推荐列表
     *
     * @param cb
     * @throws
     */
    public void playWithUserRommsReconmend(RequestDataCallback<ReconmendPlayRoomP> cb);


    /**
     * 获取当前用户技能
     *
     * @param cb
     * @throws
     */
    public void userSkillList(RequestDataCallback<UserSkillP> cb);


    /**
     * 目标用户技能列表
     *
     * @param user_id
     * @param cb
     */
    public void otherUserSkillDetails(int user_id, RequestDataCallback<UserSkillP> cb);

    /**
     * 游戏家列表
     *
     * @param gameId
     * @param page
     * @param sKillUserListP
     * @param cb
     */
    public void skillUserList(int gameId, int page, SKillUserListP sKillUserListP, RequestDataCallback<SKillUserListP> cb);

    /**
     * 用户公会列表
     *
     * @param plaer_User_id 玩家ID
     * @param skill_id      技能ID
     * @param cb
     * @throws
     */
    public void usersSkillDetails(int plaer_User_id, int skill_id, RequestDataCallback<UserSkillDetailsP> cb);

    /**
     * 技能介绍详情
     *
     * @param skill_id
     * @param cb
     * @throws
     */
    public void userSkillSimpleInfo(int skill_id, RequestDataCallback<UserSkillSimpleInfoP> cb);

    /**
     * 创建订单
     *
     * @param gameId   游戏id
     * @param skillId  技能id
     * @param unit     单位
     * @param price    价格
     * @param totle    总钻石数
     * @param cb
     * @throws
     */
    public void createGameOrder(int gameId, int skillId, int unit, String price, String totle, RequestDataCallback<OrderDetailsP> cb);

    /**
     * 订单列表
     *
     * @param orderListInfoP
     * @param cb
     * @throws
     */
    public void myOrderList(int startType, OrderListInfoP orderListInfoP, RequestDataCallback<OrderListInfoP> cb);

    /**
     * 订单记录
     *
     * @param orderListInfoP
     * @param cb
     */
    public void orderRecoderList(int start_type, OrderListInfoP orderListInfoP, RequestDataCallback<OrderListInfoP> cb);

    /**
     * 订单详情
     *
     * @param orderId
     * @param cb
     * @throws
     */
    public void orderDetails(String orderId, RequestDataCallback<OrderDetailsP> cb);

    /**
     * 评价列表
     *
     * @param userId
     * @param cb
     * @throws
     */
    public void evaluationListWithSkill(String userId, EvaluationListP evaluationListP, RequestDataCallback<EvaluationListP> cb);

    /**
     * 评价详情
     *
     * @param id
     * @param cb
     * @throws
     */
    public void evaluationDetails(String id, RequestDataCallback<EvaluationDetailsP> cb);

    /**
     * 评论订单
     *
     * @param orderId
     * @param star
     * @param contents
     * @param cb
     */
    public void evaluationOrder(String orderId, String star, String contents, RequestDataCallback<GeneralResultP> cb);

    /**
     * 订单操作
     *
     * @param orderSettingRequestInfoB
     * @param cb
     * @throws
     */
    public void orderStatusSetting(OrderSettingRequestInfoB orderSettingRequestInfoB, RequestDataCallback<GeneralResultP> cb);

    /**
     * 身份认证
     *
     * @param skillAuthRequestInfoB
     * @param cb
     * @throws
     */
    public void skillAuth(SkillAuthRequestInfoB skillAuthRequestInfoB, RequestDataCallback<GeneralResultP> cb);

    /**
     * 技能认证列表
     *
     * @param cb
     */
    public void qualificationsList(RequestDataCallback<QualificationsP> cb);

    /**
     * 同意接单
     *
     * @param orderId  订单号
     * @param callback
     */
    public void agreeReceiveOrder(String orderId, RequestDataCallback<OrderDetailsP> callback);

    /**
     * 拒绝接单
     *
     * @param orderId
     * @param callback
     */
    public void refuseReceiveOrder(String orderId, RequestDataCallback<OrderDetailsP> callback);

    /**
     * 开始订单
     *
     * @param orderId
     * @param callback
     */
    public void applyStartOrderService(String orderId, RequestDataCallback<OrderDetailsP> callback);

    /**
     * 同意开始订单
     *
     * @param orderId
     * @param callback
     */
    public void agreeStartOrderService(String orderId, RequestDataCallback<OrderDetailsP> callback);

    /**
     * 拒绝开始订单
     *
     * @param orderId
     * @param callback
     */
    public void refuseStartOrderService(String orderId, RequestDataCallback<OrderDetailsP> callback);

    /**
     * 请求取消订单
     *
     * @param orderId   订单号
     * @param reasonId  原因id
     * @param reasonTxt 原因内容
     * @param callback
     */
    public void applyCancleOrder(String orderId, String reasonId, String reasonTxt, RequestDataCallback<OrderDetailsP> callback);

    /**
     * 同意取消订单请求
     *
     * @param orderId
     * @param callback
     */
    public void agreeCancleOrder(String orderId, RequestDataCallback<OrderDetailsP> callback);

    /**
     * 拒绝取消订单请求
     *
     * @param orderId
     * @param callback
     */
    public void refuseCancleOrder(String orderId, RequestDataCallback<OrderDetailsP> callback);

    /**
     * 完成订单
     *
     * @param orderId  订单号
     * @param callback
     */
    public void completeOrder(String orderId, RequestDataCallback<OrderDetailsP> callback);

    /**
     * 删除订单
     *
     * @param orderId  订单号
     * @param callback
     */
    public void deleteOrder(String orderId, RequestDataCallback<GeneralResultP> callback);

    /**
     * 悬赏列表
     *
     * @param orderSendListInfoP
     * @param callback
     */
    public void sendorderRecordList(OrderSendListInfoP orderSendListInfoP, RequestDataCallback<OrderSendListInfoP> callback);

    /**
     * 同意订单
     *
     * @param orderId
     * @param callback
     */
    public void sendOrderAgree(String orderId, RequestDataCallback<GeneralResultP> callback);

    /**
     * 悬赏
     *
     * @param payType
     * @param note
     * @param planSkill
     * @param totle
     * @param price
     * @param callback
     */
    public void sendOrderSend(int payType, String note, int planSkill, String totle, int price, RequestDataCallback<GeneralResultP> callback);

    /**
     * 删除悬赏
     *
     * @param orderId
     * @param callback
     */
    public void sendOrderRecorderDelete(String orderId, RequestDataCallback<GeneralResultP> callback);

    /**
     * 同意请求游戏订单
     * @param orderId
     * @param callback
     */
    public void agreeSendGameOrder(String orderId, RequestDataCallback<GeneralResultP> callback);
}
