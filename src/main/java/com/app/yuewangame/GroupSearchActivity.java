/*
 * Lets the user find group chats to join. It first lists recommended groups, then, after a search,
 * pages through the groups matching the keyword in a pull-to-refresh list. GroupSearchPresenter
 * holds the list and a recommend flag, and the inner ListAdapter reads that list directly.
 * getDataSucess refreshes the rows and manages the header and empty-state tips only outside
 * recommend mode. Each row can open the group's detail screen or send a join request, and
 * addSucess restyles a join button as joined or pending.
 */
package com.app.yuewangame;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.bean.GroupChatB;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.yuewangame.iview.IGroupSearchView;
import com.app.yuewangame.presenter.GroupSearchPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.R;

public class GroupSearchActivity extends YWBaseActivity implements IGroupSearchView, View.OnClickListener {
    private ListView listView;
    private PullToRefreshListView pullToRefreshListView;
    private EditText edt_search;
    private View headView;

    /**
     * Assigned only in getPresenter; the rest of the class uses it without null checks.
     */
    private GroupSearchPresenter presenter = null;
    private ImagePresenter imagePresenter = new ImagePresenter(-1);
    private ListAdapter adapter;

    private PullToRefreshBase.OnRefreshListener2<ListView> recyclerViewOnRefreshListener2 = new

            PullToRefreshBase.OnRefreshListener2<ListView>() {

                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Pull-down reloads the first page for the presenter's stored keyword, so a
                    // refresh repeats the last search; pull-up fetches the next page.
                    presenter.getFirst(presenter.getKeyword());
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    presenter.getNext();
                }

            };

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new GroupSearchPresenter(GroupSearchActivity.this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_groupsearch);
        super.onCreateContent(savedInstanceState);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        listView = pullToRefreshListView.getRefreshableView();

        adapter = new ListAdapter(getActivity());
        listView.setAdapter(adapter);
        // Starts the loading state, then asks for recommended groups as the first content shown.
        startRequestData();
        edt_search = (EditText) findViewById(R.id.edt_search);
        // The txt_head view. It is hidden once search results arrive, and nothing here shows it
        // again.
        headView = findViewById(R.id.txt_head);

        presenter.getGroupRecommend();

    }

    @Override
    protected void addViewAction() {
        super.addViewAction();

        setTitle("加入群聊");
        setLeftPic(R.drawable.icon_return_arrow, this);
        // Unlike the member screen there is no null guard here, so onCreateContent must have found
        // the list view.
        pullToRefreshListView.setOnRefreshListener(recyclerViewOnRefreshListener2);
        findViewById(R.id.txt_search).setOnClickListener(this);
        findViewById(R.id.imgView_clear).setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_search:
                // An empty keyword is ignored. A real search leaves recommend mode before loading
                // page one for that keyword, which changes how getDataSucess treats the result.
                String keyword = edt_search.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    return;
                }
                startRequestData();
                presenter.setRecommend(false);
                presenter.getFirst(keyword);
                break;

            case R.id.imgView_clear:
                // Clears both the presenter's keyword and the text box, keeping the two in step.
                presenter.setKeyword("");
                edt_search.setText("");
                break;

            case com.app.hx.R.id.view_top_left:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void getDataSucess(GroupChatP p) {
        // In recommend mode only the rows refresh. In search mode the header is hidden, an empty
        // result shows the tips, and any rows hide them.
        if (!presenter.isRecommend()) {
            headView.setVisibility(View.GONE);
            if (presenter.getList().size() <= 0) {
                showTips();
            } else {
                hideTips();
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        pullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void addSucess(TextView txt_add, GroupChatB model) {
        if (model != null) {
            // A join_type of "all" marks the group as joined at once; any other value, including
            // null, shows the request as pending. The pressed style is applied even when model is
            // null.
            if (model.getJoin_type() != null && model.getJoin_type().equals("all")) {
                txt_add.setText("已加入");
            } else {
                txt_add.setText("申请中");
            }
        }
        txt_add.setBackgroundResource(R.drawable.shape_button_pink_frame_round_pressed);
    }

    /**
     * Backed directly by presenter.getList(), so count, items and views follow the presenter's
     * current list. It handles both the join-button clicks and the row clicks.
     */
    public class ListAdapter extends BaseAdapter implements View.OnClickListener {
        private Context context;
        private LayoutInflater inflater;

        public ListAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(getActivity());
        }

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
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            GroupChatB model = presenter.getList().get(position);
            // A recycled view is reused only if its plain tag holds a holder. The group itself
            // goes under a keyed tag so the two do not collide.
            if (convertView != null && convertView.getTag() != null) {
                holder = (ViewHolder) convertView.getTag();

            } else {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.activity_groupsearch_item, parent, false);
                convertView.setTag(null);
                holder.imgView_avatar = (ImageView) convertView.findViewById(R.id.imgView_avatar);
                holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
                holder.txt_number = (TextView) convertView.findViewById(R.id.txt_number);
                holder.txt_add = (TextView) convertView.findViewById(R.id.txt_add);
                convertView.setTag(holder);
            }

            //绑定数据
            holder.txt_name.setText("" + model.getName());
            // The launcher icon stands in until a small avatar URL, if present, loads over it.
            holder.imgView_avatar.setImageResource(com.app.hx.R.mipmap.
                    ic_launcher);
            if (!TextUtils.isEmpty(model.getAvatar_file_small_url())) {
                imagePresenter.displayImageWithCacheable(model.getAvatar_file_small_url(),
                        holder.imgView_avatar);
            }
            holder.txt_number.setText("(" + model.getUid() + ")");
            // Groups already joined show a pressed button with no listener. Others carry the group
            // in the button's tag and take clicks. The listener is set or cleared every time
            // because rows are recycled.
            if (model.isIs_member()) {
                holder.txt_add.setText("已加入");
                holder.txt_add.setBackgroundResource(R.drawable.shape_button_pink_frame_round_pressed);
                holder.txt_add.setOnClickListener(null);
            } else {
                holder.txt_add.setText("＋加入");
                holder.txt_add.setTag(model);
                holder.txt_add.setBackgroundResource(R.drawable.shape_button_pink_frame_round);
                holder.txt_add.setOnClickListener(this);
            }
            convertView.setTag(R.layout.activity_groupsearch_item, model);
            convertView.setOnClickListener(this);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // Join taps start the loading state and pass both the group and the tapped button to
            // the presenter. Any other click opens the group's detail screen with the group taken
            // from the keyed row tag.
            if (v.getId() == R.id.txt_add) {
                startRequestData();
                GroupChatB model = (GroupChatB) v.getTag();
                presenter.addGroupChat(model, (TextView) v);
            } else {
                GroupChatB model = (GroupChatB) v.getTag(R.layout.activity_groupsearch_item);
                if (model != null) {
                    goTo(GroupDetailsActivity.class, model);

                }
            }
        }

        private class ViewHolder {
            private ImageView imgView_avatar;
            private TextView txt_name;
            private TextView txt_number;
            private TextView txt_add;
        }
    }

    /**
     * Shows both the empty-state text and its image.
     */
    private void showTips(){
        findViewById(R.id.txt_tips).setVisibility(View.VISIBLE);
        findViewById(R.id.mgView_tips).setVisibility(View.VISIBLE);
    }

    private void hideTips(){
        findViewById(R.id.txt_tips).setVisibility(View.GONE);
        findViewById(R.id.mgView_tips).setVisibility(View.GONE);
    }
}
