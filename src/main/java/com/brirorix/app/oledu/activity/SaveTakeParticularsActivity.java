/*
 * Shows the recharge and withdrawal history as a pull-to-refresh list. The presenter owns the
 * record list, and the adapter reads it straight from the presenter rather than keeping its own
 * copy. Pulling down asks the presenter for the first page, and pulling up asks for the next one.
 * When data arrives the adapter is told to refresh, and either the list or an empty view is shown
 * depending on the record count. When a request finishes, the refresh spinner is stopped, and when
 * one fails, the empty view is shown.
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
import com.brirorix.app.oledu.presenter.SaveTakeParticularsPresenter;

public class SaveTakeParticularsActivity extends BaseActivity implements IConsumptionDetailView {
    private SaveTakeParticularsPresenter presenter;
    private PullToRefreshListView pullToRefreshListView;
    private SaveTakeAdapter adapter;
    private ListView listView;
    private View layout_no_content;
    /**
     * Sends a pull-down to getFirst and a pull-up to getNext. The presenter decides what each page
     * holds, and the list redraws in getListDataSucceed.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> recyclerViewOnRefreshListener
            = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            presenter.getFirst();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            presenter.getNext();
        }
    };


    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle("充值提现明细");
        showLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Needs pullToRefreshListView to have been looked up already; a null view here would
        // throw.
        pullToRefreshListView.setOnRefreshListener(recyclerViewOnRefreshListener);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView_consumption);
        layout_no_content = findViewById(R.id.layout_no_content);
        listView = pullToRefreshListView.getRefreshableView();
        adapter = new SaveTakeAdapter();
        listView.setAdapter(adapter);
        presenter.getMoneyHistorie();
    }


    @Override
    public SaveTakeParticularsPresenter getPresenter() {
        // Stores the new instance in the field that the refresh listener and the adapter read, so
        // they talk to the presenter returned here.
        presenter = new SaveTakeParticularsPresenter(this);
        return presenter;
    }

    @Override
    public void getListDataSucceed() {
        // Runs before the visibility check so the list shows the new rows. A count of zero hides
        // the list and shows the empty view.
        adapter.notifyDataSetChanged();
        if (presenter.getMoneyHistorieLists().size() > 0) {
            layout_no_content.setVisibility(View.GONE);
            pullToRefreshListView.setVisibility(View.VISIBLE);
        } else {
            layout_no_content.setVisibility(View.VISIBLE);
            pullToRefreshListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void requestDataFail(String message) {
        super.requestDataFail(message);
        showToast(message);
        // Swaps to the empty view on any failure, even if rows were shown before.
        layout_no_content.setVisibility(View.VISIBLE);
        pullToRefreshListView.setVisibility(View.GONE);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Ends the pull-to-refresh animation whether the request succeeded or failed.
        pullToRefreshListView.onRefreshComplete();
    }

    /**
     * Each call reads the presenter's current list, so count and rows stay in step with it after
     * notifyDataSetChanged.
     */
    class SaveTakeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return presenter.getMoneyHistorieLists().size();
        }

        @Override
        public Object getItem(int position) {
            return presenter.getMoneyHistorieLists().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MoneyHistorie moneyHistorie = presenter.getMoneyHistorieLists().get(position);
            ViewHolder viewHolder = null;
            // A new row is inflated only when there is no recycled view. Its holder is stored as
            // the tag so recycled rows skip the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(SaveTakeParticularsActivity.this)
                        .inflate(R.layout.item_save_take_detail, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.payType = (TextView) convertView.findViewById(R.id.txt_save_take_pay_type);
                viewHolder.money = (TextView) convertView.findViewById(R.id.txt_save_take_money);
                viewHolder.number = (TextView) convertView.findViewById(R.id.txt_save_take_number);
                viewHolder.payTime = (TextView) convertView.findViewById(R.id.txt_save_take_pay_time);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.payType.setText(moneyHistorie.getPayment_channel_name());
            viewHolder.payTime.setText(TimeUtils.transForDateInChinese(moneyHistorie.getCreated_at()));
            viewHolder.money.setText(moneyHistorie.getAmount());
            // The payment number is shown after a fixed label prefix.
            viewHolder.number.setText("充值编号："+moneyHistorie.getPayment_no());
            return convertView;
        }

        class ViewHolder {
            TextView payType; //充值渠道
            TextView money; //充值金额
            TextView number; //充值编号
            TextView payTime; //充值时间
        }
    }
}
