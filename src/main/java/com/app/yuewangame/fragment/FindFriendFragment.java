/*
 * Searches users by typed text, shows paged results in a pull-to-refresh list, and keeps up to ten
 * past searches as tappable tags. A tap on the search button or on a history tag clears the
 * adapter and passes the text to the presenter. Results come back through searchUser, which fills
 * the adapter and, when the page is not empty, pushes the presenter's search text to the front of
 * historyList. The history is saved in preferences as one comma-joined string and read back once
 * in onActivityCreated. The history list, the adapter and the presenter are shared by every
 * listener built here.
 */
package com.app.yuewangame.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.controller.BaseControllerFactory;
import com.app.form.UserForm;
import com.app.fragment.SimpleCoreFragment;
import com.app.hx.R;
import com.app.model.ViewHolder;
import com.app.model.protocol.FamilyP;
import com.app.model.protocol.SearchInfoP;
import com.app.model.protocol.bean.RoomListB;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.util.SPManager;
import com.app.util.Util;
import com.app.views.CircleImageView;
import com.app.views.FlowLayout;
import com.app.widget.PaginationAdapter;
import com.app.yuewangame.iview.ISearchByView;
import com.app.yuewangame.presenter.SearchModulePresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * @title 搜索好友
 */

public class FindFriendFragment extends SimpleCoreFragment implements ISearchByView, View.OnClickListener {
    /**
     * Kept hidden until searchUser receives a page, and hidden again by noSearchFamily.
     */
    private PullToRefreshListView lst_view_room;
    private EditText edit_search_content;
    private ImageView img_remove;
    private TextView txt_search, txt_ufo;
    private SearchUserAdapter searchUserAdapter; // 用户适配
    private SearchModulePresenter presenter;
    /**
     * Preference key for the saved history string, such as "cat,dog,".
     */
    private String History_Friend = "history_friend";
    private ImageView img_delete_history;
    private View view_histoty;
    private FlowLayout flow_layout_history;
    /**
     * Holds the saved preference string while loading, then the presenter's last search text in
     * searchUser.
     */
    private String history; // 历史
    /**
     * Newest entry first, capped at ten by searchUser; tag listeners read it by index at click
     * time.
     */
    private List<String> historyList = new ArrayList<>();
    /**
     * Time of the last search-button tap in milliseconds, for the one-second repeat guard.
     */
    private long ClickTime = 0;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.brirorix.app.oledu.R.layout.fragment_findfriend, container, false);
        setRootView(view);
        return view;
    }

    /**
     * 为每条搜索历史添加一个可点击的标签
     *
     * @param openInput 是否为初次加载的历史记录
     * @param viewGroup 标签容器
     * @param items     历史搜索内容
     */
    private void initFlowLayout(boolean openInput, FlowLayout viewGroup, final List<String> items) {
        // Builds one TextView per entry, with its view id set to its index; callers remove old
        // tags first, or chips pile up.
        for (int i = 0; i < items.size(); i++) {
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    Util.dip2px(getActivity(), 25));
            // The height is converted from 25 dp, but margins and padding are raw pixel values.
            layoutParams.setMargins(0, 0, 30, 0);
            TextView textView = new TextView(getActivity());
            textView.setPadding(40, 0, 40, 0);
            textView.setTextColor(Color.parseColor("#FF6B6B6B"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setText(items.get(i));
            textView.setId(i);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setLines(1);
            textView.setBackgroundResource(R.drawable.shape_flow_layout_defalut);
            final int position = i;
            // The listener keeps a reference to items rather than a copy, so each change to the
            // list must rebuild the tags to keep position and text in step.
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyBord();
                    // An empty entry leaves the search box as it is, but is still sent to the
                    // presenter.
                    if (!TextUtils.isEmpty(items.get(position))) {
                        edit_search_content.setText(items.get(position));
                    }
                    // 清理数据
                    searchUserAdapter.clearData();
                    // Both values of openInput lead to the same search call.
                    if (openInput) {
                        presenter.SearchByUser(items.get(position));
                    } else {
                        presenter.SearchByUser(items.get(position));
                    }
                }
            });
            viewGroup.addView(textView, layoutParams);
        }
    }

    /**
     * @title 隐藏软键盘
     */
    private void hideKeyBord() {
        InputMethodManager systemService = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getActivity().getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard is left alone.
        if (systemService == null || v == null) {
            return;
        }
        if (systemService.isActive()) {
            systemService.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected Presenter getPresenter() {
        // Created on the first call and reused, so every listener here talks to one presenter.
        if (presenter == null) {
            presenter = new SearchModulePresenter(this);
        }
        return presenter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //历史记录
        flow_layout_history = (FlowLayout) findViewById(com.brirorix.app.oledu.R.id.flow_layout_history);
        img_delete_history = (ImageView) findViewById(com.brirorix.app.oledu.R.id.img_delete_history);
        view_histoty = findViewById(com.brirorix.app.oledu.R.id.layout_history);

        txt_search = (TextView) findViewById(com.brirorix.app.oledu.R.id.txt_search);
        img_remove = (ImageView) findViewById(com.brirorix.app.oledu.R.id.img_remove);
        txt_ufo = (TextView) findViewById(com.brirorix.app.oledu.R.id.txt_ufo);
        edit_search_content = (EditText) findViewById(com.brirorix.app.oledu.R.id.edit_search_content);
        lst_view_room = (PullToRefreshListView) findViewById(com.brirorix.app.oledu.R.id.lst_view_room);
        // BOTH enables pull-down for the first page and pull-up for the next page.
        lst_view_room.setMode(PullToRefreshBase.Mode.BOTH);
        lst_view_room.setVisibility(View.GONE);
        // The adapter is bound to the inner ListView, the one PaginationAdapter works with.
        searchUserAdapter = new SearchUserAdapter(lst_view_room.getRefreshableView());
        lst_view_room.setAdapter(searchUserAdapter);
        txt_search.setOnClickListener(this);
        img_remove.setOnClickListener(this);
        edit_search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the box holds text.
                if (s.length() > 0) {
                    img_remove.setVisibility(View.VISIBLE);
                } else {
                    img_remove.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        lst_view_room.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                searchUserAdapter.loadFirstPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                searchUserAdapter.loadNextPage();
            }
        });

        history = SPManager.getInstance().getString(History_Friend);
        if (!TextUtils.isEmpty(history)) {
            // Java's split drops trailing empty strings, so "cat,dog," gives ["cat", "dog"] with
            // no blank tag.
            String[] split = history.split(",");
            historyList.addAll(Arrays.asList(split));
            initFlowLayout(true, flow_layout_history, historyList);
            img_delete_history.setVisibility(View.VISIBLE);
            view_histoty.setVisibility(View.VISIBLE);
        }
        img_delete_history.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wipes the stored string, the in-memory list and the tags together so the three
                // stay in step.
                SPManager.getInstance().putString(History_Friend, "");
                historyList.clear();
                flow_layout_history.removeAllViewsInLayout();
                view_histoty.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void noSearchRoom() {

    }

    @Override
    public void searchResult(SearchInfoP result) {
        view_histoty.setVisibility(View.GONE);
    }

    @Override
    public void followSuccess() {

    }

    @Override
    public void searchFamilySuccess(SearchInfoP result) {

    }

    @Override
    public void searchUser(List<RoomListB> list) {
        view_histoty.setVisibility(View.GONE);
        lst_view_room.setVisibility(View.VISIBLE);
        txt_ufo.setVisibility(View.GONE);
        // On a first page the old rows are cleared before the list is handed over; later pages are
        // handed over without clearing.
        if (presenter.isUserFirst()) {
            searchUserAdapter.clearData();
            searchUserAdapter.notifyDataSetChanged(list);
        } else {
            searchUserAdapter.notifyDataSetChanged(list);
        }
        // Ends the progress dialog and refresh animation before the empty check, so they stop even
        // when no rows come back.
        requestDataFinish();

        // Only searches that return at least one row are added to history.
        if (list == null || list.size() == 0) {
            return;
        }
        history = presenter.getContent();
        if (!TextUtils.isEmpty(history) && historyList != null && historyList.size() >= 0) {
            // A repeated search is not added again and keeps its current place in the list.
            if (!historyList.contains(history)) {
                // The oldest entry is dropped before the insert: with [a…j] stored, searching k
                // gives [k, a…i], still ten.
                if (historyList.size() >= 10) {
                    historyList.remove(historyList.size() - 1);
                }
                historyList.add(0, history);  // 顶部
                // 存储
                String str = "";
                // Joins with a trailing comma, e.g. [k, a] becomes "k,a,"; an entry that itself
                // contains a comma loads back as two tags.
                Iterator<String> iterator = historyList.iterator();
                while (iterator.hasNext()) {
                    str = str + iterator.next() + ",";
                }
                if (!TextUtils.isEmpty(str)) {
                    SPManager.getInstance().putString(History_Friend, str);
                    // Tags are rebuilt from scratch because each one reads historyList by its
                    // position.
                    flow_layout_history.removeAllViewsInLayout();
                    initFlowLayout(false, flow_layout_history, historyList);
                    img_delete_history.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void getCommondSearch(List<FamilyP> list) {

    }

    @Override
    public void hotSearchSuccess(String[] hot) {

    }

    @Override
    public void getRecommendDate(List<RoomListB> list) {

    }

    @Override
    public void startRequestData() {
        showProgress("", true);
    }

    @Override
    public void noSearchFamily() {
        // The empty-result state: the list and history are hidden and the txt_ufo message is
        // shown.
        lst_view_room.setVisibility(View.GONE);
        txt_ufo.setVisibility(View.VISIBLE);
        view_histoty.setVisibility(View.GONE);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Stops the pull-to-refresh animation as well as the base class's request-finished
        // handling.
        lst_view_room.onRefreshComplete();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.brirorix.app.oledu.R.id.txt_search) {
            // 1 秒内的重复点击不再搜索
            if (System.currentTimeMillis() - ClickTime > 1000) {
                String s = edit_search_content.getText().toString().trim();
                // Strips every space, not just the ends, so "a b" is searched as "ab".
                s = s.replaceAll(" ", "");
                if (!TextUtils.isEmpty(s)) {
                    hideKeyBord();
                    // 清理数据
                    searchUserAdapter.clearData();
                    presenter.SearchByUser(s);
                } else {
                    showToast("亲,输入的内容不能为空哟.");
                }
            }
            ClickTime = System.currentTimeMillis();
        } else if (view.getId() == com.brirorix.app.oledu.R.id.img_remove) {
            edit_search_content.setText("");
            img_remove.setVisibility(View.GONE);
            txt_ufo.setVisibility(View.GONE);
            // Goes back to the history panel, leaving the result list's visibility as it was.
            view_histoty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @description 查询用户显示
     */
    class SearchUserAdapter extends PaginationAdapter<RoomListB> {
        private ImagePresenter imagePresenter = new ImagePresenter(0);

        public SearchUserAdapter(ListView view) {
            super(view);
        }

        /**
         * Pull-down asks the presenter for the first page again; the rows arrive in searchUser.
         */
        @Override
        protected void loadFirstPage() {
            FindFriendFragment.this.presenter.SearchUser_First();
        }

        @Override
        protected void loadNextPage() {
            FindFriendFragment.this.presenter.SearchUser_Next();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every view and listener below is set on each bind to avoid
            // keeping the previous item's state.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(com.brirorix.app.oledu.R.layout.item_search_friend, parent, false);
            }
            CircleImageView img_avatar = ViewHolder.get(convertView, com.brirorix.app.oledu.R.id.img_avatar);
            TextView txt_user_name = ViewHolder.get(convertView, com.brirorix.app.oledu.R.id.txt_user_name); // user name
            TextView txt_user_monologue = ViewHolder.get(convertView, com.brirorix.app.oledu.R.id.txt_user_monologue);
            ImageView icon_house = ViewHolder.get(convertView, com.brirorix.app.oledu.R.id.icon_house);
            final RoomListB item = get(position);
            if (!TextUtils.isEmpty(item.getAvatar_small_url())) {
                imagePresenter.displayImageUseCacheDefaultImage(item.getAvatar_small_url(), img_avatar,
                        R.drawable.avatar_default_round);
            } else {
                img_avatar.setImageResource(R.drawable.avatar_default_round);
            }
            //------ name --id --
            StringBuffer stringBuffer = new StringBuffer();
            if (!TextUtils.isEmpty(item.getNickname())) {
                stringBuffer.append("<font color='#4D4D4D'>");
                stringBuffer.append(item.getNickname());
                stringBuffer.append("</font>");
            }
            if (item.getUid() > 0) {
                stringBuffer.append("<font color='#6C6C6C'>");
                stringBuffer.append("("+item.getUid()+")");
                stringBuffer.append("</font>");
            }
            txt_user_name.setText(Html.fromHtml(stringBuffer.toString()));

            // monologue
            txt_user_monologue.setText(!TextUtils.isEmpty(item.getMonologue()) ? item.getMonologue() : "");
            //----home_house
            if (item.getCurrent_room_id() > 0) {
                icon_house.setVisibility(View.VISIBLE);
                icon_house.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.isLetEnterRoom(item.getCurrent_room_id(), item.getId(), item.isCurrent_room_lock());
                    }
                });
            } else {
                icon_house.setVisibility(View.GONE);
                // The listener is cleared as well as hidden, so a recycled row cannot open the
                // room of an earlier item.
                icon_house.setOnClickListener(null);
            }
            // ---- 用户头像点击----
            img_avatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the tapped user's detail page through the current function router,
                    // keyed by the item's id.
                    UserForm form = new UserForm();
                    form.user_id = item.getId();
                    BaseControllerFactory.getCurrentFunctionRouterImpl().visitOtherUserDetails(form);
                }
            });

            return convertView;
        }
    }
}
