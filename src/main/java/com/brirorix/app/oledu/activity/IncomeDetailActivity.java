/*
 * Shows the user's income history in a pull-to-refresh list. The list lives in the presenter:
 * pulling down asks it for the first page and pulling up for the next. The adapter reads straight
 * from the presenter's list, so every row lookup goes through it. After a successful load, the
 * list or an empty-state layout is shown depending on whether any records came back. Any failure
 * shows the empty layout.
 */
package com.brirorix.app.oledu.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.MoneyHistorie;
import com.app.presenter.Presenter;
import com.app.utils.TimeUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.iview.IIncomeDetailView;
import com.brirorix.app.oledu.presenter.IncomeDetailPresenter;

public class IncomeDetailActivity extends BaseActivity implements IIncomeDetailView {
    /**
     * Assigned only in getPresenter, which creates it lazily and reuses it after that.
     */
    private IncomeDetailPresenter presenter;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private IncomeDetailAdapter adapter;
    private LinearLayout layout_no_content;
    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle("收入明细");
        pullToRefreshListView.setOnRefreshListener(listener2);
        setLeftPic(R.mipmap.icon_title_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Pull-down restarts from the first page and pull-up appends the next one; both report back
     * through getListDataSucceed or requestDataFail.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
            presenter.getFirst();
        }
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
            presenter.getNext();
        }
    };
    /**
     * Refreshes rows first, then toggles visibility, so a zero-size result shows only the
     * no-content layout.
     */
    @Override
    public void getListDataSucceed() {
        adapter.notifyDataSetChanged();
        if(presenter.getMoneyHistorieLists().size()>0){
            layout_no_content.setVisibility(View.GONE);
            pullToRefreshListView.setVisibility(View.VISIBLE);
        }else{
            layout_no_content.setVisibility(View.VISIBLE);
            pullToRefreshListView.setVisibility(View.GONE);
        }
    }

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new IncomeDetailPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView_income);
        layout_no_content = (LinearLayout)findViewById(R.id.layout_no_content);
        listView= pullToRefreshListView.getRefreshableView();
        adapter = new IncomeDetailAdapter();
        listView.setAdapter(adapter);
        // Starts the first load; presenter is used here without a null check, so it must already
        // have been created through getPresenter.
        presenter.getMoneyHistorie();
    }

    /**
     * Hides the list after any failed request, even one that followed a successful load.
     */
    @Override
    public void requestDataFail(String message) {
        super.requestDataFail(message);
        showToast(message);
        layout_no_content.setVisibility(View.VISIBLE);
        pullToRefreshListView.setVisibility(View.GONE);
    }

    /**
     * Ends the refresh animation after each request, whether it succeeded or failed.
     */
    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        pullToRefreshListView.onRefreshComplete();
    }

    /**
     * Holds no data of its own; count, items and rows all come from the presenter's current list.
     */
    class IncomeDetailAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return presenter.getMoneyHistorieLists().size();
        }

        @Override
        public Object getItem(int i) {
            return presenter.getMoneyHistorieLists().get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Inflates a row only when no recycled view is given; recycled views keep their ViewHolder
         * in the tag, so findViewById runs once per row view.
         */
        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            if (convertView == null) {
                convertView=LayoutInflater.from( IncomeDetailActivity.this ).inflate(R.layout.item_income_detail,viewGroup,false );
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            MoneyHistorie items=presenter.getMoneyHistorieLists().get(i);
            holder.txt_income_title.setText(items.getTitle());
            holder.txt_income_nickname.setText(items.getUser_nickname());
            // The creation time goes through TimeUtils.transForDateInChinese before display; the
            // amount is shown as the raw value from the record.
            holder.txt_income_date.setText(TimeUtils.transForDateInChinese(items.getCreated_at()));
            holder.txt_income_pay.setText(items.getAmount());
            return convertView;
        }
    }

    class ViewHolder{
        private TextView txt_income_title;
        private TextView txt_income_nickname;
        private TextView txt_income_date;
        private TextView txt_income_pay;
        public ViewHolder(View view) {
            txt_income_title=(TextView)view.findViewById(R.id.txt_income_title);
            txt_income_nickname=(TextView)view.findViewById(R.id.txt_income_nickname);
            txt_income_date=(TextView)view.findViewById(R.id.txt_income_date);
            txt_income_pay=(TextView)view.findViewById(R.id.txt_income_pay);
        }
    }

}
