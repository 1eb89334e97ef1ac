/*
 * Lists income entries in a pull-to-refresh list. Each row shows the course title, the payer's
 * nickname, the amount with a "+" prefix, and the creation time formatted in Chinese. The inner
 * ConsumptionAdapter reads straight from the presenter's getMoneyHistorieLists, so
 * getListDataSucceed only has to notify it. Pulling down calls getFirst, pulling up calls getNext,
 * and requestDataFinish ends the refresh animation. addViewAction sends the initial
 * getMoneyHistorie request.
 */
package com.brirorix.app.oledu.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.MoneyHistorie;
import com.app.utils.TimeUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.iview.IConsumptionDetailView;
import com.brirorix.app.oledu.presenter.ConsumptionDetailPresenter;

/**
 * ****************************************
 * 功能说明：收入明细页面
 * ****************************************
 */
public class ConsumptionDetailActivity extends BaseActivity implements IConsumptionDetailView {
    private  PullToRefreshListView pullToRefreshListView;
    private ListView list;
    private ConsumptionDetailPresenter presenter;
    private ConsumptionAdapter adapter;
    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle("收入明细");
        presenter.getMoneyHistorie();
        showLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
}

    @Override
    public ConsumptionDetailPresenter getPresenter() {
        return presenter = new ConsumptionDetailPresenter(this);
    }

    @Override
    public void getListDataSucceed() {
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView_consumption);
        // The listener is attached before any data arrives, so both pull directions work as soon
        // as the list is on screen.
        pullToRefreshListView.setOnRefreshListener(recyclerViewOnRefreshListener);
        list=pullToRefreshListView.getRefreshableView();
        adapter=new ConsumptionAdapter();
        list.setAdapter(adapter);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Needed after every request; otherwise the pull header or footer stays in its loading
        // state.
        pullToRefreshListView.onRefreshComplete();
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> recyclerViewOnRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            presenter.getFirst();
        }
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            presenter.getNext();
        }
    };
    /**
     * Holds no data of its own: count, items and rows are all read on demand from the presenter's
     * list, so it shows whatever that list holds when notified.
     */
    class ConsumptionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The row count is the size of the presenter's list; an empty list shows no rows.
            return presenter.getMoneyHistorieLists().size();
        }

        @Override
        public Object getItem(int i) {
            return presenter.getMoneyHistorieLists().get(i);
        }

        @Override
        public long getItemId(int i) {
            // Uses the position as the id, because the rows have no stable identifier.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Inflates and caches the four TextViews only for a new row. Recycled rows reuse the
            // ViewHolder stored in the view's tag and skip the findViewById lookups.
            if (view == null) {
                view = LayoutInflater.from(ConsumptionDetailActivity.this).inflate(R.layout.item_consumption_detail, viewGroup, false);
                holder = new ViewHolder();
                holder.title = (TextView) view.findViewById(R.id.txt_consumption_curriculum);
                holder.amount = (TextView) view.findViewById(R.id.txt_consumption_mony);
                holder.nickname = (TextView) view.findViewById(R.id.txt_consumption_name);
                holder.time = (TextView) view.findViewById(R.id.txt_consumption_time);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            MoneyHistorie moneyHistorie = presenter.getMoneyHistorieLists().get(i);
            holder.title.setText(moneyHistorie.getTitle());
            holder.nickname.setText(moneyHistorie.getUser_nickname());
            // Every entry is shown as income: for example, an amount of 12.5 is displayed as
            // "+12.5".
            holder.amount.setText("+"+moneyHistorie.getAmount());
            holder.time.setText(TimeUtils.transForDateInChinese(moneyHistorie.getCreated_at()));
            return view;
        }

        /**
         * Caches the row's TextViews so a recycled view can be rebound without searching its
         * hierarchy again.
         */
        class ViewHolder {
            TextView title, nickname, amount, time;
        }
    }
}
