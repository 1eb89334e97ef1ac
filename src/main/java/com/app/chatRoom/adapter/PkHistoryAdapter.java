/*
 * Shows PK match records in a paged ListView, forwarding first-page and next-page loads to
 * PKHistoryPresenter, with new data arriving through dataChanged. Each row puts the left and right
 * players' nicknames and scores side by side. It also labels the PK type and the creation time.
 * The scores are compared to mark the winning side, or a draw on both sides.
 */
package com.app.chatRoom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.chatRoom.presenter.PKHistoryPresenter;
import com.app.chatroomwidget.R;
import com.app.model.ViewHolder;
import com.app.model.protocol.bean.PkRecordB;
import com.app.widget.PaginationAdapter;

import java.util.List;

public class PkHistoryAdapter extends PaginationAdapter<PkRecordB> {

    private Context context;
    private PKHistoryPresenter presenter;

    public PkHistoryAdapter(Context context,PKHistoryPresenter presenter, ListView listView) {
        super(listView);
        this.context = context;
        this.presenter = presenter;
    }

    /**
     * Paging hook from PaginationAdapter, passed straight to the presenter; loadNextPage below
     * does the same for later pages.
     */
    @Override protected void loadFirstPage() {
        presenter.firstPageData();

    }

    @Override protected void loadNextPage() {
        presenter.nextPageData();
    }

    /**
     * A non-empty list goes to the base class's list-taking notifyDataSetChanged. An empty one
     * clears all rows and redraws, so an empty result leaves the list blank.
     */
    public void dataChanged(List<PkRecordB> items) {
        if (items.size() > 0) {
            this.notifyDataSetChanged(items);
        } else {
            this.clearData();
            this.notifyDataSetChanged();
        }
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is reused when given, and every child view is then fetched by id through
        // ViewHolder.get.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context)
                    .inflate(R.layout.item_pk_history, parent, false);
        }

        TextView txt_left_result = (TextView) ViewHolder.get(view, R.id.txt_left_result);
        TextView txt_right_result = (TextView) ViewHolder.get(view, R.id.txt_right_result);
        TextView txt_left_number = (TextView) ViewHolder.get(view, R.id.txt_left_number);
        TextView txt_right_number = (TextView) ViewHolder.get(view, R.id.txt_right_number);
        TextView txt_right_name = (TextView) ViewHolder.get(view, R.id.txt_right_name);
        TextView txt_left_name = (TextView) ViewHolder.get(view, R.id.txt_left_name);
        TextView txt_pk_type = (TextView) ViewHolder.get(view, R.id.txt_pk_type);
        TextView txt_pk_timer = (TextView) ViewHolder.get(view, R.id.txt_pk_timer);
        TextView txt_left_balance = (TextView) ViewHolder.get(view, R.id.txt_left_balance);
        TextView txt_right_balance = (TextView) ViewHolder.get(view, R.id.txt_right_balance);

        PkRecordB record = get(position);


        // Each side's score and nickname are written only when that side's user object is present.
        if (record.getLeft_pk_user() != null) {
            txt_left_number.setText(record.getLeft_pk_user().getScore() + "");
            txt_left_name.setText(record.getLeft_pk_user().getNickname());
        }
        if (record.getRight_pk_user() != null) {
            txt_right_number.setText(record.getRight_pk_user().getScore() + "");
            txt_right_name.setText(record.getRight_pk_user().getNickname());
        }

        // The value send_gift_user selects the by-headcount label and any other non-empty type
        // gets the diamond-value label; an empty type leaves the text as it was.
        if (!TextUtils.isEmpty(record.getPk_type())){
            if (record.getPk_type().equals("send_gift_user")){
                txt_pk_type.setText("按人数PK");
            }else {
                txt_pk_type.setText("按钻石价值PK");
            }
        }

        if (!TextUtils.isEmpty(record.getCreated_at_text())) {
            txt_pk_timer.setText(record.getCreated_at_text());
        }


        // If either side is missing, both result and both balance markers are hidden. Otherwise
        // the higher score shows its own result marker and equal scores show both balance markers;
        // for example, 30 vs 20 marks left, 20 vs 20 marks a draw, and 10 vs 20 marks right.
        // Result markers use INVISIBLE and keep their space, while balance markers use GONE and
        // collapse.
        if (record.getLeft_pk_user() == null || record.getRight_pk_user() == null) {
            txt_left_result.setVisibility(View.INVISIBLE);
            txt_right_result.setVisibility(View.INVISIBLE);
            txt_right_balance.setVisibility(View.GONE);
            txt_left_balance.setVisibility(View.GONE);
        } else if (record.getLeft_pk_user().getScore() > record.getRight_pk_user().getScore()) {
            txt_left_result.setVisibility(View.VISIBLE);
            txt_right_result.setVisibility(View.INVISIBLE);
            txt_right_balance.setVisibility(View.GONE);
            txt_left_balance.setVisibility(View.GONE);
        } else if (record.getLeft_pk_user().getScore() == record.getRight_pk_user().getScore()) {
            txt_right_balance.setVisibility(View.VISIBLE);
            txt_left_balance.setVisibility(View.VISIBLE);
            txt_left_result.setVisibility(View.INVISIBLE);
            txt_right_result.setVisibility(View.INVISIBLE);
        } else {
            txt_right_result.setVisibility(View.VISIBLE);
            txt_left_result.setVisibility(View.INVISIBLE);
            txt_right_balance.setVisibility(View.GONE);
            txt_left_balance.setVisibility(View.GONE);
        }

        return view;
    }
}
