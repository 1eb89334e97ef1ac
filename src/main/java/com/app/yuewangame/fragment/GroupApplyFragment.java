/*
 * Lists group chats the user has asked to join or been invited into, with each one's status, in a
 * pull-to-refresh list. The presenter owns the data list, and the inner ListAdapter reads
 * presenter.getList() on every call instead of keeping a copy. As a result, getDataSucess only has
 * to notify the adapter and toggle the empty panel. onActivityCreated builds the views and
 * requests the first page, pulls ask for the first or next page, and requestDataFinish ends the
 * refresh animation. Tapping a row opens the group screen only when the user is already a member.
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

import com.app.form.MessageChatForm;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.bean.GroupChatB;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.yuewangame.GroupMainActivity;
import com.app.yuewangame.iview.IGroupApplyView;
import com.app.yuewangame.presenter.GroupApplyPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.R;

public class GroupApplyFragment extends BaseFragment implements IGroupApplyView,View.OnClickListener {
    private PullToRefreshListView mPullRefreshRecyclerView;
    private GroupApplyPresenter presenter;
    /**
     * Loads row avatars with caching and is shared by all rows.
     */
    private ImagePresenter imagePresenter = new ImagePresenter(-1);
    private ListView  recyclerView;
    private ListAdapter adapter;
    /**
     * Pull down requests the first page again; pull up requests the next page from the presenter.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> recyclerViewOnRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase<ListView> zRecyclerViewPullRefreshView) {
            presenter.getFirst();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> zRecyclerViewPullRefreshView) {
            presenter.getNext();
        }
    };

    private void initView(){
        mPullRefreshRecyclerView = (PullToRefreshListView) this
                .findViewById(R.id.pullToRefreshListView);
        recyclerView = mPullRefreshRecyclerView.getRefreshableView();
        adapter = new ListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        mPullRefreshRecyclerView.setOnRefreshListener(recyclerViewOnRefreshListener2);
    }
    @Override
    public void getDataSucess(GroupChatP groupChatP) {
        // The adapter is null until initView has run.
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }

        // An empty presenter list shows the no-data panel; any entries hide it.
        if(presenter.getList().size() <=0){
            showTips();
        }else{
            hideTips();
        }

    }

    private void hideTips(){
        this.findViewById(R.id.rl_nofriend).setVisibility(View.GONE);
    }

    private void showTips(){
        this.findViewById(R.id.rl_nofriend).setVisibility(View.VISIBLE);
    }


    @Override
    protected Presenter getPresenter() {
        if(presenter == null){
            presenter = new GroupApplyPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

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
        super.onActivityCreated(savedInstanceState);
        initView();
        // Uses the presenter field directly; it is assigned only inside getPresenter, which must
        // have run by this point.
        presenter.getFirst();
    }

    /**
     * Has no data of its own; count, items and rows all come from presenter.getList(), so it stays
     * in sync after notifyDataSetChanged.
     */
    public class ListAdapter extends BaseAdapter implements View.OnClickListener{
        private LayoutInflater inflater;

        public ListAdapter(Context context){
            this.context = context;
            // The inflater comes from the fragment's activity, not from the context argument.
            inflater = LayoutInflater.from(getActivity());
        }

        private Context context;

        @Override
        public int getCount() {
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
            GroupChatB groupChatB = presenter.getList().get(position);
            ViewHolder holder;
            // Reuses a recycled row only if it carries a holder tag; otherwise a new row and
            // holder are inflated.
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.activity_groupapply_item, parent,
                        false);
                convertView.setTag(null);

                holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
                holder.imgView_avatar = (ImageView) convertView
                        .findViewById(R.id.imgView_avatar);
                holder.txt_add = (TextView) convertView.findViewById(R.id.txt_add);
                holder.txt_details = (TextView) convertView.findViewById(R.id.txt_details);


                convertView.setTag(holder);
            } else {
                // 有直接获得ViewHolder
                holder = (ViewHolder) convertView.getTag();
            }

            // Falls back to the launcher icon when the small avatar URL is null or empty.
            if(TextUtils.isEmpty(groupChatB.getAvatar_file_small_url())){
                holder.imgView_avatar.setImageResource(com.app.hx.R.mipmap.ic_launcher);
            }else{
                imagePresenter.displayImageWithCacheable(groupChatB.getAvatar_file_small_url(),holder.imgView_avatar);
            }
            holder.txt_name.setText(""+groupChatB.getName());
            // A member row shows a gray framed "已添加" label; otherwise it shows a pink "等待验证" label
            // on a transparent background.
            if(groupChatB.isIs_member()){
                holder.txt_add.setBackgroundResource(R.drawable.shape_button_gray_frame_round);
                holder.txt_add.setText("已添加");
                holder.txt_add.setTextColor(Color.parseColor("#969696"));
            }else{
                holder.txt_add.setBackgroundResource(com.app.hx.R.color.transparent);
                holder.txt_add.setText("等待验证");
                holder.txt_add.setTextColor(Color.parseColor("#FF3D80"));
            }
            // The detail line depends on whether the user was invited or applied.
            if(groupChatB.isIs_invite()){
                holder.txt_details.setText("群主已邀请你进入此群");
            }else{
                holder.txt_details.setText("我申请加入该群");
            }
            // Stores the bean under a keyed tag, kept apart from the holder tag, so onClick can
            // recover the row's group; the key is a resource id, as keyed tags require.
            convertView.setTag(R.layout.item_contact_group, groupChatB);
            // The adapter itself handles all row clicks.
            convertView.setOnClickListener(this);

            return convertView;
        }

        @Override
        public void onClick(View v) {
            GroupChatB groupChatB = (GroupChatB) v
                    .getTag(R.layout.item_contact_group);
            // Null if the view was never bound by getView.
            if(groupChatB==null){
                return;
            }
            // Only member rows open the group screen; taps on rows still awaiting approval do
            // nothing.
            if(groupChatB.isIs_member()){
                goTo(GroupMainActivity.class,new MessageChatForm(groupChatB));

            }

        }
        /**
         * Caches a row's child views so recycled rows skip findViewById.
         */
        private class ViewHolder {

            private TextView txt_name;
            private ImageView imgView_avatar;
            private TextView txt_add;
            private TextView txt_details;
        }
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Stops the pull-to-refresh animation once the presenter reports the request is done.
        mPullRefreshRecyclerView.onRefreshComplete();
    }
}
