/*
 * Shows a paged system notification chat with a row of menus above it. The presenter fetches data
 * and calls dataChanged, which feeds the list adapter and sets the title to the sender's nickname.
 * When menus exist, it also builds a grid with one column per menu. Menu items with sub menus
 * toggle an arrow and open a popup list; others open their URL through the function router. The
 * pull-to-refresh list asks the list adapter for first or next pages, and requestDataFinish ends
 * the refresh animation.
 */
package com.app.yuewangame;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.controller.BaseControllerFactory;
import com.app.model.protocol.SysnotifyChatP;
import com.app.model.protocol.bean.MenusB;
import com.app.model.protocol.bean.SubMenusB;
import com.app.yuewangame.adapter.SysnotifyAdapter;
import com.app.yuewangame.iview.ISysnotifyView;
import com.app.yuewangame.presenter.SysnotifyPresenter;
import com.app.yuewangame.widget.PopListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class SysnotifyActivity extends YWBaseActivity implements ISysnotifyView {
    /**
     * Created lazily by getPresenter; other members read this field directly, so they depend on
     * getPresenter having run first.
     */
    private SysnotifyPresenter presenter;
    private TextView tv_play_explain;
    private GridView girdView_menu;
    /**
     * Arrow drawables stay null until dataChanged receives a non-empty menu list.
     */
    private Drawable drawableUp;
    private Drawable drawableDown;
    private MenuListAdapter menuListAdapter = null;
    private PullToRefreshListView prl_notify_list;
    private SysnotifyAdapter adapter;

    @Override
    protected SysnotifyPresenter getPresenter() {
        if (presenter == null)
            presenter = new SysnotifyPresenter(this);
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sysnotify);
        super.onCreateContent(savedInstanceState);
        setTitle("系统通知");
        setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        girdView_menu = (GridView) findViewById(R.id.girdView_menu);
        tv_play_explain = (TextView) findViewById(R.id.tv_play_explain);
        tv_play_explain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs an analytics event, then opens a web page path through the presenter's
                // function router.
                MobclickAgent.onEvent(getActivity(), "10022", new HashMap());
                presenter.getAppController().getFunctionRouter().openWebView("/m/product_channels/strategies", true);
            }
        });

        prl_notify_list = (PullToRefreshListView) findViewById(R.id.prl_notify_list);
        // BOTH enables pulling from the top and from the bottom of the list.
        prl_notify_list.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter gets the activity, the view callback, the presenter and the inner ListView,
        // and handles first and next page loading.
        adapter = new SysnotifyAdapter(SysnotifyActivity.this, this, presenter, prl_notify_list.getRefreshableView());
        prl_notify_list.setAdapter(adapter);
    }

    /**
     * Loads the first page only after creation completes, once the adapter built in
     * onCreateContent exists.
     */
    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        adapter.getFirstPage();
    }


    private void nextPage() {
        adapter.getNextPage();
    }

    private void showPopMenu(TextView txt_name, List<SubMenusB> menus) {
        // The popup is anchored to the tapped menu label and is given drawableUp.
        new PopListView(this, menus).showUpMiddle(txt_name, drawableUp);
    }

    @Override
    protected void addViewAction() {
        // Pulling down requests the next page and pulling up reloads the first page.
        prl_notify_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                nextPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }
        });
    }

    /**
     * Fills the menu grid, one cell per MenusB; setMenus must be called before the grid uses it,
     * because counting reads the list directly.
     */
    public class MenuListAdapter extends BaseAdapter implements
            View.OnClickListener {
        private Context context;
        private LayoutInflater inflater;
        private List<MenusB> menus;

        public MenuListAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(getActivity());
        }

        public List<MenusB> getMenus() {
            return menus;
        }

        public void setMenus(List<MenusB> menus) {
            this.menus = menus;
        }

        @Override
        public int getCount() {
            return menus.size();
        }

        @Override
        public Object getItem(int position) {
            return menus.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenusB user = menus.get(position);
            ViewHolder viewHolder;
            // A recycled view without a holder tag is treated as new and inflated again.
            if (convertView == null || convertView.getTag() == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(
                        R.layout.activity_sysnotify_item_menu, parent, false);
                convertView.setTag(null);
                viewHolder.txt_name = (TextView) convertView
                        .findViewById(R.id.txt_name);
                // The label's tag holds a Boolean expanded flag, which starts false for each newly
                // inflated cell.
                viewHolder.txt_name.setTag(false);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.txt_name.setText("" + user.getName());
            // Menus with sub menus show a down arrow when expanded and an up arrow when collapsed;
            // menus without sub menus show no arrow.
            if (user.getSub_menus() != null && user.getSub_menus().size() > 0) {
                if ((Boolean) viewHolder.txt_name.getTag()) {
                    viewHolder.txt_name.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, drawableDown, null);
                } else {
                    viewHolder.txt_name.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, drawableUp, null);
                }
            } else {
                viewHolder.txt_name.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, null, null);
            }
            // Stores the menu under a keyed tag, using a layout id as the key, so onClick can find
            // it without touching the holder tag.
            convertView.setTag(R.layout.item_contact_group, user);
            convertView.setOnClickListener(this);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            Object object = v.getTag(R.layout.item_contact_group);
            if (object != null) {
                MenusB menu = (MenusB) object;
                if (menu.getSub_menus() != null && menu.getSub_menus().size() > 0) {
                    TextView txt_name = (TextView) v.findViewById(R.id.txt_name);
                    // Flips the flag: going to expanded shows the down arrow and opens the popup,
                    // going back only restores the up arrow. E.g. the first tap opens the popup,
                    // and the second tap just resets the arrow.
                    boolean tag = !(Boolean) txt_name.getTag();
                    txt_name.setTag(tag);
                    if (tag) {
                        txt_name.setCompoundDrawablesWithIntrinsicBounds(null,
                                null, drawableDown, null);
                        showPopMenu(txt_name, menu.getSub_menus());
                    } else {
                        txt_name.setCompoundDrawablesWithIntrinsicBounds(null,
                                null, drawableUp, null);
                    }
                } else {
                    // Leaf menus open their URL through the current function router.
                    BaseControllerFactory.getCurrentFunctionRouterImpl()
                            .openWeex(menu.getUrl());
                }
            }
        }

        private class ViewHolder {
            private TextView txt_name;
        }
    }

    @Override
    public void dataChanged(SysnotifyChatP p) {
        adapter.dataChanged(p);
        setTitle("" + p.getNickname());
        // A null or empty menu list leaves the grid untouched; the drawables are loaded here
        // before any menu adapter exists to draw arrows.
        if (p.getMenus() != null && p.getMenus().size() > 0) {
            drawableUp = getResources().getDrawable(
                    R.drawable.activity_sysnotify_slice);
            drawableDown = getResources().getDrawable(
                    R.drawable.activity_sysnotify_slice_down);
            // One column per menu, e.g. 3 menus give a single row of 3 cells.
            girdView_menu.setNumColumns(p.getMenus().size());
            // The adapter is created once, and later lists are swapped into it.
            if (menuListAdapter == null) {
                menuListAdapter = new MenuListAdapter(this);
                menuListAdapter.setMenus(p.getMenus());
                girdView_menu.setAdapter(menuListAdapter);
            } else {
                menuListAdapter.setMenus(p.getMenus());
            }
            menuListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void requestDataFail(String error) {
        super.requestDataFail(error);

    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Stops the pull-to-refresh indicator once a request ends.
        prl_notify_list.onRefreshComplete();
    }
}
