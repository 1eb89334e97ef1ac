/*
 * Fills an order-details screen from one OrderDetailsP and wires up its two action buttons.
 * onCreateContent sets the layout, looks up the views and runs the base set-up, then takes the
 * order from temp data or asks the presenter to load it by number. detailsSuccess fills the fields
 * both sides share, then chooses wording and buttons from the order status, in one branch for the
 * order's receiver and one for everyone else. The presenter's action callbacks either post the
 * updated order on EventBus and keep the screen open, or, for an agreed cancellation, return
 * RESULT_OK and close.
 */
package com.jalvirio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.controller.BaseControllerFactory;
import com.app.form.OrderStatusForm;
import com.app.model.RuntimeData;
import com.app.model.protocol.OrderDetailsP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.OrderDetailsinfoB;
import com.app.views.CircleImageView;
import com.app.widget.YwDialogManager;
import com.bumptech.glide.Glide;
import com.jalvirio.presenter.OrderDetailsPresenter;
import com.jalvirio.views.IOrderDetailsView;
import com.brirorix.app.oledu.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Order-details screen whose text and action buttons depend on whether the current user received
 * or placed the order, and on the order status. The order arrives as temp data, or as the order
 * number of the opening OrderStatusForm, whose details are then requested.
 */
public class OrderDetailsActivity extends YWBaseActivity implements IOrderDetailsView {

    /**
     * Created by getPresenter; onCreateContent and the button handlers use this field directly.
     */
    private OrderDetailsPresenter presenter;

    /**
     * Status header views: the headline, the description, and the exception block with its refusal
     * reason and explanation.
     */
    private TextView tv_order_status_content;
    private TextView tv_order_status_details_des;
    private TextView tv_manage_order;
    private TextView tv_order_exception_title;
    private TextView tv_order_refuse_reason;
    private TextView tv_order_refuse_explain;
    private View layout_refuse_agree;

    /**
     * Their text and click handlers are set per status in detailsSuccess; statuses without a
     * branch keep the layout's text and get no listener from this class.
     */
    private TextView tv_order_control_btn_right;
    private TextView tv_order_control_btn_left;
    private TextView tv_user_name;
    private TextView tv_game_name;
    private TextView tv_game_time;
    private TextView tv_unit_price_with_num;
    private TextView tv_payment_amount;
    private TextView tv_contact_user;
    private TextView tv_order_create_time;
    private TextView txt_complete_data;
    private TextView tv_order_complete_time;
    private CircleImageView img_game_pic;

    private View layout_order_explain_info;
    private View layout_order_cancle;
    /**
     * Hidden in the branches where this side has nothing to press.
     */
    private View layout_control_order;
    private View layout_refuse;
    private TextView tv_cancle_type_explain;
    private TextView tv_cancle_reason_explain;
    private TextView tv_refund_money;
    private TextView tv_refund_explain_content;

    /**
     * Read once in initView and compared with the order's receiver id; a user change while the
     * screen is open is not picked up.
     */
    private UserDetailP userSelf;

    /**
     * Needs setContentView to have run first, or every findViewById here returns null. It also
     * caches the current local user, which detailsSuccess dereferences without a null check.
     */
    private void initView() {
        tv_order_status_content = findViewById(R.id.tv_order_status_content);
        tv_order_status_details_des = findViewById(R.id.tv_order_status_details_des);
        tv_manage_order = findViewById(R.id.tv_manage_order);
        tv_order_exception_title = findViewById(R.id.tv_order_exception_title);
        tv_order_refuse_reason = findViewById(R.id.tv_order_refuse_reason);
        tv_order_refuse_explain = findViewById(R.id.tv_order_refuse_explain);
        tv_order_control_btn_left = findViewById(R.id.tv_order_control_btn_left);
        tv_order_control_btn_right = findViewById(R.id.tv_order_control_btn_right);
        tv_user_name = findViewById(R.id.tv_user_name);

        tv_game_name = findViewById(R.id.tv_game_name);
        tv_game_time = findViewById(R.id.tv_game_time);
        tv_unit_price_with_num = findViewById(R.id.tv_unit_price_with_num);
        tv_payment_amount = findViewById(R.id.tv_payment_amount);
        tv_contact_user = findViewById(R.id.tv_contact_user);
        tv_order_create_time = findViewById(R.id.tv_order_create_time);
        txt_complete_data = findViewById(R.id.txt_complete_data);
        tv_order_complete_time = findViewById(R.id.tv_order_complete_time);
        tv_cancle_type_explain = findViewById(R.id.tv_cancle_type_explain);
        tv_cancle_reason_explain = findViewById(R.id.tv_cancle_reason_explain);

        tv_refund_money = findViewById(R.id.tv_refund_money);
        tv_refund_explain_content = findViewById(R.id.tv_refund_explain_content);

        layout_order_explain_info = findViewById(R.id.layout_order_explain_info);
        layout_refuse_agree = findViewById(R.id.layout_refuse_agree);
        layout_order_cancle = findViewById(R.id.layout_order_cancle);
        layout_control_order = findViewById(R.id.layout_control_order);
        layout_refuse = findViewById(R.id.layout_refuse);

        img_game_pic = findViewById(R.id.img_game_pic);
        img_game_pic.setRound(5, 5);
        userSelf = BaseControllerFactory.getUserController().getCurrentLocalUser();


    }


    @Override
    public void refuseOrder(OrderDetailsP orderDetails) {

    }

    @Override
    public void agreeOrder(OrderDetailsP orderDetails) {
    }

    @Override
    public void refuseStartService(OrderDetailsP orderDetails) {
        // Posts the updated order on EventBus so subscribers get its new state; this screen stays
        // open.
        EventBus.getDefault().post(orderDetails.getPlay_with_order());
    }


    /**
     * Like refuseStartService, this posts the updated order and leaves the screen as it is, so its
     * own views are not redrawn with the new state.
     */
    @Override
    public void completeOrder(OrderDetailsP orderDetails) {
        EventBus.getDefault().post(orderDetails.getPlay_with_order());
    }

    @Override
    public void applycanCleOrder(OrderDetailsP orderDetails) {

    }

    @Override
    public void applyStartService(OrderDetailsP orderDetails) {
        EventBus.getDefault().post(orderDetails.getPlay_with_order());
    }


    @Override
    public void agreeStartService(OrderDetailsP orderDetails) {
        EventBus.getDefault().post(orderDetails.getPlay_with_order());
    }

    @Override
    public void refuseCancleOrder(OrderDetailsP orderDetails) {
        EventBus.getDefault().post(orderDetails.getPlay_with_order());
    }

    /**
     * The only outcome callback that closes the screen. It reports RESULT_OK to the caller instead
     * of posting on EventBus.
     */
    @Override
    public void agreeCancleOrder(OrderDetailsP orderDetails) {

        // Set before finish so the caller receives it.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Fills the screen from one order. Status values outside 35/36, 40/42 and 50/51 change no
     * status text or buttons, so the layout defaults stay.
     */
    @Override
    public void detailsSuccess(OrderDetailsP orderDetails) {
        // The payload's order is assumed to be non-null, since it is dereferenced straight away.
        OrderDetailsinfoB order = orderDetails.getPlay_with_order();
        // The presenter's later calls, such as agreeCancleOrder from the dialogs below, act on
        // whatever order number is set here.
        presenter.setOrderId(order.getOrder_no());
        tv_game_name.setText(orderDetails.getPlay_with_order().getName());
        // The order name is shown twice, as the game name and in the cancel-type line.
        tv_cancle_type_explain.setText(orderDetails.getPlay_with_order().getName());
        // With no small image URL, the image view keeps its layout default.
        if (!TextUtils.isEmpty(order.getImage_small_url())) {
            // The stored small-image path goes through RuntimeData.getURL before Glide loads it.
            String imglogoPath = RuntimeData.getInstance().getURL(order.getImage_small_url());
            // Glide.with(this) ties the image load to this activity's lifecycle.
            Glide.with(this).load(imglogoPath).into(img_game_pic);
        }

        // Unit price, a tab, then "X" and the count. A unit price of 10 with number 2 shows
        // "10\tX2".
        tv_unit_price_with_num.setText(order.getUnitPrice()+"\t"+"X"+order.getNumber());
        // The start and creation times are shown as the order's ready-made text.
        tv_game_time.setText(order.getStart_at_text());
        tv_order_create_time.setText(order.getCreated_at_text());
        // A total of 30 shows as "30钻".
        tv_payment_amount.setText(order.getTotal_price() + "钻");
        tv_refund_money.setText(order.getRefund_amount());
        // An empty reason or remark keeps whatever the layout shows.
        if (!TextUtils.isEmpty(order.getCancel_reason())) {
            tv_cancle_reason_explain.setText(order.getCancel_reason());
        }
        if (!TextUtils.isEmpty(order.getCancel_remark())) {
            tv_refund_explain_content.setText(order.getCancel_remark());
        }

        // The receiver branches for 35/36, 50 and 51 overwrite this text, so the refusal reason
        // only survives in other states.
        if (!TextUtils.isEmpty(order.getRefused_cancel_reason())) {
            // The label is put in front, so a reason "busy" shows as "拒绝原因：busy".
            tv_order_refuse_reason.setText("拒绝原因：" + order.getRefused_cancel_reason());
        }
        if (!TextUtils.isEmpty(order.getRefused_cancel_remark())) {
            // Gets the same label treatment; the receiver branches that show the refund rule hide
            // this line.
            tv_order_refuse_explain.setText("拒绝说明：" + order.getRefused_cancel_remark());
        }
        // The receiver id decides which side's wording and buttons are shown. Anyone who is not
        // the receiver gets the ordering-user branch.
        if (userSelf.getId() == order.getReceiver_id()) {//接单方
            // Only null is skipped, so an empty remark still clears the description, unlike the
            // isEmpty check on the user side.
            if (order.getSecond_receiver_remark() != null) {
                tv_order_status_details_des.setText(order.getSecond_receiver_remark());
            }

            // Statuses 35 and 36, a pending cancel request: the receiver is told the request waits
            // on them and gets two buttons whose texts come from the layout.
            if (order.getOrder_status() == 36 || order.getOrder_status() == 35) {
                tv_order_status_content.setText("等待处理该订单");
                tv_order_exception_title.setText("请尽量联系用户协商处理此订单问题");
                tv_order_refuse_reason.setText("若您同意或超时后，将直接退款给对方。若您拒绝，用户可以在 平台进行申诉。");
                tv_order_refuse_explain.setVisibility(View.GONE);
                // Each button handler captures this order's number, opens a Weex page for it, and
                // then closes this screen.
                tv_order_control_btn_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.getAppController().getFunctionRouter().openWeex("url://m/play_with_users/refused_cancel?order_no=" + order.getOrder_no());
                        finish();
                    }
                });
                tv_order_control_btn_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Agreeing needs a confirmation dialog first. Only sureListener acts;
                        // cancelling does nothing.
                        YwDialogManager.Instance().showCommonDialog(OrderDetailsActivity.this, "确定要同意取消订单吗？", "", "取消", "同意", new YwDialogManager.EventListener() {
                            @Override
                            public void sureListener() {
                                presenter.agreeCancleOrder();
                            }

                            @Override
                            public void cancleListener() {

                            }

                            @Override
                            public void customListener(Object o) {

                            }
                        });
                    }
                });
            } else if (
                    order.getOrder_status() == 51 ||
                            order.getOrder_status() == 50) {

                // Statuses 50 and 51 get identical handling. When receiver_complaint_status is 1,
                // only a waiting message shows and the whole control layout is hidden.
                if (order.getOrder_status() == 50) {
                    // Any complaint status other than 1 takes the appeal branch.
                    if (order.getReceiver_complaint_status() == 1) {
                        tv_order_status_content.setText("等待对方处理");
                        // Hides both buttons, so with status 1 the receiver has nothing to press
                        // here.
                        layout_control_order.setVisibility(View.GONE);
                    } else {
                        // The user has appealed: the receiver sees the refund rule, an agree
                        // button behind a confirmation dialog, and an upload-proof button.
                        tv_order_status_content.setText("用户已申诉");
                        tv_order_exception_title.setText("请尽量联系用户协商处理此订单问题");
                        tv_order_refuse_reason.setText("若您同意或超时后，将直接退款给对方。若您拒绝，用户可以在平台进行申诉。");
                        tv_order_refuse_explain.setVisibility(View.GONE);
                        // Unlike the 35/36 branch, this one sets both button texts itself.
                        tv_order_control_btn_right.setText("同意");
                        tv_order_control_btn_left.setText("上传凭证");
                        tv_order_control_btn_right.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                YwDialogManager.Instance().showCommonDialog(OrderDetailsActivity.this, "确定要同意取消订单吗？", "", "取消", "同意", new YwDialogManager.EventListener() {
                                    @Override
                                    public void sureListener() {
                                        presenter.agreeCancleOrder();
                                    }

                                    @Override
                                    public void cancleListener() {

                                    }

                                    @Override
                                    public void customListener(Object o) {

                                    }
                                });
                            }
                        });

                        // Upload proof opens the receiver complaint page for this order.
                        tv_order_control_btn_left.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A toast shows before the complaint page opens and this screen
                                // closes.
                                showToast("跳转上传凭证");
                                presenter.getAppController().getFunctionRouter().openWeex("url://m/play_with_users/receive_complaint_order?order_no=" + order.getOrder_no());
                                finish();
                            }
                        });
                    }

                } else if (order.getOrder_status() == 51) {
                    // Reached only for 51, since 50 is handled above; the steps match the 50
                    // branch apart from the order of the setText calls.
                    if (order.getReceiver_complaint_status() == 1) {
                        tv_order_status_content.setText("等待对方处理");
                        layout_control_order.setVisibility(View.GONE);
                    } else {
                        tv_order_status_content.setText("用户已申诉");
                        tv_order_control_btn_right.setText("同意");
                        tv_order_control_btn_left.setText("上传凭证");
                        tv_order_exception_title.setText("请尽量联系用户协商处理此订单问题");
                        tv_order_refuse_reason.setText("若您同意或超时后，将直接退款给对方。若您拒绝，用户可以在平台进行申诉。");
                        tv_order_refuse_explain.setVisibility(View.GONE);
                        tv_order_control_btn_right.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                YwDialogManager.Instance().showCommonDialog(OrderDetailsActivity.this, "确定要同意取消订单吗？", "", "取消", "同意", new YwDialogManager.EventListener() {
                                    @Override
                                    public void sureListener() {
                                        presenter.agreeCancleOrder();
                                    }

                                    @Override
                                    public void cancleListener() {

                                    }

                                    @Override
                                    public void customListener(Object o) {

                                    }
                                });
                            }
                        });

                        tv_order_control_btn_left.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showToast("跳转上传凭证");
                                presenter.getAppController().getFunctionRouter().openWeex("url://m/play_with_users/receive_complaint_order?order_no=" + order.getOrder_no());
                                finish();
                            }
                        });
                    }

                }
            } else if (order.getOrder_status() == 40 || order.getOrder_status() == 42) {
                // Statuses 40 and 42 leave the receiver waiting with no action buttons, since the
                // whole control layout is hidden.
                tv_order_status_content.setText("等待对方处理");
                tv_order_exception_title.setText("用户若重新修改申请后，需要您重新处理");
                layout_control_order.setVisibility(View.GONE);

            }


        } else {//下单用户
            if (!TextUtils.isEmpty(order.getSecond_user_remark())) {
                tv_order_status_details_des.setText(order.getSecond_user_remark());
            }
            if (order.getOrder_status() == 36 || order.getOrder_status() == 35) {
                // Statuses 35 and 36 for the ordering user: a refund request is pending, no
                // buttons show, and the hint depends on cancel_num.
                tv_order_status_content.setText("等待对方处理");
                tv_order_exception_title.setText("您已成功发起退款申请");
                // A cancel_num of exactly 2 switches the hint from "modify and resubmit" wording
                // to "upload proof and appeal" wording.
                if (order.getCancel_num() == 2) {
                    tv_order_refuse_reason.setText("若对方同意或超时未处理，系统将退款给您。\n若对方拒绝，您可以上传凭证进行申诉。");
                } else {
                    tv_order_refuse_reason.setText("若对方同意或超时未处理，系统将退款给您。\n若对方拒绝，您可以修改申请后再次发起，对方将重新处理。");
                }
                tv_order_refuse_explain.setVisibility(View.GONE);
                // Hides both buttons, so the user can only wait here.
                layout_control_order.setVisibility(View.GONE);
            } else if (order.getOrder_status() == 40 || order.getOrder_status() == 42) {
                // Statuses 40 and 42 for the user: the cancellation was refused, and the left
                // button always opens the appeal page.
                tv_order_status_content.setText("对方不同意取消订单");
                // When cancel_num is 2, the right "修改申请" button is hidden, so only the appeal
                // button stays usable. Its text and listener are still set below.
                if (order.getCancel_num() == 2) {//显示申诉还是修改申请
                    tv_order_exception_title.setText("您可以发起申诉，等待平台处理");
                    tv_order_control_btn_right.setVisibility(View.GONE);
                }
                tv_order_control_btn_left.setText("申诉");
                tv_order_control_btn_right.setText("修改申请");
                tv_order_control_btn_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the appeal page for this order, and this screen closes straight
                        // away.
                        presenter.getAppController().getFunctionRouter().openWeex("url://m/play_with_users/complaint_order?order_no=" + order.getOrder_no());
                        finish();
                    }
                });

                tv_order_control_btn_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the cancel-request page so the user can change the request and
                        // send it again.
                        presenter.getAppController().getFunctionRouter().openWeex("url://m/play_with_users/apply_cancel?order_no=" + order.getOrder_no());
                        finish();
                    }
                });

            } else if (order.getOrder_status() == 50 || order.getOrder_status() == 51) {
                // Statuses 50 and 51 for the user: the refusal block is hidden and only the
                // appeal-in-progress headline shows, while the buttons keep their layout defaults.
                layout_refuse_agree.setVisibility(View.GONE);
                tv_order_status_content.setText("订单取消申诉中");
            }
        }
    }


    /**
     * Creates the presenter lazily on first call. Other code in this class reads the presenter
     * field directly, so this must have run before those reads.
     */
    @Override
    public OrderDetailsPresenter getPresenter() {
        if (presenter == null) {
            presenter = new OrderDetailsPresenter(this);
        }
        return presenter;
    }

    /**
     * The layout and views must exist before super.onCreateContent, and the order must be bound
     * after it. Line 374 uses the presenter field, so it must already be non-null at that point.
     */
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_orderrecorder_details2);
        initView();
        super.onCreateContent(savedInstanceState);

        // The second argument asks getTempData for the entry stored as "OrderDetails". Without it
        // the order number of the opening OrderStatusForm is loaded from the server; with neither
        // the screen has nothing to show and closes at once.
        OrderDetailsP orderDetailsinfoB = (OrderDetailsP) presenter.getAppController().getTempData("OrderDetails", true);
        // The form is read even when temp data exists, but in that case it is not used.
        OrderStatusForm form = getParam();
        // Temp data takes priority over the form and is shown at once, with no server request.
        if (orderDetailsinfoB != null) {
            detailsSuccess(orderDetailsinfoB);
        } else if (form != null && !TextUtils.isEmpty(form.orderId)) {
            // The number is set before the request so the presenter has it; the views keep their
            // layout defaults until the details arrive.
            presenter.setOrderId(form.orderId);
            presenter.getOrderDetails();
        } else {
            finish();
        }
        // Still runs after finish() above; finish only schedules closing.
        setTitle("订单详情");
        setLeftFinishIcon();
    }

    /**
     * A RESULT_OK from any child screen is passed on to this screen's caller, and this screen
     * closes. Other result codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Other results, including a child screen that was cancelled, leave this screen open with
        // its current content.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
