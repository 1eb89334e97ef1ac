/*
 * Shows hot rooms in a pull-to-refresh grid whose adapter reads straight from the presenter's
 * hot-room list. onCreateView inflates and registers the root view, and onActivityCreated then
 * builds the grid and asks the presenter for the first page. When data arrives, dataSuccess makes
 * the grid redraw. Pulling down reloads the first page and pulling up does nothing.
 */
package com.app.yuewangame.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.form.UserForm;
import com.app.fragment.YwBaseFragment;
import com.app.model.protocol.bean.BannerB;
import com.app.model.protocol.bean.GroupChatB;
import com.app.model.protocol.bean.HotRoomListP;
import com.app.model.protocol.bean.RoomListB;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.yuewangame.iview.IHotRecommendView;
import com.app.yuewangame.presenter.HotRecommendPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.brirorix.app.oledu.R;

import java.util.List;

public class HotLiveFragment extends YwBaseFragment implements IHotRecommendView, View.OnClickListener {

    private PullToRefreshGridView mPullRefreshRecyclerView;
    private GridView listView;
    private ListAdapter adapter;
    private HotRecommendPresenter presenter;
    private ImagePresenter imagePresenter = new ImagePresenter(-1);

    //下拉刷新
    private PullToRefreshBase.OnRefreshListener2<GridView> recyclerViewOnRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<GridView>() {

        // Pulling down reloads the first page. requestDataFinish then ends the refresh indicator.
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
            presenter.firstPageData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        }
    };

    /**
     * findViewById looks inside the root view stored by setRootView in onCreateView, so this
     * method must run after onCreateView.
     */
    private void initView(){
        mPullRefreshRecyclerView = (PullToRefreshGridView) findViewById(R.id.pullToRefreshListView);
        listView =  mPullRefreshRecyclerView.getRefreshableView();
        adapter = new ListAdapter(getContext());
        listView.setAdapter(adapter);
        mPullRefreshRecyclerView.setOnRefreshListener(recyclerViewOnRefreshListener2);
    }

    @Override
    public void RoomSuccess() {
    }

    @Override
    public void UserSuccess(HotRoomListP hotRoomListBaseP) {
    }

    @Override
    public void dataSuccess(HotRoomListP hotRoomListBaseP) {
        // The null check covers data that arrives before initView has created the adapter.
        if(adapter!=null)
            adapter.notifyDataSetChanged();
    }

    @Override
    protected Presenter getPresenter() {
        // Created on first call and reused afterwards. onActivityCreated reads the field directly,
        // so this must have been called before then.
        if (presenter == null) {
            presenter = new HotRecommendPresenter(this);
        }
        return presenter;
    }

    @Override
    public void setNewBanner(List<BannerB> bannerBs) {
    }


    @Override
    public void enterRoom(final UserForm userForm) {
     
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The grid and adapter are built before the first request, so the adapter exists when
        // dataSuccess fires.
        initView();
        presenter.firstPageData();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotlive, container, false);
        // Registers the inflated view as the root, and initView looks up its widgets in it.
        setRootView(view);
        return view;
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Ends the pull-to-refresh state once the base class has finished its own handling.
        mPullRefreshRecyclerView.onRefreshComplete();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Keeps no copy of the data. Count, items and rows are all read live from the presenter's
     * list, so notifyDataSetChanged alone shows new data.
     */
    public class ListAdapter extends BaseAdapter implements View.OnClickListener {

        private LayoutInflater inflater;
        private Context context;

        public ListAdapter(Context context) {
            this.context = context;
            // The inflater is taken from the fragment's activity, not from the context argument.
            inflater = LayoutInflater.from(getActivity());
        }
        @Override
        public int getCount() {
            return presenter.getLst_hot_room().size();
        }

        @Override
        public Object getItem(int position) {
            return presenter.getLst_hot_room().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position,  View view, ViewGroup parent) {
            ViewHolder holder;
            RoomListB item =  presenter.getLst_hot_room().get(position);
            // Reuses the recycled row's holder when it has one. Otherwise it inflates a new row
            // and looks up its views once.
            if (view != null && view.getTag() != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.activity_hotlive_item, parent, false);
                view.setTag(null);
                holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
                holder.imgView_avatar = (ImageView) view.findViewById(R.id.imgView_avatar);
                view.setTag(holder);
            }
            // A missing or empty small-avatar URL shows the default round avatar. Otherwise the
            // image is loaded through the cache.
            if (TextUtils.isEmpty(item.getAvatar_small_url())) {
                holder.imgView_avatar.setImageResource(com.app.hx.R.drawable.avatar_default_round);
            } else {
                //加载小头像
                imagePresenter.displayImageWithCacheable(item.getAvatar_small_url(), holder.imgView_avatar);
            }
            // Concatenating with "" turns a null name into the text "null" rather than throwing.
            holder.txt_name.setText("" + item.getName());
            // Stores the room under a keyed tag, with a layout id as the key, so it doesn't
            // overwrite the ViewHolder kept in the plain tag.
            view.setTag(R.layout.item_contact_group, item);
            view.setOnClickListener(this);
            return view;
        }

        @Override
        public void onClick(View view) {
            RoomListB mContact = (RoomListB) view.getTag(R.layout.item_contact_group);
        }


        private class ViewHolder {
            private TextView txt_name;
            private ImageView imgView_avatar;

        }

    }


}
