/*
 * Edits the order-taking settings: a range of weekdays, a range of hours, and a send-order switch.
 * The current values come from an OrderStatusForm passed in as the screen parameter and are shown
 * as text when the screen opens. User choices are written into requestInfoB, and the "保存" button
 * hands that object to the presenter. This class sets fields on requestInfoB only from the picker
 * and switch callbacks, so a setting the user leaves untouched is not set here. Both pickers are
 * built on first tap and preselected from the form. The presenter drives progress through
 * startRequestData and requestDataFinish, and success returns RESULT_OK and closes.
 */
package com.jalvirio.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.form.OrderStatusForm;
import com.app.model.protocol.bean.OrderSettingRequestInfoB;
import com.bigkoo.pickerview.OptionsPickerView;
import com.jalvirio.presenter.OrderSettingPresenter;
import com.jalvirio.views.IOrderSettingView;
import com.brirorix.app.oledu.R;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 游玩的接单设置
 */
public class OrderSettingActivity extends YWBaseActivity implements View.OnClickListener, IOrderSettingView {

    private OptionsPickerView dataPicker;
    private OptionsPickerView timePicker;

    private TextView tv_order_data;
    private TextView tv_order_time;
    private SwitchButton switchButton;
    private View view_order_data;
    private View view_order_time;
    private View view_send_order;
    /**
     * Collects only the changes made on this screen; it starts empty and is sent as-is on save.
     */
    private OrderSettingRequestInfoB requestInfoB = new OrderSettingRequestInfoB();
    private OrderStatusForm form;
    private OrderSettingPresenter presenter;

    /**
     * Maps day numbers "1" to "7" to Monday through Sunday labels, the same 1-based numbering the
     * day picker writes into the cycle string.
     */
    private HashMap<String,String> getCycleDateMap(){
        HashMap map = new HashMap<>();
        map.put("1","周一");
        map.put("2","周二");
        map.put("3","周三");
        map.put("4","周四");
        map.put("5","周五");
        map.put("6","周六");
        map.put("7","周日");
        return map;
    }


    private void initDataPicker(){
        final List<String> weekDays = new ArrayList<>();
        weekDays.add("周一");
        weekDays.add("周二");
        weekDays.add("周三");
        weekDays.add("周四");
        weekDays.add("周五");
        weekDays.add("周六");
        weekDays.add("周日");

        // The second column gets the same seven-day list once for each first-column entry, so any
        // start day can be paired with any end day.
        List<List<String>> weekDays2 = new ArrayList<>();  //对应的星期

        for(String s:weekDays){
            weekDays2.add(weekDays);
        }

        dataPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if(options1 == option2){
                    // Picking the same day in both columns shows just that day.
                    tv_order_data.setText(weekDays.get(options1));
                }else{
                    tv_order_data.setText(weekDays.get(options1)+"至"+weekDays.get(option2));
                }
                // Positions are stored 1-based as "start,end"; for example, Tuesday to Friday
                // gives positions 1 and 3 and is stored as "2,4".
                requestInfoB.setCycle((options1 +1)+","+(option2+1));
            }
        }).setTitleText("至").build();

        if(form.cycle!=null && form.cycle.contains(",")){
            String [] cycles = form.cycle.split(",");
            if(cycles.length == 2){
                try {
                    // Turns the stored cycle back into positions, so "2,4" preselects 1 and 3; an
                    // unparsable number is caught and leaves the picker's default selection.
                    int start = Integer.parseInt(cycles[0]) - 1;
                    int last = Integer.parseInt(cycles[1]) - 1;
                    // A zero or negative day number is skipped rather than passed to the picker.
                    if(start>=0 && last>=0){
                        dataPicker.setSelectOptions(start,last);
                    }
                }catch (Exception e){

                }

            }
        }else{
            // With no usable cycle, the whole week, Monday to Sunday, is preselected.
            dataPicker.setSelectOptions(0,weekDays.size()-1); //默认全部
        }

        dataPicker.setPicker(weekDays, weekDays2);
    }

    private void initTimePicker(){
        final List<String> timeSlots = new ArrayList<>();
        List<List<String>> timeSlots2 = new ArrayList<>();
        // Builds 24 hourly slots, padding hours below 10 with a leading zero, so 9 becomes "09:00"
        // and 23 becomes "23:00".
        for(int i=0;i<=23;i++){
            if(i<10){
                timeSlots.add("0"+i+":00");
            }else{
                timeSlots.add(i+":00");
            }
        }

        for(String s:timeSlots){
            timeSlots2.add(timeSlots);
        }

        timePicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                tv_order_time.setText(timeSlots.get(options1)+"至" + timeSlots.get(option2));
                // The slot strings themselves, not their positions, are stored as the start and
                // end times.
                requestInfoB.setReceive_start_time(timeSlots.get(options1));
                requestInfoB.setReceive_end_time(timeSlots.get(option2));
            }
        }).setLabels("至","","").build();

        if(TextUtils.isEmpty(form.receive_end_time) || TextUtils.isEmpty(form.receive_end_time) || (form.receive_end_time.equals("00:00") && form.receive_end_time.equals("00:00"))){
            // Slot positions 0 and 18 preselect 00:00 to 18:00.
            timePicker.setSelectOptions(0,18);
        }else{
            int start = 0;
            int last = 0;
            // Finds the positions of the stored times, so "09:00" becomes 9; a time not found
            // among the slots stays at position 0, 00:00.
            for(int i = 0;i<timeSlots.size();i++){
                if(timeSlots.get(i).equals(form.receive_start_time)){
                    start = i;
                }
                if(timeSlots.get(i).equals(form.receive_end_time)){
                    last = i;
                }
            }
            timePicker.setSelectOptions(start,last);
        }

        timePicker.setPicker(timeSlots, timeSlots2);
    }



    private void initView(){
        view_order_data = findViewById(R.id.view_order_data);
        view_order_time = findViewById(R.id.view_order_time);
        view_send_order = findViewById(R.id.view_sendorder_setting);

        tv_order_data = (TextView)findViewById(R.id.tv_order_data);
        tv_order_time = (TextView)findViewById(R.id.tv_order_time);
        switchButton = (SwitchButton)findViewById(R.id.swbtn_sendorder_set);

        view_order_data.setOnClickListener(this);
        view_order_time.setOnClickListener(this);
        view_send_order.setOnClickListener(this);

        setTitle("接单设置");
        setLeftFinishIcon();
        setRightText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //请求接口设置
               presenter.updateOrderSetting(requestInfoB);
            }
        });

        // The form is read straight from the screen parameter and supplies every value shown
        // below.
        form = (OrderStatusForm)getParam();
        if(form.receive_end_time!=null){
            // Equal start and end times show a single time; otherwise the label reads "start至end".
            if(form.receive_start_time.equals(form.receive_end_time)){
                tv_order_time.setText( form.receive_start_time);
            }else{
                tv_order_time.setText( form.receive_start_time +"至"+form.receive_end_time);
            }
        }else{
            tv_order_time.setText("请选择");
        }

        // A send_status of 2 means the switch is on, matching what the switch listener writes.
        if(form.send_status==2){
            switchButton.setChecked(true);
        }

        if(form.cycle!=null && form.cycle.contains(",")){
            String [] cycles = form.cycle.split(",");
            // A cycle such as "3,3" shows one day, while "1,5" shows "周一至周五".
            if(getCycleDateMap().get(cycles[0]) != null && getCycleDateMap().get(cycles[0]).equals( getCycleDateMap().get(cycles[1]))){
                tv_order_data.setText( getCycleDateMap().get(cycles[0]));
            }else{
                 tv_order_data.setText(getCycleDateMap().get(cycles[0]) + "至" + getCycleDateMap().get(cycles[1]));
            }
        }else{
            tv_order_data.setText("请选择");
        }

        // The listener is attached only after the initial setChecked, so restoring the form's
        // state is not written into requestInfoB; checked stores 2 and unchecked stores 1.
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if(isChecked){
                    requestInfoB.setSend_status(2);
                }else{
                    requestInfoB.setSend_status(1);
                }
            }
        });
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.view_order_data:
                // Each picker is built on first use and reused afterwards, so a later tap reopens
                // the same picker with its last selection.
                if(dataPicker==null){
                    initDataPicker();
                }
                dataPicker.show();
                break;
            case R.id.view_order_time:
                if(timePicker==null){
                    initTimePicker();
                }
                timePicker.show();
                break;
        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_receive_order_setting);
        super.onCreateContent(savedInstanceState);
        // Unlike the record screen, views are looked up after super.onCreateContent here.
        initView();
    }

    @Override
    public void requestDataFinish() {
        hideProgress();
    }

    @Override
    public void startRequestData() {
        showProgress("正在更新设置");
    }

    @Override
    public void success() {
        // RESULT_OK tells the calling screen that the settings were saved.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public OrderSettingPresenter getPresenter() {
        // Creates the presenter once and returns the same instance on every later call.
        if(presenter == null){
            presenter = new OrderSettingPresenter(this);
        }
        return presenter;
    }
}
