/*
 * Lists users in a paged two-column grid backed by PlayUserListPresenter and filtered by a type
 * from the fragment arguments and a sex set through setSex. Pull-to-refresh is turned off; the
 * first page loads each time the fragment becomes visible, or when refreshData is called. Page 1
 * replaces the adapter and later pages append to it. Tapping a user opens UserSkillDerailsActivity
 * with an OrderStatusForm that holds the user's id and type.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.CoreActivity;
import com.app.form.OrderStatusForm;
import com.app.fragment.YwBaseFragment;
import com.app.model.protocol.SKillUserListP;
import com.app.model.protocol.bean.SkillUserListB;
import com.app.presenter.Presenter;
import com.app.util.MLog;
import com.jalvirio.activity.UserSkillDerailsActivity;
import com.jalvirio.adapter.SkillUserListAdapter;
import com.jalvirio.presenter.PlayUserListPresenter;
import com.jalvirio.views.IPlayUserListVIew;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirorix.app.oledu.R;

import java.util.ArrayList;

/**
 * 用处：代练代肝用户列表
 */

public class PlayUserListFragment extends YwBaseFragment implements IPlayUserListVIew {
    private PlayUserListPresenter presenter;
    private XRecyclerView recyclerView;
    private SkillUserListAdapter adapter;
    /**
     * Last value given to setSex, which also passes it to the presenter.
     */
    private int sex=0;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playuserlist, container, false);
        setRootView(view);
        // The type argument reaches the presenter only if the presenter already exists when the
        // view is built; if it is missing, the type defaults to 0.
        if(getArguments()!=null&&presenter!=null) {
            presenter.setType(getArguments().getInt("type",0));
        }
        recyclerView = (XRecyclerView)findViewById(R.id.recycleview);
        // Pull-to-refresh is off and onRefresh is empty; only load-more fetches data from this
        // view.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });
        // This linear manager is replaced by the grid at the later setLayoutManager call, so the
        // grid is the one that takes effect.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 20;
                // Even positions get left 10 and right 20, odd positions 20 and 10; for example
                // positions 0 and 1 leave a 40px gap between the columns.
                if (parent.getChildLayoutPosition(view) % 2 == 0) {
                    outRect.left = 10;
                    outRect.right = 20;
                } else {
                    outRect.left = 20;
                    outRect.right = 10;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        // Starts empty; page 1 replaces this adapter with a new one.
        ArrayList<SkillUserListB> list=new ArrayList<>();

        adapter = new SkillUserListAdapter(getContext(), list, new SkillUserListAdapter.OnItemClickListener() {
            @Override
            public void itemClick(SkillUserListB skillUser) {
                // Opens details only while the fragment is attached to an activity.
                if(isAdded()&&getActivity()!=null) {
                    OrderStatusForm orderStatusForm = new OrderStatusForm();
                    orderStatusForm.order_receive_UserId = skillUser.getUser_id();
                    orderStatusForm.type = skillUser.getType();
                    ((CoreActivity) getActivity()).goTo(UserSkillDerailsActivity.class, orderStatusForm);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        return view;
    }
    @Override
    protected void onFragmentVisibilityChanged(boolean visible) {
        // Loads the first page each time the fragment becomes visible, unless the presenter
        // reports a request is already under way. The list stays hidden until the request finishes
        // and requestDataFinish shows it again.
        if(visible&&!presenter.isRequestDate()) {
            if(recyclerView!=null) {
                recyclerView.setVisibility(View.INVISIBLE);
            }
            presenter.firstData();
            MLog.d("ljx","onFragmentVisibleChange load:,"+(recyclerView!=null)+presenter.getType());
        }

    }
    /**
     * Left empty without calling super; loading happens in onFragmentVisibilityChanged instead.
     */
    @Override
    protected void onFirstVisible() {

    }

    @Override
    protected Presenter getPresenter() {
        // Created lazily; later calls return the same instance.
        if (presenter == null) {
            presenter = new PlayUserListPresenter(this);
        }
        return presenter;
    }

    @Override
    public void getDataSuccess(SKillUserListP skillListP) {
        // Shows the list again, which onFragmentVisibilityChanged hid.
        recyclerView.setVisibility(View.VISIBLE);
        // Page 1 builds a fresh adapter over the returned users, dropping the older rows; its
        // click listener checks only getActivity, not isAdded. Later pages append to the current
        // adapter.
        if (skillListP.getCurrent_page() == 1) {
            adapter = new SkillUserListAdapter(getContext(), skillListP.getUsers(), new SkillUserListAdapter.OnItemClickListener() {
                @Override
                public void itemClick(SkillUserListB skillUser) {
                    if (getActivity() != null) {
                        OrderStatusForm orderStatusForm = new OrderStatusForm();
                        orderStatusForm.order_receive_UserId = skillUser.getUser_id();
                        orderStatusForm.type = skillUser.getType();
                        ((CoreActivity) getActivity()).goTo(UserSkillDerailsActivity.class, orderStatusForm);
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            adapter.addData(skillListP.getUsers());
        }
    }

    /**
     * Reloads page 1 straight away, without hiding the list or checking whether a request is
     * already under way.
     */
    public void refreshData(){
        presenter.firstData();
    }
    /**
     * Calls the presenter without a null check, so it needs getPresenter to have created it first.
     */
    public void setSex(int sex){
        this.sex=sex;
        presenter.setSex(sex);
    }
    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if(recyclerView!=null) {
            recyclerView.refreshComplete();
            recyclerView.setVisibility(View.VISIBLE);
        }
        // Hides the loading spinner after every request, whether the list view exists or not.
        findViewById(R.id.prb_loading).setVisibility(View.GONE);
    }

    /**
     * Does nothing if the presenter has not been created yet.
     */
    public void loadMore() {
        if(presenter!=null){
            presenter.loadMore();
        }
    }
}
