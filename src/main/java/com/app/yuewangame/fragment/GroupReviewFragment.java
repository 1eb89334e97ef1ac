/*
 * The presenter owns the list: ListAdapter reads presenter.getList() on every call, so
 * getDataSucess only asks it to redraw and toggles the rl_nofriend empty view. Pull-down and
 * pull-up go to getFirst and getNext, and requestDataFinish ends the pull animation after any
 * request. Each row's button carries its UserSimpleB as a keyed tag, and the shared onClick reads
 * it back to send groupReviewJoin.
 */
package com.app.yuewangame.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.yuewangame.iview.IGroupReviewView;
import com.app.yuewangame.presenter.GroupReviewPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.R;

/**
 * The "我审核的" page of GroupApplyActivity: the users waiting to join the groups the user manages
 * (GroupReviewPresenter, /api/group_chats/wait_review). Tapping a row's button lets the user in.
 * Pull down reloads and pull up loads the next page.
 */
public class GroupReviewFragment extends BaseFragment implements IGroupReviewView, View.OnClickListener {
    private PullToRefreshListView mPullRefreshRecyclerView;
    private GroupReviewPresenter presenter;
    private ImagePresenter imagePresenter = new ImagePresenter(-1);
    private ListAdapter adapter;
    /**
     * Both pull directions use the presenter's paging, so the presenter has to exist before the
     * first pull.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            presenter.getFirst();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            presenter.getNext();
        }
    };

    private void initView() {
        // The adapter goes on the list inside the pull-to-refresh wrapper, not on the wrapper.
        mPullRefreshRecyclerView = (PullToRefreshListView) this.findViewById(R.id.pullToRefreshListView);
        ListView listView = mPullRefreshRecyclerView.getRefreshableView();
        adapter = new ListAdapter(getActivity());
        listView.setAdapter(adapter);
        mPullRefreshRecyclerView.setOnRefreshListener(refreshListener);
    }

    @Override
    public void getDataSucess(GroupChatP p) {
        if (adapter != null) {
            // adapter is null before initView runs; the empty view is updated either way.
            adapter.notifyDataSetChanged();
        }
        // An empty list shows rl_nofriend and a non-empty one hides it.
        this.findViewById(R.id.rl_nofriend).setVisibility(presenter.getList().size() <= 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new GroupReviewPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onClick(View v) {
        // The button keeps its user under the item_contact_group id as the key, so only buttons
        // set up in getView carry one; any other view yields null and is ignored.
        UserSimpleB user = (UserSimpleB) v.getTag(R.layout.item_contact_group);
        if (user != null) {
            presenter.groupReviewJoin(user);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_groupapply, container, false);
        setRootView(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // presenter must already exist here, and this class creates it only in getPresenter.
        super.onActivityCreated(savedInstanceState);
        // Views are set up before the first request so that its callback finds the adapter.
        initView();
        presenter.getFirst();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Stops the pull indicator after any request ends, the first load included.
        if (mPullRefreshRecyclerView != null) {
            mPullRefreshRecyclerView.onRefreshComplete();
        }
    }

    /** Rows of the presenter's list: who asks to join which group, and the button that lets them in. */
    public class ListAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public ListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The count comes from the presenter's live list; the adapter keeps no copy.
            return presenter.getList().size();
        }

        @Override
        public Object getItem(int position) {
            return presenter.getList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UserSimpleB user = presenter.getList().get(position);
            ViewHolder holder;
            // A recycled view that has no holder tag is inflated fresh instead of being cast.
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.activity_groupapply_item, parent, false);
                holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
                holder.imgView_avatar = (ImageView) convertView.findViewById(R.id.imgView_avatar);
                holder.txt_add = (TextView) convertView.findViewById(R.id.txt_add);
                holder.txt_details = (TextView) convertView.findViewById(R.id.txt_details);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // With no small avatar URL, the launcher icon from com.app.hx is shown instead.
            if (TextUtils.isEmpty(user.getAvatar_small_url())) {
                holder.imgView_avatar.setImageResource(com.app.hx.R.mipmap.ic_launcher);
            } else {
                imagePresenter.displayImageWithCacheable(user.getAvatar_small_url(), holder.imgView_avatar);
            }
            // Prefixing an empty string turns a null nickname into the text "null" rather than
            // throwing.
            holder.txt_name.setText("" + user.getNickname());
            holder.txt_details.setText("申请加入 " + user.getGroup_name());
            holder.txt_add.setText("同意");
            holder.txt_add.setTextColor(Color.parseColor("#FF3D80"));
            // The tag is set again on every getView, so a recycled button always points at the
            // user now in its row.
            holder.txt_add.setTag(R.layout.item_contact_group, user);
            // All rows share the fragment as their listener; the tag decides which user is
            // approved.
            holder.txt_add.setOnClickListener(GroupReviewFragment.this);
            return convertView;
        }

        private class ViewHolder {
            private TextView txt_name;
            private ImageView imgView_avatar;
            private TextView txt_add;
            private TextView txt_details;
        }
    }
}
