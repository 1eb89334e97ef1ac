/*
 * An Android screen for placing an order with one of the receiving user's skill types: the user
 * picks a type from a horizontal list, sets a quantity, chooses a service time and adds a short
 * note. onCreateContent reads the OrderStatusForm parameter and asks the presenter for the user's
 * skills. getDataSuccess builds the list adapter and works out the starting selection and price.
 * SelelctType, currentInfo and number are shared by the adapter's click handler, the plus and
 * minus buttons and the submit action; totals are number times the integer parsed from getPrice,
 * with a 钻 suffix. Submitting sends userId, SelelctType, number, createTime and the note to the
 * presenter and disables the button; requestDataFinish and createOrder re-enable it.
 */
package com.jalvirio.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.YWBaseActivity;
import com.app.form.OrderStatusForm;
import com.app.model.protocol.UserSkillP;
import com.app.model.protocol.bean.UserSkillsInfoB;
import com.app.util.Util;
import com.app.views.CircleImageView;
import com.bumptech.glide.Glide;
import com.jalvirio.dialog.SelectOrderCreateTimeDialog;
import com.jalvirio.presenter.CreateOrderPresenter;
import com.jalvirio.views.ICreateOrderView;
import com.brirorix.app.oledu.R;

import java.util.HashMap;
import java.util.List;

/**
 * 下单页面
 */
public class CreateOrderActivity extends YWBaseActivity implements ICreateOrderView, View.OnClickListener {
    /**
     * Created on first use in getPresenter and reused after that.
     */
    private CreateOrderPresenter presenter;
    private CircleImageView img_game_pic;
    private ImageView img_add, img_minus;
    private TextView tv_user_name, tv_game_unit_price, tv_total_game_num,
            tv_totle_money, tv_service_time;
    private TextView tv_total_pay_money, tv_submit_order,txt_totle_num;
    private RecyclerView recycle_game_types;
    /**
     * Holds -1 until onCreateContent copies the form's type into it. It is later set from the
     * loaded data or an item tap. onBindViewHolder compares it to mark the chosen item, and it is
     * sent as the order's type.
     */
    private int SelelctType = -1;
    /**
     * Order quantity. The minus button never takes it below 1, and tapping a type resets it to 1.
     */
    private int number = 1;//默认1
    private UserSkillP userSkillP;
    private int userId;

    /**
     * Maps the day codes "1" to "7" to weekday labels. A new map is built on each call, and any
     * other key looks up null.
     */
    private HashMap<String, String> getCycleDateMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "周一");
        map.put("2", "周二");
        map.put("3", "周三");
        map.put("4", "周四");
        map.put("5", "周五");
        map.put("6", "周六");
        map.put("7", "周日");
        return map;
    }

    private TextView tv_des_length;
    private EditText edt_order_explain;//备注

    private void initView() {
        img_game_pic = findViewById(R.id.img_game_pic);
        img_add = findViewById(R.id.img_add);
        img_minus = findViewById(R.id.img_minus);
        img_game_pic.setRound(5, 5);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_game_unit_price = findViewById(R.id.tv_game_unit_price);
        tv_total_game_num = findViewById(R.id.tv_total_game_num);
        tv_service_time = findViewById(R.id.tv_service_time);
        tv_totle_money = findViewById(R.id.tv_totle_money);
        txt_totle_num=findViewById(R.id.txt_totle_num);

        tv_total_pay_money = findViewById(R.id.tv_total_pay_money);
        tv_submit_order = findViewById(R.id.tv_submit_order);
        tv_des_length = findViewById(R.id.tv_des_length);
        edt_order_explain = findViewById(R.id.edt_order_explain);
        recycle_game_types = findViewById(R.id.recycle_game_types);

        // The list scrolls horizontally, and the decoration puts a 20 px gap to the right of every
        // item.
        recycle_game_types.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recycle_game_types.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.right = 20;
            }
        });
        tv_service_time.setOnClickListener(this);
        img_add.setOnClickListener(this);
        tv_submit_order.setOnClickListener(this);
        img_minus.setOnClickListener(this);

        edt_order_explain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() >= 20) {
                    showToast("备注最多输入20字");
                }
                // Shows the current length over 20, so a 7-character note shows "7/20". The toast
                // above only warns at 20 or more characters; this watcher does not cut the text.
                tv_des_length.setText(s.toString().length() + "/20");
            }
        });

    }


    @Override
    public void createOrder() {
        // Success callback for an order: re-enables submit, confirms with a toast and closes the
        // screen.
        tv_submit_order.setClickable(true);
        showToast("下单成功");
        finish();
    }

    /**
     * Shown as the time dialog's subtitle; stays null until skills load successfully.
     */
    private String serviceTimeContent;
    /**
     * The skill entry whose price drives the totals.
     */
    private UserSkillsInfoB currentInfo;
    /**
     * Type requested through the form; a value of 0 or less means no preference, so the first
     * entry is used.
     */
    private int type;
    private String receive_order_userName;
    private String avatr_url;

    @Override
    public void getDataSuccess(UserSkillP p) {
        userSkillP = p;
        // With no entries, the user gets a toast and the screen closes after 2000 ms; no fields or
        // views are filled.
        if (p.getPlay_with_users() == null || p.getPlay_with_users().size() == 0) {
            showToast("对方无接单资质或已关闭接单");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 2000);
        } else {

            StringBuffer timeBuffer = new StringBuffer();
            // A cycle such as "1,7" becomes "周一至周日". Only the first two comma-separated parts are
            // used.
            if (p.getCycle() != null && p.getCycle().contains(",")) {    //周一至周日随时接单
                String[] times = p.getCycle().split(",");
                timeBuffer.append(getCycleDateMap().get(times[0]) + "至" + getCycleDateMap().get(times[1]));
            }
            if (!TextUtils.isEmpty(p.getReceive_start_time())) {// 您填写的接单时间
                // The start-end range is appended straight after any day range, with no separator.
                timeBuffer.append(p.getReceive_start_time() + "-" + p.getReceive_end_time());
            }
            serviceTimeContent = timeBuffer.toString();
            // On each tap, the tapped entry becomes currentInfo and the quantity goes back to 1.
            // The unit price string from getUnitPrice is written into the price, total and
            // pay-total views as is, without the 钻 suffix used elsewhere.
            adapter = new SkillTypeAdapter(p.getPlay_with_users(), new onTypeSelectListeter() {
                @Override
                public void onTypeSelected(UserSkillsInfoB infoB) {
                    currentInfo = infoB;
                    StringBuffer pricebuffer = new StringBuffer();
                    pricebuffer.append(infoB.getUnitPrice());
                    tv_game_unit_price.setText(pricebuffer.toString());

                    number = 1;
                    tv_total_game_num.setText(String.valueOf(1));
                    txt_totle_num.setText("数量："+String.valueOf(1));

                    tv_total_pay_money.setText(pricebuffer.toString());
                    tv_totle_money.setText(pricebuffer.toString() );
                }
            });

            //todo  这个是 为了 兼容 承接用户为空的情况
            if (p.getPlay_with_users() != null && p.getPlay_with_users().size() > 1) {
                // Runs only when there is more than one entry. The first entry's nickname and
                // avatar fill in whatever the form left empty.
                if (TextUtils.isEmpty(receive_order_userName) && p.getPlay_with_users().get(0).getNickname() != null) {
                    receive_order_userName = p.getPlay_with_users().get(0).getNickname();
                }
                if (TextUtils.isEmpty(avatr_url) && !TextUtils.isEmpty(p.getPlay_with_users().get(0).getAvatar_small_url())) {
                    avatr_url = p.getPlay_with_users().get(0).getAvatar_small_url();
                }
            }

            recycle_game_types.setAdapter(adapter);
            if (type > 0) {
                // Each match overwrites the last, so the last entry with the requested type wins.
                // If none matches, currentInfo keeps its earlier value and SelelctType keeps the
                // form's type.
                for (UserSkillsInfoB infoB : p.getPlay_with_users()) {
                    if (infoB.getType() == type) {
                        SelelctType = infoB.getType();
                        currentInfo = infoB;
                    }
                }
            } else {
                // With no requested type, the first entry is both selected and priced.
                SelelctType = p.getPlay_with_users().get(0).getType();
                currentInfo = p.getPlay_with_users().get(0);
            }
            if (currentInfo != null) {

                if (receive_order_userName != null) {
                    tv_user_name.setText(receive_order_userName);
                }
                tv_game_unit_price.setText(currentInfo.getUnitPrice());
                // The receiving user's avatar is preferred; the skill's surface image is the
                // fallback.
                if (!TextUtils.isEmpty(avatr_url)) {
                    Glide.with(this).load(avatr_url).into(img_game_pic);
                } else {
                    Glide.with(this).load(currentInfo.getSurface_image_small_url()).into(img_game_pic);
                }
            }
            tv_total_game_num.setText(String.valueOf(number));
            txt_totle_num.setText("数量："+number);

            if (currentInfo != null && !TextUtils.isEmpty(currentInfo.getPrice())) {
                // For a price "30" and number 2, both totals read "60钻".
                int currentprice = Integer.parseInt(currentInfo.getPrice());
                tv_totle_money.setText(number * currentprice + "钻");
                tv_total_pay_money.setText(number * currentprice + "钻");
            }
        }
    }


    private String createTime;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_minus:
                // From 3 the quantity drops to 2, and from 2 the else branch sets 1. At 1 it stays
                // at 1.
                if (number - 1 > 1) {
                    number = number - 1;
                } else {
                    number = 1;
                }
                tv_total_game_num.setText(String.valueOf(number));
                txt_totle_num.setText("数量："+String.valueOf(number));

                if (currentInfo != null && !TextUtils.isEmpty(currentInfo.getPrice())) {
                    // A price that is not an integer is ignored here, so the totals keep their
                    // previous text.
                    try {
                        int currentprice = Integer.parseInt(currentInfo.getPrice());
                        tv_totle_money.setText(number * currentprice + "钻");
                        tv_total_pay_money.setText(number * currentprice + "钻");
                    } catch (Exception e) {

                    }
                }
                break;

            case R.id.img_add:
                // The quantity has no upper bound here; the totals are recomputed as number times
                // price.
                number = number + 1;
                tv_total_game_num.setText(String.valueOf(number));
                txt_totle_num.setText("数量："+String.valueOf(number));

                if (currentInfo != null && !TextUtils.isEmpty(currentInfo.getPrice())) {
                    try {
                        int currentprice = Integer.parseInt(currentInfo.getPrice());
                        tv_totle_money.setText(number * currentprice + "钻");
                        tv_total_pay_money.setText(number * currentprice + "钻");
                    } catch (Exception e) {

                    }
                }
                break;


            //选择时间
            case R.id.tv_service_time:
                // The chosen text is kept in createTime, which submit requires, and shown in place
                // of the prompt.
                SelectOrderCreateTimeDialog dialog = new SelectOrderCreateTimeDialog();
                dialog.setListener(new SelectOrderCreateTimeDialog.OnTimeSelectListeter() {
                    @Override
                    public void timeSelect(String timeSelctContent) {
                        createTime = timeSelctContent;
                        tv_service_time.setText(createTime);
                    }
                });
                dialog.setSubTitle(serviceTimeContent);
                dialog.show(getSupportFragmentManager(), "selectTimeDialog");
                break;

            case R.id.tv_submit_order:
                // Without a chosen time, nothing is sent and only a toast is shown.
                if (createTime == null) {
                    showToast("请选择服务时间");
                    return;
                }
                showProgress("下单中.....");
                presenter.createOrder(userId, SelelctType, number, createTime
                        , edt_order_explain.getText().toString());
                // Blocks repeated taps while the request is running; requestDataFinish or
                // createOrder turns it back on.
                tv_submit_order.setClickable(false);
                break;
        }
    }


    private SkillTypeAdapter adapter;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_create_order);
        super.onCreateContent(savedInstanceState);
        initView();
        setTitle("陪玩下单");
        setLeftFinishIcon();
        // getParam is cast to OrderStatusForm. The type goes into both type and SelelctType so the
        // requested type is marked once the list binds.
        OrderStatusForm p = (OrderStatusForm) getParam();
        userId = p.order_receive_UserId;
        type = p.type;
        SelelctType = p.type;
        receive_order_userName = p.receive_order_userName;
        avatr_url = p.receive_user_avatar;
        // The results arrive in getDataSuccess; startRequestData and requestDataFinish show and
        // hide the progress indicator around the request.
        presenter.getData(userId);

    }

    @Override
    public void requestDataFinish() {
        tv_submit_order.setClickable(true);
        hideProgress();
    }

    @Override
    public void startRequestData() {
        showProgress("加载中...");
    }


    /**
     * Each item is a quarter of the screen width when built with the listener constructor. The
     * one-argument constructor leaves Width at 0 and the listener null.
     */
    class SkillTypeAdapter extends RecyclerView.Adapter<MySlillTypeHolder> {

        private List<UserSkillsInfoB> skillsInfoBS;
        private int Width = 0;
        private onTypeSelectListeter listeter;

        public SkillTypeAdapter(List<UserSkillsInfoB> infoBS, onTypeSelectListeter listeter) {
            this.listeter = listeter;
            this.skillsInfoBS = infoBS;
            Width = Util.getScreenWidth(CreateOrderActivity.this) / 4;
        }

        public SkillTypeAdapter(List<UserSkillsInfoB> infoBS) {
            this.skillsInfoBS = infoBS;
        }


        @Override
        public int getItemCount() {
            return skillsInfoBS.size();
        }

        @Override
        public void onBindViewHolder(@NonNull MySlillTypeHolder holder, final int position) {
            // Marks every item whose type equals SelelctType, so entries that share a type all
            // show as selected.
            if (SelelctType == skillsInfoBS.get(position).getType()) {
                holder.img_status.setVisibility(View.VISIBLE);
                holder.tv_type.setSelected(true);
            } else {
                holder.img_status.setVisibility(View.GONE);
                holder.tv_type.setSelected(false);
            }
            holder.tv_type.setText(skillsInfoBS.get(position).getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Updates the shared selection, notifies the activity, then rebinds every item
                    // so the old mark clears. The position used is the one captured at bind time.
                    SelelctType = skillsInfoBS.get(position).getType();
                    listeter.onTypeSelected(skillsInfoBS.get(position));
                    notifyDataSetChanged();
                }
            });

        }

        @NonNull
        @Override
        public MySlillTypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            //width
            View view = LayoutInflater.from(parent.getContext()).inflate(com.app.hx.R.layout.item_bottom_dialog_data, parent, false);
            // Overrides the inflated item's width with Width so items get an equal share of the
            // screen.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = Width;
            view.setLayoutParams(layoutParams);
            return new MySlillTypeHolder(view);
        }
    }

    /**
     * Keeps the item's label and the selected-state icon found in the inflated item layout.
     */
    private static class MySlillTypeHolder extends RecyclerView.ViewHolder {
        private TextView tv_type;
        private ImageView img_status;//选中

        public MySlillTypeHolder(@NonNull View itemView) {
            super(itemView);
            tv_type = itemView.findViewById(com.app.hx.R.id.tv_tag);
            img_status = itemView.findViewById(com.app.hx.R.id.img_tag_status);
        }
    }

    public interface onTypeSelectListeter {
        void onTypeSelected(UserSkillsInfoB infoB);
    }

    @Override
    public CreateOrderPresenter getPresenter() {
        // Builds the presenter on the first call and returns that same instance on later calls.
        if (presenter == null) {
            presenter = new CreateOrderPresenter(this);
        }
        return presenter;
    }
}
