/*
 * Shows rooms in a two-column, paged grid with pull-to-refresh and load-more. onCreateContent
 * builds the grid and its adapter, sets the refresh listener to ask the presenter for the first
 * page and the load-more listener for the next page, and then starts a refresh. The presenter
 * delivers each page through dataSuccess. enterRoomView opens a room's chat through the current
 * function router. requestDataFinish ends the grid's refresh state.
 */
package com.jalvirio.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.YWBaseActivity;
import com.app.controller.BaseControllerFactory;
import com.app.form.UserForm;
import com.app.model.protocol.RoomListP;
import com.app.model.protocol.bean.RoomListB;
import com.jalvirio.adapter.SendOrderRoomListAdapterGrid;
import com.jalvirio.presenter.OrderRoomListPresenter;
import com.jalvirio.views.IOrderRoomListView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirorix.app.oledu.R;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class SendOrderRoomListActivity extends YWBaseActivity implements IOrderRoomListView {
    private OrderRoomListPresenter presenter;
    private SendOrderRoomListAdapterGrid adapterGrid;
    private XRecyclerView xRecyclerView;
    /**
     * This list is handed to the grid adapter when the adapter is built.
     */
    private List<RoomListB> listBS = new ArrayList<>();
    private RelativeLayout rl_gif_loading;
    private GifImageView giftView_loading;

    @Override
    public void dataSuccess(RoomListP p) {
        // A null or empty page changes nothing, even for page 1, so the rooms already shown stay.
        // A non-empty page 1 clears the old rooms before adding the new ones.
        if (p.getRooms() != null && p.getRooms().size() != 0) {
            if (p.getCurrent_page() == 1) {
                adapterGrid.getList_data().clear();
            }
            adapterGrid.addData(p.getRooms());
        }


    }

    @Override
    public void enterRoomView(UserForm form) {
        BaseControllerFactory.getCurrentFunctionRouterImpl().gotoChatRoom(this, form);
    }

    @Override

    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sendorder_room_list);
        super.onCreateContent(savedInstanceState);

        xRecyclerView = (XRecyclerView) findViewById(R.id.prl_view_room);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        xRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every cell gets 20 px below it. Cells at even layout positions get 10 px on the
                // left and 14 px on the right. Odd positions get 14 px on the left and keep the
                // right inset the base call left.
                outRect.bottom = 20;
                if (parent.getChildLayoutPosition(view) % 2 == 0) {
                    outRect.left = 10;
                    outRect.right = 14;
                } else {
                    outRect.left = 14;
                }
            }
        });
        xRecyclerView.setLayoutManager(manager);
        adapterGrid = new SendOrderRoomListAdapterGrid(this, presenter, listBS);
        xRecyclerView.setAdapter(adapterGrid);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                presenter.firstPage();
            }

            @Override
            public void onLoadMore() {
                presenter.nextPage();
            }
        });
        xRecyclerView.refresh();


        setTitle("热门派单厅");
        setLeftFinishIcon();
    }

    public void requestDataFinish() {
        super.requestDataFinish();
        // Ends the grid's refresh state after the base handling, whether the request succeeded or
        // not.
        xRecyclerView.refreshComplete();
    }

    /**
     * Created on the first call and reused afterwards, so the refresh and load-more listeners use
     * the same presenter.
     */
    @Override
    public OrderRoomListPresenter getPresenter() {
        if (presenter == null)
            presenter = new OrderRoomListPresenter(this);
        return presenter;
    }
}
