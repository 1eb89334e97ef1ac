/*
 * Shows a paginated ListView of past calls: each row has the other party's avatar, nickname, time,
 * a call-type and outcome icon, and either the talk duration or a status text. Page loading goes
 * to CallHistoryPresenter through loadFirstPage and loadNextPage, and results come back in through
 * dataChanged. Tapping a row opens DetailsActivity for that user through the presenter's app
 * controller.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.form.UserForm;
import com.app.hx.R;
import com.app.model.protocol.bean.CallHistoriesB;
import com.app.model.protocol.bean.CallHistoriesP;
import com.app.presenter.ImagePresenter;
import com.app.util.Util;
import com.app.views.CircleImageView;
import com.app.widget.PaginationAdapter;
import com.app.yuewangame.DetailsActivity;
import com.app.yuewangame.presenter.CallHistoryPresenter;

public class CallHistoryAdapter extends PaginationAdapter<CallHistoriesB> {

    private Context context;
    private ImagePresenter imagePresenter = null;
    private CallHistoryPresenter callHistoryPresenter;


    public CallHistoryAdapter(Context context, CallHistoryPresenter callHistoryPresenter, ListView listView) {
        super(listView);
        this.context = context;
        this.callHistoryPresenter = callHistoryPresenter;
        imagePresenter = new ImagePresenter(R.drawable.avatar_default_round);

    }

    /**
     * Splits a count of seconds into hours, minutes and seconds and appends only the non-zero
     * parts with their Chinese units; e.g. 3725 gives "1小时2分5秒", 3605 gives "1小时5秒", and 0 gives
     * an empty string.
     */
    private String getDurationStr(int duration) {
        int hours = 0;
        int minus = 0;
        int seconds = 0;
        String durationStr = "";
        seconds = duration % 60;
        // Taking minutes mod 60 drops the part already counted as hours: 3725 / 60 = 62, and 62 %
        // 60 = 2.
        minus = duration / 60 % 60;
        hours = duration / (60 * 60);
        if (hours > 0) {
            durationStr += hours + "小时";
        }
        if (minus > 0) {
            durationStr += minus + "分";
        }
        if (seconds > 0) {
            durationStr += seconds + "秒";
        }
        return durationStr;
    }

    @Override
    protected void loadFirstPage() {
        callHistoryPresenter.firstPageData();
    }

    @Override
    protected void loadNextPage() {
        callHistoryPresenter.nextPageData();
    }

    /**
     * A null response, a null list or an empty list all clear the adapter and refresh the view;
     * any other result is handed to the base class's notifyDataSetChanged(List).
     */
    public void dataChanged(CallHistoriesP p) {
        if (p == null || p.getCall_histories() == null
                || p.getCall_histories().size() <= 0) {
            clearData();
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged(p.getCall_histories());
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final CallHistoriesB callHistory = get(position);
        // Views are looked up once per inflated row and cached in its tag, so a recycled row skips
        // findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(com.brirorix.app.oledu.R.layout.item_call_history, parent, false);
            holder.avatar = (CircleImageView) convertView.findViewById(com.brirorix.app.oledu.R.id.img_call_history);
            holder.name = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.txt_call_history_name);
            holder.state = (ImageView) convertView.findViewById(com.brirorix.app.oledu.R.id.img_call_history_state);
            holder.duration = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.txt_tonghua_long);
            holder.time = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.txt_call_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        imagePresenter.displayImageCircle(callHistory.getAvatar_url(), holder.avatar, null);
        holder.name.setText(callHistory.getNickname());
        holder.time.setText(Util.getCustomTimeString(callHistory.getCreated_at()));
        // Call type 1 uses the video icons and 2 the voice icons. Status 1 shows "通话" plus the
        // formatted duration; any other status shows the record's own status text. Other call
        // types set neither the icon nor the duration.
        if (callHistory.getCall_type() == 1) {
            if (callHistory.getStatus() == 1) {
                holder.state.setImageResource(com.brirorix.app.oledu.R.drawable.call_histories_video_success);
                holder.duration.setText("通话" + getDurationStr(callHistory.getDuration()));
            } else {
                holder.state.setImageResource(com.brirorix.app.oledu.R.drawable.call_histories_video_error);
                holder.duration.setText(callHistory.getStatus_text());
            }
        } else if (callHistory.getCall_type() == 2) {
            if (callHistory.getStatus() == 1) {
                holder.state.setImageResource(com.brirorix.app.oledu.R.drawable.call_histories_voice_success);
                holder.duration.setText("通话" + getDurationStr(callHistory.getDuration()));
            } else {
                holder.state.setImageResource(com.brirorix.app.oledu.R.drawable.call_histories_voice_error);
                holder.duration.setText(callHistory.getStatus_text());
            }
        }
        // Rebuilt on every bind so a recycled row opens the user of the record it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UserForm form = new UserForm();
                form.user_id = callHistory.getUser_id();
                callHistoryPresenter.getAppController().goTo(DetailsActivity.class, form);
            }
        });

        return convertView;
    }

    /**
     * Per-row view references, stored as the row's tag.
     */
    class ViewHolder {
        CircleImageView avatar;
        TextView name;
        ImageView state;
        TextView duration;
        TextView time;
    }

}
