/*
 * Shows a bottom-anchored picker for an order time with three wheels (day: today, tomorrow or the
 * day after; hour; quarter-hour minute) and reports the choice as a "yyyy-MM-dd HH:mm" string.
 * initData builds the lists when the view is created, and onStart styles the window and loads the
 * day and hour wheels. Each wheel's listener updates the shared day, hour and minus fields and
 * swaps the items of the wheels to its right. On submit, getDateString turns those fields into a
 * date and hands it to the listener. When "now" is chosen for today, the minute wheel is hidden
 * and the time becomes now plus fifteen minutes, rounded up to a quarter hour.
 */
package com.jalvirio.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.app.views.WheelView;
import com.brirorix.app.oledu.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class SelectOrderCreateTimeDialog extends DialogFragment {
    private WheelView wheelView1, wheelView2, wheelView3;
    private List<String> list1;
    private List<List<String>> data2;
    private List<String> data3,list3;

    /**
     * day is the offset from today (0, 1 or 2), hour is 0-23, and minus is the chosen minute (0,
     * 15, 30 or 45); getDateString reads all three.
     */
    private int day = 0,hour,minus=00;
    private String day_str="今天";
    private ImageView img_close;
    private TextView tv_submit, tv_title, tv_subTitle;
    private OnTimeSelectListeter onTimeSelectListeter;
    private int whell3Selection = 0;
    /**
     * Created in initData and read for the current hour; getDateString moves it, and its else
     * branch resets it to the present time before use.
     */
    private Calendar calendar;
    private String subTitle;
    /**
     * Built in onStart, so getDateString depends on onStart having run, which holds once the
     * submit button is on screen.
     */
    private SimpleDateFormat dateFormat;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_createorder_time_select, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
         dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date curDate = new Date();
        Window window = getDialog().getWindow();
        // Transparent background, bottom gravity and full screen width make the layout sit as a
        // sheet along the bottom edge.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setWindowAnimations(com.app.hx.R.style.popupwindow_anim_style);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);

        if (!TextUtils.isEmpty(subTitle)) {
            tv_subTitle.setText(subTitle);
        }
        // Each onStart resets the day wheel and loads today's hours; the minute wheel gets no
        // items until a later hour or day is picked.
        wheelView1.setItems(list1);
        wheelView2.setItems(data2.get(0));

    }

    /**
     * The hour is captured once here, so today's list starts at the hour the view was created. At
     * 21 it reads "现在", "22", "23"; the other days list "00" to "23", zero-padded below 10.
     */
    private void initData() {
        calendar = Calendar.getInstance();
        hour=calendar.get(Calendar.HOUR_OF_DAY);
        Date date = new Date();
        list1 = new ArrayList<>();
        list3 = new ArrayList<>();
        list1.add("今天");
        list1.add("明天");
        list1.add("后天");

        data2 = new ArrayList<>();
        for (int i = 0; i < list1.size(); i++) {
            List<String> nexts = new ArrayList<>();
            if (i==0){
                for (int j = hour; j < 24; j++) {
                    if (j==hour){
                        nexts.add("现在");
                    }else {
                        if (j<10){
                            nexts.add("0"+j);
                        }else {
                            nexts.add(j+"");
                        }
                    }

                }
            }else {
                for (int j = 0; j < 24; j++) {
                    if (j<10){
                        nexts.add("0"+j);
                    }else {
                        nexts.add(j+"");
                    }
                }
            }

            data2.add(nexts);
        }

        // data3 holds the quarter values; list3 is what wheel3 shows, and it is emptied whenever
        // "now" is chosen.
        data3 = new ArrayList<>();
        data3.add("00");
        data3.add("15");
        data3.add("30");
        data3.add("45");
    }

    private void initView(View view) {
        // Must run first, because the listeners below read data2, data3 and list3.
        initData();

        wheelView1 = view.findViewById(R.id.whell1);
        wheelView2 = view.findViewById(R.id.whell2);
        wheelView3 = view.findViewById(R.id.whell3);
        img_close = view.findViewById(com.app.hx.R.id.img_close);
        tv_submit = view.findViewById(com.app.hx.R.id.tv_submit);
        tv_title = view.findViewById(com.app.hx.R.id.tv_title);
        tv_subTitle = view.findViewById(R.id.tv_sutitle);

        wheelView1.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);
                // The first item is reported as index 1 (see the today branch), so subtracting 1
                // gives offsets 0, 1 and 2, matching the indexes of data2.
                day = selectedIndex - 1;
                if (selectedIndex == 1) {//今天
                    wheelView2.setItems(data2.get(0));
                    wheelView2.setSeletion(0);
                    wheelView3.setVisibility(View.INVISIBLE);
                    list3.clear();
                    wheelView3.setItems(list3);
                    // Going back to today selects "现在", so the minute wheel is hidden and emptied
                    // and hour returns to the current hour, which getDateString treats as "now".
                    hour=calendar.get(Calendar.HOUR_OF_DAY);
                } else {
                    // A later day's list starts at "00" and its first item is selected, so hour
                    // and minus are reset to 0 to match; the minute wheel is refilled only if it
                    // was emptied.
                    wheelView2.setItems(data2.get(day));
                    wheelView2.setSeletion(0);
                    hour=0;
                    minus=00;
                    if (wheelView3.getVisibility()!=View.VISIBLE){
                        wheelView3.setVisibility(View.VISIBLE);
                    }
                    if (list3.size()==0){
                        list3.addAll(data3);
                        wheelView3.setItems(list3);
                        wheelView3.setSeletion(0);
                    }
                }
            }
        });

        wheelView2.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);
                if (!item.endsWith("现在")) {
                    wheelView3.setVisibility(View.VISIBLE);
                    if (list3.size()==0){
                        list3.addAll(data3);
                        wheelView3.setItems(list3);
                        wheelView3.setSeletion(0);
                    }else {
                        wheelView3.setSeletion(0);
                    }
                    // On a later day index 1 is "00", so hour is index minus 1. Today's list
                    // starts at the current hour, so at 14, index 2 ("15") gives 14 + 2 - 1 = 15.
                    if (day>0){
                        hour=selectedIndex-1;
                    }else {
                        int current=calendar.get(Calendar.HOUR_OF_DAY);
                        hour=current+selectedIndex-1;
                    }
                } else {
                    // "现在" chosen: no minute choice applies, so the minute wheel is emptied and
                    // hidden.
                    list3.clear();
                    wheelView3.setItems(list3);
                    hour=calendar.get(Calendar.HOUR_OF_DAY);
                    wheelView3.setVisibility(View.INVISIBLE);
                }
                // Every hour change resets the minute to 0, in step with wheel3 going back to its
                // first item.
                minus=00;
            }
        });
        wheelView3.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);
                whell3Selection = selectedIndex;
                // Index 1 is "00"; otherwise the quarter text is parsed, so index 3 gives "30" and
                // then 30.
                if (selectedIndex==1){
                    minus=00;
                }else {
                    minus=Integer.parseInt(data3.get(selectedIndex-1));
                }

            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTimeSelectListeter != null) {
                    // Sends the string from getDateString; the dialog closes whether or not a
                    // listener was set.
                    onTimeSelectListeter.timeSelect(getDateString());
                }
                dismiss();
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


private String getDateString(){
        String result="";
    // Today with the current hour is the "now" choice.
    if (hour==calendar.get(Calendar.HOUR_OF_DAY)&&day==0){
        // Now plus fifteen minutes, rounded up to a quarter. At 14:52 that is 15:07, so mm becomes
        // 15 and hour goes from 14 to 15, giving 15:15. At 14:20 it is 14:35, which becomes 14:45.
        // Minutes of exactly 15, 30 or 45 are kept. A result of 00 is already in the next hour, so
        // only the hour is raised.
        long l=System.currentTimeMillis()+15*60*1000;
        calendar.setTimeInMillis(l);
        int mm=calendar.get(Calendar.MINUTE);
        if (mm==00){
            hour=hour+1;

        }else if (mm==30){

        }else if (mm==45){

        }else  if (mm>0&&mm<15){
            mm=15;
            hour=hour+1;
        }else  if (mm>15&&mm<30){
            mm=30;
        }else  if (mm>30&&mm<45){
            mm=45;
        }else if (mm>45){
            mm=00;
            hour=hour+1;
        }

        Date date = new Date();
        // Uses today's date. Calendar is lenient by default, so an hour of 24, reached from 23:xx,
        // rolls over to 00:mm on the next day.
        Calendar calendar1 = new GregorianCalendar();
        calendar1.setTime(date);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int year = calendar.get(Calendar.YEAR);
        calendar1.set(Calendar.MINUTE, mm);//设置分
        calendar1.set(Calendar.HOUR_OF_DAY, hour);//设置小时
        Date date1 = calendar1.getTime();

        result = dateFormat.format(date1);
    }else {

        // Rebuilt from the present time, because the branch above can leave calendar moved.
        // Lenient setting lets day + this.day pass the month end: on the 31st, offset 1 gives the
        // 1st of the next month at the chosen hour and minute.
        calendar.setTime(new Date());
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        calendar.set(year, month, day + this.day, hour,minus);
        Date date = calendar.getTime();
        result = dateFormat.format(date);
    }

        return result;
}
    /**
     * Must be set before submit for the choice to be reported.
     */
    public void setListener(OnTimeSelectListeter onTimeSelectListeter) {
        this.onTimeSelectListeter = onTimeSelectListeter;
    }

    /**
     * Read in onStart, so it must be set before the dialog is shown; null or empty keeps the
     * layout's own text.
     */
    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }


    /**
     * Receives the "yyyy-MM-dd HH:mm" string.
     */
    public interface OnTimeSelectListeter {
        void timeSelect(String day);
    }


}
