/*
 * Shows the user's friends in a pull-to-refresh list so some of them can be invited into the group
 * passed in as the screen parameter. GroupInvitePresenter owns the list, keyword and paging:
 * getFirst loads from the start for a keyword, and getNext asks for the following page.
 * getDataSucess refreshes the adapter, which reads the presenter's list directly. Each friend's
 * selection lives on its own UserSimpleB flag, while the select-all state is a Boolean kept in
 * imgView_check's tag. The invite button calls groupHostInvite, and exit closes the screen a
 * moment later.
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
import com.app.yuewangame.iview.IGroupInviteView;
import com.app.yuewangame.presenter.GroupInvitePresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.R;

/**
 * 邀请好友界面
 */

public class GroupInviteActivity extends YWBaseActivity implements IGroupInviteView, View.OnClickListener {
    private GroupInvitePresenter presenter = null;
    /**
     * Loads each row's small avatar into its ImageView from the adapter.
     */
    private ImagePresenter imagePresenter = new ImagePresenter(-1);
    //好友列表
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private ListAdapter adapter;
    //输入框
    private EditText edt_search;
    //全选
    private ImageView imgView_check;
    //全选按钮
    private TextView txt_check_all;
    //邀请按钮
    private TextView txt_invite;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_groupinvite);
        super.onCreateContent(savedInstanceState);
        GroupChatB groupChatB = (GroupChatB) getParam();
        if (groupChatB == null) {
            finish();
        }
        // Gives the presenter the target group before any loading or inviting starts; presenter
        // exists here only because getPresenter has already been called.
        presenter.setGroupChatB(groupChatB);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        listView = pullToRefreshListView.getRefreshableView();
        adapter = new ListAdapter(getActivity());
        listView.setAdapter(adapter);

        edt_search = (EditText) findViewById(R.id.edt_search);
        txt_check_all = (TextView) findViewById(R.id.txt_check_all);
        txt_invite = (TextView) findViewById(R.id.txt_invite);
        imgView_check = (ImageView) findViewById(R.id.imgView_check);
        // The select-all handler casts this tag to Boolean, so it must be set before any click;
        // false means not everything is selected.
        imgView_check.setTag(false);

    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle("邀请好友");
        // The right-hand text acts as cancel: its ids are among those in onClick that finish the
        // screen.
        setRightText("取消", this);
        pullToRefreshListView.setOnRefreshListener(recyclerViewOnRefreshListener2);
        findViewById(R.id.txt_search).setOnClickListener(this);
        findViewById(R.id.imgView_clear).setOnClickListener(this);
        txt_invite.setOnClickListener(this);
        txt_check_all.setOnClickListener(this);
        imgView_check.setOnClickListener(this);
        // First load, with an empty keyword, runs after all click and refresh listeners are in
        // place.
        presenter.getFirst("");
    }

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new GroupInvitePresenter(this);
        }

        return presenter;
    }

    @Override
    public void getDataSucess(GroupChatP groupChatP) {
        // An empty result shows the no-result tip and disables inviting, while any rows hide the
        // tip and re-enable it. The adapter is notified in both cases because it reads the
        // presenter's list.
        if (presenter.getList().size() <= 0) {
            showTips();
        } else {
            hideTips();
        }
        adapter.notifyDataSetChanged();
    }

    //输入或者清除键盘站位
    private void hideTips() {
        findViewById(R.id.txt_tips).setVisibility(View.GONE);
        findViewById(R.id.mgView_tips).setVisibility(View.GONE);
        txt_invite.setEnabled(true);
    }

    //无搜索結果
    private void showTips() {
        findViewById(R.id.txt_tips).setVisibility(View.VISIBLE);
        findViewById(R.id.mgView_tips).setVisibility(View.VISIBLE);
        txt_invite.setEnabled(false);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Stops the pull-to-refresh spinner once the base class has been told the request is over.
        pullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void exit() {
        // The button is disabled first so no second invite can be sent during the 222 ms before
        // the screen closes.
        txt_invite.setEnabled(false);
        presenter.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 222);
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> recyclerViewOnRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down restarts from the first page with the keyword the presenter kept, so an
            // active search stays applied; pull-up asks for the following page.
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
            // Top-bar ids from the shared title layout; any of them closes the screen without
            // inviting.
            case com.app.hx.R.id.view_top_right:
            case com.app.hx.R.id.iv_top_right:
            case com.app.hx.R.id.btn_top_right:
            case com.app.hx.R.id.view_top_left:
                finish();
                break;

            case R.id.txt_check_all://全选
            case R.id.imgView_check:
                // Tag true means everything is currently selected, so the click deselects all;
                // otherwise it selects all. The per-row flags change inside the presenter, so
                // notifyDataSetChanged is needed to redraw every row's check icon. The invite
                // button gets its active style after either branch.
                if ((Boolean) imgView_check.getTag()) {
                    presenter.unSelectAll();
                    imgView_check.setTag(false);
                    imgView_check.setImageResource(R.drawable.activity_groupinvite_item_basketry);
                } else {
                    presenter.selectAll();
                    imgView_check.setImageResource(R.drawable.activity_groupinvite_item_check);
                    imgView_check.setTag(true);
                }
                adapter.notifyDataSetChanged();
                txt_invite.setBackgroundResource(com.app.hx.R.drawable.selector_button_maincolor);
                break;

            case R.id.txt_search://搜索
                String text = edt_search.getText().toString();
                // An empty search box is ignored, leaving the current list and keyword as they
                // are.
                if (TextUtils.isEmpty(text)) {
                    break;
                }
                // Shows the loading state, then reloads from the first page with the typed text as
                // keyword.
                startRequestData();
                presenter.getFirst(text);
                break;

            case R.id.imgView_clear://x去除输入框搜索字段
                // Clears both the keyword stored in the presenter and the visible text in the box.
                presenter.setKeyword("");
                edt_search.setText("");
                break;

            case R.id.txt_invite://邀请
                presenter.groupHostInvite();
                break;
        }
    }

    /**
     * Adapter with no list of its own: count, items and rows all read presenter.getList(), so it
     * must be notified whenever the presenter's list changes.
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
        public Object getItem(int i) {
            return presenter.getList().get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            UserSimpleB item = presenter.getList().get(i);

            ViewHolder holder;
            // A recycled view is reused only when it carries a ViewHolder as its plain tag; the
            // keyed tags set further down do not affect getTag().
            if (view == null || view.getTag() == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.activity_groupinvite_item, viewGroup, false);
                view.setTag(null);
                //头像
                holder.imgView_avatar = (ImageView) view.findViewById(R.id.imgView_avatar);
                //昵称
                holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
                //个性签名
                holder.txt_number = (TextView) view.findViewById(R.id.txt_number);

                holder.imgView_check = (ImageView) view.findViewById(R.id.imgView_check);


                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.txt_name.setText(item.getNickname() + "");
            // Reset to the default avatar first, so a recycled row whose new user has no avatar
            // URL doesn't keep the previous user's picture.
            holder.imgView_avatar.setImageResource(com.app.hx.R.drawable.avatar_default_round);
            if (!TextUtils.isEmpty(item.getAvatar_small_url())) {
                imagePresenter.displayImageWithCacheable(item.getAvatar_small_url(), holder.imgView_avatar);
            }
            //个性签名
            holder.txt_number.setText(item.getMonologue() + "");
            // The check icon comes from the item's own flag, so the selection survives scrolling
            // and view recycling.
            if (item.isSeletor()) {
                holder.imgView_check.setImageResource(R.drawable.activity_groupinvite_item_check);
            } else {
                holder.imgView_check.setImageResource(R.drawable.activity_groupinvite_item_basketry);
            }
            // Stores the row's item and its check icon under keyed tags; the click handler below
            // reads them back from the clicked row.
            view.setTag(R.layout.activity_groupinvite_item, item);
            view.setTag(R.id.imgView_check, holder.imgView_check);
            // The whole row is clickable and toggles its selection through this adapter's onClick.
            view.setOnClickListener(this);
            return view;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.imgView_avatar:
                    showToast("去用户资料");
                    break;

                default:
                    // Reads back the item tagged onto the row in getView; a view without it is
                    // ignored.
                    UserSimpleB itemTag = (UserSimpleB) view.getTag(R.layout.activity_groupinvite_item);
                    if (itemTag == null) {
                        break;
                    }
                    ImageView checkView = (ImageView) view.getTag(R.id.imgView_check);

                    // Deselecting a row also clears the select-all state, since not everyone is
                    // selected any more. The invite button's style then depends on
                    // presenter.hasSelect(): the active selector if it returns true, the pressed
                    // shape otherwise.
                    if (itemTag.isSeletor()) {
                        if (checkView != null) {
                            checkView.setImageResource(R.drawable.activity_groupinvite_item_basketry);
                        }
                        itemTag.setSeletor(false);
                        imgView_check.setTag(false);
                        imgView_check.setImageResource(R.drawable.activity_groupinvite_item_basketry);
                        if (presenter.hasSelect()) {
                            txt_invite.setBackgroundResource(com.app.hx.R.drawable.selector_button_maincolor);
                        } else {
                            txt_invite.setBackgroundResource(com.app.hx.R.drawable.shape_button_maincolor_pressed);
                        }
                    } else {
                        if (checkView != null) {
                            checkView.setImageResource(R.drawable.activity_groupinvite_item_check);
                        }
                        // Selecting a row marks its item and gives the invite button its active
                        // style.
                        itemTag.setSeletor(true);
                        txt_invite.setBackgroundResource(com.app.hx.R.drawable.selector_button_maincolor);
                    }
                    break;
            }

        }

        /**
         * Caches the four views looked up once per inflated row.
         */
        private class ViewHolder {
            private ImageView imgView_avatar;
            private TextView txt_name;
            private TextView txt_number;
            private ImageView imgView_check;
        }
    }
}
