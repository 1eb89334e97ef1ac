/*
 * Lets the user rate and review an order, or view a review that already exists. On open, it reads
 * the order id from an OrderStatusForm, picks up any order details cached under "orderDetails",
 * and then requests the evaluation details. If a review exists, the screen is filled from it and
 * locked. If the server reports an error instead, the name, service and time come from the order
 * details: the cached ones if present, otherwise fetched. Submitting sends the order id, star
 * count and text; on success it posts an OrderDetailsinfoB with status 60 on EventBus and closes.
 */
package com.jalvirio.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.PlayerControllerImpl;
import com.app.form.OrderStatusForm;
import com.app.model.RuntimeData;
import com.app.model.protocol.EvaluationDetailsP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.OrderDetailsP;
import com.app.model.protocol.bean.EvaluationInfoB;
import com.app.model.protocol.bean.OrderDetailsinfoB;
import com.app.views.CircleImageView;
import com.app.views.RatingBar;
import com.bumptech.glide.Glide;
import com.brirorix.app.oledu.R;

import org.greenrobot.eventbus.EventBus;

public class ScoringEvaluationActivity extends YWBaseActivity {

    private CircleImageView img_avatar;
    private RatingBar ratingBar;
    private TextView tv_useName;
    private TextView tv_service_Name;
    private TextView tv_service_time;
    private EditText edt_content;
    private TextView tv_submit;
    private String orderId;
    private int userId;
    private int type;
    private String avatar_url;
    OrderDetailsinfoB orderDetails;

    private void getData(){
        // Cached details are used directly; the network request is made only when nothing was
        // cached.
        if(orderDetails==null) {
            PlayerControllerImpl.get().orderDetails(orderId, new RequestDataCallback<OrderDetailsP>() {
                @Override
                public void dataCallback(OrderDetailsP object) {
                    if (object != null && object.isErrorNone()) {
                        initData(object.getPlay_with_order());
                    }
                }
            });
        }else{
            initData(orderDetails);
        }
    }

    private void getEvaluation(){
        showProgress("");
        PlayerControllerImpl.get().evaluationDetails(orderId, new RequestDataCallback<EvaluationDetailsP>() {
            @Override
            public void dataCallback(EvaluationDetailsP object) {
                // Only a server-side error falls back to order details; a null response leaves the
                // fields empty apart from the avatar.
                if(object != null){
                    if(object.isErrorNone()){
                        initEvalutionInfo(object);
                    }else{
                        getData();
                    }
                }
                // Progress is hidden whatever the response was.
                hideProgress();
            }
        });
    }

    private void initData(OrderDetailsinfoB object){
        if(!TextUtils.isEmpty( object.getReceiver_avatar_small_url())){
            // The stored path is passed through RuntimeData.getURL before Glide loads it.
            String url = RuntimeData.getInstance().getURL(object.getReceiver_avatar_small_url());
            Glide.with(ScoringEvaluationActivity.this).load(url).into(img_avatar);
        }

        edt_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The watcher only warns and does not cut the text, so the toast appears again on
                // each edit while the length stays at 50 or more.
                if(editable.toString().length()>=50){
                    showToast("最多输入50字");
                }
            }
        });

        tv_useName.setText(object.getReceiver_nickname());
        tv_service_Name.setText("服务："+object.getName());
        tv_service_time.setText("时间："+object.getCreated_at_text());
    }
    //当查看评价详情 需从获得评价详情接口获取数据
    private void initEvalutionInfo(EvaluationDetailsP object){
        // A successful response without an evaluation object leaves the screen unchanged.
        if(object.getPlay_with_evaluation() != null){
            EvaluationInfoB evaluationInfo = object.getPlay_with_evaluation();
            tv_useName.setText(evaluationInfo.getNickname());
            tv_service_Name.setText("服务："+evaluationInfo.getName());
            tv_service_time.setText("时间："+evaluationInfo.getCreated_at_text());

            if(object.getPlay_with_evaluation().getContent() != null){
                edt_content.setText(object.getPlay_with_evaluation().getContent());
            }
            // Locks the screen so the review is read-only: the text cannot be edited, stars and
            // submit cannot be clicked, and the button is restyled to read "已完成".
            edt_content.setEnabled(false);
            ratingBar.setStar(evaluationInfo.getScore());
            ratingBar.setClickable(false);
            tv_submit.setClickable(false);
            tv_submit.setBackgroundResource(R.drawable.shape_black_color_40_round22_bg);
            tv_submit.setText("已完成");
        }
    }

    private void initView(){
        img_avatar = (CircleImageView)findViewById(R.id.img_avatar);
        img_avatar.setRound(5,5);
        tv_useName = (TextView)findViewById(R.id.tv_userName);
        tv_service_Name = (TextView)findViewById(R.id.tv_service_name);
        tv_service_time = (TextView)findViewById(R.id.tv_service_time);
        tv_submit = (TextView)findViewById(com.app.hx.R.id.tv_submit);
        edt_content = (EditText)findViewById(R.id.edt_content);
        ratingBar = (RatingBar)findViewById(R.id.ratingbar);
        edt_content.clearFocus();

    }

    private void submitEvalution(){
        showProgress("");
        // The score sent is RatingBar.getStarNum(), read through the RatingBar class rather than
        // the ratingBar field, and converted to a string.
        PlayerControllerImpl.get().evaluationOrder(orderId, "" + RatingBar.getStarNum(), edt_content.getText().toString(), new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                if(object != null){
                    if(object.isErrorNone()){
                        hideProgress();
                        OrderDetailsinfoB  orderDetailsinfoB = new OrderDetailsinfoB();
                        orderDetailsinfoB.setOrder_status(60);
                        orderDetailsinfoB.setOrder_no(orderId);
                        // Any EventBus subscriber for OrderDetailsinfoB learns that this order
                        // number now has status 60.
                        EventBus.getDefault().post(orderDetailsinfoB);
                        finish();
                    }else{
                        hideProgress();
                        showToast(object.getError_reason());
                    }
                }else{
                    hideProgress();
                }
            }
        });
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle("打分评价");
        setLeftFinishIcon();
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitEvalution();
            }
        });
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_score_evaluation);
        super.onCreateContent(savedInstanceState);
        initView();

        OrderStatusForm form = (OrderStatusForm)getParam();
        // Without a form or order id, no request is made and the screen stays empty after the
        // toast.
        if(form == null || form.orderId == null){
            showToast("尚未选择评价的订单");
            return;
        }
        orderId = form.orderId;
        userId = form.order_receive_UserId;
        type = form.type;
        avatar_url = form.receive_user_avatar;


        // Returns order details that another screen left under this key; when the result is null,
        // getData fetches them instead.
        orderDetails = (OrderDetailsinfoB) ControllerFactory.getAppController().getTempData("orderDetails", true);

        // The evaluation is requested first; order details are used only if that request reports
        // an error.
        getEvaluation();
        // The avatar passed in the form is shown at once; initData may later replace it with the
        // receiver's small avatar.
        if(!TextUtils.isEmpty( avatar_url)){
            String url = RuntimeData.getInstance().getURL(avatar_url);
            Glide.with(ScoringEvaluationActivity.this).load(url).into(img_avatar);
        }
    }
}
