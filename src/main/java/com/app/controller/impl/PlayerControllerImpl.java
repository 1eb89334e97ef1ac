/*
 * Client calls for the play-with order and skill service. Each method builds an endpoint URL
 * through RuntimeData and adds query or form parameters. It then hands the response class and the
 * caller's callback to the shared HTTPCaller, so results arrive through the callback and never as
 * a return value. The methods share no state beyond the singleton instance, so they can be called
 * in any order. Paged lists take the previous response to choose the next page, 30 items per page.
 * Optional fields are sent only when they are non-empty, non-null or positive.
 */
package com.app.controller.impl;

import android.text.TextUtils;

import com.app.controller.IPlayerController;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.EvaluationDetailsP;
import com.app.model.protocol.EvaluationListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.OrderDetailsP;
import com.app.model.protocol.OrderListInfoP;
import com.app.model.protocol.OrderSendListInfoP;
import com.app.model.protocol.QualificationsP;
import com.app.model.protocol.ReconmendPlayRoomP;
import com.app.model.protocol.RoomListP;
import com.app.model.protocol.RoomPlayerListDetailsP;
import com.app.model.protocol.SKillUserListP;
import com.app.model.protocol.SimpleResultP;
import com.app.model.protocol.UserSkillDetailsP;
import com.app.model.protocol.UserSkillP;
import com.app.model.protocol.UserSkillSimpleInfoP;
import com.app.model.protocol.bean.OrderSettingRequestInfoB;
import com.app.model.protocol.bean.SkillAuthRequestInfoB;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 陪玩服务
 */

public class PlayerControllerImpl implements IPlayerController {

    /**
     * Created lazily on the first get call and reused afterwards; it holds no other state.
     */
    private static PlayerControllerImpl instance;

    public static PlayerControllerImpl get() {
        if (instance == null) {
            instance = new PlayerControllerImpl();
        }
        return instance;
    }
    /**
     * Each order action below posts only order_no to its own endpoint and parses the reply as
     * OrderDetailsP, so the caller gets the order's updated details.
     */
    @Override
    public void agreeCancleOrder(String order_no, RequestDataCallback<OrderDetailsP> callback){

        String url = RuntimeData.getInstance().getURL("/api/play_with_orders/agree_cancel");

        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("order_no",order_no));
        HTTPCaller.Instance().post(OrderDetailsP.class, url,params, callback);

    }

    @Override
    public void agreeReceiveOrder(String order_no, RequestDataCallback<OrderDetailsP> callback){

        String url = RuntimeData.getInstance().getURL("/api/play_with_orders/receive_order");

        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("order_no",order_no));
        HTTPCaller.Instance().post(OrderDetailsP.class, url,params, callback);

    }



    @Override
    public void agreeStartOrderService(String order_no, RequestDataCallback<OrderDetailsP> callback){

        String url = RuntimeData.getInstance().getURL("/api/play_with_orders/agree_service");

        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("order_no",order_no));
        HTTPCaller.Instance().post(OrderDetailsP.class, url,params, callback);


    }


    /**
     * The cancel reason and remark are each optional: null or empty strings are left out of the
     * form rather than sent blank.
     */
    @Override
    public void applyCancleOrder(String order_no,String cancel_reason ,String cancel_remark, RequestDataCallback<OrderDetailsP> callback){


        String url = RuntimeData.getInstance().getURL("/api/play_with_orders/apply_cancel");

        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("order_no",order_no));
        if(!TextUtils.isEmpty(cancel_reason)) {
            params.add(new NameValuePair("cancel_reason", cancel_reason));
        }
        if(!TextUtils.isEmpty(cancel_remark)) {
            params.add(new NameValuePair("cancel_remark", cancel_remark));
        }

        HTTPCaller.Instance().post(OrderDetailsP.class, url,params, callback);


    }

    @Override
    public void applyStartOrderService(String order_no, RequestDataCallback<OrderDetailsP> callback){

        String url = RuntimeData.getInstance().getURL("/api/play_with_orders/apply_service");

        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("order_no",order_no));
        HTTPCaller.Instance().post(OrderDetailsP.class, url,params, callback);


    }

    @Override
    public void completeOrder(String order_no, RequestDataCallback<OrderDetailsP> callback){


        String url = RuntimeData.getInstance().getURL("/api/play_with_orders/complete_order");

        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("order_no",order_no));
        HTTPCaller.Instance().post(OrderDetailsP.class, url,params, callback);


    }


    /**
     * The numeric fields are sent as decimal strings. start_time is passed through as given, and
     * remark is dropped when empty.
     */
    @Override
    public void createGameOrder(int receiver_id,int type,int number,String start_time,String remark,RequestDataCallback<OrderDetailsP> callback){


        String url = RuntimeData.getInstance().getURL("/api/play_with_orders");

        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("receiver_id",String.valueOf(receiver_id)));
        params.add(new NameValuePair("type",String.valueOf(type)));
        params.add(new NameValuePair("number",String.valueOf(number)));
        params.add(new NameValuePair("start_time",start_time));
        if(!TextUtils.isEmpty(remark)) {
            params.add(new NameValuePair("remark", remark));
        }

        // Unlike the other posts here, this one passes an extra true argument to HTTPCaller.post.
        HTTPCaller.Instance().post(OrderDetailsP.class, url,params, callback,true);


    }



    /**
     * Uses an HTTP DELETE with order_no in the query string and no body, and passes RuntimeData's
     * headers explicitly.
     */
    @Override
    public void deleteOrder(String order_no, RequestDataCallback<GeneralResultP> callback){

        String url = RuntimeData.getInstance().getURL("/api/play_with_orders") + "?order_no=" + order_no;

        HTTPCaller.Instance().delete(GeneralResultP.class,"",url, RuntimeData.getInstance().getHeaders(), callback);
    }

    /**
     * Despite the parameter name, the value is sent as order_no.
     */
    @Override
    public void evaluationDetails(String id, RequestDataCallback<EvaluationDetailsP> callback){
        String url = RuntimeData.getInstance().getURL("/api/play_with_orders/evaluation_detail") + "?order_no=" + id;

        HTTPCaller.Instance().get(EvaluationDetailsP.class, url, callback);
    }

    /**
     * Pages through one user's evaluations, with the user sent as the id query parameter.
     */
    @Override
    public void evaluationListWithSkill(String user_id, EvaluationListP p, RequestDataCallback<EvaluationListP> callback){

        String url = RuntimeData.getInstance().getURL("/api/play_with_users/evaluations");

        // Starts at page 1 when there is no previous page. It moves forward only while the current
        // page is below the total; at the last page it asks for page 1 again. For example, 2 of 5
        // gives 3, and 5 of 5 gives 1.
        int p1 = 1;
        if(p!=null){
            if(p.getCurrent_page()<p.getTotal_page()){

                p1 = p.getCurrent_page() + 1;

            }
        }

        // Locale.CHINA fixes how %d is formatted, so the digits do not follow the device locale.
        url += String.format(Locale.CHINA,"?page=%d&per_page=%d&id=%s",p1,30,user_id);

        HTTPCaller.Instance().get(EvaluationListP.class, url,callback);
    }


    @Override
    public void evaluationOrder(String order_no,String score,String content,RequestDataCallback<GeneralResultP> callback){
        String url = RuntimeData.getInstance().getURL("/api/play_with_orders/evaluation");

        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("order_no",order_no));
        params.add(new NameValuePair("score",score));
        if(!TextUtils.isEmpty(content)) {
            params.add(new NameValuePair("content", content));
        }


        HTTPCaller.Instance().post(GeneralResultP.class, url,params, callback);
    }

    /**
     * This method is not among the overridden ones and reads the room's player details with
     * room_id as a query parameter.
     */
    public void getRoomPlayerList(int room_id, RequestDataCallback<RoomPlayerListDetailsP> callback) {

        String url = RuntimeData.getInstance().getURL("/api/rooms/play_with_user_detail")+ "?room_id="+room_id;

        HTTPCaller.Instance().get(RoomPlayerListDetailsP.class, url, callback);
    }


    /**
     * Orders the current user placed, paged in the same way as evaluationListWithSkill.
     */
    @Override
    public void myOrderList(int order_status,OrderListInfoP p ,RequestDataCallback<OrderListInfoP> callback){

        String url = RuntimeData.getInstance().getURL("/api/play_with_orders/my_order_histories");

        int p1 = 1;
        if(p!=null){
            if(p.getCurrent_page()<p.getTotal_page()){

                p1 = p.getCurrent_page() + 1;

            }
        }

        // An order_status of 0 or less leaves out the status filter, so every status is returned.
        if(order_status>0){
            url += String.format(Locale.CHINA,"?page=%d&per_page=%d&order_status=%d",p1,30,order_status);
        }else{
            url += String.format(Locale.CHINA,"?page=%d&per_page=%d",p1,30);
        }

        HTTPCaller.Instance().get(OrderListInfoP.class, url,callback);

    }

    @Override
    public void orderDetails(String order_no, RequestDataCallback<OrderDetailsP> callback){
        String url = RuntimeData.getInstance().getURL("/api/play_with_orders/detail")+ "?order_no="+order_no;
        HTTPCaller.Instance().get(OrderDetailsP.class, url, callback);
    }


    /**
     * Orders the user received. Unlike myOrderList, order_status is always sent, even when it is
     * 0.
     */
    @Override
    public void orderRecoderList(int order_status,OrderListInfoP p ,RequestDataCallback<OrderListInfoP> callback){

        String url = RuntimeData.getInstance().getURL("/api/play_with_orders/receive_order_histories");

        int p1 = 1;
        if(p!=null){
            if(p.getCurrent_page()<p.getTotal_page()){

                p1 = p.getCurrent_page() + 1;

            }
        }

        url += String.format(Locale.CHINA,"?page=%d&per_page=%d&order_status=%d",p1,30,order_status);
        HTTPCaller.Instance().get(OrderListInfoP.class, url,callback);

    }

    /**
     * Only the settings present in requestInfo are posted. Null strings and statuses of 0 or less
     * are left out, so the form can be empty.
     */
    @Override
    public void orderStatusSetting(OrderSettingRequestInfoB requestInfo,RequestDataCallback<GeneralResultP> callback){
        String url = RuntimeData.getInstance().getURL("/api/play_with_users/update_config");

        List<NameValuePair> params = new ArrayList<>();
        if(requestInfo.getCycle()!=null){
            params.add(new NameValuePair("cycle",requestInfo.getCycle()));
        }
        if(requestInfo.getReceive_end_time()!=null){
            params.add(new NameValuePair("receive_end_time",requestInfo.getReceive_end_time()));
        }
        if(requestInfo.getReceive_start_time()!=null){
            params.add(new NameValuePair("receive_start_time",requestInfo.getReceive_start_time()));
        }
        if(requestInfo.getReceive_status()>0){
            params.add(new NameValuePair("receive_status",requestInfo.getReceive_status()+""));
        }
        if(requestInfo.getSend_status()>0){
            params.add(new NameValuePair("send_status",requestInfo.getSend_status()+""));
        }


        HTTPCaller.Instance().post(GeneralResultP.class, url,params, callback);

    }


    /**
     * Reads another user's skill type list, so it uses user_id, unlike userSkillList, which takes
     * no id.
     */
    @Override
    public void otherUserSkillDetails(int other_user_id , RequestDataCallback<UserSkillP> callback){

        String url = RuntimeData.getInstance().getURL("/api/play_with_users/other_user_type_list")+ "?user_id="+other_user_id;

        HTTPCaller.Instance().get(UserSkillP.class, url, callback);
    }


    /**
     * A plain GET with no parameters; the reply is parsed as ReconmendPlayRoomP.
     */
    @Override
    public void playWithUserRommsReconmend(RequestDataCallback<ReconmendPlayRoomP> callback){

        String url = RuntimeData.getInstance().getURL("/api/play_with_users/home");
        HTTPCaller.Instance().get(ReconmendPlayRoomP.class, url, callback);
    }

    @Override
    public void agreeSendGameOrder(String sendOrderNo, RequestDataCallback<GeneralResultP> callback){

    }

    /**
     * Posts room_id and user_id as decimal strings and expects a SimpleResultP rather than a
     * GeneralResultP.
     */
    public void playWithUsersGreet(int room_id,int user_id ,RequestDataCallback<SimpleResultP> callback){

        String url = RuntimeData.getInstance().getURL("/api/play_with_users/greet");

        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("room_id",String.valueOf(room_id)));
        params.add(new NameValuePair("user_id",String.valueOf(user_id)));


        HTTPCaller.Instance().post(SimpleResultP.class, url,params, callback);
    }



    /**
     * Rooms are paged the same way as the other lists, with no filters.
     */
    @Override
    public void playwithUserRoomList(RoomListP p ,RequestDataCallback<RoomListP> callback){

        String url = RuntimeData.getInstance().getURL("/api/play_with_users/rooms");

        int p1 = 1;
        if(p!=null){
            if(p.getCurrent_page()<p.getTotal_page()){

                p1 = p.getCurrent_page() + 1;

            }
        }

        url += String.format(Locale.CHINA,"?page=%d&per_page=%d",p1,30);
        HTTPCaller.Instance().get(RoomListP.class, url, callback);
    }


    /**
     * The same path that skillAuth posts to, read here with a GET.
     */
    @Override
    public void qualificationsList(RequestDataCallback<QualificationsP> callback){
        String url = RuntimeData.getInstance().getURL("/api/play_with_users");
        HTTPCaller.Instance().get(QualificationsP.class, url, callback);

    }

    /**
     * The refuse actions mirror the agree ones: each posts only order_no and gets back the order's
     * details.
     */
    @Override
    public void refuseCancleOrder(String order_no, RequestDataCallback<OrderDetailsP> callback){

        String url = RuntimeData.getInstance().getURL("/api/play_with_orders/refused_cancel");

        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("order_no",order_no));


        HTTPCaller.Instance().post(OrderDetailsP.class, url,params, callback);

    }

    @Override
    public void refuseReceiveOrder(String order_no, RequestDataCallback<OrderDetailsP> callback){
        String url = RuntimeData.getInstance().getURL("/api/play_with_orders/refused_order");

        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("order_no",order_no));


        HTTPCaller.Instance().post(OrderDetailsP.class, url,params, callback);
    }

    @Override
    public void refuseStartOrderService(String order_no, RequestDataCallback<OrderDetailsP> callback){

        String url = RuntimeData.getInstance().getURL("/api/play_with_orders/refused_service");

        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("order_no",order_no));



        HTTPCaller.Instance().post(OrderDetailsP.class, url,params, callback);

    }

    /**
     * Accepts a sent order, identified by send_order_no rather than order_no.
     */
    @Override
    public void sendOrderAgree(String send_order_no,RequestDataCallback<GeneralResultP> callback){
        String url = RuntimeData.getInstance().getURL("/api/play_with_orders/receive_send_order");

        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("send_order_no",send_order_no));



        HTTPCaller.Instance().post(GeneralResultP.class, url,params, callback);

    }

    /**
     * Deletes through a GET request, with the send order number in the query string.
     */
    @Override
    public void sendOrderRecorderDelete(String id, RequestDataCallback<GeneralResultP> callback){

        String url = RuntimeData.getInstance().getURL("/api/play_with_orders/del_send_order_messages")+ "?send_order_no="+id;

        HTTPCaller.Instance().get(GeneralResultP.class, url, callback);
    }

    /**
     * type, sex and room_id are always sent. segment and remark are sent only when they are
     * non-empty.
     */
    @Override
    public void sendOrderSend(int type,String segment,int sex,String remark,int room_id,RequestDataCallback<GeneralResultP> callback){
        String url = RuntimeData.getInstance().getURL("/api/play_with_orders/send_order");

        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("type",String.valueOf(type)));
        if(!TextUtils.isEmpty(segment)) {
            params.add(new NameValuePair("segment", String.valueOf(segment)));
        }
        params.add(new NameValuePair("sex",String.valueOf(sex)));
        params.add(new NameValuePair("room_id",String.valueOf(room_id)));
        if(!TextUtils.isEmpty(remark)) {
            params.add(new NameValuePair("remark", remark));
        }
        HTTPCaller.Instance().post(GeneralResultP.class, url,params, callback);
    }

    /**
     * Lists sent-order messages, paged like the other lists, with no filters.
     */
    @Override
    public void sendorderRecordList(OrderSendListInfoP p ,RequestDataCallback<OrderSendListInfoP> callback){

        String url = RuntimeData.getInstance().getURL("/api/play_with_orders/send_order_messages");

        int p1 = 1;
        if(p!=null){
            if(p.getCurrent_page()<p.getTotal_page()){

                p1 = p.getCurrent_page() + 1;

            }
        }

        url += String.format(Locale.CHINA,"?page=%d&per_page=%d",p1,30);
        HTTPCaller.Instance().get(OrderSendListInfoP.class, url, callback);

    }


    /**
     * Builds a sparse form: strings go in only when non-null, and integers only when greater than
     * 0.
     */
    @Override
    public void skillAuth(SkillAuthRequestInfoB requestInfo,RequestDataCallback<GeneralResultP> callback){
        String url = RuntimeData.getInstance().getURL("/api/play_with_users");

        List<NameValuePair> params = new ArrayList<>();
        if(requestInfo.getCycle()!=null){
            params.add(new NameValuePair("cycle",requestInfo.getCycle()));
        }
        if(requestInfo.getSurface_image()!=null){
            // The image and the voice file carry an extra true flag, unlike the text fields, and
            // the whole list is sent through postFile rather than post.
            params.add(new NameValuePair("surface_image",requestInfo.getSurface_image(),true));
        }
        if(requestInfo.getSegment()>0){
            params.add(new NameValuePair("segment",requestInfo.getSegment()+""));
        }
        if(requestInfo.getVoice_file()!=null){
            params.add(new NameValuePair("voice_file",requestInfo.getVoice_file(),true));
        }
        if(requestInfo.getVoice_time()!=null){
            params.add(new NameValuePair("voice_time",requestInfo.getVoice_time()));
        }
        if(requestInfo.getIntroduce()!=null){
            params.add(new NameValuePair("introduce",requestInfo.getIntroduce()));
        }
        if(requestInfo.getPrice()!=null){
            params.add(new NameValuePair("price",requestInfo.getPrice()));
        }
        if(requestInfo.getReceive_start_time()!=null){
            params.add(new NameValuePair("receive_start_time",requestInfo.getReceive_start_time()));
        }
        if(requestInfo.getReceive_end_time()!=null){
            params.add(new NameValuePair("receive_end_time",requestInfo.getReceive_end_time()));
        }
        if(requestInfo.getReceive_status()>0){
            params.add(new NameValuePair("receive_status",requestInfo.getReceive_status()+""));
        }
        if(requestInfo.getSend_status()>0){
            params.add(new NameValuePair("send_status",requestInfo.getSend_status()+""));
        }
        if(requestInfo.getType()>0){
            params.add(new NameValuePair("type",requestInfo.getType()+""));
        }


        HTTPCaller.Instance().postFile(GeneralResultP.class, url,params, callback);

    }

    /**
     * type and sex are always put in the query, whatever their value, next to the computed page.
     */
    @Override
    public void skillUserList(int type,int sex,SKillUserListP p ,RequestDataCallback<SKillUserListP> callback){

        String url = RuntimeData.getInstance().getURL("/api/play_with_users/users");

        int p1 = 1;
        if(p!=null){
            if(p.getCurrent_page()<p.getTotal_page()){

                p1 = p.getCurrent_page() + 1;

            }
        }

        url += String.format(Locale.CHINA,"?page=%d&per_page=%d&type=%d&sex=%d",p1,30,type,sex);
        HTTPCaller.Instance().get(SKillUserListP.class, url,callback);

    }


    /**
     * The skill types of the current user; no user id is sent.
     */
    @Override
    public void userSkillList(RequestDataCallback<UserSkillP> callback){

        String url = RuntimeData.getInstance().getURL("/api/play_with_users/user_type_list");

        HTTPCaller.Instance().get(UserSkillP.class, url,callback);

    }

    /**
     * Basic skill info for one type, with the type as a query parameter.
     */
    @Override
    public void userSkillSimpleInfo(int type,RequestDataCallback<UserSkillSimpleInfoP> callback){

        String url = RuntimeData.getInstance().getURL("/api/play_with_users/basic_info")+ "?type="+type;
        HTTPCaller.Instance().get(UserSkillSimpleInfoP.class, url, callback);

    }

    /**
     * Without a positive user_id, only type is sent.
     */
    @Override
    public void usersSkillDetails(int type, int user_id, RequestDataCallback<UserSkillDetailsP> callback){

        String url = RuntimeData.getInstance().getURL("/api/play_with_users/detail")+ "?type="+type;

        // The URL already holds "?type=", so user_id is joined with "&". For example, type 3 and
        // user 7 give "?type=3&user_id=7".
        if(user_id>0){
            url += "&user_id="+ user_id;
        }

        HTTPCaller.Instance().get(UserSkillDetailsP.class, url, callback);

    }



}
