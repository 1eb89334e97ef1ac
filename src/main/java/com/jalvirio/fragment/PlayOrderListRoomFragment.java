/*
 * Shows rooms for new orders in a two-column, paged pull-to-refresh grid backed by
 * OrderRoomListPresenter. The first time the fragment becomes visible it triggers a refresh, which
 * calls firstPage; load-more calls nextPage. dataSuccess clears the grid for page 1 and appends
 * every other page. enterRoomView passes a UserForm to the current function router's enter-room
 * broadcast.
 */
package com.jalvirio.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.controller.BaseControllerFactory;
import com.app.form.UserForm;
import com.app.fragment.YwBaseFragment;
import com.app.model.protocol.RoomListP;
import com.app.model.protocol.bean.RoomListB;
import com.app.presenter.Presenter;
import com.jalvirio.adapter.SendOrderRoomListAdapterGrid;
import com.jalvirio.presenter.OrderRoomListPresenter;
import com.jalvirio.views.IOrderRoomListView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirorix.app.oledu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用处：代练新建单房间列表
 */

public class PlayOrderListRoomFragment extends YwBaseFragment implements IOrderRoomListView {

    /**
     * Built in onCreateView with the presenter field as it is at that moment.
     */
    private SendOrderRoomListAdapterGrid adapterGrid;
    private OrderRoomListPresenter presenter;
    private List<RoomListB> listBS = new ArrayList<>();
    private XRecyclerView xRecyclerView;

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // Refreshes only if the view exists; refresh goes through the listener to
        // presenter.firstPage.
        if(xRecyclerView!=null){
            xRecyclerView.refresh();
        }
    }

    @Override
    public void dataSuccess(RoomListP result) {
        // A null or empty page returns early, so an empty page 1 keeps the rows already shown.
        if (result.getRooms() == null || result.getRooms().size() == 0) {
            return;
        }
        if (result.getCurrent_page() == 1) {
            // Page 1 clears the old rooms before the new ones are added; later pages only append.
            adapterGrid.getList_data().clear();
        }
        adapterGrid.addData(result.getRooms());
    }

    @Override
    public void enterRoomView(UserForm userForm) {
        BaseControllerFactory.getCurrentFunctionRouterImpl().sendEnterRoomBrodCast(userForm);
    }

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new OrderRoomListPresenter(this);
        }
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_sendorder_room_list, container, false);
        xRecyclerView = (XRecyclerView) view.findViewById(R.id.prl_view_room);
        // Two columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        xRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 20;
                // Even positions get left 10 and right 20, and odd positions get left 20 and right
                // 10. For example, position 0 gets 10/20 and position 1 gets 20/10, so the gap
                // between the two columns is 40 and each outer edge is 10.
                if (parent.getChildLayoutPosition(view) % 2 == 0) {
                    outRect.left = 10;
                    outRect.right = 20;
                } else {
                    outRect.left = 20;
                    outRect.right = 10;
                }
            }
        });
        xRecyclerView.setLayoutManager(gridLayoutManager);
        adapterGrid = new SendOrderRoomListAdapterGrid(getContext(), presenter, listBS);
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
        return view;
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Ends the pull-refresh state after each request.
        xRecyclerView.refreshComplete();
    }
}
