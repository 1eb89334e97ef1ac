/*
 * Shows the members of one group chat, passed in as the screen parameter, as a searchable
 * pull-to-refresh list, and makes a tapped member a group admin. GroupAddAdminPresenter holds both
 * the member list and the search keyword. The activity asks it for the first page on start, on
 * search and on pull-down, and for the next page on pull-up. ListAdapter reads the presenter's
 * list directly. The presenter reports back through getDataSucess, which toggles the empty tips
 * and redraws the list, and through addSucess, which closes the screen with RESULT_OK.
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
import com.app.model.protocol.bean.UserSimpleB;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.yuewangame.iview.IGroupAddAdminView;
import com.app.yuewangame.presenter.GroupAddAdminPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.R;

public class GroupAddAdminActivity extends YWBaseActivity implements IGroupAddAdminView, View.OnClickListener {

    /**
     * Stays null until getPresenter is first called, and every use below depends on that call
     * having come first.
     */
    private GroupAddAdminPresenter presenter = null;
    private PullToRefreshListView pullToRefreshListView;
    private EditText edt_search;
    private ListAdapter adapter;
    private ImagePresenter imagePresenter = new ImagePresenter(-1);
    private ListView listView;

    @Override
    protected void onCreateContent(Bundle bundle) {
        // The hint, header and empty-state text of this layout are set in code below instead of
        // being taken from the layout.
        setContentView(R.layout.activity_groupsearch);
        super.onCreateContent(bundle);
        // The group is handed to the presenter here, before addViewAction triggers the first
        // member query.
        GroupChatB item = (GroupChatB) getParam();
        if (item == null) {
            finish();
        }
        presenter.setGroupChatB(item);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        listView = pullToRefreshListView.getRefreshableView();
        adapter = new ListAdapter(getActivity());
        listView.setAdapter(adapter);

        edt_search = (EditText) findViewById(R.id.edt_search);
        edt_search.setHint("请输入群成员昵称");

        ((TextView) findViewById(R.id.txt_head)).setText("群成员");
        ((TextView) findViewById(R.id.txt_tips)).setText("无群成员");
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle("添加管理员");
        setLeftPic(R.drawable.icon_return_arrow, this);
        pullToRefreshListView.setOnRefreshListener(recyclerViewOnRefreshListener2);
        findViewById(R.id.txt_search).setOnClickListener(this);
        findViewById(R.id.imgView_clear).setOnClickListener(this);
        // The initial load uses an empty keyword. A later pull-down reuses whatever keyword the
        // presenter holds at that moment.
        presenter.getFirst("");
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Stops the pull-to-refresh indicator as well as running the base class handling, so the
        // spinner ends after searches as well as after pulls.
        pullToRefreshListView.onRefreshComplete();
    }

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new GroupAddAdminPresenter(this);
        }
        return presenter;
    }

    @Override
    public void getDataSucess(GroupChatP p) {
        // Checks the presenter's list after the update. Zero members shows the empty-state text
        // and image, and otherwise hides them. The adapter then redraws from that same list.
        if (presenter.getList().size() <= 0) {
            showTips();
        } else {
            hideTips();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addSucess(GroupChatP p) {
        // RESULT_OK lets the starting screen tell that a member was made admin.
        setResult(RESULT_OK);
        finish();
    }

    private void hideTips() {
        findViewById(R.id.txt_tips).setVisibility(View.GONE);
        findViewById(R.id.mgView_tips).setVisibility(View.GONE);
    }

    private void showTips() {
        findViewById(R.id.txt_tips).setVisibility(View.VISIBLE);
        findViewById(R.id.mgView_tips).setVisibility(View.VISIBLE);
    }

    /**
     * Keeps no copy of the data: the count, the items and the rows all come from
     * presenter.getList(), so notifyDataSetChanged must follow any change there.
     */
    public class ListAdapter extends BaseAdapter implements View.OnClickListener {

        private LayoutInflater inflater;
        private Context context;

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
            UserSimpleB item = presenter.getList().get(position);
            ViewHolder holder;
            // A recycled row is reused only if it carries a holder. Otherwise a new row is
            // inflated and its views are stored in a ViewHolder as the default tag.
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
            // The row's add button is hidden on this screen, so the whole row is the click target.
            holder.txt_add.setVisibility(View.GONE);

            holder.txt_name.setText(item.getNickname() + "");
            // Resets to the default avatar before loading, so a recycled row never keeps the
            // previous member's picture when this member has no URL.
            holder.imgView_avatar.setImageResource(com.app.hx.R.drawable.avatar_default_round);
            if (!TextUtils.isEmpty(item.getAvatar_small_url()))
                imagePresenter.displayImageWithCacheable(item.getAvatar_small_url(), holder.imgView_avatar);
            holder.txt_number.setText("(" + item.getUid() + ")");
            // The member is stored under a separate keyed tag so it does not replace the holder in
            // the default tag. onClick reads it back with the same key.
            convertView.setTag(R.layout.activity_groupinvite_item, item);
            convertView.setOnClickListener(this);
            return convertView;
        }

        private class ViewHolder {
            private ImageView imgView_avatar;
            private TextView txt_name;
            private TextView txt_number;
            private TextView txt_add;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.imgView_avatar) {
                showToast("去用户资料");
            } else {
                // Reads the row's member and asks the presenter to make them a manager by id, sent
                // as a string. Success arrives in addSucess.
                UserSimpleB item = (UserSimpleB) v.getTag(R.layout.activity_groupinvite_item);
                if (item != null) {
                    presenter.addGroupManager(item.getId() + "");
                }
            }
        }
    }

    /**
     * Pull-down restarts from the first page with the presenter's current keyword. Pull-up asks
     * for the following page.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> recyclerViewOnRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            presenter.getFirst(presenter.getKeyword());
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            presenter.getNext();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case com.app.hx.R.id.view_top_left:
        case com.app.hx.R.id.btn_top_right:
        case com.app.hx.R.id.iv_top_right:
        case com.app.hx.R.id.view_top_right:
            finish();
            break;
        // An empty search box does nothing. Otherwise the loading state starts and the list
        // reloads from the first page with the typed keyword.
        case R.id.txt_search:
            String keyword = edt_search.getText().toString();
            if (!TextUtils.isEmpty(keyword)) {
                startRequestData();
                presenter.getFirst(keyword);
            }
            break;
        // Clears the stored keyword and the box without reloading. The next pull-down then fetches
        // with an empty keyword.
        case R.id.imgView_clear:
            presenter.setKeyword("");
            edt_search.setText("");
            break;
        default:
            break;
        }
    }
}
