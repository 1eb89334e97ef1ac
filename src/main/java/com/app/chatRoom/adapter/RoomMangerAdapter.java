/*
 * Shows a room's managers in a ListView. Each row has an avatar, a nickname, and either a
 * permanent label or a live countdown to that manager's deadline. Each temporary row gets an
 * Android CountDownTimer stored in countDownCounters under the hash code of the row's timeText
 * view. When a row view is recycled, the timer already driving it is found and cancelled before a
 * new one starts. When a countdown ends, the adapter asks RoomManagerPresenter to delete that
 * manager, and tapping the add-time text asks it to update the manager. Timers keep running until
 * they finish or cancelAllTimers cancels them.
 */
package com.app.chatRoom.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.chatRoom.presenter.RoomManagerPresenter;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.form.UserForm;
import com.app.model.protocol.bean.RManagerB;
import com.app.presenter.ImagePresenter;
import com.app.utils.DateUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomMangerAdapter extends BaseAdapter {

    Context context;
    RoomManagerPresenter presenter;
    List<RManagerB> managerList;
    int roomId;
    ImagePresenter imagePresenter;
    /**
     * One timer per row view, keyed by timeText.hashCode(), so a recycled row always maps back to
     * the timer it last started.
     */
    private SparseArray<CountDownTimer> countDownCounters;
    /**
     * Scratch value rewritten on each temporary-row bind and read only to size the timer created
     * right after.
     */
    long countdownMillis = 0;

    public RoomMangerAdapter(List<RManagerB> managers, Context context, RoomManagerPresenter roomManagerPresenter, int roomId) {
        this.managerList = managers;
        this.context = context;
        this.presenter = roomManagerPresenter;
        this.roomId = roomId;
        imagePresenter = new ImagePresenter(R.drawable.img_default_photo);
        countDownCounters = new SparseArray<CountDownTimer>();

    }


    /**
     * Cancels every stored timer; the entries stay in the map, and a null or empty map does
     * nothing.
     */
    public void cancelAllTimers() {
        if (countDownCounters == null)
            return;
        Log.e("TAG", "size :  " + countDownCounters.size());
        int size = countDownCounters.size();

        for (int i = 0; i < size; i++) {
            CountDownTimer timer = countDownCounters.get(countDownCounters.keyAt(i));
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return managerList != null ? managerList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return managerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHodeul hodeul;
        final RManagerB roomManagerB = (RManagerB) getItem(position);
        // A new row inflates item_room_manger and stores its views in the tag; a recycled row
        // reads them back from the tag.
        if (convertView == null) {
            hodeul = new MyHodeul();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_room_manger, null);
            hodeul.avatar = ((ImageView) convertView.findViewById(R.id.img_room_manger_avatar));
            hodeul.nickname = ((TextView) convertView.findViewById(R.id.txt_room_mange_name));
            hodeul.timeText = ((TextView) convertView.findViewById(R.id.txt_room_manger_time));
            hodeul.addTimeText = ((TextView) convertView.findViewById(R.id.txt_room_manger_add_time));
            convertView.setTag(hodeul);
        } else {
            hodeul = (MyHodeul) convertView.getTag();
        }
        if (roomManagerB.isIs_permanent()) {
            // A recycled row may still carry a countdown from its previous manager; cancelling it
            // stops that timer from overwriting "永久".
            CountDownTimer oldTimer = countDownCounters.get(hodeul.timeText.hashCode());
            if (oldTimer != null) {
                oldTimer.cancel();
            }
            hodeul.addTimeText.setVisibility(View.GONE);
            hodeul.timeText.setText("永久");
        } else {
            hodeul.addTimeText.setVisibility(View.VISIBLE);
            // Milliseconds from now until the deadline, using DateUtils to convert getDeadline()
            // and the current time. If the deadline has passed, this is zero or less, and
            // CountDownTimer then calls onFinish as soon as it starts, so the manager is deleted
            // at bind time.
            countdownMillis = DateUtils.millionSeconds(DateUtils.timedate(String.valueOf(roomManagerB.getDeadline())))
                    - DateUtils.millionSeconds(DateUtils.getCurrentTime());
            CountDownTimer countDownTimer = countDownCounters.get(hodeul.timeText.hashCode());

            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            final MyHodeul finalHolder = hodeul;
            // Ticks every second, and every tick rewrites this row's timeText.
            countDownTimer = new CountDownTimer(countdownMillis, 1000) {

                public void onTick(long millisUntilFinished) {
                    DecimalFormat df = new DecimalFormat("00");
                    // Example: 3,725,000 ms left gives 3725000/3600000 = 1 hour, 125000/60000 = 2
                    // minutes and 5000/1000 = 5 seconds, shown as "01:02:05". The "00" pattern
                    // pads to two digits but lets hours grow past 99.
                    String hour = df.format(millisUntilFinished / (1 * 60 * 60 * 1000));
                    String min = df.format(millisUntilFinished % (1 * 60 * 60 * 1000) / (60 * 1000));
                    String second = df.format((millisUntilFinished % (60 * 1000)) / (1 * 1000));
                    String largeTimer = new String(hour + ":" + min + ":" + second);
                    finalHolder.timeText.setText(largeTimer);
                }

                public void onFinish() {
                    // On expiry, asks the presenter to remove this manager from roomId;
                    // roomManagerB is the item captured when the row was bound.
                    presenter.deleteManager(roomId, roomManagerB.getUser_id());
                }
            }.start();

            // Stored under the same key whose timer was just cancelled, so it replaces the old
            // timer for this row view.
            countDownCounters.put(hodeul.timeText.hashCode(), countDownTimer);
        }


        imagePresenter.displayImageUseCacheDefaultImage(roomManagerB.getAvatar_url(), hodeul.avatar, R.drawable.img_default_photo);
        hodeul.nickname.setText(roomManagerB.getNickname());
        hodeul.addTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls presenter.updataManager with roomId, a fixed 1 and this manager's user id.
                presenter.updataManager(roomId, 1, roomManagerB.getUser_id());
            }
        });
        hodeul.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserForm form = new UserForm();
                form.user_id = roomManagerB.getUser_id();
                // Logs event "10013" with src "gu", then opens the user's details through the
                // current function router.
                Map<String, String> map = new HashMap<>();
                map.put("src","gu");
                MobclickAgent.onEvent(context, "10013",map);
                BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(form);
            }
        });
        return convertView;
    }

    /**
     * Row holder kept in convertView's tag; the hash code of timeText is also the timer key.
     */
    class MyHodeul {
        ImageView avatar;
        TextView nickname;
        TextView timeText;
        TextView addTimeText;
    }
}
