/*
 * Shows a paged, pull-to-refresh list of dispatched orders and lets the user delete or accept each
 * one. onCreateContent sets up the XRecyclerView with MyAdapter over an empty list and then starts
 * a refresh. From then on, a refresh asks the presenter for the first page and a load-more asks
 * for the next page. The presenter answers through dataSuccess (page 1 replaces the rows, later
 * pages append), deleteSucess (removes matching rows) and agree (broadcasts entering the order's
 * room). requestDataFinish ends the list's refresh state once a request is done.
 */
package com.jalvirio.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.YWBaseActivity;
import com.app.controller.BaseControllerFactory;
import com.app.form.UserForm;
import com.app.model.protocol.OrderSendListInfoP;
import com.app.model.protocol.bean.OrderSendListInfoB;
import com.app.presenter.ImagePresenter;
import com.app.views.CircleImageView;
import com.jalvirio.presenter.SendOrderPresenter;
import com.jalvirio.views.ISendOrderView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirorix.app.oledu.R;

import java.util.ArrayList;
import java.util.List;

public class SendOrderListActivity extends YWBaseActivity implements ISendOrderView {
    private SendOrderPresenter presenter;
    private MyAdapter adapter;
    private XRecyclerView xRecyclerView;
    private ImageView img_empty;

    /**
     * Builds a form holding only the order's room id and passes it to the current function router
     * as an enter-room broadcast.
     */
    @Override
    public void agree(OrderSendListInfoB orderSendListInfoB) {
        UserForm form = new UserForm();
        form.room_id = orderSendListInfoB.getRoom_id();
        BaseControllerFactory.getCurrentFunctionRouterImpl().sendEnterRoomBrodCast(form);
    }

    @Override
    public void dataSuccess(OrderSendListInfoP p) {
        // When page 1 comes back as an empty, non-null list, the rows are cleared, the empty image
        // shows and the method returns early. A null list on page 1 falls through instead: it clears
        // the rows, and addData then ignores the null.
        if (p.getCurrent_page() == 1) {
            if (p.getPlay_with_send_orders() != null && p.getPlay_with_send_orders().size() == 0) {
                img_empty.setVisibility(View.VISIBLE);
                adapter.getListInfoBS().clear();
                adapter.notifyDataSetChanged();
                return;
            }
        }
        // Every response that did not return early above hides the empty image. This includes an
        // empty page after page 1, which adds no rows.
        img_empty.setVisibility(View.GONE);
        // Page 1 replaces the rows and later pages append. For example, 10 rows from page 1
        // followed by 10 from page 2 gives 20 rows.
        if (p.getCurrent_page() == 1) {
            adapter.getListInfoBS().clear();
        }
        adapter.addData(p.getPlay_with_send_orders());

    }

    @Override
    public void deleteSucess(String sendOrderNo) {
        adapter.deletePosition(sendOrderNo);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_send_recordlist);

        xRecyclerView = (XRecyclerView) findViewById(R.id.xrecycleview);
        img_empty = (ImageView) findViewById(R.id.img_empty);
        super.onCreateContent(savedInstanceState);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Puts a 10 px gap above every row, the first row included.
        xRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = 10;
            }
        });
        // The adapter starts with a new, mutable empty list. dataSuccess clears that same list
        // through getListInfoBS, and addData refuses to work if it is null.
        adapter = new MyAdapter(new ArrayList<OrderSendListInfoB>());
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);

        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.firstData();

            }

            @Override
            public void onLoadMore() {
                presenter.nextPage();

            }
        });
        xRecyclerView.setAdapter(adapter);
        // Starts the first load through the refresh listener, which asks the presenter for page 1.
        xRecyclerView.refresh();

        setRightPic(R.drawable.icon_fuction_explain, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right-hand icon opens a Weex page at this route for the feature's
                // introduction.
                presenter.getAppController().getFunctionRouter().openWeex("url://m/play_with_users/introduce");
            }
        });
        setTitle("派单");
        setLeftFinishIcon();
    }

    /**
     * Runs the base handling and then ends the list's refresh state. The null check skips that
     * step if the list view has not been found yet.
     */
    public void requestDataFinish() {
        super.requestDataFinish();
        if (null != xRecyclerView) {
            xRecyclerView.refreshComplete();
        }
    }

    /**
     * Created on the first call and reused afterwards, so the adapter's click handlers and the
     * loading listener use the same presenter.
     */
    @Override
    public SendOrderPresenter getPresenter() {
        if (presenter == null)
            presenter = new SendOrderPresenter(this);
        return presenter;
    }

    class MyAdapter extends RecyclerView.Adapter<Myholder> {
        private List<OrderSendListInfoB> listInfoBS;
        private ImagePresenter imagePresenter;

        public MyAdapter(List<OrderSendListInfoB> listInfoBS) {
            this.listInfoBS = listInfoBS;
            imagePresenter = new ImagePresenter(R.drawable.img_load_default);
        }

        /**
         * Ignores a null page, and also does nothing if the backing list is null. Otherwise it
         * appends the page and redraws the whole list.
         */
        public void addData(List<OrderSendListInfoB> listInfoBS) {
            if (this.listInfoBS == null || listInfoBS == null) {
                return;
            }
            this.listInfoBS.addAll(listInfoBS);
            notifyDataSetChanged();
        }

        public void deletePosition(String sendorderNo) {
            // Walks backwards so that removing index i does not shift entries still to be checked.
            // Matching uses endsWith, so for "123" a row numbered "A123" is removed as well as one
            // numbered "123".
            for (int i = listInfoBS.size() - 1; i >= 0; i--) {
                if (listInfoBS.get(i).getSend_order_no().endsWith(sendorderNo)) {
                    listInfoBS.remove(i);
                }
            }
            notifyDataSetChanged();
            // Shows the empty image once the last row is gone. Only dataSuccess hides it again.
            if (listInfoBS.size() == 0) {
                img_empty.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return listInfoBS.size();
        }

        public void agree(String id) {

        }

        public List<OrderSendListInfoB> getListInfoBS() {
            return listInfoBS;
        }

        @Override
        public void onBindViewHolder(Myholder myholder, int i) {

            final OrderSendListInfoB item = listInfoBS.get(i);
            myholder.tv_rooName.setText(item.getRoom_name());
            myholder.tv_game_name.setText(item.getName());
            // Shows the unit price, a tab, "X" and the quantity. A price of 10 with number 3
            // becomes "10\tX3".
            myholder.tv_unit_price_with_num.setText(item.getUnitPrice() + "\tX" + item.getNumber());
            if (!TextUtils.isEmpty(item.getImage_small_url())) {
                imagePresenter.displayImageWithCacheable(item.getImage_small_url(), myholder.img_avatar);
            } else {
                myholder.img_avatar.setImageResource(R.drawable.img_load_default);
            }
            
            // Status 2 shows the submit button and hides the finished label, and any other status
            // does the opposite. Both are set on every bind because holders are recycled.
            if (item.getStatus() == 2) {
                myholder.tv_status_finish.setVisibility(View.GONE);
                myholder.tv_submit.setVisibility(View.VISIBLE);
            } else {
                myholder.tv_status_finish.setVisibility(View.VISIBLE);
                myholder.tv_submit.setVisibility(View.GONE);
            }
            myholder.tv_time.setText(item.getCreated_at_text());
            // A null remark clears the text, so a recycled holder does not keep an earlier order's
            // remark.
            if (item.getRemark() != null) {
                myholder.tv_remark.setText(item.getRemark());
            } else {
                myholder.tv_remark.setText("");
            }
            // Only asks the presenter to delete the order. The row disappears later, when
            // deleteSucess arrives with that order number.
            myholder.img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.deleteOrder(item.getSend_order_no());
                }
            });
            myholder.tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.agreeOrder(item);
                }
            });
        }

        @Override
        public Myholder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order_sendlist_record_info, viewGroup, false);
            return new Myholder(view);
        }
    }


    /**
     * Caches the row's views. img_close and tv_submit are looked up with com.app.hx.R ids, and the
     * others with the app's own R.
     */
    class Myholder extends RecyclerView.ViewHolder {
        private TextView tv_rooName;
        private CircleImageView img_avatar;
        private ImageView img_close;

        private TextView tv_game_name;

        private TextView tv_time;
        private TextView tv_unit_price_with_num;
        private TextView tv_remark;

        private TextView tv_submit;
        private TextView tv_status_finish;

        public Myholder(View itemView) {
            super(itemView);
            tv_rooName = (TextView) itemView.findViewById(R.id.tv_rooName);
            img_avatar = (CircleImageView) itemView.findViewById(R.id.img_avatar);
            img_close = (ImageView) itemView.findViewById(com.app.hx.R.id.img_close);
            tv_game_name = (TextView) itemView.findViewById(R.id.tv_game_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_unit_price_with_num = (TextView) itemView.findViewById(R.id.tv_unit_price_with_num);
            tv_submit = (TextView) itemView.findViewById(com.app.hx.R.id.tv_submit);
            tv_status_finish = (TextView) itemView.findViewById(R.id.tv_status_finish);
            tv_remark = (TextView) itemView.findViewById(R.id.tv_remark);
        }
    }
}
